/*
 * Turns the outcome of an OkHttp call made by a CoreCommOkHttp service into a user notice and a
 * callback on the main thread. onResponse and onFailure are the entry points. onResponse passes
 * the body text to decodeResult. onFailure goes through processarFalha, which may hand connection
 * and TLS failures to an ICallbackIncompletePost, or start a session-token renewal and retry,
 * before it falls back to decodeResult. decodeResult parses the body through the service, maps
 * exceptions to localized messages and posts to the ICallback or ICallbackComRetry. The service
 * object is shared state: its callback, context, retry counter and running flag are read and
 * written here, and the last network-check time is static across all instances.
 */
package br.com.solnono.taxi.drivermachine.servico.core;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import br.com.solnono.taxi.drivermachine.CustomApplication;
import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.exceptions.RestNetworkExceptions.BadGateway;
import br.com.solnono.taxi.drivermachine.exceptions.RestNetworkExceptions.Forbidden;
import br.com.solnono.taxi.drivermachine.exceptions.RestNetworkExceptions.InternalServerError;
import br.com.solnono.taxi.drivermachine.exceptions.RestNetworkExceptions.NotFound;
import br.com.solnono.taxi.drivermachine.exceptions.RestNetworkExceptions.RestNetworkException;
import br.com.solnono.taxi.drivermachine.exceptions.RestNetworkExceptions.ServiceUnavailable;
import br.com.solnono.taxi.drivermachine.exceptions.RestNetworkExceptions.TimeoutException;
import br.com.solnono.taxi.drivermachine.exceptions.RestNetworkExceptions.TooManyRequestsException;
import br.com.solnono.taxi.drivermachine.exceptions.RestNetworkExceptions.Unauthorized;
import br.com.solnono.taxi.drivermachine.obj.GCM.MessageController;
import br.com.solnono.taxi.drivermachine.obj.json.AceitarCorridaObj;
import br.com.solnono.taxi.drivermachine.obj.json.ShadowLoginObj;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.AceitarCorridaService;
import br.com.solnono.taxi.drivermachine.servico.AutenticarTaxistaService;
import br.com.solnono.taxi.drivermachine.servico.ShadowLoginFlowService;
import br.com.solnono.taxi.drivermachine.servico.ShadowLoginService;
import br.com.solnono.taxi.drivermachine.taxista.LoginTaxistaActivity;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.EnvironmentUtil;
import br.com.solnono.taxi.drivermachine.util.LoginFacade;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.Serializable;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp callback shared by the services: turns a response or a failure into one call of the
 * service's ICallback or ICallbackComRetry, always posted to the main thread.
 */
public class BaseOkHttpCallback implements Callback {
    /**
     * A RestNetworkException with this status is logged and then treated as if the call had no
     * error.
     */
    private static final int ERROR_CODE_IGNORE = 460;
    /**
     * This is the minimum gap between network checkups; the timestamp below is static, so one
     * check covers failures from all services.
     */
    private static final long TRINTA_SEGUNDOS = 30 * 1000L;
    private static long lastConnectionCheckMillis;
    /**
     * Set by processarFalha only after a TLS failure that no ICallbackIncompletePost took over; it
     * stays empty otherwise.
     */
    private String sslMessage = "";
    protected CoreCommOkHttp corecomm;
    private Handler handler;

    public BaseOkHttpCallback(CoreCommOkHttp coreComm) {
        corecomm = coreComm;
        // A main-looper handler, so every notice and callback built here runs on the UI thread
        // whatever thread OkHttp reports on.
        handler = new Handler(Looper.getMainLooper());
    }

    public String getSSLMessage() {
        return sslMessage;
    }

