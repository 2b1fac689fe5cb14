/*
 * Tracks whether the device is online in one shared object and forwards each update to at most one
 * registered INetworkStatusChangeReceiver. Every getInstance call re-checks connectivity through
 * ManagerUtil.isDeviceOnline and pushes the result to the current listener, so just fetching the
 * instance can fire the callback.
 */
package br.com.solnono.taxi.drivermachine.obj.shared;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.GCM.INetworkStatusChangeReceiver;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;

public class ConnectivityObj {

    private static ConnectivityObj instance = null;
    private INetworkStatusChangeReceiver client = null;
    private final Object clientLock = new Object();

    private Boolean connected;

    private ConnectivityObj() {
    }

    public static synchronized ConnectivityObj getInstance(Context context, boolean register) {
        if (instance == null) {
            instance = new ConnectivityObj();
        }
        // When register is true and the Context implements the receiver, it replaces any earlier
        // listener, because only one is held. It then gets the fresh status on the next line.
        if (register && context instanceof INetworkStatusChangeReceiver) {
            instance.registerListener((INetworkStatusChangeReceiver) context);
        }
        instance.setConnected(ManagerUtil.isDeviceOnline(context));
        return instance;
    }

    public static synchronized ConnectivityObj getInstance(Context context)
    {
        return getInstance(context, false);
    }

    public void registerListener(INetworkStatusChangeReceiver cliente) {
        synchronized (clientLock) {
            this.client = cliente;
        }
    }

    public void unregisterListener(INetworkStatusChangeReceiver cliente) {
        synchronized (clientLock) {
            // Only the listener currently held is cleared; passing a different object leaves it in
            // place.
            if (this.client == cliente) {
                this.client = null;
            }
        }
    }

    public Boolean getConnected() {
        return connected;
    }

    public void setConnected(Boolean connected) {
        this.connected = connected;
        // The field is copied into a local so an unregister between the null check and the call
        // cannot make it null. The callback runs outside clientLock.
        INetworkStatusChangeReceiver client = this.client;
        if (client != null) client.networkStatusChangeCallback(connected);
    }
}
