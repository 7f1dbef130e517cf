package com.lanbetec.photovideoalbum;

import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;

/**
 * Keeps the label (the second string), the count and the date of the list's first item (the
 * newest, as the album scans run newest first). The other arguments are only null-checked.
 */
public final class MediaItem {
    public final String label;
    public final int count;
    public final long date;

    /**
     * Passing null for any of the eight strings fails in the checks, before any field is set.
     */
    public MediaItem(String str, String str2, String str3, String str4, String str5, String str6, String str7, int count, String str8, ArrayList arrayList) {
        Intrinsics.checkNotNullParameter(str, "str");
        Intrinsics.checkNotNullParameter(str2, "str2");
        Intrinsics.checkNotNullParameter(str3, "str3");
        Intrinsics.checkNotNullParameter(str4, "str4");
        Intrinsics.checkNotNullParameter(str5, "str5");
        Intrinsics.checkNotNullParameter(str6, "str6");
        Intrinsics.checkNotNullParameter(str7, "str7");
        Intrinsics.checkNotNullParameter(str8, "str8");
        this.date = ((PhotoMedia) arrayList.get(0)).dateAdded;
        this.label = str2;
        this.count = count;
    }
}
