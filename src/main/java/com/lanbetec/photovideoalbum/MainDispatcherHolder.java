/*
 * Chooses once, at class load, the delay executor kept in mainDispatcher. It is
 * DefaultDelay.instance unless the system property selects the main dispatcher and that dispatcher
 * implements DelayedExecutor.
 */
package com.lanbetec.photovideoalbum;

public abstract class MainDispatcherHolder {
   public static final DelayedExecutor mainDispatcher;

   static {
      int settings = CoroutineSettings.value;
      String property = null;

      // A SecurityException leaves property null, which falls back to DefaultDelay.
      try {
         property = System.getProperty("kotlinx.coroutines.main.delay");
      } catch (SecurityException ignored) {
      }

      // The main dispatcher serves as delay source only when the property is explicitly "true".
      Object dispatcher;
      // parseBoolean ignores case, so TRUE also selects the main dispatcher.
      if (property != null ? !Boolean.parseBoolean(property) : true) {
         dispatcher = DefaultDelay.instance;
      } else {
         BaseDispatcher defaultRef = DispatcherProvider.defaultDispatcher;
         UiDispatcher main = MainDispatcherSource.dispatcher;
         UiDispatcher peer = main.peer;
         if (!(main instanceof DelayedExecutor)) {
            dispatcher = DefaultDelay.instance;
         } else {
            dispatcher = (DelayedExecutor)main;
         }
      }

      mainDispatcher = (DelayedExecutor)dispatcher;
   }
}
