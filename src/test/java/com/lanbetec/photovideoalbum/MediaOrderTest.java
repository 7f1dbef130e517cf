/*
 * Checks that MediaDateSizeComparator, built with 0, sorts PhotoMedia items newest first. Each
 * item is backed by a real one-byte file in a temporary folder, and the file's last-modified time
 * is set to the same value passed to PhotoMedia. The order therefore holds whether the comparator
 * reads the stored time or the file.
 */
package com.lanbetec.photovideoalbum;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rule every date-sorted list rests on: newest file first. */
@RunWith(RobolectricTestRunner.class)
public class MediaOrderTest {
    /**
     * Gives each test a fresh folder, which JUnit deletes afterwards.
     */
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    private PhotoMedia media(String name, long modified) throws Exception {
        File f = new File(dir.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(1); }
        f.setLastModified(modified);
        // The folder name Camera and the last argument 1 are the same for every item, so only the
        // time differs between them.
        return new PhotoMedia(modified, "Camera", f.getPath(), 1);
    }

    @Test
    public void newestFileComesFirst() throws Exception {
        List<PhotoMedia> list = new ArrayList<>();
        list.add(media("old.jpg", 1_600_000_000_000L));
        list.add(media("new.jpg", 1_700_000_000_000L));
        list.add(media("mid.jpg", 1_650_000_000_000L));
        // The items are added out of order (old, new, mid), so an unsorted list fails; the
        // expected order is new, mid, old.
        Collections.sort(list, new MediaDateSizeComparator(0));
        assertEquals("new.jpg", new File(list.get(0).path).getName());
        assertEquals("mid.jpg", new File(list.get(1).path).getName());
        assertEquals("old.jpg", new File(list.get(2).path).getName());
    }
}
