/*
 * Exposes stored settings as a flow and starts collecting it during construction. The constructor
 * gets the store handler for the context through the static settingsStore delegate. It maps that
 * handler's flow through a PreferencesTransform into a MappedFlow and wraps the result in a
 * SettingsFlow bound to this repository. Finally it launches a CollectorCoroutine in a scope built
 * from the given coroutine context.
 */
package com.lanbetec.photovideoalbum;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

public final class SettingsRepository implements SettingsSource {
    public final Context context;
    public final CoroutineContext settings;
    public final AtomicReference pending;
    public final SettingsFlow dataStore;

    public SettingsRepository(Context context, CoroutineContext settings) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.settings = settings;
        this.pending = new AtomicReference<>();
        COMPANION.getClass();
        ReflectiveProperty property = SettingsCompanion.properties[0];
        EventHandler handler = (EventHandler) settingsStore.getValue(context, property).instance;
        PreferencesTransform pref = new PreferencesTransform(3, null);
        MappedFlow pbState = new MappedFlow(1, handler.flow, pref);
        dataStore = new SettingsFlow(4, pbState, this);
        // Collection begins before the constructor returns, so it may run while the caller is
        // still setting things up.
        LogHelper.launch(ActivityProvider.scopeOf(settings), null, 0, new CollectorCoroutine(this, null), 3);
    }


    public static final SettingsCompanion COMPANION = new SettingsCompanion();

    /**
     * Built once when the class loads and shared by all instances. The constructor reads it
     * through property index 0 of SettingsCompanion.properties.
     */
    public static final SettingsStoreDelegate settingsStore = MatrixMath.create(StoreConfig.DEFAULT, new CopyResultListener(SettingsFallback.INSTANCE));

}