    /**
     * Either argument may be null. A server-reported error with no exception still counts as a
     * non-error (isErro false); isErro is set only on the exception path.
     */
    private void decodeResult(String respostaString, Throwable e) {

        // Stamped before parsing, so failures also count as a received response.
        corecomm.setLastReceivedResponseMillis(System.currentTimeMillis());

        boolean isErro = false;
        boolean showEnvInfo = false;

        Serializable object = null;
        String strTipo = null;
        String strErro = null;

        if (!Util.ehVazio(respostaString)) {
            try {
                // prepareToReceive turns the body into the service's result object, and
                // verificarErros returns its error text, empty when there is none.
                object = corecomm.prepareToReceive(respostaString);

                strErro = corecomm.verificarErros(object);
                if (!Util.ehVazio(strErro)) {
                    // Server error text may carry a type prefix: for "versao" + SEPARATOR_STRING +
                    // "detalhe", strTipo becomes "versao" and strErro "detalhe". With the
                    // separator absent or at index 0, strTipo stays null and the whole text is the
                    // error.
                    int pos = strErro.indexOf(CoreCommOkHttp.SEPARATOR_STRING);
                    if (pos > 0) {
                        strTipo = strErro.substring(0, pos);
                        strErro = strErro.substring(pos + (CoreCommOkHttp.SEPARATOR_STRING.length()), strErro.length());
                    }
                }

            } catch (JsonSyntaxException e2) {
                // A parse failure leaves object and strErro null, so with no exception the
                // callback sees a non-error with a null result.
                CrashUtil.log("ERROR RESPONSE: " + respostaString);
            } catch (Exception e3) {
                //log de ERRO na console
                if (corecomm != null) {
                    CrashUtil.log("SERVICE: " + CoreCommOkHttp.URL + corecomm.url_service);
                }
                CrashUtil.log("ERROR RESPONSE: " + respostaString);
            }
        }

        // Clearing both e and strErro makes a 460 reach the callback as a non-error, along with
        // whatever object was parsed.
        if ((e instanceof br.com.solnono.taxi.drivermachine.exceptions.RestNetworkExceptions.RestNetworkException) &&
                (ERROR_CODE_IGNORE == ((RestNetworkException) e).getStatusCode())) {
            CrashUtil.logException(new Exception("Status code 460 ignorado"));
            e = null;
            strErro = null;
        }

        ConfiguracaoTaxistaSetupObj configuracaoSetup = ConfiguracaoTaxistaSetupObj.carregar(corecomm.ctx);

        String msg = null;
        // Exception mapping runs only when the server gave no error text of its own; msg becomes
        // the user notice and strErro the technical detail.
        if (e != null && Util.ehVazio(strErro)) {
            if (e instanceof RestNetworkException) {
                RestNetworkException exception = (RestNetworkException) e;
                int statusCode = exception.getStatusCode();

                // For example, a ServiceUnavailable with status 503 yields its message followed by
                // " (503)".
                strErro = e.getMessage() + " (" + statusCode + ")";
                if (e instanceof NotFound) {
                    msg = corecomm.ctx.getString(R.string.erroConexaoTenteNovamente);
                } else if (e instanceof BadGateway) {
                    msg = corecomm.ctx.getString(R.string.erroConexaoTenteNovamente);
                } else if (e instanceof InternalServerError) {
                    msg = corecomm.ctx.getString(R.string.mensagemErroInesperado);
                } else if (e instanceof ServiceUnavailable) {
                    // Self-service login services get their own unavailable text.
                    if (corecomm instanceof ShadowLoginFlowService || corecomm instanceof ShadowLoginService) {
                        msg = corecomm.ctx.getString(R.string.servicoIndisponivelSelfService);
                    } else {
                        msg = corecomm.ctx.getString(R.string.servicoIndisponivel);
                    }
                } else if (e instanceof TooManyRequestsException) {
                    msg = corecomm.ctx.getString(R.string.erroMuitasSolicitacoes);
                    corecomm.logOngoingAndQueuedCalls();
                    CrashUtil.logException(e);
                } else if (e instanceof Forbidden) {
                    msg = corecomm.ctx.getString(R.string.erroAcessoBloqueado);
                } else if (e instanceof TimeoutException) {
                    msg = corecomm.ctx.getString(R.string.erroTimeout);
                } else if (e instanceof Unauthorized) {
                    // This acts only when token renewal after unauthorized is disabled and the
                    // status equals LoginFacade.ERROR_CODE_UNAUTHORIZED; other Unauthorized cases
                    // keep msg null and fall back to the default notice below.
                    if (statusCode == LoginFacade.ERROR_CODE_UNAUTHORIZED && !configuracaoSetup.isRenovarTokenAposDesautorizado()) {
                        TaxiSetupObj setup = TaxiSetupObj.carregar(corecomm.ctx);
                        setup.setEnableSessionToken(true);
                        setup.salvar(corecomm.ctx);
                        if (setup.getLogado()) {
                            setup.doLogout(corecomm.ctx);
                            CrashUtil.logException(new Exception("SegurancaLogin: UnauthorizedException"));

                            Intent intent = new Intent(corecomm.ctx, LoginTaxistaActivity.class);
                            // NEW_TASK is needed to start an activity from a non-Activity context,
                            // and CLEAR_TOP drops screens above an existing login screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            corecomm.ctx.startActivity(intent);
                        }
                    }
                }
            } else if (e instanceof UnknownHostException) {
                // For these, the retry text itself becomes strErro and msg stays null.
                strErro = corecomm.ctx.getString(R.string.erroConexaoTenteNovamente);
            } else {
                strErro = e.getLocalizedMessage();
            }

            isErro = true;
        }

        // The literal text "null" counts as no error.
        if ("null".equalsIgnoreCase(strErro)) {
            strErro = null;
        }

        try {
            if (corecomm.callback != null) {

                if (corecomm.callback instanceof ICallback) {
                    String strErroFinal = strErro;
                    Serializable objetoRetorno = object;
                    String msgFinal = null;

                    // When the service allows error display and the type is not "versao", the
                    // notice is shown here and the ICallback receives a null message. Otherwise
                    // msgFinal carries strErro, so the caller gets the text.
                    if (corecomm.canShowErrorMessage() && (strTipo == null || !"versao".equalsIgnoreCase(strTipo))) {
                        if (isErro) {
                            // The default notice depends on the service type. Only in this case
                            // may the raw error be appended, and only when the environment can be
                            // switched and a backend tag is set.
                            if (msg == null) {
                                if (corecomm instanceof ShadowLoginFlowService || corecomm instanceof ShadowLoginService) {
                                    msg = corecomm.ctx.getString(R.string.erroConexaoSelfServiceTenteNovamente);
                                } else if (corecomm instanceof AutenticarTaxistaService) {
                                    msg = corecomm.ctx.getString(R.string.erroConexaoAutenticarTaxista);
                                } else {
                                    msg = corecomm.ctx.getResources().getString(R.string.internetNOK);
                                }

                                if (EnvironmentUtil.permiteAlterarAmbiente(corecomm.ctx) && EnvironmentUtil.getBackendTag(corecomm.ctx) != null) {
                                    showEnvInfo = true;
                                }
                            }

                            // Effectively final copies, for capture by the lambda.
                            String msgAvisoTemp = msg;
                            String erroTmp = strErro;
                            boolean showEnvInfoTmp = showEnvInfo;

                            // Example: msg "X", strErro "Timeout (408)" and showEnvInfo true show
                            // "X", a blank line, then "Timeout (408)".
                            handler.post(() -> Util.showMessageAviso(
                                    corecomm.ctx,
                                    msgAvisoTemp + (Util.ehVazio(erroTmp) || !showEnvInfoTmp ? "" : ("\n\n" + erroTmp))
                            ));

                            if (!Util.ehVazio(strErro)) {
                                CrashUtil.log(strErro);
                            }
                        } else {
                            // A server-reported error without an exception is shown as the notice
                            // text, unchanged.
                            if (!Util.ehVazio(strErro)) {
                                String msgTmp = strErro;
                                handler.post(() -> Util.showMessageAviso(corecomm.ctx, msgTmp));
                            }
                        }
                    } else {
                        msgFinal = strErroFinal;
                    }

                    String msgTmp = msgFinal;
                    Serializable objetoRetornoTmp = objetoRetorno;

                    // The ICallback is always posted, with the parsed object even on error, after
                    // any notice, so it runs after that notice on the main looper.
                    handler.post(() -> ((ICallback) corecomm.callback).callback(msgTmp, objetoRetornoTmp));

                } else {
                    // Any callback that is not an ICallback is cast to ICallbackComRetry and gets
                    // the raw error text together with isErro.
                    ICallbackComRetry callback = (ICallbackComRetry) corecomm.callback;
                    String strErroTmp = strErro;
                    Serializable objectTmp = object;
                    boolean isErroTmp = isErro;

                    handler.post(() -> callback.callback(strErroTmp, objectTmp, isErroTmp));
                }
            }
        } catch (Exception e5) {
            //log de ERRO
            CrashUtil.logException(e5);
            // A failure while dispatching still notifies ICallbackComRetry callers, with a null message,
            // so they are not left waiting. ICallback callers get nothing here.
            if (corecomm != null && corecomm.callback != null && ICallbackComRetry.class.isAssignableFrom(corecomm.callback.getClass())) {
                ICallbackComRetry callbackComRetry = (ICallbackComRetry) corecomm.callback;
                Serializable serializableTmp = object;
                boolean isErroTmp = isErro;

                handler.post(() -> callbackComRetry.callback(null, serializableTmp, isErroTmp));
                Util.dlog("----------ERRO PROCESSAMENTO RETORNO DECODERESULT [1]------------");
            } else {
                Util.dlog("----------ERRO PROCESSAMENTO RETORNO DECODERESULT [2]------------");
            }
            e5.printStackTrace();

            //log de ERRO na console
            if (corecomm != null) {
                CrashUtil.log("SERVICE: " + CoreCommOkHttp.URL + corecomm.url_service);
            }
            CrashUtil.log("ERROR RESPONSE: " + respostaString);
            CrashUtil.logException(e5);
        }
    }

