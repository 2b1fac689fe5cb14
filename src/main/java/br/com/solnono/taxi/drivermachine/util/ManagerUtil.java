/*
 * Static helpers shared by the app's screens, grouped by concern: app version, device and network
 * state, push token, runtime and overlay permissions, PendingIntent flags, notifications, keyboard
 * and window, WebView data, cache files, and a dynamic-area check before going out of service.
 * Persistent state lives in the setup objects (FcmConfigObj, TaxiSetupObj,
 * ConfiguracaoTaxistaSetupObj), which are loaded, changed and saved within a single call.
 * Asynchronous work (FCM tasks, the location-settings check, the dynamic-area request) reports
 * back through callbacks. The request codes must match what the calling activities test in
 * onActivityResult.
 */
package br.com.solnono.taxi.drivermachine.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.TxmFirebaseMessagingService;
import br.com.solnono.taxi.drivermachine.gps.GPSDataObj;
import br.com.solnono.taxi.drivermachine.obj.GCM.MessageController;
import br.com.solnono.taxi.drivermachine.obj.json.AreasDinamicasObj;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.BuscarAreasDinamicasService;
import br.com.solnono.taxi.drivermachine.servico.core.IBasicCallback;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.servico.core.ISuccessCallback;
import br.com.solnono.taxi.drivermachine.util.location.LocationGooglePlayRetriever;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Device and app helpers: app version, connectivity, push token, runtime permissions, overlay
 * permission, PendingIntent flags, notifications, keyboard, screen unlock, battery, cached files
 * and a few request codes shared by the screens.
 */
public class ManagerUtil {

    // Request codes for startActivityForResult; distinct from the literals the screens use
    // (15 for permissions, 101 for the QR reader, 1200 for the terms screen, 9000 for Play services).
    public static final int ACTIVITY_RESULT_APPLICATION_DETAILS = 1101;
    public static final int ACTIVITY_RESULT_TELA_LOGIN = 1102;
    public static final int ACTIVITY_RESULT_TELA_PERMISSAO_LOCALIZACAO = 1103;
    public static final int ACTIVITY_RESULT_TELA_PERMISSAO_LOCALIZACAO_LIVRE = 1104;
    /**
     * turnGPSOn passes this code to startResolutionForResult. The calling activity's
     * onActivityResult must test for it to learn whether the user switched location on.
     */
    public static final int GPS_RESOLUTION_REQUEST_CODE = 1105;

    /**
     * hasCameraPermissions checks this array. Passing the same array to a permission request keeps
     * the request and the check in step.
     */
    public static final String[] REQUIRED_CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    /**
     * Id under which MessageController shows chat-message notifications.
     */
    private static final int NOTIFICATION_ID_MENSAGEM = 17;

    // ------------------------------------------------------------------------------------------
    // Versão do aplicativo
    // ------------------------------------------------------------------------------------------

