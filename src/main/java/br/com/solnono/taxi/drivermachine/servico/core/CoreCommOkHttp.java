/*
 * Base class for calls to remote services. A subclass supplies the endpoint, its parameters and
 * the parsing of a reply, and enviar() decides whether a call may start. It then goes through
 * startComm, callService and doGet or doPost to build an OkHttp request that doRequest enqueues
 * with a BaseOkHttpCallback. The base URL and both OkHttp clients are static and shared by every
 * instance, while the running flag, the retry counter and the progress dialog belong to one
 * instance. A call is refused while running is set, while the device is offline, or before the
 * minimum interval since the last recorded response has passed.
 */
package br.com.solnono.taxi.drivermachine.servico.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import br.com.solnono.taxi.drivermachine.BaseActivity;
import br.com.solnono.taxi.drivermachine.BaseFragmentActivity;
import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.RegistrarErroService;
import br.com.solnono.taxi.drivermachine.servico.SalvarFotoService;
import br.com.solnono.taxi.drivermachine.servico.TaxiPosicaoService;
import br.com.solnono.taxi.drivermachine.servico.TratarCadastrarTaxistaService;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.EnvironmentUtil;
import br.com.solnono.taxi.drivermachine.util.LoginFacade;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class CoreCommOkHttp {
    /**
     * Used for the connect, read, write and whole-call timeouts, so one call through either shared
     * client is bounded by 30 seconds end to end.
     */
    private static final int TIMEOUT_SECONDS = 30;
    private static final int TWO_MINUTES_TIMEOUT_SECONDS = 120;
    /**
     * In milliseconds: a position call still marked running after more than 90 s is treated as
     * stuck and unblocked by enviar().
     */
    private static final int TIME_TO_FORCE_POSITION = 90000;

    public static String SEPARATOR_STRING = " - ";

    /**
     * Shared by all instances, filled from Util.getURL on the first construction while empty;
     * limparUrl empties it so the next constructor reloads it.
     */
    protected static String URL = "";
    /**
     * client is the base client; retryOnPostClient is derived from it in buildClients and is used
     * only when forceRetry is set.
     */
    protected static OkHttpClient client;
    protected static OkHttpClient retryOnPostClient;
    final protected BaseCallback callback;
    private Handler handler;
    /**
     * Static elapsed-realtime stamp of the last started position call, shared across instances;
     * zero means none has started in this process yet.
     */
    private static long lastPositionRunning;

    protected final android.content.Context ctx;
    protected ProgressDialog pd;
    protected BaseOkHttpCallback responseHandler = null;
    protected boolean getProtocol;
    private boolean showErrorMessage = true;
    /**
     * Set by startComm, and enviar refuses to start while it is true; in this class it is cleared
     * only when enviar catches a throwable or the position watchdog fires.
     */
    protected boolean running = false;
    private boolean cancelable = false;
    private boolean show_progress;
    private boolean useMultipart = true;
    /**
     * Tempo mínimo para ser aceito um
     * retorno de serviço, permitindo evitar que o mesmo serviço de leitura seja acionado múltiplas vezes
     */
    private long minIntervalMillis = 0L;
    /**
     * Compared with System.currentTimeMillis in minIntervalRespected, so values passed to
     * setLastReceivedResponseMillis must come from the same clock.
     */
    private long lastReceivedResponseMillis = 0L;
    protected String instanceUrl = "";
    protected String url_service = null;
    //Usado pela versão Lite, que envia este atributo no cabeçalho Email-Key
    protected String email = null;
    private boolean sendSessionToken = true;
    private boolean forceRetry = false;
    private String mensagemFalha = "";
    /**
     * Holds the token placed on the most recently built request, readable through
     * getSessionTokenEnviado.
     */
    private String sessionTokenEnviado;
    /**
     * Sent as the asrc query parameter on every request; enviar resets it to zero before each new
     * call and incrementarAppSecRetryCounter raises it.
     */
    private int appSecRetryCounter;
    private long ultimaRequisicao;
    /**
     * Desativa a retentativa de acesso ao recurso remoto
     */
    private boolean disableRetry = false;
    /**
     * Loaded once in the constructor, so a session token stored afterwards is not seen by this
     * instance's headers or expiry check.
     */
    private TaxiSetupObj taxiObj;

    private static final String HORARIO_REQUISICAO = "t";
    private static final String TENTATIVAS_REQUISICAO = "rc";
    private static final String TENTATIVAS_REQUISICAO_APOS_RENOVAR_TOKEN = "asrc";
    /**
     * Filled by callService and read by doGet or doPost; it is never null once callService has
     * run.
     */
    protected Map<String, Object> parametrosEntrada;
    private static final String VERSAO = "versao";


    /**
     * Prepares the shared state: the base URL, the shared clients only when none exist yet (so the
     * maximum retry count is read once), and a main-looper handler used for the progress dialog.
     */
    public CoreCommOkHttp(android.content.Context ctx, BaseCallback callback) {
        this.ctx = ctx;
        this.taxiObj = TaxiSetupObj.carregar(ctx);
        BugFixerSSLPriorAndroid6.doFix(ctx.getApplicationContext());

        if (Util.ehVazio(CoreCommOkHttp.URL))
            CoreCommOkHttp.URL = Util.getURL(ctx.getApplicationContext());

        this.callback = callback;
        this.url_service = "";
        getProtocol = true;
        if ( CoreCommOkHttp.client == null) {
            buildClients();
        }
        running = false;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * url_service is the path appended to the base URL; getProtocol true sends a GET, false a
     * POST.
     */
    public CoreCommOkHttp(android.content.Context ctx, BaseCallback callback, String url_service, boolean getProtocol) {
        this(ctx, callback);
        this.url_service = url_service;
        this.getProtocol = getProtocol;
    }

    public boolean isRunning() {
        return running;
    }

    public void setShowProgress(boolean showProgress) {
        this.show_progress = showProgress;
    }

    public void setProgressCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setUseMultipart(boolean useMultipart) {
        this.useMultipart = useMultipart;
    }

    public void setNoRetries(){
        this.disableRetry = true;
    }

    /**
     * Each subclass turns the raw response body into its result object, which can then be passed
     * to verificarErros when it is a DefaultObj.
     */
    protected abstract Serializable prepareToReceive(String responseBody);

    /**
     * Both hooks default to null; callService asks prepareToSendWithFiles first and forces
     * multipart when it returns a map, otherwise it uses prepareToSend, and an empty map when both
     * give null.
     */
    protected Map<String, Object> prepareToSend() {
        return null;
    }

    protected Map<String, Object> prepareToSendWithFiles() {
        return null;
    }

    protected DefaultObj getParamObject() {
        return null;
    }

    public abstract boolean enviar(DefaultObj pojo);

    protected String getProgressMessage() {
        return null;
    }

    public static void limparUrl() {
        CoreCommOkHttp.URL = "";
    }

    /**
     * Rebuilds both shared clients; interceptors run in the order added. retryOnPostClient comes
     * from newBuilder, so it shares the dispatcher and connection pool and keeps all three
     * interceptors, then adds a second retry interceptor with the flag set to true.
     */
    public void buildClients() {
        final int maxCommRetries = Util.getMaxCommRetries(ctx.getApplicationContext());
        client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .callTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new TimeoutQueuedRequestsInterceptor())
                .addInterceptor(new RestErrorInterceptor())
                .addInterceptor(new RetryOnFailureInterceptor(false, maxCommRetries))
                .retryOnConnectionFailure(true)
                .build();
        retryOnPostClient = client.newBuilder().addInterceptor(new RetryOnFailureInterceptor(true, maxCommRetries)).build();
    }

    /**
     * Entry point for a call: returns true once startComm has run, false with mensagemFalha set
     * when the call is refused or fails before sending.
     */
    protected boolean enviar() {
        mensagemFalha = "";

        // Position watchdog, for example: started at elapsed 1,000,000 ms and now 1,095,000 ms
        // gives 95,000 > 90,000, so while still running it logs the queues, records an error and
        // clears running so this call can proceed.
        if (this.getClass().equals(TaxiPosicaoService.class)) {
            if (lastPositionRunning != 0) {
                long passed = SystemClock.elapsedRealtime() - lastPositionRunning;
                if (running && passed > TIME_TO_FORCE_POSITION) {
                    logOngoingAndQueuedCalls();

                    RegistrarErroService.registrar(this.ctx, "Posicao", "Desbloqueando o serviço de posição.");
                    CrashUtil.log(getClass().getSimpleName() + ": Desbloqueando o serviço de posição.");
                    CrashUtil.logException(new Exception("CoreCommOkHttp: Desbloqueando o serviço de posição."));
                    running = false;
                }
            }
        }

        try {
            if (!running && minIntervalRespected()) {
                // Every fresh call starts with asrc=0 in its query string.
                resetarAppSecRetryCounter();
                if (!ManagerUtil.isDeviceOnline(ctx)) {
                    Util.dlog("Disparo de serviço com -------- DISPOSITIVO OFFLINE --------");
                    if (showErrorMessage)
                        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(ctx, R.string.deviceNotOnline, Toast.LENGTH_SHORT).show());
                    mensagemFalha = "Dispositivo offline";
                    return false;
                }
                // The position stamp is taken only once the call is certain to start, after the
                // offline check.
                if (this.getClass().equals(TaxiPosicaoService.class)) {
                    lastPositionRunning = SystemClock.elapsedRealtime();
                }
                startComm();
                return true;
            }
            // Reached when running is set or the minimum interval is not met; both cases give the
            // same failure message.
            Util.dlog(this.getClass().getCanonicalName() + "\n-------- SERVIÇO JÁ RODANDO, NÃO SERÁ ACIONADO NOVAMENTE  --------");
            mensagemFalha = this.ctx.getString(R.string.erroServicoEmExecucao);
        } catch (Exception e) {
            // mensagemFalha is assigned inside the setString argument; running is cleared so a
            // throwable does not leave the instance blocked.
            CrashUtil.setString("Exception", mensagemFalha = "Exception(" + System.currentTimeMillis() + "): " + e.toString());
            CrashUtil.logException(e);
            CrashUtil.log(getClass().getSimpleName() + ": EXCEPTION: " + mensagemFalha);
            running = false;
        } catch (Error e) {
            CrashUtil.setString("Error", mensagemFalha = "Error(" + System.currentTimeMillis() + "): " + e.toString());
            CrashUtil.logException(e);
            CrashUtil.log(getClass().getSimpleName() + ": ERROR: " + mensagemFalha);
            running = false;
        }
        return false;
    }

    /**
     * Zero disables the check. With a 5000 ms minimum and the last response at 10000, a call at
     * 13000 gives 3000 < 5000 and is refused; at 15000 it passes. Before any response is recorded
     * the stored value is 0, so any positive interval passes.
     */
    private boolean minIntervalRespected() {
        if (getMinIntervalMillis() == 0) {
            return true;
        }
        boolean minIntervalAchieved = System.currentTimeMillis() - getLastReceivedResponseMillis() >= getMinIntervalMillis();
        if (!minIntervalAchieved) {
            CrashUtil.log("Request(" + url_service + ") cancelado, tempo mínimo não respeitado");
        }
        return minIntervalAchieved;
    }

    /**
     * Runs only for Activity contexts with show_progress set. hideProgress is posted first, and
     * the handler runs posts in order, so an old dialog is dismissed before the new one appears.
     */
    protected void progress() {
        if (!show_progress) {
            return;
        }
        if (!(this.ctx instanceof Activity)) {
            return;
        }
        synchronized (this.ctx) {
            hideProgress();
            String titulo = this.ctx.getResources().getString(R.string.tituloEnviando);
            final String msg = getProgressMessage() == null
                    ? this.ctx.getResources().getString(R.string.mensagemAguarde)
                    : getProgressMessage();

            // Runs on the main thread and skips finishing activities; the destroyed check covers
            // only the two base activity types. Throwables are logged, not rethrown.
            handler.post(() -> {
                try {
                    boolean isDestroyed = false;
                    if (this.ctx instanceof BaseFragmentActivity) {
                        isDestroyed = ((BaseFragmentActivity) this.ctx).isDestroyed();
                    } else if (this.ctx instanceof BaseActivity) {
                        isDestroyed = ((BaseActivity) this.ctx).isDestroyed();
                    }

                    if (((Activity) this.ctx).isFinishing() || isDestroyed) {
                        return;
                    }
                    pd = Util.createProgressDialog(this.ctx, titulo, msg);
                    pd.show();
                } catch (Throwable e) {
                    CrashUtil.logException(e);
                }
            });
        }
    }

    public void hideProgress() {
        if (!show_progress) {
            return;
        }
        if (!(this.ctx instanceof Activity)) {
            return;
        }
        synchronized (this.ctx) {
            // pd is dismissed and cleared on the main thread, the same thread that assigns it in
            // progress.
            handler.post(() -> {
                try {
                    boolean isDestroyed = false;
                    if (this.ctx instanceof BaseFragmentActivity) {
                        isDestroyed = ((BaseFragmentActivity) this.ctx).isDestroyed();
                    } else if (this.ctx instanceof BaseActivity) {
                        isDestroyed = ((BaseActivity) this.ctx).isDestroyed();
                    }

                    if (((Activity) this.ctx).isFinishing() || isDestroyed) {
                        return;
                    }
                    if (this.pd != null && this.pd.isShowing()) {
                        this.pd.dismiss();
                        this.pd = null;
                    }
                } catch (Throwable e) {
                    CrashUtil.logException(e);
                }
            });
        }
    }

    /**
     * Returns the first validation error as "field - message", else the first plain error, else
     * null; validation errors win when both exist, and empty arrays give null.
     */
    protected String verificarErros(Serializable response) {
        if (response != null && response instanceof DefaultObj) {
            DefaultObj resp = (DefaultObj) response;
            if (resp.getValidationErrors() != null || resp.getErros() != null) {
                if (resp.getValidationErrors() != null && resp.getValidationErrors().length > 0) {
                    return resp.getValidationErrors()[0].getField()
                            + SEPARATOR_STRING
                            + resp.getValidationErrors()[0].getMessage();
                } else if (resp.getErros() != null && resp.getErros().length > 0) {
                    return resp.getErros()[0];
                }
            }
        }
        return null;
    }

    protected void setGetProtocol(boolean getProtocol) {
        this.getProtocol = getProtocol;
    }

    /**
     * Adiciona parametro aos parâmetros da requisição apenas se o valor
     * informado não for nulo e/ou vazio
     *
     * @param param
     * @param key
     * @param value
     */
    protected void addParam(Map<String, Object> param, String key, Object value) {
        // Null values and strings rejected by Util.ehVazio are skipped; other values, including
        // zero and false, are stored.
        if (value instanceof String) {
            if (!Util.ehVazio((String) value)) {
                param.put(key, value);
            }
        } else if (value != null) {
            param.put(key, value);
        }
    }

    protected BaseOkHttpCallback getBaseOkHttpCallback() {
        return new BaseOkHttpCallback(this);
    }

    /**
     * Marks running and stamps ultimaRequisicao before anything else. When the configuration does
     * not renew after an unauthorized reply and the token is expired, the token is renewed first
     * and callService runs from the renewal callback whatever it reports; otherwise callService
     * runs at once.
     */
    protected void startComm() {
        running = true;
        ultimaRequisicao = System.currentTimeMillis();
        responseHandler = getBaseOkHttpCallback();
        if (!ConfiguracaoTaxistaSetupObj.carregar(ctx).isRenovarTokenAposDesautorizado()
                && isSessionTokenExpirado()) {
            LoginFacade.getInstance().renovarSessionToken(ctx, new ICallback() {
                @Override
                public void callback(String msg, Serializable object) {
                    callService();
                }
            });
        } else {
            callService();
        }
    }

    protected void callService() {
        // When switching environments is allowed, the base URL is re-read on each call and
        // instanceUrl cleared so that tratarUrl picks up the new one.
        if (EnvironmentUtil.permiteAlterarAmbiente(ctx)) {
            URL = Util.getURL(ctx.getApplicationContext());
            instanceUrl = null;
        }
        // The assignment inside the condition keeps the files map when there is one.
        if ((parametrosEntrada = prepareToSendWithFiles()) != null) {
            useMultipart = true;
        } else {
            parametrosEntrada = prepareToSend();
        }

        if (parametrosEntrada == null) {
            parametrosEntrada = new HashMap<>();
        }

        // Remove alphabetic segments from version
        String appVersion = ManagerUtil.getAppVersion(ctx).replaceAll("\\.([a-zA-Z])+\\.", ".");
        parametrosEntrada.put(VERSAO, appVersion);

        handleRequestByProtocol();
    }

    protected void handleRequestByProtocol() {
        if (getProtocol) {
            doGet();
        } else {
            doPost();
        }
    }

    /**
     * The parameters go in the body, while the query string is rebuilt by treatParameters.
     */
    protected void doPost() {
        tratarUrl();
        HttpUrl url = HttpUrl.parse(this.instanceUrl + this.url_service);
        url = treatParameters(url);

        Request.Builder builder = new Request.Builder().url(url);
        builder.header("Accept-Language", "pt-BR,pt;q=0.8,en-US;q=0.6,en;q=0.4")
                .header("App-Key", Util.getAppKey(ctx.getApplicationContext()))
                .header("App-Version", ManagerUtil.getAppVersion(ctx))
                .header("App-Type", "M")
                .header("App-Flags", "D")
                .header("App-Sec", "S");
        // The App-Fin header is added whenever podeSerDeslogado holds.
        if (podeSerDeslogado()) {
            builder.header("App-Fin", "F");
        }

        // The token is sent only when sendSessionToken is set and a token is stored, and the sent
        // value is remembered in sessionTokenEnviado.
        if(sendSessionToken && !Util.ehVazio(taxiObj.getSessionToken())) {
            builder.header("X-Session-Token", taxiObj.getSessionToken());
            sessionTokenEnviado = taxiObj.getSessionToken();
        }

        // With the lite app key, Email-Key comes from an explicit email or from the logged-in
        // login, which is cached in email for later calls.
        if (Util.getAppKey(ctx).equalsIgnoreCase(ctx.getString(R.string.app_key_lite))) {
            if (email == null) {
                TaxiSetupObj taxistaSetup = TaxiSetupObj.carregar(ctx);
                if (taxistaSetup.getLogado()) {
                    email = taxistaSetup.getLogin();
                }
            }
            if (email != null) {
                builder.header("Email-Key", email);
            }
        }

        RequestBody body;
        // The "foto" entry must hold a byte[] and is sent as a file part; for any other entry a
        // null value throws in toString and is logged, and the field is left out.
        if (useMultipart) {
            MultipartBody.Builder builderMultipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String key : parametrosEntrada.keySet()) {
                if (key.equals("foto")) {
                    builderMultipart.addFormDataPart(key, "imagem.jpg", RequestBody.create((byte[]) parametrosEntrada.get(key)));
                } else {
                    try {
                        builderMultipart.addFormDataPart(key, parametrosEntrada.get(key).toString());
                    } catch (Throwable e) {
                        CrashUtil.logException(e);
                    }
                }
            }
            body = builderMultipart.build();
        } else {
            // Without multipart the whole map is serialized by Gson into one JSON body.
            body = RequestBody.create(new Gson().toJson(parametrosEntrada), MediaType.parse("application/json"));
        }
        builder.post(body);

        Request request = builder.build();

        doRequest(request);
    }

    /**
     * Copies the scheme, host, port and path, so any query string in the original URL is dropped
     * before t, rc and asrc are added.
     */
    protected HttpUrl treatParameters(HttpUrl urlOrigin) {
        HttpUrl.Builder builder = new HttpUrl.Builder();
        builder.scheme(urlOrigin.scheme());
        builder.host(urlOrigin.host());
        builder.port(urlOrigin.port());

        for (String param : urlOrigin.pathSegments()) {
            builder.addPathSegment(param);
        }

        if (this instanceof SalvarFotoService || this instanceof TratarCadastrarTaxistaService) {
            TaxiSetupObj taxiSetupObj = TaxiSetupObj.carregar(ctx);
            FcmConfigObj fcmConfigObj = FcmConfigObj.carregar(ctx);
            String token = fcmConfigObj.getToken();
            // Keeps the last 10 characters of the FCM token: a 25-character token yields
            // characters 15 to 24, and tokens of 10 or fewer characters are kept whole.
            if (token != null && token.length() > 10) {
                token = token.substring(token.length() - 10);
            }
            builder.addQueryParameter("user_id", token);
            builder.addQueryParameter("taxista_id", taxiSetupObj.getTaxistaID());
        }

        builder.addQueryParameter(HORARIO_REQUISICAO, String.valueOf(System.currentTimeMillis()));
        // rc is always "0" when the URL is built here.
        builder.addQueryParameter(TENTATIVAS_REQUISICAO, "0");
        builder.addQueryParameter(TENTATIVAS_REQUISICAO_APOS_RENOVAR_TOKEN, String.valueOf(appSecRetryCounter));

        return builder.build();
    }

    /**
     * responseHandler is created in startComm, so this must follow it; enqueue is asynchronous and
     * returns at once.
     */
    protected void doRequest(Request request) {
        progress();
        OkHttpClient clientToUse = client;
        if (this.forceRetry) {
            clientToUse = retryOnPostClient;
        }
        // Builds a per-call copy without any RetryOnFailureInterceptor (both are removed under
        // forceRetry) and with connection-failure retry off; the shared clients stay unchanged.
        if (disableRetry) {
            OkHttpClient.Builder builder = clientToUse.newBuilder();
            Iterator<Interceptor> iterator = builder.interceptors().iterator();
            while (iterator.hasNext()) {
                if (iterator.next() instanceof RetryOnFailureInterceptor) {
                    iterator.remove();
                }
            }
            builder.retryOnConnectionFailure(false);
            clientToUse = builder.build();
        }
        clientToUse.newCall(request).enqueue(responseHandler);
    }

    /**
     * Every parameter becomes a query parameter in the map's iteration order, which a HashMap does
     * not fix. A null value makes toString throw.
     */
    protected void doGet() {
        tratarUrl();
        HttpUrl urlOrigin = HttpUrl.parse(this.instanceUrl + this.url_service);
        HttpUrl.Builder builder = new HttpUrl.Builder()
                .scheme(urlOrigin.scheme())
                .host(urlOrigin.host())
                .port(urlOrigin.port());

        for (String param : urlOrigin.pathSegments()) {
            builder.addPathSegment(param);
        }
        if (parametrosEntrada != null) {
            for (String key : parametrosEntrada.keySet()) {
                builder.addQueryParameter(key, parametrosEntrada.get(key).toString());
            }
        }
        builder.addQueryParameter(HORARIO_REQUISICAO, String.valueOf(System.currentTimeMillis()));
        builder.addQueryParameter(TENTATIVAS_REQUISICAO, "0");
        builder.addQueryParameter(TENTATIVAS_REQUISICAO_APOS_RENOVAR_TOKEN, String.valueOf(appSecRetryCounter));

        urlOrigin = builder.build();

        Request.Builder requestBuilder = new Request.Builder()
                .url(urlOrigin);
        requestBuilder.addHeader("Accept-Language", "pt-BR,pt;q=0.8,en-US;q=0.6,en;q=0.4");
        requestBuilder.addHeader("App-Key", Util.getAppKey(ctx));

        requestBuilder.addHeader("App-Version", ManagerUtil.getAppVersion(ctx));
        requestBuilder.addHeader("App-Type", "M");
        requestBuilder.addHeader("App-Flags", "D");
        requestBuilder.addHeader("App-Sec", "S");
        if (podeSerDeslogado()) {
            requestBuilder.addHeader("App-Fin", "F");
        }

        if(sendSessionToken && !Util.ehVazio(taxiObj.getSessionToken())) {
            requestBuilder.header("X-Session-Token", taxiObj.getSessionToken());
            sessionTokenEnviado = taxiObj.getSessionToken();
        }

        // The request is tagged with its creation time; POST requests built in doPost carry no
        // tag.
        requestBuilder.tag(System.currentTimeMillis());

        if (Util.getAppKey(ctx).equalsIgnoreCase(ctx.getString(R.string.app_key_lite))) {
            if (email == null) {
                TaxiSetupObj taxistaSetup = TaxiSetupObj.carregar(ctx);
                if (taxistaSetup.getLogado()) {
                    email = taxistaSetup.getLogin();
                }
            }
            if (email != null) {
                requestBuilder.addHeader("Email-Key", email);
            }
        }

        Request request = requestBuilder.build();

        Util.dlog("GET --- " + this.getClass().getCanonicalName());

        doRequest(request);
    }

    /**
     * A null or empty instanceUrl takes the shared URL; a value set by a subclass is kept unless
     * callService cleared it.
     */
    protected void tratarUrl() {
        if (Util.ehVazio(instanceUrl))
            instanceUrl = URL;
    }

    private boolean podeSerDeslogado() {
        // False only while a request is active and no session token is stored.
        return !StatusSolicitacaoEnum.isSolicitacaoAtiva(ctx) || !Util.ehVazio(taxiObj.getSessionToken());
    }


    public boolean canShowErrorMessage() {
        return showErrorMessage;
    }

    public void setShowErrorMessage(boolean showErrorMessage) {
        this.showErrorMessage = showErrorMessage;
    }

    public void setMinIntervalMillis(long minIntervalMillis) {
        this.minIntervalMillis = minIntervalMillis;
    }

    private long getMinIntervalMillis() {
        return minIntervalMillis;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    protected void setSendSessionToken(boolean sendSessionToken) {
        this.sendSessionToken = sendSessionToken;
    }

    public void setForceRetry(boolean forceRetry) {
        this.forceRetry = forceRetry;
    }

    public String getMensagemFalha() {
        return mensagemFalha;
    }

    public void setMensagemFalha(String mensagemFalha) {
        this.mensagemFalha = mensagemFalha;
    }

    /**
     * Logs the URLs of running and queued calls. Both clients share one dispatcher through
     * newBuilder, so the two lists show the same calls.
     */
    public void logOngoingAndQueuedCalls() {
        StringBuilder out = new StringBuilder("Client:\n");
        out.append("Running:\n");
        for (Call call : client.dispatcher().runningCalls()) {
            out.append(call.request().url());
            out.append("\n");
        }
        List<Call> queue = client.dispatcher().queuedCalls();
        out.append("Queue:\n");
        for (Call call : queue) {
            out.append(call.request().url());
            out.append("\n");
        }

        CrashUtil.log(out.toString());

        StringBuilder out2 = new StringBuilder("RetryOnPostClient:\n");
        out2.append("Running:\n");
        for (Call call : retryOnPostClient.dispatcher().runningCalls()) {
            out2.append(call.request().url());
            out2.append("\n");
        }
        List<Call> queue2 = retryOnPostClient.dispatcher().queuedCalls();
        out2.append("Queue:\n");
        for (Call call : queue2) {
            out2.append(call.request().url());
            out2.append("\n");
        }

        CrashUtil.log(out2.toString());
    }

    /**
     * Checked only when session tokens are enabled and this service sends one, and a missing
     * expiry counts as expired. Only UTC calendar days are compared, so a token expiring at 23:00
     * UTC is already expired at 01:00 UTC the same day.
     */
    private boolean isSessionTokenExpirado() {
        boolean expirated = false;
        if (taxiObj.getEnableSessionToken() && sendSessionToken) {
            if (Util.ehVazio(taxiObj.getSessionTokenExpiresAt())) {
                CrashUtil.logException(new Exception("SegurancaLogin: Data de expiracão do token está nula"));
                return true;
            }

            // On API 26 and up, Instant.parse requires an ISO-8601 instant ending in Z. Older
            // devices read both values through Util.getDateFromString with a yyyy-MM-dd pattern.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                Instant agoraUtc = Instant.now();
                Instant expiresAtutc = Instant.parse(taxiObj.getSessionTokenExpiresAt());
                LocalDate dateFromUtc = agoraUtc.atZone(ZoneId.of("UTC")).toLocalDate();
                LocalDate dateExpiresFromUtc = expiresAtutc.atZone(ZoneId.of("UTC")).toLocalDate();
                expirated = dateFromUtc.isEqual(dateExpiresFromUtc) || dateFromUtc.isAfter(dateExpiresFromUtc);
                if (expirated) {
                    CrashUtil.log("Data atual: " + dateFromUtc + " - Data de expiração: " + dateExpiresFromUtc);
                    CrashUtil.logException(new Exception("SegurancaLogin: Token considerado expirado"));
                }
            } else {
                Date agora = Util.getDateFromString(Util.getCurrentTimeISO(), "yyyy-MM-dd");
                Date sessionTokenExpiresAt = Util.getDateFromString(taxiObj.getSessionTokenExpiresAt(), "yyyy-MM-dd");
                if (agora.equals(sessionTokenExpiresAt) || agora.after(sessionTokenExpiresAt)) {
                    expirated = true;
                }
                if (expirated){
                    CrashUtil.log("Data atual: "+agora+" - Data de expiração: "+sessionTokenExpiresAt);
                    CrashUtil.logException(new Exception("SegurancaLogin: Token considerado expirado"));
                }
            }
        }
        return expirated;
    }

    public String getSessionTokenEnviado() {
        return sessionTokenEnviado;
    }

    public int getAppSecRetryCounter() {
        return appSecRetryCounter;
    }

    public void incrementarAppSecRetryCounter() {
        this.appSecRetryCounter++;
    }

    public void resetarAppSecRetryCounter() {
        this.appSecRetryCounter = 0;
    }

    public long getUltimaRequisicao() {
        return ultimaRequisicao;
    }

    private long getLastReceivedResponseMillis() {
        return lastReceivedResponseMillis;
    }

    /**
     * Package-private. The value it stores is what minIntervalRespected compares against.
     */
    void setLastReceivedResponseMillis(long lastReceivedResponseMillis) {
        this.lastReceivedResponseMillis = lastReceivedResponseMillis;
    }
}
