/*
 * Sends a request through the loopj client, either shared or per instance, and routes the reply to
 * a handler that can resend it. enviar guards against a second run and an offline device.
 * startComm then marks the instance running, builds the handler and parameters once, and calls
 * callService. callService picks the base URL and sends a GET or POST with fixed app headers plus
 * the "versao" and "t" parameters. Subclasses supply the parameters through prepareToSend and
 * parse the body through prepareToReceive. A progress dialog is shown and hidden on the main
 * looper only for Activity contexts that asked for it.
 */
package br.com.solnono.taxi.drivermachine.servico.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.EnvironmentUtil;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the services that go through the loopj AsyncHttpClient instead of OkHttp (used for
 * binary downloads). Same conventions as CoreCommOkHttp: base URL from Util.getURL, the app
 * headers, the "versao" and "t" parameters, a progress dialog on Activity contexts and errors read
 * from the DefaultObj reply. The response goes to responseHandler, by default a
 * BaseAsyncHttpResponseHandler, which also retries failed connections through callService.
 */
public abstract class CoreCommJ {

    /**
     * Thirty seconds, used both as the client's overall timeout and as its retry timeout.
     */
    private static final int TIMEOUT_MILLIS = 30000;
    private static final String VERSAO = "versao";
    private static final String HORARIO_REQUISICAO = "t";

    /**
     * Joins field and message in verificarErros, so "placa" and "obrigatória" give "placa -
     * obrigatória".
     */
    public static String SEPARATOR_STRING = " - ";

    /**
     * Base URL shared by every instance. The first constructor to find it empty fills it, and
     * callService may overwrite it.
     */
    protected static String URL = "";
    /**
     * Created on first use under the class lock and then reused by every service that does not set
     * useOwnClient.
     */
    private static AsyncHttpClient sharedClient;

    final protected BaseCallback callback;
    protected final Context ctx;
    protected ProgressDialog pd;
    /**
     * Replaced on every startComm. Resends through callService reuse the same handler.
     */
    protected AsyncHttpResponseHandler responseHandler = null;
    protected boolean getProtocol;
    /**
     * Set true by startComm before sending. Here it is reset only when startComm throws.
     */
    protected boolean running = false;
    /**
     * Per-instance base URL. tratarUrl fills it from URL when it is empty, and callService clears
     * it when the environment may change.
     */
    protected String instanceUrl = "";
    protected String url_service;
    protected Map<String, Object> parametrosEntrada;

    private boolean show_progress = false;
    private boolean useOwnClient = false;
    private AsyncHttpClient ownClient;
    private final Handler handler;

    public CoreCommJ(Context ctx, BaseCallback callback, String url_service, boolean getProtocol) {
        this.ctx = ctx;
        this.callback = callback;
        this.url_service = url_service;
        this.getProtocol = getProtocol;
        // Bound to the main looper so toasts and dialogs can be posted from whatever thread calls
        // enviar or the response handler.
        this.handler = new Handler(Looper.getMainLooper());
        // Only read here when no instance has loaded it yet; later constructors keep the cached
        // value.
        if (Util.ehVazio(CoreCommJ.URL)) {
            CoreCommJ.URL = Util.getURL(ctx.getApplicationContext());
        }
    }

    /**
     * Turns the raw body into the reply object that is passed on to the callback.
     */
    protected abstract Serializable prepareToReceive(String responseBody);

    public abstract boolean enviar(DefaultObj pojo);

    /**
     * Null means no service-specific parameters, so only "versao" and "t" are sent.
     */
    protected Map<String, Object> prepareToSend() {
        return null;
    }

    protected String getProgressMessage() {
        return null;
    }

    public void setShowProgress(boolean showProgress) {
        this.show_progress = showProgress;
    }

    /**
     * A service with its own client does not share connections or queue with the others, so a
     * slow download does not hold them up.
     */
    public void setUseOwnClient(boolean useOwnClient) {
        this.useOwnClient = useOwnClient;
    }

    /**
     * How many times a failed connection is tried again; the app-wide setting by default.
     */
    protected int getRetryCounter() {
        return Util.getMaxCommRetries(ctx.getApplicationContext());
    }

