/*
 * Holds a shared connectivity-error flag and at most one listener told of each change. getInstance
 * creates the single instance and, when asked, registers the caller's context as the listener if
 * it implements IConnectivityFailureReceiver. setHasError stores the flag and then notifies the
 * listener.
 */
package br.com.solnono.taxi.drivermachine.obj.shared;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.GCM.IConnectivityFailureReceiver;

public class ServiceStatusObj {
    private static ServiceStatusObj instance;
    /**
     * Only one listener at a time: registering a new one replaces the old one.
     */
    private IConnectivityFailureReceiver client = null;
    private final Object clientLock = new Object();
    private boolean hasError;

    private ServiceStatusObj() {

    }

    public static synchronized ServiceStatusObj getInstance(Context context){
        return getInstance(context, false);
    }

    public static synchronized ServiceStatusObj getInstance(Context context, boolean registrarContext) {
        if (null == instance) {
            instance = new ServiceStatusObj();
        }

        // A context that does not implement the interface is silently not registered.
        if (registrarContext && context instanceof IConnectivityFailureReceiver)
            instance.registerListener((IConnectivityFailureReceiver) context);

        return instance;
    }

    public void registerListener(IConnectivityFailureReceiver cliente) {
        synchronized (clientLock) {
            client = cliente;
        }
    }

    /**
     * Clears the listener only if it is the same object, so an old screen leaving cannot remove a
     * newer one that replaced it.
     */
    public void unregisterListener(IConnectivityFailureReceiver cliente) {
        synchronized (clientLock) {
            if (client == cliente) {
                client = null;
            }
        }
    }

    public boolean getHasError() {
        return hasError;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;

        // The listener is copied into a local first so the null check and the call use the same
        // reference even if it is unregistered meanwhile.
        IConnectivityFailureReceiver temClienteConectado = client;
        if (temClienteConectado != null) {
            temClienteConectado.connectivityFailureCallback(hasError);
        }
    }
}
