/*
 * Checked exception that carries only a message and no cause.
 */
package com.lanbetec.photovideoalbum;

public final class ValidationException extends Exception {
   public ValidationException(String msg) {
      super(msg);
   }
}
