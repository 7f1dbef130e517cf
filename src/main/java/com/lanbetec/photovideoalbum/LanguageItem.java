/*
 * An immutable language row, plus the fixed list of the six languages offered.
 */
package com.lanbetec.photovideoalbum;

import java.util.Arrays;
import java.util.List;

/** One row of the language list: its own name, its English name, its code and its icon. */
public final class LanguageItem {
    /**
     * Arrays.asList gives a fixed-size list: set works, but add or remove throws
     * UnsupportedOperationException. Every row uses the same circle icon.
     */
    public static final List<LanguageItem> LANGUAGES = Arrays.asList(
            new LanguageItem("English", "English", "en", R.drawable.circle),
            new LanguageItem("हिन्दी", "Hindi", "hi", R.drawable.circle),
            new LanguageItem("Español", "Spanish", "es", R.drawable.circle),
            new LanguageItem("Français", "French", "fr", R.drawable.circle),
            new LanguageItem("Deutsch", "German", "de", R.drawable.circle),
            new LanguageItem("Português", "Portuguese", "pt", R.drawable.circle));

    public final String title;
    public final String subtitle;
    /**
     * A two-letter ISO 639-1 code, such as "es".
     */
    public final String code;
    public final int icon;

    public LanguageItem(String title, String subtitle, String code, int icon) {
        this.title = title;
        this.subtitle = subtitle;
        this.code = code;
        this.icon = icon;
    }
}
