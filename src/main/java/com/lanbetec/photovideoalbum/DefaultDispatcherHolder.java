/*
 * Initializes DispatcherProvider by reading its field, then keeps MainDispatcherSource's
 * dispatcher in a static field set once at class load.
 */
package com.lanbetec.photovideoalbum;

public abstract class DefaultDispatcherHolder {
   public static final UiDispatcher defaultDispatcher;

   static {
      BaseDispatcher defaultRef = DispatcherProvider.defaultDispatcher;
      defaultDispatcher = MainDispatcherSource.dispatcher;
   }
}
