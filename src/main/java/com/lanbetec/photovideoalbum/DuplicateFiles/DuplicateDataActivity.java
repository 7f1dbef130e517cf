/*
 * Lists duplicate file groups taken from DuplicateActivity.resultFiles in a vertical RecyclerView
 * and carries out moves and deletions of those files. moveFile copies a file to its destination
 * and then hands the source to deleteFile. Below Android 11, deleteFile removes the MediaStore row
 * and the file at once; from Android 11 on, it only queues the file's content URI in deleteUris.
 * requestDelete must run after the last deleteFile so that one system prompt covers the whole
 * queue. onActivityResult checks an SD card tree picked by the user, saves it in the default
 * SharedPreferences and then starts a DuplicateScanTask over selectedFiles; other accepted results
 * close the screen.
 */
package com.lanbetec.photovideoalbum.DuplicateFiles;

import kotlin.jvm.internal.Intrinsics;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbetec.photovideoalbum.AppUtils;
import com.lanbetec.photovideoalbum.BaseActivity;
import com.lanbetec.photovideoalbum.CopyResultListener;
import com.lanbetec.photovideoalbum.DispatchRunnable;
import com.lanbetec.photovideoalbum.DuplicateScanTask;
import com.lanbetec.photovideoalbum.FileGroup;
import com.lanbetec.photovideoalbum.FileListAdapter;
import com.lanbetec.photovideoalbum.LayoutType;
import com.lanbetec.photovideoalbum.ProgressRunnable;
import com.lanbetec.photovideoalbum.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lanbetec.photovideoalbum.ViewClickListener2;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewAllfile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.AccessControlContext;
import java.security.AccessController;
import java.util.ArrayList;