    /**
     * Routes a failure before decoding. Connection errors go to an ICallbackIncompletePost. TLS
     * errors first update the security provider. Unauthorized failures with renewal enabled start
     * tratarUnauthorized. Each of these diversions returns without calling decodeResult.
     */
    public void processarFalha(Throwable throwable, String responseString) {
        // The ICallbackIncompletePost receives the raw throwable, and no message is decoded for
        // it.
        if (isConnectionException(throwable) && corecomm.callback != null && corecomm.callback instanceof ICallbackIncompletePost) {
            try {
                Util.dlog("Serviço: " + corecomm.getClass().getName());
                Util.dlog("------ INCOMPLETE POST CONNECTION ERROR -------");
            } catch (Exception e5) {
            }

            ICallbackIncompletePost callbackIncompletePost = (ICallbackIncompletePost) corecomm.callback;

            handler.post(() -> callbackIncompletePost.onIncompletePost(throwable));
            return;
        } else if (isTLSException(throwable)) {
            installOrEnableTLS12();

            if (corecomm.callback != null && corecomm.callback instanceof ICallbackIncompletePost) {
                try {
                    Util.dlog("Serviço: " + corecomm.getClass().getName());
                    Util.dlog("------ SSLProtocolException -------");
                } catch (Exception e5) {
                }

                ICallbackIncompletePost callbackIncompletePost = (ICallbackIncompletePost) corecomm.callback;

                handler.post(() -> callbackIncompletePost.onIncompletePost(throwable));
                return;
            }

            // Without an incomplete-post callback, the TLS failure still goes to decodeResult, and
            // this text is kept for getSSLMessage.
            sslMessage = "Exceção na Segurança de Comunicação. Este dispositivo não atende à exigência mínima para a comunicação com um servidor seguro.";

        } else if (isUnauthorizedException(throwable)) {
            ConfiguracaoTaxistaSetupObj configuracaoSetup = ConfiguracaoTaxistaSetupObj.carregar(corecomm.ctx);
            if (configuracaoSetup.isRenovarTokenAposDesautorizado()) {
                // Renewal handles the retry itself, so no error reaches the callback.
                tratarUnauthorized();
                return;
            }
        }

        // Logging is wrapped so that a failure while logging cannot skip decodeResult.
        try {
            Util.dlog("CORECOMMJ ONFAILURE --- " + corecomm.getClass().getCanonicalName() + "\n" + responseString + "\n");
        } catch (Exception e6) {
        }
        try {
            Util.dlog("CORECOMMJ ONFAILURE --- " + corecomm.getClass().getCanonicalName() + "\n" + throwable.getLocalizedMessage() + "\n");
        } catch (Exception e6) {
        }

        decodeResult(responseString, throwable);
    }