    /**
     * versionName of the installed package, e.g. "21.18"; empty if the package cannot be read.
     */
    public static String getAppVersion(Context ctx) {
        PackageInfo info = getPackageInfo(ctx);
        // Both a missing PackageInfo and a null versionName end in "", so callers never receive
        // null.
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /**
     * versionCode of the installed package; 0 if the package cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static int getAppVersionCode(Context ctx) {
        PackageInfo info = getPackageInfo(ctx);
        if (info == null) {
            return 0;
        }
        // getLongVersionCode carries versionCodeMajor in its upper 32 bits, and the int cast keeps
        // only the plain versionCode. The deprecated field is the only source before Android 9.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) info.getLongVersionCode() : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context ctx) {
        try {
            // Flags 0 ask for no extra sections. A NameNotFoundException is logged and becomes
            // null, which both callers turn into a default value.
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            CrashUtil.logException(e);
            return null;
        }
    }

    // ------------------------------------------------------------------------------------------
    // Dispositivo
    // ------------------------------------------------------------------------------------------

    /**
     * True when the active network is connected (or connecting, before API 23) to the internet.
     */
    @SuppressWarnings("deprecation")
    public static boolean isDeviceOnline(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // From Android 6 the capabilities of the active network are read. NET_CAPABILITY_INTERNET
        // means the network claims internet access, not that access was validated, so a captive
        // portal still counts as online.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = cm.getActiveNetwork();
            if (network == null) {
                return false;
            }
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        // Below Android 6 the deprecated NetworkInfo is the only source, and a network that is
        // still connecting counts as online.
        android.net.NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Transport of the active network and its estimated bandwidth, e.g. "WIFI - 30000/12000 kbps";
     * "Sem conexão" when there is none.
     */
    public static String getNetworkQuality(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm != null ? cm.getActiveNetwork() : null;
        NetworkCapabilities caps = network != null ? cm.getNetworkCapabilities(network) : null;
        if (caps == null) {
            return "Sem conexão";
        }
        String transporte;
        // Transports are tested in this order, so a network that reports several of them gets the
        // label of the first match. The kbps figures are platform estimates, not measurements.
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            transporte = "WIFI";
        } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            transporte = "CELULAR";
        } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            transporte = "ETHERNET";
        } else {
            transporte = "OUTRO";
        }
        return transporte + " - " + caps.getLinkDownstreamBandwidthKbps() + "/"
                + caps.getLinkUpstreamBandwidthKbps() + " kbps";
    }

    /**
     * Device identifier sent to the server as "imei". The IMEI itself is only readable below
     * Android 10 with READ_PHONE_STATE granted; otherwise the ANDROID_ID of the device is used.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context ctx) {
        String imei = null;
        // Both conditions are needed: from Android 10 ordinary apps cannot read the IMEI, and the
        // permission may be denied at runtime. The SecurityException catch covers a grant revoked
        // between the check and the call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                if (tm != null) {
                    imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
                }
            } catch (SecurityException e) {
                CrashUtil.logException(e);
            }
        }
        // The fallback also runs when telephony gave null or an empty string. From Android 8 the
        // ANDROID_ID differs per app signing key and per user, and a factory reset changes it.
        if (Util.ehVazio(imei)) {
            imei = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei;
    }

    /**
     * Manufacturer and model, e.g. "Samsung SM-A105M"; the manufacturer is not repeated when the
     * model already starts with it.
     */
    public static String getDeviceName() {
        String fabricante = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String modelo = Build.MODEL == null ? "" : Build.MODEL;
        // The comparison ignores case. Manufacturer "motorola" with model "motorola one" gives
        // "motorola one", while "samsung" with "SM-A105M" gives "samsung SM-A105M". An empty
        // manufacturer matches every model, so the model stands alone.
        String nome = modelo.toLowerCase().startsWith(fabricante.toLowerCase()) ? modelo : fabricante + " " + modelo;
        nome = nome.trim();
        if (nome.isEmpty()) {
            return nome;
        }
        // Only the first character is capitalised, so the examples become "Motorola one" and
        // "Samsung SM-A105M". A blank name returns "" before charAt could fail.
        return Character.toUpperCase(nome.charAt(0)) + nome.substring(1);
    }

    /**
     * Android release, e.g. "14".
     */
    public static String getSOVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Battery charge from 0 to 100.
     */
    public static int getBatteryPercentage(Context ctx) {
        BatteryManager bm = (BatteryManager) ctx.getSystemService(Context.BATTERY_SERVICE);
        // Without a BatteryManager the result is 0, which cannot be told apart from an empty
        // battery.
        return bm != null ? bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) : 0;
    }

    /**
     * True when the device is on AC, USB or wireless power (read from the sticky battery
     * broadcast).
     */
    public static boolean isPowerPlugged(Context ctx) {
        // Registering with a null receiver only returns the last sticky battery broadcast. Nothing
        // is registered, so nothing has to be unregistered.
        Intent bateria = ctx.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // EXTRA_PLUGGED is 0 on battery and a non-zero plug type otherwise. A missing broadcast
        // counts as unplugged.
        return bateria != null && bateria.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }

    public static boolean isPowerSaveMode(Context ctx) {
        return PowerManagerUtil.isPowerSaveMode(ctx);
    }

    /**
     * Only meaningful below Android 6, where mock locations are a global developer setting.
     */
    @SuppressWarnings("deprecation")
    public static boolean isMockLocationOn(Context ctx) {
        String valor = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
        // A null value means the setting does not exist. Any value other than "0" is read as on.
        return valor != null && !"0".equals(valor);
    }

    /**
     * True when this app's process is the foreground one.
     */
    public static boolean isApplicationInForeground(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo processo : am.getRunningAppProcesses()) {
            if (processo.pid == pid || ctx.getPackageName().equals(processo.processName)) {
                // Only IMPORTANCE_FOREGROUND counts, so a process kept alive only by a foreground
                // service gives false. If the process is not listed at all, the result is also
                // false.
                return processo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------------------------------
    // Push (FCM)
    // ------------------------------------------------------------------------------------------

    /**
     * Drops the current FCM token and asks for a new one. The new token is stored in FcmConfigObj
     * with the app version code, marked for sending to the server when a driver is logged in, and
     * announced to MessageController like a token from onNewToken.
     */
    public static void refreshPushToken(Context ctx) {
        // The application context is held because the Task listeners can run after the calling
        // activity has gone.
        final Context appCtx = ctx.getApplicationContext();
        // Deleting first makes getToken create a new token instead of returning the cached one. A
        // failed delete is only logged, and a token is requested anyway.
        FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener(exclusao -> {
            if (!exclusao.isSuccessful()) {
                CrashUtil.logException(new Exception("Erro ao apagar o token de push", exclusao.getException()));
            }
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                if (!task.isSuccessful() || Util.ehVazio(task.getResult())) {
                    CrashUtil.logException(new Exception("Erro ao obter novo token de push", task.getException()));
                    return;
                }
                String token = task.getResult();
                FcmConfigObj fcmConfigObj = FcmConfigObj.carregar(appCtx);
                // The comparison runs before setToken overwrites the stored value. The
                // pending-send flag is cleared only for a logged-in driver; when nobody is logged
                // in it is left as it was, while the token and version are still saved.
                boolean tokenNovo = !token.equals(fcmConfigObj.getToken());
                fcmConfigObj.setToken(token);
                fcmConfigObj.setVersion(getAppVersionCode(appCtx));
                if (tokenNovo && TaxiSetupObj.carregar(appCtx).getLogado()) {
                    fcmConfigObj.setTokenAtualizado(false);
                }
                fcmConfigObj.salvar(appCtx);

                if (tokenNovo) {
                    // Only a token that actually changed is forwarded, so an unchanged token never
                    // reaches MessageController from here.
                    MessageController.getInstance(appCtx).newFcmTokenArrived(new TxmFirebaseMessagingService.FcmToken(token));
                }
            });
        });
    }

    /**
     * Makes sure the installation has its FCM token, which the server uses as the device id
     * (user_id). A stored token succeeds at once; otherwise a token is fetched and stored.
     */
    public static void carregarUniqueInstallationId(Context ctx, ISuccessCallback callback) {
        final Context appCtx = ctx.getApplicationContext();
        FcmConfigObj fcmConfigObj = FcmConfigObj.carregar(appCtx);
        // A stored token succeeds at once on the caller's thread. A fetched token succeeds later,
        // from the Task listener.
        if (!Util.ehVazio(fcmConfigObj.getToken())) {
            callback.onSuccess();
            return;
        }
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful() && !Util.ehVazio(task.getResult())) {
                // The config is loaded again instead of reusing fcmConfigObj, so anything saved
                // while the token was being fetched is not overwritten by the older copy.
                FcmConfigObj config = FcmConfigObj.carregar(appCtx);
                config.setToken(task.getResult());
                config.setVersion(getAppVersionCode(appCtx));
                config.salvar(appCtx);
                callback.onSuccess();
            } else {
                // A successful task with an empty token has no exception, so in that case
                // onFailure is called with nothing logged.
                if (task.getException() != null) {
                    CrashUtil.logException(task.getException());
                }
                callback.onFailure();
            }
        });
    }

    // ------------------------------------------------------------------------------------------
    // Permissões
    // ------------------------------------------------------------------------------------------

    /**
     * Permissions the app needs before login: foreground location.
     */
    public static String[] getRequiredBasicPermissions() {
        return getLocationPermissionsWithoutBackground();
    }

    public static boolean checkAppPermissions(Context ctx) {
        // Every basic permission must be granted; one denial gives false.
        for (String permissao : getRequiredBasicPermissions()) {
            if (ContextCompat.checkSelfPermission(ctx, permissao) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Location including background access (Android 10+), needed to work as a free driver.
     */
    public static String[] getLocationPermissions() {
        // Below Android 10, background access comes with the foreground grant, so the shorter list
        // is enough there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION};
        }
        return getLocationPermissionsWithoutBackground();
    }

    public static String[] getLocationPermissionsWithoutBackground() {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    public static boolean hasLocationPermissions(Context ctx) {
        return hasLocationPermissions(ctx, true);
    }

    /**
     * Precise location is always required; background access only when incluirBackground is true
     * and the platform has that permission (Android 10+).
     */
    public static boolean hasLocationPermissions(Context ctx, boolean incluirBackground) {
        // Only fine location is checked. A user who granted only approximate location fails this
        // test, and coarse location is never checked on its own.
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (incluirBackground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    public static boolean hasCameraPermissions(Context ctx) {
        for (String permissao : REQUIRED_CAMERA_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(ctx, permissao) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Drawing over other apps needs no permission below Android 6.
     */
    public static boolean hasSystemOverlayPermission(Context ctx) {
        // canDrawOverlays exists only from Android 6, so the version test must come first.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(ctx);
    }

    /**
     * Without the overlay permission, explains why with the given message and offers the system
     * screen where it is granted. "Agora não" calls onRecusa, which is also where callers undo
     * the option that needed the permission.
     */
    public static void checkSystemOverlayPermission(final Activity activity, String mensagem, final ICallback onRecusa) {
        // When the permission is already granted, no message is shown and no callback runs.
        if (hasSystemOverlayPermission(activity)) {
            return;
        }
        Util.showMessage(activity, activity.getString(R.string.aviso), 0, mensagem, false,
                activity.getString(R.string.abrir_permissoes), (msg, obj) -> {
                    // Nothing here observes the return from the settings screen, so callers must
                    // call hasSystemOverlayPermission again later. If the screen cannot be opened,
                    // that counts as a refusal and onRecusa runs.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + activity.getPackageName()));
                    try {
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        CrashUtil.logException(e);
                        if (onRecusa != null) {
                            onRecusa.callback(null, null);
                        }
                    }
                },
                activity.getString(R.string.agoraNao), (msg, obj) -> {
                    if (onRecusa != null) {
                        onRecusa.callback(null, null);
                    }
                });
    }

    /**
     * Asks Play services to switch location on with the accuracy the app requests. When the
     * settings are already fine, sucesso is called. Otherwise the system dialog is shown (its
     * answer comes to onActivityResult with GPS_RESOLUTION_REQUEST_CODE) or, when no dialog can
     * be offered, the location settings screen is opened; falha is called in both cases.
     */
    public static void turnGPSOn(final Activity activity, final ICallback sucesso, final ICallback falha) {
        // The request built by LocationGooglePlayRetriever is reused, so the check asks for the
        // same settings that the location updates depend on.
        LocationServices.getSettingsClient(activity)
                .checkLocationSettings(LocationGooglePlayRetriever.getInstance(activity).getLocationSettingsRequest())
                .addOnSuccessListener(resposta -> {
                    if (sucesso != null) {
                        sucesso.callback(null, null);
                    }
                })
                .addOnFailureListener(e -> {
                    boolean resolucaoIniciada = false;
                    if (e instanceof ResolvableApiException) {
                        try {
                            ((ResolvableApiException) e).startResolutionForResult(activity, GPS_RESOLUTION_REQUEST_CODE);
                            resolucaoIniciada = true;
                        } catch (IntentSender.SendIntentException ex) {
                            CrashUtil.logException(ex);
                        }
                    }
                    // The settings screen opens when the failure has no dialog to offer, or when
                    // sending the dialog failed.
                    if (!resolucaoIniciada) {
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                    // falha runs even after the dialog or the settings screen was opened, with the
                    // exception as its second argument. It therefore means "not on yet", not
                    // "given up".
                    if (falha != null) {
                        falha.callback(null, e);
                    }
                });
    }

    // ------------------------------------------------------------------------------------------
    // PendingIntent
    // ------------------------------------------------------------------------------------------

    public static int getSafeImmutableFlag() {
        // FLAG_IMMUTABLE exists from Android 6, and from Android 12 every PendingIntent must state
        // its mutability. OR this value into the other flags when building one.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
    }

    public static int getSafeMutableFlag() {
        // FLAG_MUTABLE exists only from Android 12. Earlier PendingIntents are mutable by default,
        // so 0 behaves the same.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
    }

    // ------------------------------------------------------------------------------------------
    // Notificações
    // ------------------------------------------------------------------------------------------

    public static void cancelAllNotification(Context ctx) {
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
    }

    /**
     * Removes the chat-message notification, e.g. when the driver opens the conversations.
     */
    public static void cancelMessageNotification(Context ctx) {
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(NOTIFICATION_ID_MENSAGEM);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Tela e teclado
    // ------------------------------------------------------------------------------------------

    public static void hideSoftKeyboard(Activity activity) {
        // hideSoftInputFromWindow needs a window token. When no view has focus, the decor view
        // supplies the same window's token.
        View foco = activity.getCurrentFocus();
        if (foco == null) {
            foco = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(foco.getWindowToken(), 0);
        }
    }

    /**
     * Keeps the keyboard closed when the window gains focus and closes it if it is open.
     */
    public static void hideSoftKeyboard(Window window) {
        // The soft-input mode covers later focus changes, and the hide call closes a keyboard that
        // is already open.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        InputMethodManager imm = (InputMethodManager) window.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(window.getDecorView().getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(Context ctx, EditText editText) {
        // Focus is requested first because the input method shows only for the focused view. With
        // SHOW_IMPLICIT the system may still decline to show it.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * White status bar with dark icons.
     */
    public static void setStatusBarBranca(Activity activity) {
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only when the window draws the system bar backgrounds, so
        // the flag has to be set first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        // The light appearance makes the status-bar icons dark, so they stay visible on white.
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(true);
    }

    /**
     * Lets the screen show over the lock screen, wakes the display and asks the keyguard to step
     * aside, so a ride or message is seen at once.
     */
    @SuppressWarnings("deprecation")
    public static void unlockPhone(Window window) {
        // FLAG_DISMISS_KEYGUARD removes only a non-secure keyguard. With a PIN, pattern or
        // password, the window shows over the lock screen but the device stays locked.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        PowerManager pm = (PowerManager) window.getContext().getSystemService(Context.POWER_SERVICE);
        // The wake lock is taken only while the screen is off. ACQUIRE_CAUSES_WAKEUP turns the
        // screen on rather than merely keeping it lit.
        if (pm != null && !pm.isInteractive()) {
            PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, "drivermachine:unlockPhone");
            // Released by itself after a few seconds; the window flags keep the screen on after that.
            wakeLock.acquire(5000);
        }
    }

    // ------------------------------------------------------------------------------------------
    // WebView
    // ------------------------------------------------------------------------------------------

    /**
     * Clears cookies, web storage and the WebView cache, so the next page starts a new session.
     */
    public static void limparDadosNavegador(Context ctx) {
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookie removal runs asynchronously with no callback. flush writes the current cookie
        // state to storage.
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
        WebStorage.getInstance().deleteAllData();
        // The WebView cache is per application, so clearing it through a temporary WebView clears
        // it for every page, and true also removes the disk files. Creating a WebView requires the
        // UI thread.
        new WebView(ctx).clearCache(true);
    }

    // ------------------------------------------------------------------------------------------
    // Arquivos
    // ------------------------------------------------------------------------------------------

    /**
     * Writes the image as JPEG to cacheDir/pasta/nomeArquivo and returns the absolute path, or an
     * empty string when it cannot be written.
     */
    public static String writeBitmapDrawableToFile(String nomeArquivo, String pasta, BitmapDrawable drawable, Context ctx) {
        if (drawable == null || drawable.getBitmap() == null) {
            return "";
        }
        // The folder is inside the app cache, which the system may empty when storage runs low, so
        // a returned path can stop existing later.
        File diretorio = new File(ctx.getCacheDir(), pasta);
        if (!diretorio.exists() && !diretorio.mkdirs()) {
            CrashUtil.log("Não foi possível criar o diretório " + diretorio.getAbsolutePath());
            return "";
        }
        File arquivo = new File(diretorio, nomeArquivo);
        try (FileOutputStream out = new FileOutputStream(arquivo)) {
            // Quality 100 keeps the most detail. An existing file with the same name is truncated
            // and replaced.
            drawable.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return arquivo.getAbsolutePath();
        } catch (IOException e) {
            CrashUtil.logException(e);
            return "";
        }
    }

    /**
     * Decodes the image file at caminho; null when the path is empty or the file is missing or
     * not an image.
     */
    public static BitmapDrawable readBitmapDrawableFromFile(String caminho, Context ctx) {
        if (Util.ehVazio(caminho) || !new File(caminho).exists()) {
            return null;
        }
        // The file is decoded at full size with no sampling, so a large photo takes its full pixel
        // memory.
        Bitmap bitmap = BitmapFactory.decodeFile(caminho);
        return bitmap == null ? null : new BitmapDrawable(ctx.getResources(), bitmap);
    }

    public static void deleteFile(String caminho, Context ctx) {
        if (Util.ehVazio(caminho)) {
            return;
        }
        File arquivo = new File(caminho);
        // A missing file is not an error. Only a failed delete of an existing file is logged.
        if (arquivo.exists() && !arquivo.delete()) {
            CrashUtil.log("Não foi possível apagar " + caminho);
        }
    }

    /**
     * Deletes every file under cacheDir/pasta, keeping the folder itself.
     */
    public static void deleteFolderContentFromCache(String pasta, Context ctx) {
        File diretorio = new File(ctx.getCacheDir(), pasta);
        apagarConteudo(diretorio);
    }

    private static void apagarConteudo(File diretorio) {
        // listFiles gives null when the folder is missing or is not a directory, so in that case
        // nothing happens.
        File[] arquivos = diretorio.listFiles();
        if (arquivos == null) {
            return;
        }
        for (File arquivo : arquivos) {
            // Subfolders are emptied before their own delete, because File.delete fails on a
            // non-empty directory. Only the top folder survives; a failure is logged and the loop
            // moves on to the next entry.
            if (arquivo.isDirectory()) {
                apagarConteudo(arquivo);
            }
            if (!arquivo.delete()) {
                CrashUtil.log("Não foi possível apagar " + arquivo.getAbsolutePath());
            }
        }
    }

    // ------------------------------------------------------------------------------------------
    // Área dinâmica
    // ------------------------------------------------------------------------------------------

    /**
     * Before an action that takes the driver out of service (e.g. logout), checks whether there
     * are active dynamic-fare areas at the driver's position. If so, a warning is shown with
     * textoConfirmar on the button that goes on with onConfirmar and "Cancelar" calling
     * onCancelar (may be null). With the dynamic-area screen disabled, no valid position, or no
     * answer from the server, onConfirmar runs at once.
     */
    public static void validarCondutorDentroAreaDinamica(final Activity activity, final int textoConfirmar,
                                                          final IBasicCallback onCancelar, final IBasicCallback onConfirmar) {
        // Every path that does not show the warning runs onConfirmar. The caller's action
        // therefore always goes ahead unless the driver picks Cancelar.
        if (!ConfiguracaoTaxistaSetupObj.carregar(activity).getExibir_tela_dinamica_area()) {
            onConfirmar.callback();
            return;
        }
        GPSDataObj posicao = LocationGooglePlayRetriever.getInstance(activity).getCurrentGPSData();
        if (posicao == null || Util.invalidPosition(posicao)) {
            onConfirmar.callback();
            return;
        }

        AreasDinamicasObj obj = new AreasDinamicasObj();
        // The FCM token is sent as user_id, the same device id that carregarUniqueInstallationId
        // makes sure exists.
        obj.setUser_id(FcmConfigObj.carregar(activity).getToken());
        obj.setTaxista_id(TaxiSetupObj.carregar(activity).getTaxistaID());
        obj.setLatitude(posicao.getLatitude());
        obj.setLongitude(posicao.getLongitude());

        BuscarAreasDinamicasService service = new BuscarAreasDinamicasService(activity, (msgErro, resposta) -> {
            AreasDinamicasObj areas = (AreasDinamicasObj) resposta;
            // Either list being non-empty is enough: with no manual areas but one active automatic
            // area, the warning still appears. An unsuccessful or empty reply counts as outside
            // any area.
            boolean emAreaDinamica = areas != null && areas.isSuccess() && areas.getResponse() != null
                    && (!Util.ehVazio(areas.getResponse().getAreasAtivas())
                    || !Util.ehVazio(areas.getResponse().getAreasAutomaticasAtivas()));
            // A finishing activity cannot show the dialog, so the action goes ahead without the
            // warning.
            if (!emAreaDinamica || activity.isFinishing()) {
                onConfirmar.callback();
                return;
            }
            Util.showMessage(activity, activity.getString(R.string.aviso), 0,
                    activity.getString(R.string.aviso_condutor_area_dinamica), false,
                    activity.getString(textoConfirmar), (msg, o) -> onConfirmar.callback(),
                    activity.getString(R.string.cancelar), (msg, o) -> {
                        if (onCancelar != null) {
                            onCancelar.callback();
                        }
                    });
        });
        // A false return from enviar is treated like no answer, and onConfirmar runs at once.
        if (!service.enviar(obj)) {
            onConfirmar.callback();
        }
    }
}
