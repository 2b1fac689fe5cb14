// Stand-in for the real Firebase class com.google.firebase.messaging.FirebaseMessagingService,
// written for this app with just the members the app calls.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the app's push service. Started with action com.google.firebase.MESSAGING_EVENT, the
 * intent extras become a RemoteMessage for onMessageReceived; started with
 * FirebaseMessaging.ACTION_NEW_TOKEN, the "token" extra goes to onNewToken. Both run one at a
 * time on a background thread, like the real service; it stops itself when the work is done.
 */
public class FirebaseMessagingService extends Service {

    static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        executor.execute(() -> {
            try {
                handleIntent(intent);
            } finally {
                mainHandler.post(() -> stopSelfResult(startId));
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    private void handleIntent(Intent intent) {
        if (intent == null)
            return;
        if (FirebaseMessaging.ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra(FirebaseMessaging.EXTRA_TOKEN));
        } else if (ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            // Every MESSAGING_EVENT intent reaches onMessageReceived in this stub, repeats
            // included. The real Firebase service drops message IDs it has recently seen and sends
            // other message types, such as deleted-messages notices, to their own callbacks.
            onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
        }
    }
}
