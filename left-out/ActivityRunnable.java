// Left out of com/lanbetec/photovideoalbum/ActivityRunnable.java: the AndroidX core ActivityRecreator
// branch (kind 0) of its run() switch, which no app code constructs; androidx.core.app.ActivityRecreator serves it.
            case 0:
                // A finishing activity is left as it is.
                if (!activity.isFinishing()) {
                    // From API 28 the plain recreate is used directly.
                    if (Build.VERSION.SDK_INT >= 28) {
                        // reading the field makes sure the reflection lookups have run
                        Class activityClass = ActivityRecreator.activityClass;
                        activity.recreate();
                    } else {
                        Class activityClass = ActivityRecreator.activityClass;
                        // On API 26 and 27 the reflective path needs recreateMethod; without it,
                        // fall back.
                        boolean fallback = Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27;
                        // finishMethod is only invoked in the API 26 and 27 branch below, on the
                        // activity record.
                        Method finishMethod = ActivityRecreator.recreateMethod;
                        if (fallback && finishMethod == null) {
                            activity.recreate();
                        } else if (ActivityRecreator.mainThreadField == null && ActivityRecreator.activityThreadField == null) {
                            activity.recreate();
                        } else {
                            try {
                                // The token and the record are both read reflectively from the
                                // activity itself.
                                Object token = ActivityRecreator.tokenField.get(activity);
                                // An activity whose token or record field value is null is
                                // recreated normally.
                                if (token == null) {
                                    activity.recreate();
                                } else {
                                    Object activityRecord = ActivityRecreator.activityRecordField.get(activity);
                                    if (activityRecord == null) {
                                        activity.recreate();
                                    } else {
                                        Application app = activity.getApplication();
                                        // The same callbacks object goes to both posted runnables:
                                        // kind 2 also gets the token and kind 3 also gets the
                                        // application.
                                        LifecycleCallbacks callbacks = new LifecycleCallbacks(activity);
                                        // The callbacks are registered and the first dispatch is
                                        // posted before the relaunch call, so both are in place
                                        // when it runs.
                                        app.registerActivityLifecycleCallbacks(callbacks);
                                        Handler handler = ActivityRecreator.mainHandler;
                                        // Both runnables go to mainHandler, whose queue runs posts
                                        // in order, so kind 2 runs before kind 3.
                                        handler.post(new DispatchRunnable(2, callbacks, token));

                                        try {
                                            // On versions below 26 both runnables are still posted
                                            // around the plain recreate.
                                            if (Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27) {
                                                // Nine arguments in the order the API 26/27 method
                                                // takes. A mismatch throws and ends in the plain
                                                // recreate below.
                                                Object[] args = new Object[9];
                                                args[0] = token;
                                                args[1] = null;
                                                args[2] = null;
                                                // Slot 3 is a boxed Integer 0, and slots 4, 7 and 8
                                                // share one boxed Boolean false.
                                                args[3] = 0;
                                                Boolean falseValue = false;
                                                args[4] = falseValue;
                                                args[5] = null;
                                                args[6] = null;
                                                args[7] = falseValue;
                                                args[8] = falseValue;

                                                // The record, not the activity, is the receiver of
                                                // the reflective call.
                                                finishMethod.invoke(activityRecord, args);
                                            } else {
                                                // Versions below 26 still recreate normally, but
                                                // with the callbacks registered.
                                                activity.recreate();
                                            }
                                        } finally {
                                            // Posted in finally so it is queued even when the
                                            // reflective call throws.
                                            handler.post(new DispatchRunnable(3, app, callbacks));
                                        }

                                    }
                                }
                            } catch (Throwable ignored) {
                                // Any failure in the reflective path, including access errors,
                                // ends in a plain recreate.
                                activity.recreate();
                            }
                        }
                    }
                }
                /**
                 * Every path of this case, including the catch, ends at this return.
                 */
                return;
