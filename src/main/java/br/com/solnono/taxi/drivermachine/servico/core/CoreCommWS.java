/*
 * Keeps one OkHttp websocket to the driver server and sends JSON messages over it.
 * startWSConnection posts a shared runnable to a private HandlerThread. That runnable,
 * doStartWSConnection, drops a stale client, builds the request from the stored tokens and the
 * configured server host, and opens the socket with a WSListener. The listener's two lambdas
 * handle the rest. On error they close the socket and queue a reconnect with exponential backoff.
 * On a connection change they set wsConnectionStatus, the start time and the failure count. enviar
 * stamps each payload with a send time and a persisted sequence number before sending it.
 */
package br.com.solnono.taxi.drivermachine.servico.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;

import androidx.core.os.HandlerCompat;

import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

public class CoreCommWS
{
    private static final int WEBSOCKET_PING_INTERVAL = 30; // intervalo de ping (em segundos)
    protected Context ctx;
    protected WSListener wsListener;
    protected OkHttpClient httpclient;
    protected Request wsrequest;
    /**
     * Background thread whose looper runs every connection attempt; it is started in the
     * constructor before its looper is read.
     */
    private final HandlerThread connectionHandlerThread = new HandlerThread("HandlerThread");
    private Handler connectionHandler;
    /**
     * One runnable instance is reused so HandlerCompat.hasCallbacks can tell whether an attempt is
     * already queued.
     */
    private Runnable wsConnectionRunnable;
    private TaxiSetupObj taxiObj;
    private WebSocket wsclient;
    private static final long ONE_SECOND = 1000;
    private static final int TIMEOUT_SECONDS = 30;
    private long inicioConexao;

    /**
     * Static, so the message sequence is shared by all instances; it lives in memory and is
     * mirrored to SharedPreferences by updateSequential.
     */
    private static int wsMetricsSequential;
    private static final String WS_METRICS_TIMESTAMP_KEY = "ts_snd";
    private static final String WS_METRICS_SEQUENTIAL_KEY = "seq";
    private static final String WS_METRICS_SEQUENTIAL_PREF = "pref_ws_metrics_seq";
    private static final String WS_METRICS_KEY = "wsc_mt";

    private static final int CLOSING_NORMALLY_CODE = 1000;
    private static final int CLOSING_ON_FAILURE_CODE = 1002;

    // Contadores de falhas
    private static int failureEvents; // Contador do número de falhas
    private static final int MAXIMUM_RETRIES = 6; // 6 falhas, tempo máximo de 64 segundos

    public CoreCommWS(final Context ctx) {
        // The thread must be running before getLooper is called, because HandlerThread.getLooper
        // returns null for a thread that has not started.
        connectionHandlerThread.start();
        this.connectionHandler = new Handler(connectionHandlerThread.getLooper());

        // Only the application context is kept, so the long-lived thread and socket do not hold on
        // to the caller's context.
        this.ctx = ctx.getApplicationContext();
        taxiObj  = TaxiSetupObj.carregar(ctx);
        wsConnectionRunnable = this::doStartWSConnection;
    }

    private static final int WS_STATUS_DISCONNECTED = 0;
    private static final int WS_STATUS_CONNECTING = 1;
    private static final int WS_STATUS_CONNECTED = 2;

    /**
     * Written by startWSConnection, doStartWSConnection and the listener's connection lambda;
     * isConnected reads only this field, not whether wsclient exists.
     */
    private int wsConnectionStatus;
    public void startWSConnection() {
        startWSConnection(500);
    }

    private void startWSConnection(long delay) {
        // A new post happens only when not connected and no connection attempt is already
        // queued, so repeated calls don't stack attempts.
        if (wsConnectionStatus != WS_STATUS_CONNECTED && !HandlerCompat.hasCallbacks(connectionHandler, wsConnectionRunnable)) {
            wsConnectionStatus = WS_STATUS_CONNECTING;
            connectionHandler.postDelayed(wsConnectionRunnable, delay);
        }
    }

