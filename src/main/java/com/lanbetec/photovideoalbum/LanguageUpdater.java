/*
 * One-argument Kotlin function that stores the given string as the language code on a shared
 * FileHolder and returns Unit. Both branches of invoke do the same work, so mode does not change
 * the outcome.
 */
package com.lanbetec.photovideoalbum;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LanguageUpdater extends Lambda implements Function1 {
    public final int mode;
    public final FileHolder state;

    public LanguageUpdater(FileHolder type, int mode) {
        super(1);
        this.mode = mode;
        this.state = type;
    }

    @Override
    public Object invoke(Object value) {
        switch (mode) {
            case 0:
                // A null argument throws before the holder is touched, leaving the previous code
                // in place.
                Intrinsics.checkNotNullParameter((String) value, "languagese");
                state.languageCode = (String) value;
                return Unit.INSTANCE;

            default:
                Intrinsics.checkNotNullParameter((String) value, "languagese");
                state.languageCode = (String) value;
                return Unit.INSTANCE;
        }
    }
}
