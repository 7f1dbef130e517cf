/*
 * Immutable pair of strings, a key and a value, set once.
 */
package com.lanbetec.photovideoalbum;

public final class KeyValue {
   public final String key;
   public final String value;

   public KeyValue(String key, String value) {
      this.key = key;
      this.value = value;
   }
}
