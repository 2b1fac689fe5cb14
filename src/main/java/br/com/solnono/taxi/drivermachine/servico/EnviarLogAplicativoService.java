/*
 * Uploads a block of application log text for a user, with an id and a start and end time, to
 * "taxista/enviarLogAplicativo". The caller fills a LogObj and passes it to enviar, which stores
 * it in objeto. prepareToSend flattens its five fields into form parameters, and prepareToReceive
 * overwrites objeto with the parsed reply. LogObj, defined inside this class, is the request
 * carrier.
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

public class EnviarLogAplicativoService extends CoreCommOkHttp {

    private LogObj objeto;
    private static final String URL = "taxista/enviarLogAplicativo";
    private static final String USER_ID = "user_id";
    private static final String ID = "id";
    private static final String HORA_INICIAL = "hora_inicial";
    private static final String HORA_FINAL = "hora_final";
    private static final String LOG = "log";

    public EnviarLogAplicativoService(Context ctx, ICallback receiver) {
        super(ctx, receiver, URL, false);
        // This request omits the session token, forces a retry, and shows neither a progress
        // indicator nor an error message.
        super.setSendSessionToken(false);
        setForceRetry(true);
        setShowProgress(false);
        setShowErrorMessage(false);
    }

    @Override
    protected Serializable prepareToReceive(String resposta) {
        Gson gson = new Gson();
        return objeto = gson.fromJson(resposta, LogObj.class);
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> postParams = new HashMap<>();
        addParam(postParams, USER_ID, objeto.getUserId());
        addParam(postParams, ID, objeto.getId());
        // The getters are named data_* while the wire keys are hora_*: dataInicial goes out as
        // hora_inicial and dataFinal as hora_final.
        addParam(postParams, HORA_INICIAL, objeto.getDataInicial());
        addParam(postParams, HORA_FINAL, objeto.getDataFinal());
        addParam(postParams, LOG, objeto.getLog());
        return postParams;
    }

    public boolean enviar(DefaultObj req) {
        // Storing the request must precede super.enviar(), since prepareToSend reads all five
        // fields from objeto.
        objeto = (LogObj) req;
        return super.enviar();
    }

    /**
     * Every field is transient, and Gson skips transient fields both when writing and when parsing
     * JSON. A LogObj produced by prepareToReceive therefore has all five fields null, and only
     * values set through the setters before sending carry data. Java serialization skips these
     * fields as well, serialVersionUID notwithstanding.
     */
    public static class LogObj extends DefaultObj {

        private static final long serialVersionUID = 6569270775961491395L;

        private transient String user_id;
        private transient String id;
        private transient String data_inicial;
        private transient String data_final;
        private transient String log;


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return user_id;
        }

        public void setUserId(String user_id) {
            this.user_id = user_id;
        }

        public String getDataInicial() {
            return data_inicial;
        }

        public void setDataInicial(String data_inicial) {
            this.data_inicial = data_inicial;
        }

        public String getDataFinal() {
            return data_final;
        }

        public void setDataFinal(String data_final) {
            this.data_final = data_final;
        }

        public void setLog(String log) {
            this.log = log;
        }

        public String getLog() {
            return log;
        }
    }
}
