/*
 * Reads the battery-saver flag and passes its changes to one callback. The receiver and the
 * callback live in static fields shared by the whole process. startPowerSaveModeChangeReceiver
 * replaces the callback on every call but creates and registers the receiver only on the first
 * call.
 */
package br.com.solnono.taxi.drivermachine.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

/**
 * Battery-saver state and its changes.
 */
public class PowerManagerUtil {

    /**
     * Null until the first start call and never cleared in this class, so it also marks that
     * registration has already happened.
     */
    private static BroadcastReceiver powerSaveReceiver;
    /**
     * Read by the receiver at delivery time, so the callback set most recently is the one called,
     * not the one present at registration.
     */
    private static ICallback powerSaveCallback;

    public static boolean isPowerSaveMode(Context ctx) {
        PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager is reported as saver off.
        return pm != null && pm.isPowerSaveMode();
    }

    /**
     * Calls callback with "true" or "false" (the new battery-saver state) each time the state
     * changes. One receiver is registered on the application context for the whole process; a
     * later call replaces the callback, so only the screen that registered last is told.
     */
    public static synchronized void startPowerSaveModeChangeReceiver(Context ctx, ICallback callback) {
        // Set before the early return, so a repeated call still swaps the callback even though no
        // second receiver is registered.
        powerSaveCallback = callback;
        if (powerSaveReceiver != null) {
            return;
        }
        powerSaveReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A local copy keeps the null check and the call on the same reference even if
                // another thread replaces the callback in between.
                ICallback cb = powerSaveCallback;
                if (cb != null) {
                    cb.callback(String.valueOf(isPowerSaveMode(context)), null);
                }
            }
        };
        // Registered on the application context, so the receiver outlives the screen that started
        // it and nothing here unregisters it.
        ctx.getApplicationContext().registerReceiver(powerSaveReceiver,
                new IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
    }
}
