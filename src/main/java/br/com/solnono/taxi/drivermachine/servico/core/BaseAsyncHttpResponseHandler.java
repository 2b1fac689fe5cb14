/*
 * Handles the async-http replies of one CoreCommJ request. onSuccess hands the body to
 * decodeResult. onFailure goes through processarFalha, which may retry connection errors every two
 * seconds up to getMaxRetries. It may also hand the raw error to an ICallbackIncompletePost, or
 * attempt a TLS fix, before decoding. decodeResult parses the body with corecomm.prepareToReceive
 * and reads an error message through verificarErros. It may show a warning dialog and then calls
 * either an ICallback or an ICallbackComRetry. onSuccess, onFinish and the decoding or
 * incomplete-post failure paths clear the shared corecomm.running flag; a path that schedules a
 * retry returns without touching it.
 */
package br.com.solnono.taxi.drivermachine.servico.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import br.com.solnono.taxi.drivermachine.CustomApplication;
import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.NoHttpResponseException;
import cz.msebera.android.httpclient.client.HttpResponseException;
import cz.msebera.android.httpclient.conn.ConnectTimeoutException;

import java.io.Serializable;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

public class BaseAsyncHttpResponseHandler extends AsyncHttpResponseHandler {
    protected CoreCommJ corecomm;
    /**
     * Read once at construction, so later changes to the service's retry limit do not affect this
     * handler.
     */
    private final int retries;
    /**
     * A new attempt is allowed while this is below retries: with retries 3 the counter goes 1, 2,
     * 3, and the fourth connection failure seen by this handler stops retrying.
     */
    private int retryCounter = 0;
    private final static int RETRY_SLEEP_TIME_MILLIS = 2000;
    /**
     * Lets connection errors be retried even when corecomm.getProtocol is false.
     */
    private boolean forceRetry = false;
    /**
     * Stays empty unless a TLS failure reached the decoding path.
     */
    private String sslMessage = "";

    public BaseAsyncHttpResponseHandler(CoreCommJ coreCommJ) {
        // With no looper on the constructing thread, replies cannot be posted back to it, so the
        // library is asked to run the callbacks on its own worker thread.
        super(Looper.myLooper() == null);
        this.corecomm = coreCommJ;
        this.retries = coreCommJ.getMaxRetries();
    }

    @Override
    public void onStart() {
        this.corecomm.progress();
    }

    public String getSSLMessage() {
        return sslMessage;
    }

    public int getRetryCounter() {
        return retryCounter;
    }

