/*
 * Turns a LocaleCollection into an array of java.util.Locale, one entry at a time in list order,
 * by casting each entry's platformLocale to AndroidLocaleWrapper. createLocaleList returns that
 * array as a wrapped locale list, while applyTextLocales sets the same list on the given paint
 * instead.
 */
package com.lanbetec.photovideoalbum

import java.util.Locale

object LocaleListHelper {
    fun createLocaleList(localeInfo: LocaleCollection?): Any {
        var arrayList: ArrayList<Locale> = ArrayList<Locale>(localeInfo!!.count())
        var list: List<LocaleEntry> =
            localeInfo.locales as List<LocaleEntry>
        var i: Int = 0
        while (i < list.size) {
            var entry: LocaleEntry = list.get(i)
            // This cast throws ClassCastException if any entry's platformLocale is not an
            // AndroidLocaleWrapper. List order is kept, so the first entry stays the first locale.
            arrayList.add((entry.platformLocale as AndroidLocaleWrapper).javaLocale)
            i++
        }
        var localeArr = arrayList.toTypedArray()
        var wrapped = LocaleCompat.wrapLocaleList(
            LocaleCompat.localeListOf(*localeArr)
        )
        return wrapped
    }

    fun applyTextLocales(x: LocaleTextPaint?, localeInfo: LocaleCollection?) {
        var arrayList: ArrayList<Locale> = ArrayList<Locale>(localeInfo!!.count())
        var list: List<LocaleEntry> =
            localeInfo.locales as List<LocaleEntry>
        var i: Int = 0
        while (i < list.size) {
            var entry: LocaleEntry = list.get(i)
            arrayList.add((entry.platformLocale as AndroidLocaleWrapper).javaLocale)
            i++
        }
        var localeArr = arrayList.toTypedArray()
        x!!.setTextLocales(
            LocaleCompat.localeListOf(*localeArr)
        )
    }
}