    private void doStartWSConnection() {
        // The tokens come from the TaxiSetupObj loaded once in the constructor, while the server
        // URL is reloaded from ConfiguracaoTaxistaSetupObj on every attempt.
        String jwt = taxiObj.getApiToken();
        String serverUrl = ConfiguracaoTaxistaSetupObj.carregar(ctx).getWebsocketServerUrl();

        // Serializes the replacement of wsclient with wsCloseConnection running on other threads.
        synchronized (this) {
            if (wsclient != null) {
                // A live connection is left untouched and the attempt is logged; a client that
                // exists but is not connected is closed with code 1002 and dropped before a new
                // one is made.
                if (isConnected()) {
                    CrashUtil.logException(new Exception("Iniciando conexão WS com wsclient já criado"));
                    return;
                } else {
                    wsclient.close(CLOSING_ON_FAILURE_CODE, "Closing ws connection.");
                    wsclient = null;
                }
            }

            // Without a token or URL the attempt returns without opening a socket; the log masks
            // the token but prints the URL.
            if (Util.ehVazio(jwt) || Util.ehVazio(serverUrl)) {
                CrashUtil.log(getClass().getSimpleName() + ": Erro ao tentar conectar no websocket, jwt: " + (Util.ehVazio(jwt) ? "vazio" : "***") + " serverUrl: " + serverUrl);
                return;
            }
            // Pulando a criação do cliente HTTP caso já tenha sido criado
            // Criando o CLIENTE HTTP, configurando timeout, intervalo de ping e alguns "interceptors"
            if (httpclient == null) {
                // Built once and reused by every reconnect: 30 s limits on connect, read, write
                // and the whole call, the retry interceptor with POST retries off and the app's
                // retry count, and a 30 s websocket ping interval.
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
                builder.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
                builder.writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
                builder.callTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
                builder.addInterceptor(new RetryOnFailureInterceptor(false, Util.getMaxCommRetries(ctx)));
                builder.retryOnConnectionFailure(true);
                builder.pingInterval(WEBSOCKET_PING_INTERVAL, TimeUnit.SECONDS);
                httpclient = builder.build();
            }

            // Separando o path da url (ws vai para ser anexado depois)
            HttpUrl serverUrlParts = HttpUrl.parse(serverUrl);
            if (serverUrlParts != null) {
                // Montando a URI da conexão do websocket
                HttpUrl wsUrl = new HttpUrl.Builder()
                        .scheme(serverUrlParts.scheme())
                        .host(serverUrlParts.host())
                        .port(serverUrlParts.port())
                        .addPathSegment("ws")
                        .build();

                Request.Builder wsRequestBuilder = new Request.Builder();
                wsRequestBuilder.url(wsUrl);
                wsRequestBuilder.addHeader("Mch-Id-Token", jwt);
                // X-Session-Token is sent only when a session token exists, while the id token
                // header is always added.
                if(taxiObj.getSessionToken() != null) {
                    wsRequestBuilder.addHeader("X-Session-Token", taxiObj.getSessionToken());
                }
                // Montando o request
                wsrequest = wsRequestBuilder.build();

                // The listener is created once and reused for every later socket, so its lambdas
                // keep acting on this instance's state.
                if (wsListener == null) {
                    wsListener = new WSListener(ctx,
                            () -> {
                                CrashUtil.setInt("failureEvents", failureEvents);
                                CrashUtil.logException(new Exception("CoreCommWS :: Connection closed after error. Trying to reconnect."));

                                // Waiting exponentially increasing times before reconnecting
                                wsCloseConnection();
                                // failureEvents rises by one per error up to 6 and the delay is
                                // 2^failureEvents seconds: the first error waits 2 s, then 4, 8,
                                // 16 and 32 s, and 64 s from the sixth error on. The post is
                                // skipped if the status is CONNECTED or an attempt is already
                                // queued.
                                startWSConnection((long) (Math.pow(2, failureEvents += failureEvents < 6 ? 1 : 0)*ONE_SECOND));
                            },
                            (connected) -> {
                                if (connected) {
                                    // A successful connection resets the backoff, so the next
                                    // error waits 2 s again.
                                    failureEvents = 0;
                                }
                                // Epoch milliseconds of the last connection, zeroed on disconnect
                                // and exposed by getInicioConexao.
                                inicioConexao = connected ? System.currentTimeMillis() : 0;

                                wsConnectionStatus = connected ? WS_STATUS_CONNECTED : WS_STATUS_DISCONNECTED;
                            }
                    );
                }
                wsclient = httpclient.newWebSocket(wsrequest, wsListener);
            } else {
                // An unparseable URL sets the status to disconnected, so isConnected reports
                // false.
                wsConnectionStatus = WS_STATUS_DISCONNECTED;
                CrashUtil.log(getClass().getSimpleName() + ": Erro ao tentar conectar no websocket, não foi possível interpretar a url do servidor.");
            }
        }
    }

