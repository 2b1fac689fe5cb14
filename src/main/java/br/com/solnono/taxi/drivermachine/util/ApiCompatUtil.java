/*
 * Each method forwards its remaining arguments unchanged to one Android framework call on the
 * object passed first, and returns that call's result where it has one. None of the methods checks
 * the device's API level. Any guard needed for the channel, receiver-flag, foreground-type and
 * lock-screen calls therefore has to happen in the caller before it reaches them.
 */
package br.com.solnono.taxi.drivermachine.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import br.com.solnono.taxi.drivermachine.CustomApplication;
import br.com.solnono.taxi.drivermachine.obj.GCM.ControlPollingService;
import br.com.solnono.taxi.drivermachine.obj.GCM.FotosPendentesCadastroService;
import br.com.solnono.taxi.drivermachine.taxista.CentralNotificacoesActivity;
import br.com.solnono.taxi.drivermachine.taxista.DetalhesCorridaActivity;
import br.com.solnono.taxi.drivermachine.taxista.MainTaxistaActivity;

import java.util.Comparator;
import java.util.PriorityQueue;

/**
 * Holds static wrappers around platform calls, each taking the receiving object as its first
 * argument.
 */
public final class ApiCompatUtil {
    /**
     * NotificationChannel exists only from API 26, so callers should reach this only on those
     * versions.
     */
    public static NotificationChannel createNotificationChannel(String str, CharSequence charSequence, int i) {
        // The channel is only built here and not registered; the id, name and importance go
        // straight to the constructor.
        return new NotificationChannel(str, charSequence, i);
    }

    /**
     * The registerReceiver overload with a flags argument exists only from API 26.
     */
    public static Intent registerReceiver(CentralNotificacoesActivity centralNotificacoesActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        // Returns the framework result unchanged, which is the matching sticky intent or null; the
        // flags value is passed through without any check.
        return centralNotificacoesActivity.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Object getSystemService(CustomApplication customApplication, Class cls) {
        // The class-based lookup returns a plain Object, so the caller has to cast it to the class
        // it asked for.
        return customApplication.getSystemService(cls);
    }

    public static PriorityQueue createPriorityQueue(Comparator comparator) {
        // Uses raw types, so no element type is checked at compile time; with a null comparator
        // PriorityQueue falls back to the elements' natural ordering.
        return new PriorityQueue(comparator);
    }

    /**
     * Has an empty body and does nothing when called.
     */
    public static void doNothing() {
    }

    /**
     * The startForeground overload with a service-type argument exists only from API 29.
     */
    public static void startForeground(ControlPollingService controlPollingService, int i, Notification notification, int i2) {
        // i is the notification id and i2 the foreground service type mask, both passed straight
        // to the service.
        controlPollingService.startForeground(i, notification, i2);
    }

    public static void startForeground(FotosPendentesCadastroService fotosPendentesCadastroService, int i, Notification notification, int i2) {
        // Same forwarding as the ControlPollingService overload; each overload takes its own
        // concrete service class.
        fotosPendentesCadastroService.startForeground(i, notification, i2);
    }

    /**
     * setShowWhenLocked and setTurnScreenOn are Activity methods available only from API 27.
     */
    public static void setShowWhenLocked(DetalhesCorridaActivity detalhesCorridaActivity, boolean z) {
        detalhesCorridaActivity.setShowWhenLocked(z);
    }

    public static void setShowWhenLocked(MainTaxistaActivity mainTaxistaActivity, boolean z) {
        mainTaxistaActivity.setShowWhenLocked(z);
    }

    public static void setTurnScreenOn(DetalhesCorridaActivity detalhesCorridaActivity, boolean z) {
        detalhesCorridaActivity.setTurnScreenOn(z);
    }

    public static void setTurnScreenOn(MainTaxistaActivity mainTaxistaActivity, boolean z) {
        mainTaxistaActivity.setTurnScreenOn(z);
    }
}
