/*
 * Abstract measurement manager whose operations return ResultValue futures. Its factory builds an
 * instance only when the platform reports AdServices version 5 or higher.
 */
package com.lanbetec.photovideoalbum;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.InputEvent;

public abstract class MeasurementManagers {
    public static final FuturesMeasurementManager create(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        StringBuilder sb = new StringBuilder("AdServicesInfo.version=");
        int i = Build.VERSION.SDK_INT;
        AdServicesInfo adServicesInfo = AdServicesInfo.INSTANCE;
        // Below SDK 30 the version is taken as 0 without asking AdServicesInfo, so create returns
        // null there.
        Log.d("MeasurementManager", sb.append(i >= 30 ? adServicesInfo.version() : 0).toString());
        int version = i >= 30 ? adServicesInfo.version() : 0;
        MeasurementApiImpl measurementApi = null;
        if (version >= 5) {
            measurementApi = new MeasurementApiImpl(context);
        }
        if (measurementApi != null) {
            return new FuturesMeasurementManager(measurementApi);
        }
        // Callers must handle null when the API is unavailable.
        return null;
    }

    public abstract ResultValue getMeasurementApiStatus();

    public abstract ResultValue registerSource(Uri uri, InputEvent inputEvent);

    public abstract ResultValue registerTrigger(Uri uri);
}