    /**
     * Verifica se o exception dentro do instanceof pode ser um problema de rede ou servidor
     */
    private boolean isConnectionException(Throwable exception) {
        // Checks one level only: the direct cause when there is one, otherwise the exception
        // itself, by reassigning the parameter inside the condition. So a matching exception with
        // a non-matching cause fails. SocketTimeoutException is listed on its own because it
        // extends InterruptedIOException, not SocketException.
        return exception != null
                && (exception.getCause() != null ? (exception = exception.getCause()) : exception) != null
                && (exception instanceof UnknownHostException
                || exception instanceof SocketException
                || exception instanceof SocketTimeoutException);
    }

    /**
     * Same one-level cause rule as isConnectionException, here for TLS handshake and protocol
     * errors.
     */
    private boolean isTLSException(Throwable exception) {
        return exception != null
                && (exception.getCause() != null ? (exception = exception.getCause()) : exception) != null
                && (exception instanceof SSLProtocolException || exception instanceof SSLHandshakeException);
    }

    /**
     * Same one-level cause rule, matching Unauthorized.
     */
    private boolean isUnauthorizedException(Throwable exception) {
        return exception != null
                && (exception.getCause() != null ? (exception = exception.getCause()) : exception) != null
                && exception instanceof Unauthorized;
    }

