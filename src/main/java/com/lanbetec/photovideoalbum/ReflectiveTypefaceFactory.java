/*
 * Builds a Typeface from one font family object by calling Typeface's declared
 * createFromFamiliesWithDefault through reflection. findCreateMethod looks that method up and
 * createTypeface invokes it.
 */
package com.lanbetec.photovideoalbum;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveTypefaceFactory extends TypefaceCreator {
    @Override
    public final Typeface createTypeface(Object obj) {
        try {
            // The method takes an array of families, so the single family goes into a one-element
            // array of fontFamilyClass.
            Object newInstance = Array.newInstance(this.fontFamilyClass, 1);
            Array.set(newInstance, 0, obj);
            // The call is static, so the receiver is null; sans-serif and two -1 values fill the
            // remaining parameters, and reflection failures are rethrown unchecked.
            return (Typeface) this.createFromFamiliesMethod.invoke(null, new Object[]{newInstance, "sans-serif", Integer.valueOf(-1), Integer.valueOf(-1)});
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final Method findCreateMethod(Class cls) throws NoSuchMethodException {
        // Turns the family class into its array class to match the method's first parameter.
        cls = Array.newInstance(cls, 1).getClass();
        Method declaredMethod = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault", new Class[]{cls, String.class, Integer.TYPE, Integer.TYPE});
        declaredMethod.setAccessible(true);
        return declaredMethod;
    }
}
