/*
 * Stores the chosen backend (URL, app key and flag name) and the last manual-entry values in one
 * private SharedPreferences file, and derives display text from them. setEnvironment writes the
 * values and then calls CoreCommOkHttp.limparUrl, while the getters read straight from preferences
 * on every call. Server names shown to the user come from nomeServidor, which shortens a host.
 * loadEnvironmentsList fetches the list asynchronously with one lazily built OkHttp client and
 * always reports back on the main thread.
 */
package br.com.solnono.taxi.drivermachine.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.json.EnvironmentResponseObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Backend environment chosen on the login screen (API URL, app key and flag name), kept in its own
 * preferences file. Switching is allowed only when the bool resource permite_alterar_ambiente is
 * set; the list of environments comes from the URL in url_lista_ambientes.
 */
public class EnvironmentUtil {

    /**
     * Renaming the file or any key below makes saved values unreadable; the getters then return
     * their defaults.
     */
    private static final String PREFS = "ENVIRONMENT_PREFS";
    private static final String KEY_URL = "environment_url";
    private static final String KEY_APP_KEY = "environment_app_key";
    private static final String KEY_BANDEIRA = "environment_bandeira";
    private static final String KEY_INPUT_IP = "environment_input_ip";
    private static final String KEY_INPUT_APP_KEY = "environment_input_app_key";

    private static final int TIMEOUT_SECONDS = 15;
    /**
     * Created on first use by getClient and reused by every later request.
     */
    private static OkHttpClient client;

