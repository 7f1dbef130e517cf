/*
 * Fetches ICU decimal format symbols for a locale through the android.icu getInstance factory.
 */
package com.lanbetec.photovideoalbum;

import android.icu.text.DecimalFormatSymbols;

import java.util.Locale;

public abstract class DecimalFormatSymbolsHelper {
    public static DecimalFormatSymbols getDecimalFormatSymbols(Locale locale) {
        return DecimalFormatSymbols.getInstance(locale);
    }
}
