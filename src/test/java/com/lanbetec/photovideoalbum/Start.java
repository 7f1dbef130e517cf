/*
 * Launches the app under Robolectric the way a phone launcher would, follows it to the screen that
 * stays, then prints that screen's visible texts and saves a PNG screenshot. Files listed in
 * start.media are first copied into DCIM/Camera. The launcher activity is found by querying the
 * package manager with a MAIN/LAUNCHER intent limited to the app's package. Each screen is built
 * and settled, and any activity it starts becomes the next screen, up to ten. When a screen starts
 * nothing, pending permission dialogs are answered or a button with a known label is tapped, up to
 * three times per screen.
 */
package com.lanbetec.photovideoalbum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: runs the program under Robolectric as a phone would (README, "Start"). Not part of the
 * test run. Photos and videos to put in the device's camera folder: -Dstart.media=a.jpg,b.mp4
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        Device.boot();
        // Blank entries are skipped, and so is an unset property, so running with no media copies
        // nothing.
        for (String path : System.getProperty("start.media", "").split(",")) {
            if (!path.trim().isEmpty()) Device.copyIn(new File(path.trim()), "DCIM/Camera");
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(ApplicationProvider.getApplicationContext().getPackageName());
        List<ResolveInfo> found = ApplicationProvider.getApplicationContext().getPackageManager().queryIntentActivities(launcher, 0);
        // found.get(0) throws if the package declares no launcher activity; otherwise the first
        // match is used.
        Intent intent = launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        Activity shown = null;
        // Follows the screens the program opens by itself (splash, first-run screens) to the one that stays.
        // On a first start the user answers the permission dialogs and taps through the first-run screens.
        for (int step = 0; intent != null && step < 10; step++) {
            // The class is loaded from the started intent's component name. asSubclass throws at
            // once if that class is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Robolectric's setup() takes the activity through create, start, resume and visible
            // before it is used.
            shown = Robolectric.buildActivity(cls, intent).setup().get();
            Device.settle();
            System.out.println("START screen: " + cls.getSimpleName());
            // Null when the screen started nothing. That ends the outer loop unless one of the
            // taps below starts something.
            intent = Device.nextStarted(shown);
            for (int tap = 0; intent == null && tap < 3 && !shown.isFinishing(); tap++) {
                // Only when answerPermissions returns false is a button looked up by its label, in
                // the order given.
                if (!Device.answerPermissions(shown)) {
                    View next = Device.findText(shown.getWindow().getDecorView(), "Allow", "Get started", "Done", "Next", "Continue");
                    // No known button means there is nothing more to tap, so this screen is kept.
                    if (next == null) break;
                    System.out.println("START tap: " + ((TextView) next).getText());
                    next.performClick();
                }
                Device.settle();
                intent = Device.nextStarted(shown);
            }
        }
        // shown is never null here, because the first pass of the loop always builds an activity.
        View root = shown.getWindow().getDecorView();
        printTexts(root);
        // The qualifiers give a 400 by 800 dp screen at xhdpi, whose density is 2, so about 800 by
        // 1600 px. The bitmap takes whatever size the decor view was laid out to.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // Robolectric lays the window out but draws no frames; a phone's display draws one each vsync, and
        // drawn animations (Glide's cross-fade of the covers) only run from their first drawn frame. One second of frames:
        for (int frame = 0; frame < 60; frame++) {
            root.draw(canvas);
            // 60 steps of 16 ms advance the looper by 960 ms in all, about one second of frames.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        // The frames above were drawn over one another. Clearing first keeps only the final frame
        // in the saved image.
        bmp.eraseColor(Color.TRANSPARENT);
        root.draw(canvas);
        File png = new File(System.getProperty("start.shot", "target/start.png"));
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        try (FileOutputStream out = new FileOutputStream(png)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
        System.out.println("START screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth first and prints every non-empty TextView. A view that is not VISIBLE
     * is skipped along with its whole subtree, since its children cannot be seen either.
     */
    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("START text: " + ((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
    }
}