    public int getMaxRetries() {
        return getRetryCounter();
    }

    /**
     * Error messages are always handed to the screen for these services.
     */
    public boolean canShowErrorMessage() {
        return true;
    }

    /**
     * Adds the value only when it is not null and, for strings, not empty.
     */
    protected void addParam(Map<String, Object> param, String key, Object value) {
        if (value instanceof String) {
            if (!Util.ehVazio((String) value)) {
                param.put(key, value);
            }
        } else if (value != null) {
            param.put(key, value);
        }
    }

    /**
     * Refused (false) while this instance is still running or when the device is offline.
     */
    protected boolean enviar() {
        // Refusing a second call while running keeps one instance from having two requests in
        // flight that share the same handler and parameters.
        if (running) {
            Util.dlog(getClass().getCanonicalName() + "\n-------- SERVIÇO JÁ RODANDO, NÃO SERÁ ACIONADO NOVAMENTE  --------");
            return false;
        }
        if (!ManagerUtil.isDeviceOnline(ctx)) {
            Util.dlog("Disparo de serviço com -------- DISPOSITIVO OFFLINE --------");
            // Posted to the main looper because the toast must be shown on the UI thread.
            handler.post(() -> Toast.makeText(ctx, R.string.deviceNotOnline, Toast.LENGTH_SHORT).show());
            return false;
        }
        try {
            startComm();
            return true;
        } catch (Exception e) {
            CrashUtil.logException(e);
            // Without this reset, a failure while starting would leave the instance refusing every
            // later call.
            running = false;
            return false;
        }
    }

    protected void startComm() {
        // Set before sending, so an enviar arriving while the request is in flight is turned away.
        running = true;
        responseHandler = new BaseAsyncHttpResponseHandler(this);
        // Parameters are computed once per run. Resends via callService reuse this map, so
        // prepareToSend is not called again.
        parametrosEntrada = prepareToSend();
        callService();
    }

    /**
     * Sends (or, after a failure, sends again) the request with the current parameters and
     * response handler.
     */
    protected void callService() {
        // When the environment can be switched, the base URL is reloaded on every send. Clearing
        // instanceUrl makes tratarUrl adopt the new value.
        if (EnvironmentUtil.permiteAlterarAmbiente(ctx)) {
            URL = Util.getURL(ctx.getApplicationContext());
            instanceUrl = null;
        }
        if (getProtocol) {
            doGet();
        } else {
            doPost();
        }
    }

    protected void doGet() {
        tratarUrl();
        getClient().get(ctx, instanceUrl + url_service, getHeaders(), getRequestParams(), responseHandler);
    }

    protected void doPost() {
        tratarUrl();
        // The null content type is passed through to loopj together with the RequestParams.
        getClient().post(ctx, instanceUrl + url_service, getHeaders(), getRequestParams(), null, responseHandler);
    }

    protected void tratarUrl() {
        // Only an empty instanceUrl is replaced, so a subclass that sets its own base before
        // sending keeps it.
        if (Util.ehVazio(instanceUrl)) {
            instanceUrl = URL;
        }
    }

    private RequestParams getRequestParams() {
        RequestParams params = new RequestParams();
        if (parametrosEntrada != null) {
            for (Map.Entry<String, Object> entrada : parametrosEntrada.entrySet()) {
                // Each value is sent as its toString. Every value in the map must therefore be
                // non-null; addParam keeps nulls and empty strings out.
                params.put(entrada.getKey(), entrada.getValue().toString());
            }
        }
        // Alphabetic segments such as ".beta." are dropped from the version, as in CoreCommOkHttp.
        params.put(VERSAO, ManagerUtil.getAppVersion(ctx).replaceAll("\\.([a-zA-Z])+\\.", "."));
        // Current time in milliseconds, so each send and each resend carries a different value.
        params.put(HORARIO_REQUISICAO, String.valueOf(System.currentTimeMillis()));
        return params;
    }