    private static SharedPreferences getPrefs(Context ctx) {
        return ctx.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean permiteAlterarAmbiente(Context ctx) {
        return ctx.getResources().getBoolean(R.bool.permite_alterar_ambiente);
    }

    /**
     * Saves the environment; a null url or app key removes that value, so the app goes back to
     * the built-in one. The cached base URL of the HTTP layer is dropped so the next call uses
     * the new one.
     */
    public static void setEnvironment(Context ctx, String url, EnvironmentResponseObj.EnvironmentBandeira bandeira) {
        SharedPreferences.Editor editor = getPrefs(ctx).edit();
        putOuRemove(editor, KEY_URL, url);
        // A null bandeira clears both the app key and the flag name, so a URL can be saved on its
        // own.
        putOuRemove(editor, KEY_APP_KEY, bandeira != null ? bandeira.getAppkey() : null);
        putOuRemove(editor, KEY_BANDEIRA, bandeira != null ? bandeira.getNome() : null);
        // apply writes to disk asynchronously, but the in-memory preferences change at once, so
        // getters called right after already see the new values.
        editor.apply();
        CoreCommOkHttp.limparUrl();
    }

    private static void putOuRemove(SharedPreferences.Editor editor, String chave, String valor) {
        // Values that Util.ehVazio rejects, null included as the callers pass it, are removed
        // instead of stored, so the getters return their defaults for them.
        if (Util.ehVazio(valor)) {
            editor.remove(chave);
        } else {
            editor.putString(chave, valor);
        }
    }

    /**
     * Saved API URL, or null when none was chosen.
     */
    public static String getEnvironmentUrl(Context ctx) {
        return getPrefs(ctx).getString(KEY_URL, null);
    }

    /**
     * Saved app key, or null when none was chosen.
     */
    public static String getEnvironmentAppKey(Context ctx) {
        return getPrefs(ctx).getString(KEY_APP_KEY, null);
    }

    /**
     * Saved flag name; null when none was chosen or the environment was typed in or read from a
     * QR code (only the app key is known then).
     */
    public static String getEnvironmentBandeira(Context ctx) {
        return getPrefs(ctx).getString(KEY_BANDEIRA, null);
    }

    /**
     * Name to show for the current flag while the environments list does not name it: the saved
     * flag name when it belongs to the app key in use, otherwise the app key itself.
     */
    public static String getBandeiraPelaAppKey(Context ctx) {
        String appKey = Util.getAppKey(ctx);
        String nome = getEnvironmentBandeira(ctx);
        // The name counts only when the saved app key matches the one in use, ignoring case; a
        // stale name from another key is never shown. Util.getAppKey must not return null here.
        if (!Util.ehVazio(nome) && appKey.equalsIgnoreCase(getEnvironmentAppKey(ctx))) {
            return nome;
        }
        return appKey;
    }

    /**
     * Short name of the server in use, taken from its host, followed by a space: "api-homolog.x.com.br"
     * gives "homolog ", an address like "10.0.0.5:8080" is kept whole. Never empty.
     */
    public static String getBackendUrlPrefix(Context ctx) {
        // Takes the URL actually in use from Util.getURL, so the built-in server gets a name too,
        // not only a saved one.
        return nomeServidor(Util.getURL(ctx)) + " ";
    }

    /**
     * Name of the server when an environment other than the built-in one was chosen; null
     * otherwise.
     */
    public static String getBackendTag(Context ctx) {
        // Only a saved URL counts; a saved app key without a URL still gives null.
        String url = getEnvironmentUrl(ctx);
        if (Util.ehVazio(url)) {
            return null;
        }
        return nomeServidor(url);
    }

    private static String nomeServidor(String url) {
        // A null URL is parsed as empty text, so Uri.parse never gets null.
        Uri uri = Uri.parse(url == null ? "" : url);
        String host = uri.getHost();
        if (Util.ehVazio(host)) {
            return Util.ehVazio(url) ? "?" : url;
        }
        if (host.startsWith("api-") || host.startsWith("api.")) {
            // Drops the four-character prefix, e.g. "api-homolog.x.com.br" becomes
            // "homolog.x.com.br".
            host = host.substring(4);
        }
        // A name (not an address) is shortened to its first label.
        if (host.matches(".*[a-zA-Z].*") && host.contains(".")) {
            // E.g. "homolog.x.com.br" gives "homolog"; an IPv4 host has no letters and skips this
            // step.
            return host.substring(0, host.indexOf('.'));
        }
        return uri.getPort() > 0 ? host + ":" + uri.getPort() : host;
    }

    /**
     * Last address typed in the manual-entry dialog, or an empty string.
     */
    public static String loadSavedInputIP(Context ctx) {
        return getPrefs(ctx).getString(KEY_INPUT_IP, "");
    }

    /**
     * Last app key typed in the manual-entry dialog, or an empty string.
     */
    public static String loadSavedInputAppKey(Context ctx) {
        return getPrefs(ctx).getString(KEY_INPUT_APP_KEY, "");
    }

    /**
     * Keeps the environment now in use as the pre-filled value of the manual-entry dialogs.
     */
    public static void saveInputIpAndAppKey(Context ctx) {
        SharedPreferences.Editor editor = getPrefs(ctx).edit();
        // A missing environment removes the stored input, so the dialogs then open with the
        // loaders' empty default.
        putOuRemove(editor, KEY_INPUT_IP, getEnvironmentUrl(ctx));
        putOuRemove(editor, KEY_INPUT_APP_KEY, getEnvironmentAppKey(ctx));
        editor.apply();
    }

    /**
     * Version text for the settings screen, e.g. "Versão 21.18"; when environments can be switched
     * and one was chosen, its server name is added, e.g. "Versão 21.18 - homolog".
     */
    public static String getAppVersionFormated(Context ctx) {
        String texto = ctx.getString(R.string.versao_app, ManagerUtil.getAppVersion(ctx));
        // The tag is added only when switching is allowed, so builds without it never show one,
        // even if an environment was saved earlier.
        if (permiteAlterarAmbiente(ctx)) {
            String tag = getBackendTag(ctx);
            if (tag != null) {
                texto += " - " + tag;
            }
        }
        return texto;
    }

    /**
     * Fetches the environments list. The callback runs on the main thread with the parsed
     * EnvironmentResponseObj, or with an error message and null when the list could not be read.
     */
    public static void loadEnvironmentsList(Context ctx, final ICallback callback) {
        final Context appCtx = ctx.getApplicationContext();
        // Every result path posts through this handler, so the callback may touch views directly.
        final Handler handler = new Handler(Looper.getMainLooper());
        final Request request;
        try {
            // Building the request throws IllegalArgumentException on a malformed URL resource;
            // that error is also reported through the posted callback and not thrown at the
            // caller.
            request = new Request.Builder().url(appCtx.getString(R.string.url_lista_ambientes)).get().build();
        } catch (IllegalArgumentException e) {
            CrashUtil.logException(e);
            handler.post(() -> callback.callback(appCtx.getString(R.string.mensagem_erro_obter_ambientes), null));
            return;
        }

        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CrashUtil.log("EnvironmentUtil: erro ao obter ambientes: " + e.getMessage());
                handler.post(() -> callback.callback(appCtx.getString(R.string.mensagem_erro_obter_ambientes), null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                EnvironmentResponseObj obj = null;
                // try-with-resources closes the body on every path, which releases the connection.
                try (ResponseBody body = response.body()) {
                    // A non-2xx status or a missing body leaves obj null, which turns into the
                    // error message below; Gson also returns null for an empty body.
                    if (response.isSuccessful() && body != null) {
                        obj = new Gson().fromJson(body.string(), EnvironmentResponseObj.class);
                    }
                } catch (IOException | JsonSyntaxException e) {
                    CrashUtil.logException(e);
                }
                final EnvironmentResponseObj resultado = obj;
                // Exactly one of the message and the result is non-null.
                handler.post(() -> callback.callback(resultado == null
                        ? appCtx.getString(R.string.mensagem_erro_obter_ambientes) : null, resultado));
            }
        });
    }

    /**
     * synchronized, so concurrent first calls build a single client; the timeouts apply to
     * connecting and to each read, not to the whole call.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
