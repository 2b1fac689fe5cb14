/*
 * Posts a log text with a user id and a driver id to taxista/logCadastro, carried by the nested
 * LogCadastroObj. enviar stores that object and starts the base send, and prepareToSend copies its
 * three fields into the request map under user_id, taxista_id and log_cadastro. The constructor
 * turns off the session token and the progress indicator and forces retries.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LogCadastroService extends CoreCommOkHttp {
    private static final String URL = "taxista/logCadastro";
    private static final String USER_ID = "user_id";
    private static final String TAXISTA_ID = "taxista_id";
    private static final String LOG_CADASTRO = "log_cadastro";
    private LogCadastroObj objeto;

    public LogCadastroService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        // As in LogCorridaService, this service is set up not to send the session token, and
        // retries are forced.
        super.setSendSessionToken(false);
        setForceRetry(true);
        setShowProgress(false);

    }

    @Override
    protected Serializable prepareToReceive(String json) {
        objeto = new Gson().fromJson(json, LogCadastroObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> map = new HashMap<>();

        addParam(map, USER_ID, objeto.getUserId());
        addParam(map, TAXISTA_ID, objeto.getTaxistaId());
        addParam(map, LOG_CADASTRO, objeto.getLogCadastro());

        return map;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        this.objeto = (LogCadastroObj) obj;
        return super.enviar();
    }

    /**
     * Request carrier for this service. Its fields are transient, so Java serialization skips
     * them. Gson also excludes transient fields by default, so a reply parsed into this type in
     * prepareToReceive has all three left null.
     */
    public static class LogCadastroObj extends DefaultObj {
        private static final long serialVersionUID = 6569270775961491395L;
        private transient String user_id;
        private transient String taxista_id;
        private transient String log_cadastro;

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

        public void setLogCadastro(String logCadastro) {
            this.log_cadastro = logCadastro;
        }

        public String getLogCadastro() {
            return this.log_cadastro;
        }
    }

}
