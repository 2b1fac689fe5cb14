/*
 * Mirrors every diagnostic call into three local logs kept by Util and into Firebase Crashlytics,
 * through static methods callable from anywhere. All methods share two static fields: a flag that
 * turns the whole class into a no-op, and a context used only for the registration log. Call
 * setContext before logging so that log receives the current context. initCrashlytics records the
 * app bundle as a custom key; it does not store its context argument.
 */
package br.com.solnono.taxi.drivermachine.util;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashUtil {

    /**
     * Once true, every public method returns at once; nothing here sets it back, so disabling
     * lasts while the class stays loaded.
     */
    private static boolean ignore = false;
    /**
     * Stays null until setContext runs; every logging method passes it to the registration log.
     */
    private static Context context;

    /**
     * Repeated calls change nothing, since the flag can only go from false to true.
     */
    public static void disable() {
        if (ignore)
            return;

        ignore = true;
    }

    public static void initCrashlytics(Context context) {
        if (ignore)
            return;

        // Going through setString writes the key to the three local logs as well as to
        // Crashlytics, e.g. "Str: app_bundle => br.com.solnono.taxi.drivermachine".
        setString("app_bundle", "br.com.solnono.taxi.drivermachine");
    }

    public static void setContext(Context context) {
        CrashUtil.context = context;
    }

    public static void log(String message) {
        if (ignore)
            return;

        // The same text goes to all three local logs before it is handed to Crashlytics as a
        // breadcrumb.
        Util.addDataLogCorridaAndamento(message);
        Util.addDataLogCadastroAndamento(context, message);
        Util.addDataLogGeral(message);
        FirebaseCrashlytics.getInstance().log(message);
    }

    public static void logException(Throwable throwable) {
        if (ignore)
            return;

        // Only the message text reaches the local logs; a throwable with no message is logged as
        // "Excpt: null". The full throwable goes to Crashlytics.
        Util.addDataLogCorridaAndamento("Excpt: " + throwable.getMessage());
        Util.addDataLogCadastroAndamento(context, "Excpt: " + throwable.getMessage());
        Util.addDataLogGeral("Excpt: " + throwable.getMessage());
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    public static void setString(String key, String value) {
        if (ignore)
            return;

        // Each setter writes the same "<tag>: key => value" line to the local logs. The tag (Str,
        // Bool, Dbl, Lng, Int, Flt) records which type the value was sent as.
        Util.addDataLogCorridaAndamento("Str: " + key + " => " + value);
        Util.addDataLogCadastroAndamento(context, "Str: " + key + " => " + value);
        Util.addDataLogGeral("Str: " + key + " => " + value);
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    public static void setBool(String key, Boolean value) {
        if (ignore)
            return;

        Util.addDataLogCorridaAndamento("Bool: " + key + " => " + value);
        Util.addDataLogCadastroAndamento(context, "Bool: " + key + " => " + value);
        Util.addDataLogGeral("Bool: " + key + " => " + value);
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    public static void setDouble(String key, Double value) {
        if (ignore)
            return;

        Util.addDataLogCorridaAndamento("Dbl: " + key + " => " + value);
        Util.addDataLogCadastroAndamento(context, "Dbl: " + key + " => " + value);
        Util.addDataLogGeral("Dbl: " + key + " => " + value);
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    public static void setLong(String key, long value) {
        if (ignore)
            return;

        Util.addDataLogCorridaAndamento("Lng: " + key + " => " + value);
        Util.addDataLogCadastroAndamento(context, "Lng: " + key + " => " + value);
        Util.addDataLogGeral("Lng: " + key + " => " + value);
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    public static void setInt(String key, int value) {
        if (ignore)
            return;

        Util.addDataLogCorridaAndamento("Int: " + key + " => " + value);
        Util.addDataLogCadastroAndamento(context, "Int: " + key + " => " + value);
        Util.addDataLogGeral("Int: " + key + " => " + value);
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    public static void setFloat(String key, float value) {
        if (ignore)
            return;

        Util.addDataLogCorridaAndamento("Flt: " + key + " => " + value);
        Util.addDataLogCadastroAndamento(context, "Flt: " + key + " => " + value);
        Util.addDataLogGeral("Flt: " + key + " => " + value);
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    public static void setUserId(String taxista_id) {
        if (ignore)
            return;

        // Unlike the other methods, the user id goes only to Crashlytics and is not copied to the
        // local logs.
        FirebaseCrashlytics.getInstance().setUserId(taxista_id);
    }
}
