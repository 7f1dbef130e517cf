/*
 * Starts Firebase Sessions when constructed. After logging and calling checkAlive on the app
 * handle, it takes the application context and registers the shared SessionActivityCallbacks
 * instance for activity lifecycle events. It then launches a SessionInitTask in a scope built from
 * backgroundContext.
 */
package com.lanbetec.photovideoalbum;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public final class FirebaseSessionsInitializer {
   public final AppHandle firebaseApp;
   public final SessionListener subscriber;

   public FirebaseSessionsInitializer(AppHandle firebaseApp, SessionListener subscriber, WorkContext backgroundContext, SessionDependencies dependencies) {
      this.firebaseApp = firebaseApp;
      this.subscriber = subscriber;
      Log.d("FirebaseSessions", "Initializing Firebase Sessions SDK.");
      firebaseApp.checkAlive();
      Context applicationContext = firebaseApp.context.getApplicationContext();
      // Only an Application accepts lifecycle callbacks, so any other context gets just an error
      // log and no background task.
      if (applicationContext instanceof Application) {
         SessionActivityCallbacks callbacks = SessionActivityCallbacks.instance;
         ((Application)applicationContext).registerActivityLifecycleCallbacks(callbacks);
         CoroutineLaunchers.launch(ScopeFactory.create(backgroundContext), null, 0, new SessionInitTask(this, backgroundContext, dependencies, null), 3);
      } else {
         Log.e("FirebaseSessions", "Failed to register lifecycle callbacks, unexpected context " + applicationContext.getClass() + '.');
      }

   }
}
