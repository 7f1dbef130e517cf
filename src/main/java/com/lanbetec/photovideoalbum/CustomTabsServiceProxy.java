/*
 * Client-side Binder proxy that marshals calls to a remote custom tabs service. Each method
 * obtains a request and a reply Parcel, writes the interface token and its arguments, calls
 * transact on the shared remote binder with a fixed transaction code, then reads any remote
 * exception before reading the int result. Every method and asBinder go through the remote field,
 * so it must be set before any call. Both Parcels are recycled in finally blocks, so they go back
 * to the pool even when transact or readException throws.
 */
package com.lanbetec.photovideoalbum;

import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class CustomTabsServiceProxy implements CustomTabsBinderInterface {
    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public final boolean newSession(MessengerHolder callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean bl;
        try {
            // The token must match the descriptor the service enforces; otherwise the remote side
            // rejects the call.
            data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
            data.writeStrongBinder(callback);
            bl = this.remote.transact(3, data, reply, 0) || ProxyDefaults.defaultFlags != 0;
            // readException must come before the result is read, so that a remote exception is
            // rethrown here instead of being read as the int.
            reply.readException();
            int n = reply.readInt();
            boolean bl2 = false;
            // The service returns the boolean as an int: any non-zero value, such as 1, maps to
            // true, and 0 maps to false.
            if (n != 0) {
                bl2 = true;
            }
            bl = bl2;
        }
        finally {
            reply.recycle();
            data.recycle();
        }
        return bl;
    }

    public final int sendExtraCallback(MessengerHolder callback, String callbackName, Bundle args) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
            data.writeStrongBinder(callback);
            data.writeString(callbackName);
            // The bundle is always marked present with 1 and then written, so args is dereferenced
            // without a check and must be non-null.
            data.writeInt(1);
            args.writeToParcel(data, 0);
            boolean bl = this.remote.transact(8, data, reply, 0) || ProxyDefaults.defaultFlags != 0;
            reply.readException();
            int n = reply.readInt();
            return n;
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }

    public final boolean mayLaunchUrl(MessengerHolder callback, Uri url) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean bl;
        try {
            data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
            data.writeStrongBinder(callback);
            // A null url is encoded as a 0 flag with no payload; otherwise a 1 flag comes before
            // the parcelled Uri.
            if (url != null) {
                data.writeInt(1);
                url.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            bl = this.remote.transact(7, data, reply, 0) || ProxyDefaults.defaultFlags != 0;
            reply.readException();
            int n = reply.readInt();
            boolean bl2 = false;
            if (n != 0) {
                bl2 = true;
            }
            bl = bl2;
        }
        finally {
            reply.recycle();
            data.recycle();
        }
        return bl;
    }

    public final boolean warmUp() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean bl;
        try {
            data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
            // A single long 0 is the only argument written after the token.
            data.writeLong(0L);
            bl = this.remote.transact(2, data, reply, 0) || ProxyDefaults.defaultFlags != 0;
            reply.readException();
            int n = reply.readInt();
            boolean bl2 = false;
            if (n != 0) {
                bl2 = true;
            }
            bl = bl2;
        }
        finally {
            reply.recycle();
            data.recycle();
        }
        return bl;
    }

    /**
     * Binder of the remote service, shared by all calls. No constructor assigns it, so callers set
     * it first.
     */
    public IBinder remote;
}
