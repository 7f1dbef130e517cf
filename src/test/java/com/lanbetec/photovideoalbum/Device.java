/*
 * Static helpers that let the Robolectric tests act as the phone and its user. boot() must run
 * first in each test: it points public storage at the external storage root and registers
 * MediaProviderStub under the media authority. It also clears FileProvider's cached roots and
 * grants permissions. photo, video and copyIn then write real files with set modified times.
 * settle() alternates looper time with real sleeps, so background work and the results it posts
 * finish before any assertion.
 */
package com.lanbetec.photovideoalbum;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import androidx.test.core.app.ApplicationProvider;
import com.android.providers.media.MediaProviderStub;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The phone the tests and the start run on: its storage, its media provider, the user's taps on system dialogs. */
public final class Device {
    private Device() {}

    /** Registers the media provider stand-in and grants what the user grants in the permission dialogs. */
    public static void boot() {
        // Public folders such as Pictures then resolve under the same root the tests write to.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone's shared storage is mounted
        // MediaProviderStub answers the app's queries under the media authority that MediaStore
        // uses.
        Robolectric.setupContentProvider(MediaProviderStub.class, "media");
        // Each test has its own storage folder; FileProvider keeps the roots it read first in a static cache.
        try {
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Application app = ApplicationProvider.getApplicationContext();
        // Permissions are granted up front, so the app's checks pass without any request dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE);
    }

    /** A folder of the device's storage, e.g. "DCIM/Camera". */
    public static File folder(String relative) {
        // mkdirs makes every missing parent and does nothing if the folder already exists, so
        // callers can write into it right away.
        File dir = new File(Environment.getExternalStorageDirectory(), relative);
        dir.mkdirs();
        return dir;
    }

    /** A real JPEG of w x h pixels in one colour, as a camera would write it, with the given modified time. */
    public static File photo(String relative, String name, int w, int h, int color, long modified) throws IOException {
        File f = new File(folder(relative), name);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG for names ending in .png, JPEG otherwise, both at quality 90.
            bmp.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The modified time is set after writing, because writing the file updates it.
        f.setLastModified(modified);
        return f;
    }

    /** A photo big enough to be listed (the app leaves out files under 1 KB). */
    public static File photo(String relative, String name, long modified) throws IOException {
        // The red channel is modified % 200, so 1_700_000_000_000 gives Color.rgb(0, 120, 200),
        // drawn on a 64 by 64 image.
        return photo(relative, name, 64, 64, Color.rgb((int) (modified % 200), 120, 200), modified);
    }

    /** A small MP4 file (an ftyp box and a payload); only the file matters to the gallery. */
    public static File video(String relative, String name, int bytes, long modified) throws IOException {
        File f = new File(folder(relative), name);
        // At least 32 bytes, so the header always fits: a request for 10 becomes 32, while 4096
        // stays 4096.
        byte[] data = new byte[Math.max(bytes, 32)];
        byte[] head = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        System.arraycopy(head, 0, data, 0, head.length);
        // The rest is filled with a pattern built from the index and the name length, cut to a
        // byte: for c.mp4 at index 24, 24 × 31 + 5 = 749, which the cast keeps as −19.
        for (int i = head.length; i < data.length; i++) data[i] = (byte) (i * 31 + name.length());
        Files.write(f.toPath(), data);
        f.setLastModified(modified);
        return f;
    }

    /** Copies a file of the computer into the device's storage, as a download would. */
    public static File copyIn(File source, String relative) throws IOException {
        File f = new File(folder(relative), source.getName());
        // REPLACE_EXISTING overwrites any file of the same name in the folder.
        Files.copy(source.toPath(), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return f;
    }

    /** The user taps "Allow" in the system's delete-consent dialog. */
    public static void allow(Activity activity) throws ReflectiveOperationException {
        MediaProviderStub.allow(activity);
        settle();
    }

    /** The system runs the services the app started (Robolectric only records them), then the screen settles. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws ClassNotFoundException {
        Application app = ApplicationProvider.getApplicationContext();
        // Pops each recorded service start until none is left, builds the service from its
        // component's class name, and runs onCreate then onStartCommand with flags 0 and start id
        // 1.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(i.getComponent().getClassName()), i).create().startCommand(0, 1);
        settle();
    }

    /** Lets background threads and the main looper run until the screen is quiet. */
    public static void settle() {
        // Twenty rounds: each advances the main looper 100 ms, running whatever falls due, then
        // sleeps 20 ms of real time so worker threads can post back, then runs what they posted.
        // That comes to 2 s of looper time in about 0.4 s of real time.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try { Thread.sleep(20); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Permission requests already answered, compared by identity, so the same last request is
     * never answered twice.
     */
    private static final java.util.Set<Object> ANSWERED = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    /** The user allows what the activity asked for in the permission dialog; false when it asked nothing. */
    public static boolean answerPermissions(Activity activity) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || !ANSWERED.add(request)) return false;
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // A zero-filled array is all PERMISSION_GRANTED, since that constant is 0.
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /** The item view at a position of a grid laid out as on a phone. */
    public static android.view.View cell(androidx.recyclerview.widget.RecyclerView grid, int position) {
        // 800 by 1600 pixels is the 400dp by 800dp xhdpi screen that the albums tests configure;
        // the layout binds the holders that findViewHolderForAdapterPosition returns.
        grid.measure(android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1600, android.view.View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 800, 1600);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first shown view whose text is one of the given words, or null. */
    /** In a viewer's album dialog the user picks the album shown as name, then taps Paste in its file list. */
    public static void pasteInto(String name) {
        android.widget.GridView albums = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.albumGridView);
        for (int i = 0; i < albums.getAdapter().getCount(); i++) {
            // A fresh view is built for each position instead of reading the grid's children, so
            // matching works even when the grid is not laid out; every matching position is
            // clicked.
            android.view.View row = albums.getAdapter().getView(i, null, albums);
            if (findText(row, name) != null) albums.performItemClick(row, i, i);
        }
        // The latest dialog is looked up again, because the album click opens the file list that
        // holds Paste.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnPaste).performClick();
        settle();
    }

    public static android.view.View findText(android.view.View v, String... words) {
        // A view that is not VISIBLE hides its whole subtree, since the search stops there.
        if (v.getVisibility() != android.view.View.VISIBLE) return null;
        if (v instanceof android.widget.TextView) {
            String text = ((android.widget.TextView) v).getText().toString();
            // Text matches any of the words regardless of case, so "other" would match Other.
            for (String w : words) if (text.equalsIgnoreCase(w)) return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = findText(((android.view.ViewGroup) v).getChildAt(i), words);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each started activity is seen
        // only once.
        return shadowOf(activity).getNextStartedActivity();
    }
}