    /**
     * Recovers from an unauthorized response by retrying with a session token, after switching
     * session tokens on. A logged-out user gets no retry. Once the retry counter passes 3, the
     * user is logged out. If the stored token already differs from the one this request sent, the
     * call is simply repeated; otherwise a renewal is requested, and its callback repeats the
     * call.
     */
    private void tratarUnauthorized() {
        TaxiSetupObj taxiSetupObj = TaxiSetupObj.carregar(corecomm.ctx);
        taxiSetupObj.setEnableSessionToken(true);
        taxiSetupObj.salvar(corecomm.ctx);
        if (taxiSetupObj.getLogado()) {

            // A counter of 4 or more logs the user out instead of retrying.
            if (corecomm.getAppSecRetryCounter() > 3) {
                CrashUtil.log("SegurancaLogin: Quantidade appSecRetryCounter:" + corecomm.getAppSecRetryCounter());
                CrashUtil.logException(new Exception("SegurancaLogin: Tentativas de renovar o token excedidas"));
                logoutUser();
                return;
            }

            // The stored token changed after this request was sent, so the call is retried without
            // renewing again.
            if (!Util.ehVazio(corecomm.getSessionTokenEnviado())
                    && !taxiSetupObj.getSessionToken().equals(corecomm.getSessionTokenEnviado())) {
                corecomm.incrementarAppSecRetryCounter();
                corecomm.callService();
                return;
            }

            // Captured so that the retry is skipped if getUltimaRequisicao changed while the
            // renewal was in flight.
            long ultimaRequisicao = corecomm.getUltimaRequisicao();
            LoginFacade.getInstance().renovarSessionToken(corecomm.ctx, new ICallback() {
                @Override
                public void callback(String msgErro, Serializable obj) {
                    if (obj instanceof ShadowLoginObj) {
                        if (!Util.ehVazio(((ShadowLoginObj) obj).getSessionToken())) {

                            // The counter grows even when the retry below is skipped.
                            corecomm.incrementarAppSecRetryCounter();

                            if (corecomm.getUltimaRequisicao() == ultimaRequisicao) {
                                corecomm.callService();
                            }

                        } else {
                            CrashUtil.logException(new Exception("SegurancaLogin: Resposta do kratos não trouxe sessionToken"));
                            logoutUser();
                        }
                    } else if (obj == null) {
                        CrashUtil.logException(new Exception("SegurancaLogin: Resposta null ao renovar o token"));
                    } else {
                        CrashUtil.logException(new Exception("SegurancaLogin: Resposta do kratos não é ShadowLoginObj"));
                        logoutUser();
                    }
                }
            });

        } else {
            CrashUtil.log("SegurancaLogin: Requisição não foi repetida pois o usuário está deslogado: " + corecomm.getClass().getSimpleName());
            CrashUtil.logException(new Exception("SegurancaLogin: requisição não foi repetida pois o usuário está deslogado"));
        }
    }

