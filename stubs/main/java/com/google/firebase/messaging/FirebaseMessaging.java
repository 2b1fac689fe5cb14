// Stand-in for the real Firebase class com.google.firebase.messaging.FirebaseMessaging, written for
// this app with just the members the app calls.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Push registration without Google's servers: the token is made on the device from random UUIDs
 * and kept in SharedPreferences until deleteToken. A newly made token is handed to the app's
 * FirebaseMessagingService (the service answering com.google.firebase.MESSAGING_EVENT) through
 * onNewToken, as the real library does. Topic subscriptions are kept in the same preferences.
 */
public class FirebaseMessaging {

    static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    static final String EXTRA_TOKEN = "token";
    private static final String TAG = "FirebaseMessaging";
    private static final String PREFS = "com.google.firebase.messaging";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_TOPICS = "topics";
    private static final String TOPICS_PREFIX = "/topics/";

    private static FirebaseMessaging instance;

    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    /** Needs FirebaseApp.initializeApp to have run in this process. */
    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null)
            instance = new FirebaseMessaging(FirebaseApp.getInstance().getApplicationContext());
        return instance;
    }

    /** The stored token, or a new one (then also handed to onNewToken). */
    public Task<String> getToken() {
        // Hands back an already completed task, built on the calling thread, while the real
        // getToken may finish later, after registering with the Firebase servers.
        String token;
        boolean novo = false;
        synchronized (FirebaseMessaging.class) {
            token = prefs().getString(KEY_TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "") + ":APA91b"
                        + UUID.randomUUID().toString().replace("-", "");
                prefs().edit().putString(KEY_TOKEN, token).commit();
                novo = true;
            }
        }
        if (novo)
            entregarNovoToken(token);
        return Tasks.forResult(token);
    }

    /** Forgets the token; the next getToken makes a new one. */
    public Task<Void> deleteToken() {
        synchronized (FirebaseMessaging.class) {
            prefs().edit().remove(KEY_TOKEN).commit();
        }
        return Tasks.forResult(null);
    }

    public Task<Void> subscribeToTopic(String topic) {
        return alterarTopico(topic, true);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return alterarTopico(topic, false);
    }

    private Task<Void> alterarTopico(String topic, boolean inscrever) {
        if (topic != null && topic.startsWith(TOPICS_PREFIX))
            topic = topic.substring(TOPICS_PREFIX.length());
        if (topic == null || !topic.matches("[a-zA-Z0-9-_.~%]{1,900}"))
            return Tasks.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        synchronized (FirebaseMessaging.class) {
            Set<String> topicos = new HashSet<>(prefs().getStringSet(KEY_TOPICS, new HashSet<>()));
            if (inscrever)
                topicos.add(topic);
            else
                topicos.remove(topic);
            prefs().edit().putStringSet(KEY_TOPICS, topicos).commit();
        }
        Log.d(TAG, (inscrever ? "subscribed to " : "unsubscribed from ") + topic);
        return Tasks.forResult(null);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Starts the app's messaging service with the new token; logs when it cannot be started. */
    private void entregarNovoToken(String token) {
        Intent busca = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
        List<ResolveInfo> servicos = context.getPackageManager().queryIntentServices(busca, 0);
        if (servicos == null || servicos.isEmpty()) {
            Log.w(TAG, "No FirebaseMessagingService in the manifest; new token not delivered");
            return;
        }
        Intent intent = new Intent(ACTION_NEW_TOKEN)
                .setClassName(context.getPackageName(), servicos.get(0).serviceInfo.name)
                .putExtra(EXTRA_TOKEN, token);
        try {
            context.startService(intent);
        } catch (IllegalStateException | SecurityException e) {
            Log.w(TAG, "Could not start the messaging service for the new token", e);
        }
    }
}
