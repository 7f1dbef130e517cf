/*
 * Runs a duplicate-file scan screen: on creation it picks and applies the app language, reads the
 * media type and scan parameters from the launching intent, shows a looping scan animation and
 * starts a DuplicateScanTask2 in the background. Destroying the screen cancels that task if a scan
 * was started. The static isDuplicateFile helper decides whether two files have the same content,
 * comparing small files in full and large files by sampling. categorizeFiles walks a directory
 * tree and appends each recognised file to the list stored under its localized type label in
 * filesByType. The static mediaType and resultFiles are shared by every instance, and resultFiles
 * is emptied each time a new scan starts.
 */
package com.lanbetec.photovideoalbum.DuplicateFiles;

import kotlin.jvm.internal.Intrinsics;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.lanbetec.photovideoalbum.ActionClickListener2;
import com.lanbetec.photovideoalbum.AppPreferences;
import com.lanbetec.photovideoalbum.BaseActivity;
import com.lanbetec.photovideoalbum.DuplicateScanTask2;
import com.lanbetec.photovideoalbum.FileGroup;
import com.lanbetec.photovideoalbum.FontCallback;
import com.lanbetec.photovideoalbum.R;
import com.lanbetec.photovideoalbum.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public final class DuplicateActivity extends BaseActivity {
    public static final String TAG = "DuplicateActivity";
    /**
     * Set from the "mtype" extra in onCreate. Being static, it holds the value from whichever
     * instance was created last.
     */
    public static String mediaType;
    /**
     * Static and shared across instances. onCreate clears it before starting a new task, so
     * results from any earlier scan are gone once a new one begins.
     */
    public static final ArrayList<FileGroup> resultFiles = new ArrayList<>();
    /**
     * Read from the "scanNumber" extra, default 0, and passed to the scan task's constructor.
     */
    public int scanNumber;
    /**
     * Read from the "scanString" extra and inserted into the please-wait text. It is null when the
     * extra is absent.
     */
    public String scanString;
    public DuplicateScanTask2 scanTask;
    /**
     * Set at the end of onCreate and checked in onDestroy to decide whether the task needs
     * cancelling.
     */
    public boolean scanStarted;
    public TextView toolbarTitle;
    public TextView tvNumber;
    public TextView tvScanning;
    /**
     * Keyed by localized type label, as produced by getString in categorizeFiles. It is null until
     * onCreate assigns it, and categorizeFiles fails its null check if called before then.
     */
    public HashMap<String, ArrayList<File>> filesByType;
    public TextView scanTextView;
    public LottieAnimationView lottie;
    public ImageView empty_view;
    public LinearLayout ll_scan_layout;
    public LinearLayout ll_taptostart;
    public TextView scanText;
    public final HashMap<String, ArrayList<File>> pendingFiles = new HashMap<>();
    public final HashMap<String, ArrayList<File>> duplicateGroups = new HashMap<>();
    public final HashMap<String, ArrayList<File>> hashGroups = new HashMap<>();

    /**
     * Returns true only when both files exist, have equal lengths and then match by content. Two
     * 2000-byte files are compared byte for byte, while a 2000-byte and a 2001-byte file give
     * false without being opened. Larger files count as equal when three 512-byte samples match,
     * so differences outside the samples are not seen.
     */
    public static boolean isDuplicateFile(File file, File file1) throws IOException {
        if (file.exists() && file1.exists() && file.length() == file1.length()) {
            // Above this size both sampling skips are non-negative: at 3001 bytes the first skip
            // is 1500 - 768 = 732 and the second is 1501 - 768 = 733.
            if (file.length() <= 3000L) {
                try {
                    return FileUtils.contentEquals(file, file1);
                } catch (IOException e) {
                    Log.e("fdgfdg ", "IOException----.. " + e.getMessage());
                    e.printStackTrace();
                    // A read failure during the full comparison is treated as "not a duplicate".
                    return false;
                }
            }
            // Larger files: compare 512-byte samples from the start, middle and end of both files
            try {
                if (!file.exists()) {
                    return false;
                }
                // If opening either stream fails, the FileNotFoundException handler below logs it
                // and the method returns false.
                FileInputStream stream = new FileInputStream(file);
                FileInputStream stream1 = new FileInputStream(file1);
                boolean same = false;
                try {
                    Charset charset = StandardCharsets.ISO_8859_1;
                    byte[] head = new byte[512];
                    IOUtils.readFully(stream, head);
                    String headText = new String(head, charset);
                    // The skip counts are relative to the current stream position, which is 512
                    // after the head read: the middle sample starts at length/2 - 256 and the
                    // tail sample at length - 512.
                    IOUtils.skipFully(stream, file.length() / 2 - 768);
                    byte[] middle = new byte[512];
                    IOUtils.readFully(stream, middle);
                    String middleText = new String(middle, charset);
                    IOUtils.skipFully(stream, file.length() - file.length() / 2 - 768);
                    byte[] tail = new byte[512];
                    IOUtils.readFully(stream, tail);
                    String tailText = new String(tail, charset);
                    // The second file is sampled with the same arithmetic. Its length equals the
                    // first file's, so every sample covers the same byte offsets in both files.
                    byte[] head1 = new byte[512];
                    IOUtils.readFully(stream1, head1);
                    String headText1 = new String(head1, charset);
                    IOUtils.skipFully(stream1, file1.length() / 2 - 768);
                    byte[] middle1 = new byte[512];
                    IOUtils.readFully(stream1, middle1);
                    String middleText1 = new String(middle1, charset);
                    IOUtils.skipFully(stream1, file1.length() - file1.length() / 2 - 768);
                    byte[] tail1 = new byte[512];
                    IOUtils.readFully(stream1, tail1);
                    String tailText1 = new String(tail1, charset);
                    // The samples are decoded as ISO-8859-1, one char per byte, so equal strings
                    // mean equal bytes. All three pairs must match for the files to count as the
                    // same.
                    same = headText.equals(headText1) && middleText.equals(middleText1) && tailText.equals(tailText1);
                    if (!same) {
                        stream.close();
                        stream1.close();
                        stream.close();
                        stream1.close();
                        stream.close();
                        stream1.close();
                        stream.close();
                        stream1.close();
                    }
                } catch (IOException e) {
                    // An exception during any read or skip leaves same at false, so the method
                    // returns false.
                    Log.e("fdgfdg ", "unused----.. " + e.getMessage());
                } finally {
                    // Both streams are closed here on every path out of the sampling block. An
                    // IOException thrown while closing propagates to the caller through the
                    // method's throws clause.
                    stream.close();
                    stream1.close();
                }
                return same;
            } catch (FileNotFoundException e) {
                // Falls through to the final return false.
                Log.e("fdgfdg ", "FileNotFoundException----.. " + e.getMessage());
            }
        }
        return false;
    }

    /**
     * Starts the scan animation looping. The lottie field must already be bound, because
     * checkNotNull throws on null. onCreate calls this only after findViewById has assigned the
     * field.
     */
    public final void animate(View view) {
        LottieAnimationView animationView = this.lottie;
        Intrinsics.checkNotNull(animationView);
        // A repeat count of -1 makes Lottie loop the animation indefinitely.
        animationView.setRepeatCount(-1);
        LottieAnimationView animationView2 = this.lottie;
        Intrinsics.checkNotNull(animationView2);
        animationView2.playAnimation();
    }

    /**
     * Chooses a language code from the stored index, or from the device locale on first run, and
     * applies it to this activity's resources. Strings fetched after this call use that locale.
     */
    private void applyLanguage() {
        String language;
        // The stored index maps 0 to "cs", 1 to "de" and 2 to 16 to the codes saved below. Any
        // other value gives "en". The default index 2 therefore gives English.
        int i = FontCallback.getAppPreferences(this).preferences.getInt("languageindex", 2);
        if (i == 0) {
            language = "cs";
        } else if (i != 1) {
            String[] codes = {"cs", "de", "en", "es", "fr", "in", "it", "pl", "pt", "ru", "tr", "vi", "ar", "th", "bn", "hi", "ta"};
            language = i >= 0 && i < codes.length ? codes[i] : "en";
        } else {
            language = "de";
        }
        AppPreferences appPreferences2 = FontCallback.getAppPreferences(this);
        // The first-run flag defaults to true and is cleared with a synchronous commit before the
        // locale is chosen. As a result, the device-language branch below runs only once per
        // install.
        boolean z = appPreferences2.preferences.getBoolean("first_run_app", true);
        if (z) {
            SharedPreferences.Editor editor = appPreferences2.editor;
            editor.putBoolean("first_run_app", false);
            editor.commit();
        }
        // On first run the device language is used directly as the locale, even if it is not
        // listed below. Listed codes also have their index saved, and later runs map that index
        // back to the same language above.
        if (z) {
            // A device language not in the list saves no index. On the next run the stored index
            // is used instead, which is 2 (English) unless an index was saved earlier.
            language = Locale.getDefault().getLanguage();
            Intrinsics.checkNotNullExpressionValue(language, "getLanguage(...)");
            if (language.equalsIgnoreCase("cs")) {
                FontCallback.getAppPreferences(this).setLanguageIndex(0);
            }
            if (language.equalsIgnoreCase("de")) {
                FontCallback.getAppPreferences(this).setLanguageIndex(1);
            }
            if (language.equalsIgnoreCase("en")) {
                FontCallback.getAppPreferences(this).setLanguageIndex(2);
            }
            if (language.equalsIgnoreCase("es")) {
                FontCallback.getAppPreferences(this).setLanguageIndex(3);
            }
            if (language.equalsIgnoreCase("fr")) {
                FontCallback.getAppPreferences(this).setLanguageIndex(4);
            }
            if (language.equalsIgnoreCase("in")) {
                FontCallback.getAppPreferences(this).setLanguageIndex(5);
            }
            if (language.equalsIgnoreCase("it")) {
                FontCallback.getAppPreferences(this).setLanguageIndex(6);
            }
            if (language.equalsIgnoreCase("pl")) {
                FontCallback.getAppPreferences(this).setLanguageIndex(7);
            }
            if (language.equalsIgnoreCase("pt")) {
                FontCallback.getAppPreferences(this).setLanguageIndex(8);
            }
            if (language.equalsIgnoreCase("ru")) {
                FontCallback.getAppPreferences(this).setLanguageIndex(9);
            }
            if (language.equalsIgnoreCase("tr")) {
                FontCallback.getAppPreferences(this).setLanguageIndex(10);
            }
            if (language.equalsIgnoreCase("vi")) {
                FontCallback.getAppPreferences(this).setLanguageIndex(11);
            }
            if (language.equalsIgnoreCase("ar")) {
                FontCallback.getAppPreferences(this).setLanguageIndex(12);
            }
            if (language.equalsIgnoreCase("th")) {
                FontCallback.getAppPreferences(this).setLanguageIndex(13);
            }
            if (language.equalsIgnoreCase("bn")) {
                FontCallback.getAppPreferences(this).setLanguageIndex(14);
            }
            if (language.equalsIgnoreCase("hi")) {
                FontCallback.getAppPreferences(this).setLanguageIndex(15);
            }
            if (language.equalsIgnoreCase("ta")) {
                FontCallback.getAppPreferences(this).setLanguageIndex(16);
            }
        }
        Locale locale = new Locale(language);
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Intrinsics.checkNotNullExpressionValue(displayMetrics, "getDisplayMetrics(...)");
        Configuration configuration = resources.getConfiguration();
        // onCreate calls this after setContentView, so text the layout set at inflation is not
        // re-read. Only strings fetched afterwards, such as the toolbar title and the please-wait
        // text, follow the new locale.
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        Intrinsics.checkNotNullParameter(strArr, "strArr");
        Intrinsics.checkNotNullParameter(iArr, "iArr");
        super.onRequestPermissionsResult(i, strArr, iArr);
        if (i == 100) {
            int length = iArr.length;
            for (int i2 = 0; i2 < length; i2++) {
                // A result of 0 is PackageManager.PERMISSION_GRANTED. mkdirs also creates any
                // missing parent directories.
                if (iArr.length > 0 && iArr[i2] == 0) {
                    File file = new File(StoragePaths.basePath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                } else {
                    Toast.makeText(this, "The app was not allowed to read or write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
                    // finish does not stop the loop, so every denied entry in the array shows its
                    // own toast.
                    finish();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_duplicate);
        applyLanguage();
        // Written to the static field, so other code can read the media type without a reference
        // to this instance.
        mediaType = getIntent().getStringExtra("mtype");
        this.scanNumber = getIntent().getIntExtra("scanNumber", 0);
        this.scanString = getIntent().getStringExtra("scanString");
        this.tvNumber = (TextView) findViewById(R.id.tvNumber);
        this.tvScanning = (TextView) findViewById(R.id.tvScanning);
        this.toolbarTitle = (TextView) findViewById(R.id.tootbar_title);
        this.lottie = (LottieAnimationView) findViewById(R.id.lottie);
        animate(this.lottie);
        this.empty_view = (ImageView) findViewById(R.id.empty_view);
        this.scanTextView = (TextView) findViewById(R.id.scanText);
        this.scanText = (TextView) findViewById(R.id.tvscan);
        this.ll_scan_layout = (LinearLayout) findViewById(R.id.ll_scan_layout);
        ImageView tapToStartButton = (ImageView) findViewById(R.id.btn_taptostart);
        this.ll_taptostart = (LinearLayout) findViewById(R.id.ll_taptostart);
        // "IMAGE" and "VIDEO" set their own title. Any other value, or a missing extra, leaves
        // the layout's default title.
        if (Intrinsics.areEqual(mediaType, "IMAGE")) {
            TextView textView = this.toolbarTitle;
            Intrinsics.checkNotNull(textView);
            textView.setText(getResources().getString(R.string.find_duplicate_photos));
        } else if (Intrinsics.areEqual(mediaType, "VIDEO")) {
            TextView textView2 = this.toolbarTitle;
            Intrinsics.checkNotNull(textView2);
            textView2.setText(getResources().getString(R.string.find_duplicate_videos));
        }
        findViewById(R.id.img_back).setOnClickListener(new ActionClickListener2(this, 2));
        LinearLayout linearLayout = this.ll_taptostart;
        Intrinsics.checkNotNull(linearLayout);
        // INVISIBLE hides the tap-to-start block but keeps its space in the layout, while the
        // scanning block is shown.
        linearLayout.setVisibility(View.INVISIBLE);
        LinearLayout linearLayout2 = this.ll_scan_layout;
        Intrinsics.checkNotNull(linearLayout2);
        linearLayout2.setVisibility(View.VISIBLE);
        // filesByType starts empty here, before the task that fills it starts. categorizeFiles
        // only appends to lists already stored under a label, so files are dropped until those
        // lists are added.
        this.filesByType = new HashMap<>();
        DuplicateActivity ctx = this;
        int i = this.scanNumber;
        String str = scanString;
        DuplicateScanTask2 fileSearchTask = this.scanTask;
        // This guard avoids starting a second task while one is running. On a newly created
        // instance scanTask is still null, so the else branch starts a fresh scan.
        if (fileSearchTask != null && fileSearchTask.getStatus() == AsyncTask.Status.RUNNING) {
            Toast.makeText(ctx, getString(R.string.scan_wait), Toast.LENGTH_LONG).show();
        } else {
            // Clearing the shared static results before the new task starts keeps the old results
            // out of the new scan.
            resultFiles.clear();
            TextView textView3 = this.tvNumber;
            Intrinsics.checkNotNull(textView3);
            textView3.setVisibility(View.VISIBLE);
            TextView textView4 = this.tvNumber;
            Intrinsics.checkNotNull(textView4);
            // Fills the please_wait_analyzing format with scanString and the localized "analyzing"
            // text. A missing scanString is passed as null to the formatter.
            textView4.setText(getString(R.string.please_wait_analyzing, str, getString(R.string.analyzing)));
            DuplicateScanTask2 fileSearchTask2 = new DuplicateScanTask2(ctx, i);
            this.scanTask = fileSearchTask2;
            // The thread-pool executor lets this task run in parallel with other AsyncTasks
            // instead of queueing behind them on the default serial executor. The task takes no
            // parameters, so an empty array is passed.
            fileSearchTask2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
        // Set even when the toast branch was taken, so onDestroy always attempts to cancel
        // whatever task scanTask refers to.
        this.scanStarted = true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.scanStarted) {
            DuplicateScanTask2 fileSearchTask = this.scanTask;
            if (fileSearchTask != null) {
                // Passing true asks AsyncTask to interrupt the worker thread if the task is
                // running.
                fileSearchTask.cancel(true);
            }
        }
        finish();
    }

    /**
     * Recursively visits every file under the given array. Directories are descended depth first,
     * and each file whose name ends in a listed extension is appended to the filesByType list for
     * that extension's localized label. A null array does nothing. Recursion depth equals
     * directory nesting depth.
     */
    public final void categorizeFiles(File[] fileArr) {
        if (fileArr != null) {
            for (File file : fileArr) {
                Intrinsics.checkNotNull(file);
                if (file.isDirectory()) {
                    File file2 = file;
                    Intrinsics.checkNotNull(file2);
                    String path = file2.getPath();
                    File file3 = new File(path);
                    // listFiles returns null when the directory cannot be listed, and the
                    // empty-array fallback turns that case into a no-op instead of failing.
                    File[] children = file3.isDirectory() ? file3.listFiles() : null;
                    categorizeFiles(children != null ? children : new File[0]);
                } else {
                    Intrinsics.checkNotNull(file);
                    String name = file.getName();
                    Intrinsics.checkNotNull(name);
                    Integer stringRes = null;
                    // Matching is case-sensitive, so "IMG.JPG" matches no branch and is skipped.
                    // No listed suffix is a suffix of another (".doc" does not match "a.docx"), so
                    // the order of the branches does not change the result.
                    if (name.endsWith(".apk")) {
                        stringRes = R.string.apk;
                    } else if (name.endsWith(".zip")) {
                        stringRes = R.string.zip;
                    } else if (name.endsWith(".vcf")) {
                        stringRes = R.string.vcf;
                    } else if (name.endsWith(".mp3")) {
                        stringRes = R.string.mp3;
                    } else if (name.endsWith(".aac")) {
                        stringRes = R.string.aac;
                    } else if (name.endsWith(".amr")) {
                        stringRes = R.string.amr;
                    } else if (name.endsWith(".m4a")) {
                        stringRes = R.string.m4a;
                    } else if (name.endsWith(".ogg")) {
                        stringRes = R.string.ogg;
                    } else if (name.endsWith(".wav")) {
                        stringRes = R.string.wav;
                    } else if (name.endsWith(".flac")) {
                        stringRes = R.string.flac;
                    } else if (name.endsWith(".3gp")) {
                        stringRes = R.string._3gp;
                    } else if (name.endsWith(".mp4")) {
                        stringRes = R.string.mp4;
                    } else if (name.endsWith(".mkv")) {
                        stringRes = R.string.mkv;
                    } else if (name.endsWith(".webm")) {
                        stringRes = R.string.webm;
                    } else if (name.endsWith(".jpg")) {
                        stringRes = R.string.jpg;
                    } else if (name.endsWith(".jpeg")) {
                        stringRes = R.string.jpeg;
                    } else if (name.endsWith(".png")) {
                        stringRes = R.string.png;
                    } else if (name.endsWith(".bmp")) {
                        stringRes = R.string.bmp;
                    } else if (name.endsWith(".gif")) {
                        stringRes = R.string.gif;
                    } else if (name.endsWith(".doc")) {
                        stringRes = R.string.doc;
                    } else if (name.endsWith(".docx")) {
                        stringRes = R.string.docx;
                    } else if (name.endsWith(".html")) {
                        stringRes = R.string.html;
                    } else if (name.endsWith(".pdf")) {
                        stringRes = R.string.pdf;
                    } else if (name.endsWith(".txt")) {
                        stringRes = R.string.txt;
                    } else if (name.endsWith(".xml")) {
                        stringRes = R.string.xml;
                    } else if (name.endsWith(".xlsx")) {
                        stringRes = R.string.xlsx;
                    } else if (name.endsWith(".js")) {
                        stringRes = R.string.js;
                    } else if (name.endsWith(".css")) {
                        stringRes = R.string.css;
                    } else if (name.endsWith(".dat")) {
                        stringRes = R.string.dat;
                    } else if (name.endsWith(".cache")) {
                        stringRes = R.string.cache;
                    } else if (name.endsWith(".nomedia")) {
                        stringRes = R.string.nomedia;
                    } else if (name.endsWith(".emptyshow")) {
                        stringRes = R.string.emptyshow;
                    }
                    if (stringRes != null) {
                        int intValue = stringRes.intValue();
                        HashMap hashMap = this.filesByType;
                        Intrinsics.checkNotNull(hashMap);
                        // Lookup uses the label in the current locale. A file is added only if a
                        // list was already stored under exactly that label; otherwise it is
                        // dropped, and no list is created here.
                        ArrayList arrayList = (ArrayList) hashMap.get(getString(intValue));
                        if (arrayList != null) {
                            arrayList.add(file);
                        }
                    }
                }
            }
        }
    }
}
