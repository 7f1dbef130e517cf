/*
 * One callback type serves two sources, chosen by kind: 0 expects a Configuration and any other
 * value expects an Intent. Either way, the owner's toolbar host is refreshed.
 */
package com.lanbetec.photovideoalbum;

import android.content.Intent;
import android.content.res.Configuration;

public final class ConfigOrIntentConsumer implements Callback {
    public final int kind;
    public final ActivityBase owner;

    public ConfigOrIntentConsumer(ActivityBase owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * A value whose type does not match kind, such as an Intent with kind 0, fails the cast with
     * ClassCastException before refresh runs.
     */
    public final void accept(Object value) {
        switch (this.kind) {
            case 0:
                Configuration configuration = (Configuration)value;
                this.owner.toolbarHost.refresh();
                return;
            default:
                Intent intent = (Intent)value;
                this.owner.toolbarHost.refresh();
                return;
        }
    }
}