    /**
     * Static, so it resets the backoff shared by all instances; the next error then waits 2 s.
     */
    public static void restartFailureEventsCount() {
        failureEvents = 0;
    }

    /**
     * Closes with the normal code 1000 and drops the client; this method does not change
     * wsConnectionStatus itself.
     */
    public void wsCloseConnection() {
        synchronized (this) {
            if (wsclient != null) {
                wsclient.close(CLOSING_NORMALLY_CODE, "Closing ws connection.");
                wsclient = null;
            }
        }
    }

    /**
     * Persists the next sequence number and wraps at 0xFFFF: a value of 65535 resets both the
     * static counter and the stored value to 0, so numbers run from 0 to 65534.
     */
    private void updateSequential(SharedPreferences pref, int newSequential) {
        SharedPreferences.Editor editor = pref.edit();
        if (newSequential < 0xFFFF) {
            editor.putInt(WS_METRICS_SEQUENTIAL_PREF, newSequential);
        } else {
            wsMetricsSequential = 0;
            editor.putInt(WS_METRICS_SEQUENTIAL_PREF, wsMetricsSequential);
        }
        editor.apply();
    }

    private void addWsMetricsToPayload(JsonObject payload) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);

        // A zero counter, as after a process start or a wrap, is refreshed from preferences so the
        // numbering continues across restarts.
        if (wsMetricsSequential == 0) {
            wsMetricsSequential = pref.getInt(WS_METRICS_SEQUENTIAL_PREF, 0);
        }

        // Adds under wsc_mt an object holding the send time in epoch ms and the current number,
        // then advances the counter; the caller's payload is modified in place.
        JsonObject wsMetricsObj = new JsonObject();

        wsMetricsObj.addProperty(WS_METRICS_TIMESTAMP_KEY, System.currentTimeMillis());
        wsMetricsObj.addProperty(WS_METRICS_SEQUENTIAL_KEY, wsMetricsSequential);

        this.updateSequential(pref, ++wsMetricsSequential);

        payload.add(WS_METRICS_KEY, wsMetricsObj);
    }


    public boolean enviar(JsonObject payload) {
        boolean sendMessageResult = false;

        if (payload == null) {
            CrashUtil.logException(new Exception(this.getClass().getSimpleName() + ": Payload vazio."));
            return sendMessageResult;
        }
        // The metrics are added before send, so the counter advances even when send returns false;
        // OkHttp's send returns false when it cannot queue the message, e.g. on a closing or
        // closed socket.
        if (wsclient != null) {
            addWsMetricsToPayload(payload);
            try {
                sendMessageResult = this.wsclient.send(payload.toString());
            } catch(NullPointerException e) {
                CrashUtil.logException(new Exception(this.getClass().getSimpleName() + ": Client turned null during message sending."));
            }
        } else {
            CrashUtil.logException(new Exception(this.getClass().getSimpleName() + ": Trying to send message from null client."));
        }
        return sendMessageResult;
    }

    /**
     * Reflects the last state set by startWSConnection or the listener, so it is false while
     * CONNECTING.
     */
    public boolean isConnected() {
        return wsConnectionStatus == WS_STATUS_CONNECTED;
    }

    public long getInicioConexao() {
        return inicioConexao;
    }
}