    private Header[] getHeaders() {
        List<Header> headers = new ArrayList<>();
        headers.add(new BasicHeader("Accept-Language", "pt-BR,pt;q=0.8,en-US;q=0.6,en;q=0.4"));
        headers.add(new BasicHeader("App-Key", Util.getAppKey(ctx.getApplicationContext())));
        headers.add(new BasicHeader("App-Version", ManagerUtil.getAppVersion(ctx)));
        headers.add(new BasicHeader("App-Type", "M"));
        headers.add(new BasicHeader("App-Flags", "D"));
        headers.add(new BasicHeader("App-Sec", "S"));
        TaxiSetupObj taxiObj = TaxiSetupObj.carregar(ctx);
        // App-Fin is left out only when a request is active and there is no session token.
        // Otherwise it is always added.
        if (!StatusSolicitacaoEnum.isSolicitacaoAtiva(ctx) || !Util.ehVazio(taxiObj.getSessionToken())) {
            headers.add(new BasicHeader("App-Fin", "F"));
        }
        if (!Util.ehVazio(taxiObj.getSessionToken())) {
            headers.add(new BasicHeader("X-Session-Token", taxiObj.getSessionToken()));
        }
        return headers.toArray(new Header[0]);
    }

    /**
     * A per-instance client is built on first use of that instance. The shared one is built under
     * the class lock, so concurrent first calls create only one.
     */
    private AsyncHttpClient getClient() {
        if (useOwnClient) {
            if (ownClient == null) {
                ownClient = criarClient();
            }
            return ownClient;
        }
        synchronized (CoreCommJ.class) {
            if (sharedClient == null) {
                sharedClient = criarClient();
            }
            return sharedClient;
        }
    }

    /**
     * The client itself does not retry: retries are decided by the response handler.
     */
    private static AsyncHttpClient criarClient() {
        AsyncHttpClient client = new AsyncHttpClient();
        // Zero client retries, so every resend comes from the response handler calling
        // callService.
        client.setMaxRetriesAndTimeout(0, TIMEOUT_MILLIS);
        client.setTimeout(TIMEOUT_MILLIS);
        return client;
    }

    /**
     * Returns the first validation error as "field - message", else the first plain error, else
     * null.
     */
    protected String verificarErros(Serializable response) {
        // Replies that are not a DefaultObj, including null, always yield null. Validation errors
        // take precedence over the plain error list.
        if (response instanceof DefaultObj) {
            DefaultObj resp = (DefaultObj) response;
            if (resp.getValidationErrors() != null && resp.getValidationErrors().length > 0) {
                return resp.getValidationErrors()[0].getField() + SEPARATOR_STRING
                        + resp.getValidationErrors()[0].getMessage();
            } else if (resp.getErros() != null && resp.getErros().length > 0) {
                return resp.getErros()[0];
            }
        }
        return null;
    }

    protected void progress() {
        // A dialog needs an Activity window, so other contexts, or services without
        // setShowProgress(true), show nothing.
        if (!show_progress || !(ctx instanceof Activity)) {
            return;
        }
        final String titulo = ctx.getString(R.string.tituloEnviando);
        // A subclass's getProgressMessage overrides the default "wait" text. Both strings are read
        // before posting.
        final String msg = getProgressMessage() == null ? ctx.getString(R.string.mensagemAguarde) : getProgressMessage();
        handler.post(() -> {
            Activity activity = (Activity) ctx;
            // Showing or dismissing a dialog on an activity that is going away would fail, so
            // nothing is done.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            try {
                // Dismissing the previous dialog keeps repeated progress() calls from stacking
                // dialogs.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                pd = Util.createProgressDialog(ctx, titulo, msg);
                pd.show();
            } catch (Throwable e) {
                CrashUtil.logException(e);
            }
        });
    }

    public void hideProgress() {
        // Same guard as progress(), so a call from a screen that never showed a dialog is a no-op.
        if (!show_progress || !(ctx instanceof Activity)) {
            return;
        }
        handler.post(() -> {
            Activity activity = (Activity) ctx;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            try {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                // Cleared so the next progress() builds a fresh dialog.
                pd = null;
            } catch (Throwable e) {
                CrashUtil.logException(e);
            }
        });
    }
}
