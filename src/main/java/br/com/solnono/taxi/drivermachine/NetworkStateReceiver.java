/*
 * Turns every connectivity broadcast into a call to the shared ConnectivityObj, without reading
 * anything from the Intent.
 */
package br.com.solnono.taxi.drivermachine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.solnono.taxi.drivermachine.obj.shared.ConnectivityObj;

/**
 * Connectivity-change receiver: refreshes the shared network state, which tells its listener
 * (the screen in front) whether the device is online.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The returned instance is not used; the call is made only for the work getInstance itself
        // does.
        ConnectivityObj.getInstance(context);
    }
}
