/*
 * Uploads the log of a solicitacao to solicitacao/logSolicitacao. The nested
 * LogCorridaFinalizadaObj gathers everything at construction: the user id from the stored FCM
 * token, the driver id from the saved taxi setup, and the log text from TrajetoManager or, failing
 * that, from LogRegister. It reports readiness through an ISimpleCallback. Once that callback
 * fires, the object can be passed to enviar, which stores it for prepareToSend to read and then
 * starts the base send. Retries are forced and no progress is shown.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.servico.core.ISimpleCallback;
import br.com.solnono.taxi.drivermachine.util.LogRegister;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.location.TrajetoManager;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LogCorridaFinalizadaService extends CoreCommOkHttp {
    private static final String URL = "solicitacao/logSolicitacao";
    private static final String USER_ID = "user_id";
    private static final String TAXISTA_ID = "taxista_id";
    private static final String SOLICITACAO_ID = "solicitacao_id";
    private static final String LOG_CORRIDA = "log_corrida";
    private LogCorridaFinalizadaObj objeto;

    public LogCorridaFinalizadaService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setForceRetry(true);
        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String json) {
        objeto = new Gson().fromJson(json, LogCorridaFinalizadaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> map = new HashMap<>();

        addParam(map, USER_ID, objeto.getUserId());
        addParam(map, TAXISTA_ID, objeto.getTaxistaId());
        addParam(map, SOLICITACAO_ID, objeto.getSolicitacaoId());
        addParam(map, LOG_CORRIDA, objeto.getLogCorrida());

        return map;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        this.objeto = (LogCorridaFinalizadaObj) obj;
        return super.enviar();
    }

    /**
     * Returns the stored request object. After a reply has been parsed it returns the parsed
     * object instead, whose transient fields Gson leaves null.
     */
    public LogCorridaFinalizadaObj getLogCorridaFinalizadaObj(){
        return objeto;
    }

    /**
     * Its fields are transient, so they are left out of Java serialization and, by default, out of
     * Gson parsing. The values only exist on the instance built by the constructor.
     */
    public static class LogCorridaFinalizadaObj extends DefaultObj {
        private static final long serialVersionUID = 6569270775961491395L;
        private transient String user_id;
        private transient String taxista_id;
        private transient String solicitacao_id;
        private transient String log_corrida;

        public LogCorridaFinalizadaObj(Context ctx, String solId, ISimpleCallback onLoadFinished) {
            // user_id is filled with the token kept in the FCM config.
            setUserId(FcmConfigObj.carregar(ctx).getToken());
            setTaxistaId(TaxiSetupObj.carregar(ctx).getTaxistaID());
            setSolicitacaoId(solId);

            // This is the first source for the log. An empty value, as judged by Util.ehVazio,
            // sends the lookup to LogRegister instead.
            String logCorrida = TrajetoManager.getInstance(ctx).getLogCorrida(solId);

            if (Util.ehVazio(logCorrida)) {
                // In this branch the log is set only when this lambda runs. Callers must therefore
                // wait for onLoadFinished rather than call enviar right after the constructor
                // returns.
                LogRegister
                        .getInstance()
                        .searchByLogCorrida(solId, log -> {
                            if (Util.ehVazio(log)) {
                                // When both sources are empty, the log field gets a fixed message
                                // and the callback still fires.
                                setLogCorrida("Não foi possível obter o log da corrida desejada");
                                callOnLoadFinishedCallback(onLoadFinished);
                                return;
                            }
                            setLogCorrida(log);
                            callOnLoadFinishedCallback(onLoadFinished);
                        });
            } else {
                setLogCorrida(logCorrida);
                callOnLoadFinishedCallback(onLoadFinished);
            }
        }

        /**
         * Passes this object to the callback; a null callback simply skips the notification.
         */
        private void callOnLoadFinishedCallback(ISimpleCallback onLoadFinished) {
            if (onLoadFinished != null) {
                onLoadFinished.callback(this);
            }
        }

        public String getSolicitacaoId() {
            return solicitacao_id;
        }

        public void setSolicitacaoId(String solicitacao_id) {
            this.solicitacao_id = solicitacao_id;
        }

        public String getTaxistaId() {
            return taxista_id;
        }

        public void setTaxistaId(String taxista_id) {
            this.taxista_id = taxista_id;
        }

        public String getUserId() {
            return user_id;
        }

        public void setUserId(String user_id) {
            this.user_id = user_id;
        }

        public void setLogCorrida(String logCorrida) {
            this.log_corrida = logCorrida;
        }

        public String getLogCorrida() {
            return this.log_corrida;
        }
    }

}
