/*
 * Static one-line wrappers around newer platform APIs: they set the ImageDecoder allocator and
 * memory policy, build a TypefaceSpan from a Typeface, and cast to ImageDecoder.Source.
 */
package com.lanbetec.photovideoalbum;

import android.graphics.ImageDecoder;
import android.graphics.Typeface;
import android.text.style.TypefaceSpan;
import android.webkit.TracingConfig;

public abstract class DecoderHelper {
    public static void setSoftwareAllocator(ImageDecoder imageDecoder) {
        imageDecoder.setAllocator(1);
    }

    public static void useDefaultMemoryPolicy(ImageDecoder imageDecoder) {
        imageDecoder.setMemorySizePolicy(0);
    }

    public static TypefaceSpan createTypefaceSpan(Typeface typeface) {
        return new TypefaceSpan(typeface);
    }

    public static void createTracingConfigBuilder() {
        new TracingConfig.Builder();
    }

    public static void setHardwareAllocator(ImageDecoder imageDecoder) {
        imageDecoder.setAllocator(3);
    }

    public static void verifySource(Object source) {
        // Only the cast does work here: it throws ClassCastException when source is not an
        // ImageDecoder.Source.
        ImageDecoder.Source decoderSource = (ImageDecoder.Source) source;
    }
}