public final class DuplicateDataActivity extends BaseActivity {
    public FileListAdapter adapter;
    public BottomSheetDialog helper;
    public LayoutType layoutType;
    public SharedPreferences preferences;
    public RecyclerView recyclerView;
    /**
     * Screen title read from the title_tool_bar extra; it is null when the launching intent
     * carries no such extra.
     */
    public String toolbarTitle;
    /**
     * Files handed to DuplicateScanTask once SD card access has been granted in onActivityResult.
     */
    public final ArrayList<File> selectedFiles = new ArrayList<>();
    /**
     * Content URIs queued by deleteFile on Android 11 and later and passed in one batch to
     * MediaStore.createDeleteRequest by requestDelete; within this class, entries are only ever
     * added.
     */
    public final ArrayList<Uri> deleteUris = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duplicate_data);
        this.toolbarTitle = getIntent().getStringExtra("title_tool_bar");
        TextView textView = (TextView) findViewById(R.id.tootbatTitle);
        Intrinsics.checkNotNull(textView);
        textView.setText(this.toolbarTitle);
        ((ImageView) findViewById(R.id.img_back)).setOnClickListener(new ViewClickListener2(this, 0));
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A single vertical column; the adapter receives this same LayoutType value.
        this.layoutType = LayoutType.LINEAR_VERTICAL;
        this.recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        RecyclerView recyclerView2 = this.recyclerView;
        Intrinsics.checkNotNull(recyclerView2);
        // Fixed size lets RecyclerView skip re-measuring itself when the adapter's items change.
        recyclerView2.setHasFixedSize(true);
        RecyclerView recyclerView3 = this.recyclerView;
        Intrinsics.checkNotNull(recyclerView3);
        recyclerView3.setLayoutManager(new LinearLayoutManager(this));
        LayoutType layoutType2 = this.layoutType;
        Intrinsics.checkNotNull(layoutType2);
        // The groups shown are DuplicateActivity's static resultFiles as they stand when this
        // screen is created; this screen fills nothing itself.
        ArrayList<FileGroup> arrayList = DuplicateActivity.resultFiles;
        this.adapter = new FileListAdapter(this, layoutType2, arrayList);
        RecyclerView recyclerView4 = this.recyclerView;
        Intrinsics.checkNotNull(recyclerView4);
        recyclerView4.setAdapter(this.adapter);
        ((TextView) findViewById(R.id.btnDelete)).setOnClickListener(new ViewClickListener2(this, 1));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the SD card tree pick, and -1 is Activity.RESULT_OK, so a cancelled pick
        // changes no preference.
        if (requestCode == 100 && resultCode == -1) {
            SharedPreferences sharedPreferences = this.preferences;
            Intrinsics.checkNotNull(sharedPreferences);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "edit(...)");
            boolean storagePermission = false;
            if (data != null) {
                Uri uri = data.getData();
                // Read access (flag 1) to the picked tree is persisted whenever an
                // AccessControlContext is returned, before any of the checks below, so it is taken
                // even for a tree that is then rejected.
                AccessControlContext accessControlContext = AccessController.getContext();
                if (accessControlContext != null) {
                    getContentResolver().takePersistableUriPermission(uri, 1);
                }
                Intrinsics.checkNotNull(uri);
                // Only trees from the external storage documents provider are accepted; anything
                // else clears sdCardUri and sets storagePermission to false.
                if (!"com.android.externalstorage.documents".equals(uri.getAuthority())) {
                    Toast.makeText(this, "Please Select Right SD Card.", Toast.LENGTH_SHORT).show();
                    editor.putBoolean("storagePermission", false);
                    editor.putString("sdCardUri", "");
                } else {
                    String documentId = DocumentsContract.getTreeDocumentId(uri);
                    Intrinsics.checkNotNullExpressionValue(documentId, "getTreeDocumentId(...)");
                    // Tree ids of that provider have the form volume:path, so an id without a
                    // colon is rejected the same way.
                    if (!documentId.contains(":")) {
                        Toast.makeText(this, "Please Select Right SD Card.", Toast.LENGTH_SHORT).show();
                        editor.putBoolean("storagePermission", false);
                        editor.putString("sdCardUri", "");
                    } else {
                        String documentId2 = DocumentsContract.getTreeDocumentId(uri);
                        Intrinsics.checkNotNullExpressionValue(documentId2, "getTreeDocumentId(...)");
                        // The internal storage tree is not an SD card.
                        if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && documentId2.startsWith("primary")) {
                            Toast.makeText(this, "Please Select Right SD Card.", Toast.LENGTH_SHORT).show();
                            editor.putBoolean("storagePermission", false);
                            editor.putString("sdCardUri", "");
                        } else {
                            // Accepted tree: its URI is saved as a string, and this is the only
                            // branch that lets the scan below start.
                            editor.putString("sdCardUri", String.valueOf(uri));
                            editor.putBoolean("storagePermission", true);
                            storagePermission = true;
                        }
                    }
                }
            } else {
                // With no result data at all, only sdCardUri is cleared; the stored
                // storagePermission flag keeps its previous value.
                Toast.makeText(this, "Please Select Right SD Card.", Toast.LENGTH_SHORT).show();
                editor.putString("sdCardUri", "");
            }
            // commit writes synchronously and reports success, and the scan only starts when that
            // write succeeded; the apply after it queues the same values again.
            if (editor.commit()) {
                editor.apply();
                if (storagePermission) {
                    // executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run alongside
                    // other AsyncTasks instead of waiting in the default serial queue.
                    DuplicateScanTask duplicateScanTask = new DuplicateScanTask(this, this.selectedFiles, new CopyResultListener(this, 10));
                    duplicateScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                }
            }
        }
        // Requests 200, 786 and 111 close the screen only on RESULT_OK; a refusal keeps it open.
        if (requestCode == 200 && resultCode == -1) {
            finish();
        }
        int i3 = DuplicateScanTask.PERMISSION_REQUEST_CODE;
        if (requestCode == 786 && resultCode == -1) {
            finish();
        }
        if (resultCode == -1 && requestCode == 111) {
            finish();
        }
    }

    public final void deleteFile(File file) {
        Uri uri;
        ContentResolver contentResolver = getContentResolver();
        Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
        String type = contentResolver.getType(Uri.fromFile(file));
        if (type == null) {
            String lowerCase = kotlin.io.FilesKt.getExtension(file).toLowerCase();
            Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase()");
            String str = null;
            switch (lowerCase) {
                case "avi":
                    str = "video/*";
                    break;
                case "bmp":
                    str = "image/*";
                    break;
                case "flv":
                    str = "video/*";
                    break;
                case "gif":
                    str = "image/*";
                    break;
                case "jpg":
                    str = "image/*";
                    break;
                case "mkv":
                    str = "video/*";
                    break;
                case "mp4":
                    str = "video/*";
                    break;
                case "mov":
                    str = "video/*";
                    break;
                case "png":
                    str = "image/*";
                    break;
                case "jpeg":
                    str = "image/*";
                    break;
                case "webm":
                    str = "video/*";
                    break;
                case "webp":
                    str = "image/*";
                    break;
            }
            type = str;
        }
        if (type == null || !type.startsWith("image")) {
            if (type == null || !type.startsWith("video")) {
                uri = MediaStore.Files.getContentUri("external");
                Intrinsics.checkNotNullExpressionValue(uri, "getContentUri(...)");
            } else {
                uri = MediaStore.Video.Media.getContentUri("external");
                Intrinsics.checkNotNullExpressionValue(uri, "getContentUri(...)");
            }
        } else {
            uri = MediaStore.Images.Media.getContentUri("external");
            Intrinsics.checkNotNullExpressionValue(uri, "getContentUri(...)");
        }
        // On Android 11 and later, the file's uri joins deleteUris, and requestDelete asks once for
        // all of them.
        if (Build.VERSION.SDK_INT >= 30) {
            // From Android 11 on, the user has to confirm the deletion.
            String absolutePath = file.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
            // The content URI is built from the MediaStore id that getMediaId finds for the
            // absolute path.
            Uri contentUri = ContentUris.withAppendedId(uri, PagerAnimationViewAllfile.Companion.getMediaId(this, absolutePath));
            Intrinsics.checkNotNullExpressionValue(contentUri, "withAppendedId(...)");
            // Nothing is deleted yet; the file stays on disk until the user confirms the prompt
            // that requestDelete opens.
            this.deleteUris.add(contentUri);
        } else {
            try {
                // Removes the MediaStore row whose _data column equals the absolute path, then the
                // file itself if it is still there; a failure shows the exception message in a
                // long toast, and the file may remain.
                contentResolver.delete(uri, "_data=?", new String[]{file.getAbsolutePath()});
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e2) {
                Toast.makeText(this, e2.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called once every ticked file is moved: on Android 11 and later one system confirmation
     * covers all of them, and its result (request 111) finishes the screen; with nothing left to
     * confirm the screen finishes now.
     */
    public final void requestDelete() {
        if (this.deleteUris.isEmpty()) {
            finish();
            return;
        }
        PendingIntent deleteRequest = MediaStore.createDeleteRequest(getContentResolver(), this.deleteUris);
        Intrinsics.checkNotNullExpressionValue(deleteRequest, "createDeleteRequest(...)");
        try {
            IntentSender intentSender = deleteRequest.getIntentSender();
            Intrinsics.checkNotNullExpressionValue(intentSender, "getIntentSender(...)");
            startIntentSenderForResult(intentSender, 111, null, 0, 0, 0, null);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * A move is a copy followed by deleteFile on the source, so the source is only dropped after
     * the copy has finished. UI updates go through runOnUiThread, so this can run on a worker
     * thread. Any exception is printed and skips the remaining steps, including the delete, so the
     * source survives a failed copy.
     */
    public final void moveFile(File path, File dst) {
        try {
            FileInputStream inputStream = new FileInputStream(path);
            FileOutputStream outputStream = new FileOutputStream(dst);
            // Copies in 1024-byte chunks and posts a ProgressRunnable after each one, so a
            // 10240-byte file posts at least ten.
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                int length = read;
                // read returns -1 at end of file and never 0 for a non-empty buffer, so the loop
                // ends exactly when the source is used up.
                if (read > 0) {
                    outputStream.write(buffer, 0, length);
                    runOnUiThread(new ProgressRunnable(1));
                } else {
                    break;
                }
            }
            outputStream.close();
            // The destination is closed before DispatchRunnable receives it, so its contents are
            // complete by the time dst reaches the UI thread.
            runOnUiThread(new DispatchRunnable(14, this, dst));
            inputStream.close();
            deleteFile(path);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "menuItem");
        // The toolbar home button acts like back, and the super result is still returned.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
