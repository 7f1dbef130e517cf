package com.lanbetec.photovideoalbum;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import androidx.test.core.app.ApplicationProvider;
import com.lanbetec.photovideoalbum.activity.MainActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The photos tab of the main screen: every photo and video by date, its viewer and its actions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class PhotosTabTest {
    static final long DAY1 = 1_700_000_000_000L, DAY2 = 1_700_300_000_000L;

    private MainActivity open() throws Exception {
        Device.boot();
        Device.photo("DCIM/Camera", "old.jpg", DAY1);
        Device.video("DCIM/Camera", "clip.mp4", 4000, DAY2);
        Device.photo("DCIM/Camera", "new.jpg", DAY2 + 60_000);
        Files.write(new File(Device.folder("DCIM/Camera"), "tiny.jpg").toPath(), new byte[100]);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.settle();
        return a;
    }

    private static List<String> shown() {
        List<String> out = new ArrayList<>();
        for (Object o : ServiceLocator.adapter().items)
            out.add(o instanceof PhotoMedia ? new File(((PhotoMedia) o).path).getName() : (String) o);
        return out;
    }

    @Test
    public void listsEveryPhotoAndVideoNewestFirstUnderDateHeaders() throws Exception {
        open();
        assertEquals(List.of("18 Nov 2023", "new.jpg", "clip.mp4", "14 Nov 2023", "old.jpg"), shown());
    }
}