    /**
     * Clears the stored login, then calls MessageController's sairApp(false).
     */
    private void logoutUser() {
        TaxiSetupObj.carregar(corecomm.ctx).doLogout(corecomm.ctx);
        MessageController.getInstance(corecomm.ctx).sairApp(false);
    }

    /**
     * Atualizar os provedores de segurança a fim de habilitar o protocolo Tls1.2
     */
    private void installOrEnableTLS12() {
        // Runs on every TLS failure; after its first successful setup, doFix skips the provider
        // install.
        BugFixerSSLPriorAndroid6.doFix(CustomApplication.getAppContext());
    }

    /**
     * Transport failures arrive here. running is cleared only after processarFalha has dispatched
     * or diverted the failure.
     */
    @Override
    public void onFailure(Call call, IOException error) {
        corecomm.hideProgress();
        try {
            CrashUtil.log(corecomm.getClass().getSimpleName() + " - URL: " + call.request().url());
        } catch (Exception e) {
        }

        // Ride-acceptance failures record the request and driver ids as crash keys; a missing
        // param object is caught as a NullPointerException.
        if (AceitarCorridaService.class.equals(corecomm.getClass())) {
            try {
                CrashUtil.setString("solicitacao_id", ((AceitarCorridaObj) corecomm.getParamObject()).getId());
                CrashUtil.setString("taxista_id", ((AceitarCorridaObj) corecomm.getParamObject()).getTaxista_id());
            } catch (NullPointerException e) {
                CrashUtil.log(e.getMessage());
            }
            CrashUtil.logException(error);
        }

        // Connection-type errors count against a pending ride request only when one is stored, and
        // they also trigger the throttled network checkup.
        if (error instanceof ConnectException
                || error instanceof InterruptedIOException
                || error instanceof UnknownHostException) {
            SolicitacaoSetupObj solPendente = SolicitacaoSetupObj.carregar(corecomm.ctx);
            if (!Util.ehVazio(solPendente.getSolicitacaoID())) {
                runNetworkCheckup();
                solPendente.addErroConexaoSolicitacao(corecomm.ctx);
            }
        }

        CrashUtil.log(corecomm.getClass().getSimpleName() + " - ERROR: " + error.toString());

        String body;
        // Only a RestNetworkException carries a response body; other errors pass an empty body,
        // which decodeResult does not parse.
        if (error instanceof RestNetworkException) {
            body = ((RestNetworkException) error).getResponseBody();
            CrashUtil.log(corecomm.getClass().getSimpleName() + " - ERROR BODY: " + body);
        } else {
            body = "";
        }

        processarFalha(error, body);
        corecomm.running = false;
    }

