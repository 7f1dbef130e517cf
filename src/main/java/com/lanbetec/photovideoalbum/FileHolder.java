/*
 * A mutable box, so a callback can set values that the code around it reads afterwards.
 */
package com.lanbetec.photovideoalbum;

import java.io.File;

/** Holds a value chosen inside a callback for the code around it: a language code, a file. */
public final class FileHolder {
    public String languageCode;
    public File file;
}
