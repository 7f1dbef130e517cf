/*
 * Helpers for parsing language tags and deciding whether two locales count as the same.
 */
package com.lanbetec.photovideoalbum;

import java.util.Locale;

public abstract class LocaleUtils {
    // Pseudo-locales only ever match themselves exactly.
    public static final Locale[] PSEUDO_LOCALES = {new Locale("en", "XA"), new Locale("ar", "XB")};

    public static Locale parseLanguageTag(String tag) {
        return Locale.forLanguageTag(tag);
    }

    /**
     * The match is not symmetric: "en" against "en-US" is true because the first country is empty,
     * while "en-US" against "en" is false. Unequal locales with the same language fail if either
     * is a pseudo-locale; otherwise scripts are compared when the first has one.
     */
    public static boolean isEquivalentLocale(Locale locale, Locale locale2) {
        if (locale.equals(locale2)) {
            return true;
        }
        if (!locale.getLanguage().equals(locale2.getLanguage())) {
            return false;
        }
        for (Locale locale3 : PSEUDO_LOCALES) {
            if (locale3.equals(locale)) {
                return false;
            }
        }
        for (Locale locale4 : PSEUDO_LOCALES) {
            if (locale4.equals(locale2)) {
                return false;
            }
        }
        String script = LocaleScriptHelper.getScript(locale);
        if (!script.isEmpty()) {
            return script.equals(LocaleScriptHelper.getScript(locale2));
        }
        String country = locale.getCountry();
        return country.isEmpty() || country.equals(locale2.getCountry());
    }
}
