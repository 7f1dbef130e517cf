/*
 * Final SizedBase subclass whose only constructor passes the fixed value 10 to SizedBase.
 */
package com.google.android.gms.internal.base;

import com.lanbetec.photovideoalbum.SizedBase;

public final class zak extends SizedBase {
    public zak() {
        super(10);
    }
}
