/*
 * Media scanner completion callback whose only action is to require that the path and URI are
 * non-null; Intrinsics.checkNotNullParameter throws when either is null. The mode fixed at
 * construction selects a switch branch. All eighteen numbered cases, 0 through 17, and the default
 * run the same two checks in the same order, so behaviour does not vary with mode.
 */
package com.lanbetec.photovideoalbum;

import kotlin.jvm.internal.Intrinsics;
import android.media.MediaScannerConnection;
import android.net.Uri;

public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    /**
     * Any int is accepted; negative values and values above 17 fall to the default branch, which
     * behaves the same as the others.
     */
    public final int mode;

    public ScanCompletedListener(int mode) {
        this.mode = mode;
    }

    /**
     * MediaScannerConnection passes a null uri when a scan fails, and in that case the uri check
     * throws.
     */
    @Override
    public final void onScanCompleted(String str, Uri uri) {
        // Every branch ends in break, so no case falls through into the next.
        switch (mode) {
            case 0:
                // str is checked before uri, so when both are null the exception reports str.
                Intrinsics.checkNotNullParameter(str, "str");
                Intrinsics.checkNotNullParameter(uri, "uri");
                break;
            case 1:
                Intrinsics.checkNotNullParameter(str, "str");
                Intrinsics.checkNotNullParameter(uri, "uri");
                break;
            case 2:
                Intrinsics.checkNotNullParameter(str, "str");
                Intrinsics.checkNotNullParameter(uri, "uri");
                break;
            case 3:
                Intrinsics.checkNotNullParameter(str, "str");
                Intrinsics.checkNotNullParameter(uri, "uri");
                break;
            case 4:
                Intrinsics.checkNotNullParameter(str, "str");
                Intrinsics.checkNotNullParameter(uri, "uri");
                break;
            case 5:
                Intrinsics.checkNotNullParameter(str, "str");
                Intrinsics.checkNotNullParameter(uri, "uri");
                break;
            case 6:
                Intrinsics.checkNotNullParameter(str, "str");
                Intrinsics.checkNotNullParameter(uri, "uri");
                break;
            case 7:
                Intrinsics.checkNotNullParameter(str, "str");
                Intrinsics.checkNotNullParameter(uri, "uri");
                break;
            case 8:
                Intrinsics.checkNotNullParameter(str, "str");
                Intrinsics.checkNotNullParameter(uri, "uri");
                break;
            case 9:
                Intrinsics.checkNotNullParameter(str, "str");
                Intrinsics.checkNotNullParameter(uri, "uri");
                break;
            case 10:
                Intrinsics.checkNotNullParameter(str, "str");
                Intrinsics.checkNotNullParameter(uri, "uri");
                break;
            case 11:
                Intrinsics.checkNotNullParameter(str, "str");
                Intrinsics.checkNotNullParameter(uri, "uri");
                break;
            case 12:
                Intrinsics.checkNotNullParameter(str, "str");
                Intrinsics.checkNotNullParameter(uri, "uri");
                break;
            case 13:
                Intrinsics.checkNotNullParameter(str, "str");
                Intrinsics.checkNotNullParameter(uri, "uri");
                break;
            case 14:
                Intrinsics.checkNotNullParameter(str, "str");
                Intrinsics.checkNotNullParameter(uri, "uri");
                break;
            case 15:
                Intrinsics.checkNotNullParameter(str, "str");
                Intrinsics.checkNotNullParameter(uri, "uri");
                break;
            case 16:
                Intrinsics.checkNotNullParameter(str, "str");
                Intrinsics.checkNotNullParameter(uri, "uri");
                break;
            case 17:
                Intrinsics.checkNotNullParameter(str, "str");
                Intrinsics.checkNotNullParameter(uri, "uri");
                break;
            default:
                Intrinsics.checkNotNullParameter(str, "str");
                Intrinsics.checkNotNullParameter(uri, "uri");
                break;
        }
    }
}
