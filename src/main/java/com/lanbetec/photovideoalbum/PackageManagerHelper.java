/*
 * Turns a component of this app on or off at runtime through the package manager. The outcome is
 * logged at verbose level under the class tag instead of letting errors escape.
 */
package com.lanbetec.photovideoalbum;

import android.content.ComponentName;
import android.content.Context;

public abstract class PackageManagerHelper {

    public static final String logTag = Logger.createTag("PackageManagerHelper");

    public static void setComponentEnabled(Context context, Class<?> clazz, boolean enabled) {
        String tag = logTag;
        try {
            // States 1 and 2 are COMPONENT_ENABLED_STATE_ENABLED and DISABLED; flag 1 is
            // DONT_KILL_APP, so the app keeps running.
            context.getPackageManager().setComponentEnabledSetting(
                    new ComponentName(context, clazz.getName()),
                    enabled ? 1 : 2,
                    1
            );
            Logger.getInstance().verbose(tag, clazz.getName() + " " + (enabled ? "enabled" : "disabled"));
        } catch (Exception e) {
            Logger.getInstance().verbose(tag, StringUtils.concat(clazz.getName(), " could not be ", enabled ? "enabled" : "disabled"), e);
        }
    }
}
