/*
 * Gives empty bodies for the seven core activity lifecycle callbacks, so a subclass overrides only
 * the ones it needs. Each body just passes its activity argument, plus outState where present, to
 * Checks.checkParameter along with the parameter's name.
 */
package com.lanbetec.photovideoalbum;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public abstract class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {
   /**
    * The saved-state bundle is not checked here, because it may be absent when the activity is
    * created fresh.
    */
   public void onActivityCreated(Activity activity, Bundle bundle) {
      Checks.checkParameter(activity, "activity");
   }

   public void onActivityDestroyed(Activity activity) {
      Checks.checkParameter(activity, "activity");
   }

   public void onActivityPaused(Activity activity) {
      Checks.checkParameter(activity, "activity");
   }

   public void onActivityResumed(Activity activity) {
      Checks.checkParameter(activity, "activity");
   }

   public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
      Checks.checkParameter(activity, "activity");
      Checks.checkParameter(outState, "outState");
   }

   public void onActivityStarted(Activity activity) {
      Checks.checkParameter(activity, "activity");
   }

   public void onActivityStopped(Activity activity) {
      Checks.checkParameter(activity, "activity");
   }
}