    /**
     * Every HTTP response lands here, successful or not.
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        corecomm.hideProgress();
        String str = null;

        ResponseBody responseBody = response.body();
        // Sem o header de identidade no login, o token de sessao deixa de ser enviado
        if (AutenticarTaxistaService.class.equals(corecomm.getClass())) {
            String identityLogin = response.header("Mch-Identity-Login");

            if (Util.ehVazio(identityLogin)) {
                TaxiSetupObj configuracaoTaxistaSetupObj = TaxiSetupObj.carregar(corecomm.ctx);
                configuracaoTaxistaSetupObj.setEnableSessionToken(false);
                configuracaoTaxistaSetupObj.salvar(corecomm.ctx);
            }

            // The header value is stored in LoginFacade even when it is absent.
            LoginFacade.setIdentityLogin(identityLogin);
        }

        if (responseBody != null) {
            // string() consumes the body, so it is read once here and reused for logging and
            // decoding.
            str = responseBody.string();
        }

        //log da resposta na console

        try {
            CrashUtil.log(corecomm.getClass().getSimpleName() + " - URL: " + call.request().url());
        } catch (Throwable e) {
            CrashUtil.log("Erro ao logar url");
        }

        try {
            if (!Util.ehVazio(str)) {
                CrashUtil.log(corecomm.getClass().getSimpleName() + " - BODY: " + str);
            }
        } catch (Throwable e) {
            CrashUtil.log("Erro ao logar body");
        }

        // A non-2xx status drops the body and passes a plain IOException, whose message is null.
        // decodeResult then takes its generic branch, sets isErro and shows the default notice.
        if (response.isSuccessful()) {
            decodeResult(str, null);
        } else {
            decodeResult(null, new IOException());
        }
        corecomm.running = false;
    }

    /**
     * Runs at most once every 30 seconds across all callbacks. With a check at 0 s, a failure at
     * 20 s skips it and one at 31 s runs it. It logs the service's calls and probes each
     * configured URL on its own thread.
     */
    public void runNetworkCheckup() {
        long now = System.currentTimeMillis();

        if (now - lastConnectionCheckMillis > TRINTA_SEGUNDOS) {
            lastConnectionCheckMillis = now;

            CrashUtil.log("Iniciando verificação de conexão com a internet...");

            corecomm.logOngoingAndQueuedCalls();

            for (String url : corecomm.ctx.getResources().getStringArray(R.array.urls_verificacao_conexao)) {
                logRequestResponseTime(url);
            }
        }
    }

    /**
     * Each probe uses 5-second connect and read timeouts and reports OK only for status 200.
     * estimatedTime covers the connect only, since it is taken before the response code is read.
     * Any exception is logged with the time spent until it was thrown.
     */
    private static void logRequestResponseTime(String url) {
        new Thread(() -> {
            long startTime = System.currentTimeMillis();
            String logMsg;

            try {
                HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
                urlConnection.setConnectTimeout(5000);
                urlConnection.setReadTimeout(5000);
                urlConnection.connect();
                long estimatedTime = System.currentTimeMillis() - startTime;

                logMsg = "CALL " + url + ": " + (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK ? "OK" : "NOK") + " (" + urlConnection.getResponseCode() + ") - " + estimatedTime + "ms";
            } catch (Exception e) {
                long estimatedTime = System.currentTimeMillis() - startTime;

                logMsg = "CALL - " + url + ": Exception " + e.getMessage() + " - " + estimatedTime + "ms";
            }

            CrashUtil.log(logMsg);
        }).start();
    }
}