    /**
     * Empty content leaves the parsed result and the server message null, so only the transport
     * error, if any, can produce a message.
     */
    private void decodeResult(String content, Throwable error) {
        Serializable sResultado = null;
        String msgErro = null;
        String keyRetorno = null;


        try {
            if (Util.ehVazio(content)) {
            } else {
                sResultado = this.corecomm.prepareToReceive(content);
                msgErro = this.corecomm.verificarErros(sResultado);
                if ((!Util.ehVazio(msgErro))) {
                    // A message made of a key, the separator and a text is split: for example,
                    // versao + separator + text gives keyRetorno versao and msgErro text. With no
                    // separator, or one at position 0, the message stays whole and the key stays
                    // null.
                    int index = msgErro.indexOf(CoreCommJ.SEPARATOR_STRING);
                    if(index > 0) {
                        keyRetorno = msgErro.substring(0, index);
                        msgErro = msgErro.substring(index+CoreCommJ.SEPARATOR_STRING.length(), msgErro.length());
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            if(this.corecomm != null){
                CrashUtil.log("SERVICE: " + CoreCommJ.URL + this.corecomm.url_service);
            }
            CrashUtil.log("ERROR RESPONSE: " + content);
            CrashUtil.log("msgErro: " + msgErro);
            CrashUtil.logException(e);
        } catch (Exception e) {
            if(this.corecomm != null){
                CrashUtil.log("SERVICE: " + CoreCommJ.URL + this.corecomm.url_service);
            }
            CrashUtil.log("ERROR RESPONSE: " + content);
            CrashUtil.log("msgErro: " + msgErro);
            CrashUtil.logException(e);
        }

        boolean showLastError = false;
        boolean showErrorDetail = false;
        int statusCode = 0;
        String msgAviso = null;
        if (error != null) {
            // A transport error fills the message only when the server gave none. showLastError
            // marks the message as coming from the transport.
            if (Util.ehVazio(msgErro)) {
                if (error instanceof HttpResponseException) {
                    HttpResponseException erro = ((HttpResponseException) error);
                    statusCode = erro.getStatusCode();
                    // For example, a 404 with reason Not Found becomes "Not Found (404)"; only a
                    // 500 replaces the connection warning with the unexpected-error text.
                    msgErro = erro.getReasonPhrase() + " (" + statusCode + ")";
                    if (statusCode == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                        msgAviso = this.corecomm.ctx.getString(R.string.mensagemErroInesperado);
                    }
                } else {
                    msgErro = error.getLocalizedMessage();
                }
                showLastError = true;
            }
        }

	    // resultados JSON podem trazer o literal 'null' em formato texto na msgErro
	    if("null".equalsIgnoreCase(msgErro)){
		    msgErro = null;
	    }

        try {
            if (this.corecomm.callback != null) {
                if (this.corecomm.callback instanceof ICallback) {
                    // verificar erro de versao
                    if (this.corecomm.canShowErrorMessage() && (keyRetorno == null || !"versao".equalsIgnoreCase(keyRetorno))) {
                        if (showLastError) {
                            // Without a 500-specific warning, the connection-failure text is used
                            // and the error detail is appended below it.
                            if(msgAviso == null){
                                msgAviso = this.corecomm.ctx.getString(R.string.internetNOK);
                                showErrorDetail = true;
                            }
                            // For example, a 500 shows the unexpected-error text followed by (500)
                            // with no detail. A socket timeout has status 0, so it shows the
                            // connection text, a blank line and the exception's message.
                            String strStatusCode = (statusCode > 0 ? "(" + statusCode + ")" : "");
                            String strMsgErro = "";
                            if (!Util.ehVazio(msgErro)) {
                                CrashUtil.log(msgErro+strStatusCode);
                                strMsgErro = ( showErrorDetail ? "\n\n" + msgErro : "");
                            }
                            Util.showMessageAviso(this.corecomm.ctx, msgAviso + strStatusCode + strMsgErro);
                        } else {
                            if(!Util.ehVazio(msgErro)){
                                Util.showMessageAviso(this.corecomm.ctx, msgErro);
                            }
                        }
                        // Once shown (or suppressed), the message is cleared, so the ICallback
                        // gets null and must rely on sResultado to tell what happened.
                        msgErro = null;
                    }

                    ICallback ic = (ICallback) this.corecomm.callback;
                    ic.callback(msgErro, sResultado);
                } else {
                    // Any callback that is not an ICallback is cast to ICallbackComRetry, which also
                    // learns whether the failure came from the transport.
                    ICallbackComRetry ic = (ICallbackComRetry) this.corecomm.callback;

                    // This branch never shows a dialog, whatever canShowErrorMessage returns; the
                    // receiver gets the raw message and the transport flag.
                    ic.callback(msgErro, sResultado, showLastError);
                }
            }
        } catch (Exception e) {
            // If the callback itself threw, an ICallbackComRetry is called again with no message so the
            // screen can still leave its waiting state.
            if (this.corecomm != null && this.corecomm.callback != null && ICallbackComRetry.class.isAssignableFrom(this.corecomm.callback.getClass())) {
                ICallbackComRetry ic = (ICallbackComRetry) this.corecomm.callback;
                ic.callback(null, sResultado, showLastError);

                Util.dlog("----------ERRO PROCESSAMENTO RETORNO DECODERESULT [1]------------");
                e.printStackTrace();
            } else {
                Util.dlog("----------ERRO PROCESSAMENTO RETORNO DECODERESULT [2]------------");
                e.printStackTrace();
            }

            if(this.corecomm != null){
                CrashUtil.log("SERVICE: " + CoreCommJ.URL + this.corecomm.url_service);
            }
            CrashUtil.log("ERROR RESPONSE: " + content);
            CrashUtil.logException(e);
        }
    }
    /**
     * Logs the failure, then picks one outcome. It may schedule a retry, pass the raw error to an
     * ICallbackIncompletePost, or set the TLS message and decode the error like a normal reply.
     */
    public void processarFalha(Throwable error, String content){
        if(corecomm != null){
            CrashUtil.log("SERVICE: " + CoreCommJ.URL + this.corecomm.url_service);
        }
        CrashUtil.log("ERROR RESPONSE: " + content);
        CrashUtil.logException(error);

        if (isRetryException(error)) {
            if (this.corecomm.getProtocol || this.forceRetry) {
                if (retryCounter < retries) {
                    // Logging is guarded because getCause() can be null here (the retry check also
                    // matches errors without a cause); a logging failure must not stop the retry.
                    try {
                        Util.dlog("Serviço: " + this.corecomm.getClass().getName());
                        Util.dlog("\n------ CONNECTION ERROR ("+((retryCounter+1))+"/"+retries+"), TRYING AGAIN ------- " + error.getCause().getClass().getName());
                    }catch (Exception e){}
                    // The new attempt comes two seconds later: posted on the looper that delivers
                    // this failure (the main thread's, for a service made there), so that thread is
                    // not blocked; only a thread without a looper waits.
                    retryCounter++;
                    if (getUseSynchronousMode()) {
                        SystemClock.sleep(RETRY_SLEEP_TIME_MILLIS);
                        this.corecomm.callService();
                    } else {
                        new Handler(Looper.myLooper()).postDelayed(this.corecomm::callService, RETRY_SLEEP_TIME_MILLIS);
                    }
                    // Returning skips decodeResult, so no callback runs for the failed attempt;
                    // only the last attempt reports.
                    return;
                } else {
                    try {
                        Util.dlog("Serviço: " + this.corecomm.getClass().getName());
                        Util.dlog("\n------ CONNECTION ERROR, NO MORE TRIES AVAILABLE -------" + error.getCause().getClass().getName());
                    }catch (Exception e){}
                }
            }
            // Reached when retries are not allowed or are used up. The incomplete-post receiver
            // gets the raw error, with no decoding and no dialog.
            if (this.corecomm.callback != null && this.corecomm.callback instanceof ICallbackIncompletePost) {
                try {
                    Util.dlog("Serviço: " + this.corecomm.getClass().getName());
                    Util.dlog("------ INCOMPLETE POST CONNECTION ERROR -------");
                }catch (Exception e){}
                this.corecomm.hideProgress();
                this.corecomm.running = false;
                ICallbackIncompletePost ci = (ICallbackIncompletePost)this.corecomm.callback;
                ci.onIncompletePost(error);
                return;
            }
        } else if (isTLSException(error)) {
            // The TLS fix is attempted before the callback type is checked, so it runs on both
            // paths.
            installOrEnableTLS12();
            if (this.corecomm.callback != null && this.corecomm.callback instanceof ICallbackIncompletePost) {
                try {
                    Util.dlog("Serviço: " + this.corecomm.getClass().getName());
                    Util.dlog("------ SSLProtocolException -------");
                }catch (Exception e){}
                this.corecomm.hideProgress();
                this.corecomm.running = false;
                ICallbackIncompletePost ci = (ICallbackIncompletePost)this.corecomm.callback;
                ci.onIncompletePost(error);
                return;
            }
            sslMessage = "Exceção na Segurança de Comunicação. Este dispositivo não atende à exigência mínima para a comunicação com um servidor seguro.";
        }

        try {
            Util.dlog("CORECOMMJ ONFAILURE --- " + this.corecomm.getClass().getCanonicalName() + "\n" + new String(content) + "\n");
        }catch (Exception e){}
        try {
            Util.dlog("CORECOMMJ ONFAILURE --- " + this.corecomm.getClass().getCanonicalName() + "\n" + error.getLocalizedMessage() + "\n");   
        }catch (Exception e){}

        // Every failure not handled above is decoded with its error, so the transport-message and
        // dialog rules of decodeResult apply.
        decodeResult(content, error);

        this.corecomm.running = false;
    
    }
    
    /**
     * Looks one level into the cause, or at the error itself when it has none. A wrapped
     * SocketTimeoutException counts, but an HttpResponseException without a cause does not, so
     * HTTP status errors are never retried.
     */
    private boolean isRetryException(Throwable error) {
        if (error == null) return false;
        if (error.getCause() != null) error = error.getCause();

        boolean result = false;
        if (error != null &&
            (
            error instanceof ConnectTimeoutException ||
            error instanceof NoHttpResponseException ||
            error instanceof UnknownHostException ||
            error instanceof SocketException ||
            error instanceof SocketTimeoutException))
        {
            result = true;
        }
        return result;
    }
    /**
     * Uses the same one-level unwrapping as isRetryException to detect SSL protocol and handshake
     * failures.
     */
    private boolean isTLSException(Throwable error) {
        if (error == null) return false;
        if (error.getCause() != null) error = error.getCause();

        boolean result = false;
        if (error != null &&
            (
            error instanceof SSLProtocolException ||
            error instanceof SSLHandshakeException
            )
            )
        {
            result = true;
        }

        return result;
    }
    private void installOrEnableTLS12(){
        BugFixerSSLPriorAndroid6.doFix(CustomApplication.getAppContext());
    }

    @Override
    public void onFinish() {
        try {
            Util.dlog("CORECOMM FINISH --- " + this.corecomm.getClass().getCanonicalName() + "\n");
        }catch (Exception e){}

        this.corecomm.hideProgress();
    
        this.corecomm.running = false;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // A success may come with no body (204); the empty string makes decodeResult skip parsing.
        String content = (responseBody == null?"":new String(responseBody));

        try {
            Util.dlog("CORECOMM SUCCESS --- " + this.corecomm.getClass().getCanonicalName() + "\n" + content + "\n");
        }catch (Exception e){}

        // A null error means only a server-side message from verificarErros can be reported.
        decodeResult(content, null);

        this.corecomm.running = false;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        String content = (responseBody == null?"":new String(responseBody));
        processarFalha(error, content);
    }

    /**
     * Takes effect only if set before a connection failure reaches processarFalha.
     */
    public void setForceRetry(boolean forceRetry) {
        this.forceRetry = forceRetry;
    }
}
