/*
 * Decodes a source to a target width and height; handles first says whether the source fits.
 */
package com.lanbetec.photovideoalbum;

import java.io.IOException;

public interface ResourceDecoder {
  DecodedResource decode(Object source, int width, int height, LoadOptions options) throws IOException;

  boolean handles(Object source, LoadOptions options) throws IOException;
}
