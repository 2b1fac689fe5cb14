/*
 * Application subclass that runs process-wide setup once. It stores the application context
 * statically, starts Firebase, the app-log database and crash reporting, creates the activity
 * tracker, and registers notification channels. Static methods let other code read the stored
 * context and a single visibility flag that activities set through the resume and pause calls. The
 * analytics instance is created lazily on first request.
 */
package br.com.solnono.taxi.drivermachine;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import br.com.solnono.taxi.drivermachine.DatabaseManager.AppLogsDatabase;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.CustomActivityManager;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class CustomApplication extends MultiDexApplication {

    private static final int GA_DISPATCH_PERIOD = 30;
    private static final boolean DRY_RUN = false;
    private static final String TRACKING_PREF_KEY = "trackingPreference";

    public static AppLogsDatabase appDatabase;
    private static Context appContext;
    protected FirebaseAnalytics mFirebaseAnalytics;
    private static boolean activityVisible;

    private CustomActivityManager activityManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored first, so that `getAppContext` returns non-null for everything set up after it.
        // Before `onCreate` runs, it returns null.
        appContext = getApplicationContext();

        // Firebase is initialised before crash reporting is set up, which follows in the same
        // sequence.
        FirebaseApp.initializeApp(this);
        appDatabase = AppLogsDatabase.getDatabase(appContext);
        CrashUtil.initCrashlytics(getApplicationContext());

        activityManager = new CustomActivityManager(this);

        createNotificationChannels();
    }


    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The flag keeps only the most recent call and holds no count of activities.
     */
    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    private void createNotificationChannels(){
        // Notification channels exist only from Android O onward, so older versions skip this step
        // entirely.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager =  getSystemService(NotificationManager.class);

            List<NotificationChannel> notificationChannels = new ArrayList<>();

            NotificationChannel channel1;
            // Two channels are built: a high-importance one for general ride alerts and a
            // low-importance one for driver status, each with its id taken from Util.
            channel1 = createNotificationChannel("Notificações gerais","Avisos e alertas de corridas",Util.NOTIFICATION_CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH);
            notificationChannels.add(channel1);

            channel1 = createNotificationChannel("Status atual","Alerta de status do motorista, necessário para manter o Login",Util.STATUS_CHANNEL_ID, NotificationManager.IMPORTANCE_LOW);
            notificationChannels.add(channel1);

            // Creating a channel whose id already exists updates its name and description but
            // keeps its existing importance, so repeating this on every start is harmless.
            notificationManager.createNotificationChannels(notificationChannels);
        }
    }

    private NotificationChannel createNotificationChannel(String channel_name, String channel_description, String channel_id, int priority) {
        NotificationChannel channel = new NotificationChannel(channel_id, channel_name, priority);
        channel.setDescription(channel_description);
        // Badges are turned off for every channel made through this helper.
        channel.setShowBadge(false);

        return channel;
    }

    /**
     * Synchronized so that concurrent first calls share a single FirebaseAnalytics instance
     * instead of racing to create two.
     */
    synchronized public FirebaseAnalytics getDefaultFirebaseAnalyticsInstance() {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        }
        return mFirebaseAnalytics;
    }

    public Activity getActiveActivity(){
        // The manager is null until `onCreate` runs, and this method then returns null.
        if(activityManager != null){
            return activityManager.getActiveActivity();
        }

        return null;
    }
}
