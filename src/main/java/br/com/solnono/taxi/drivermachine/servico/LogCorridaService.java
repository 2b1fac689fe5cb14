/*
 * Uploads a log text together with a GPX track to solicitacao/logCorrida. The caller fills the
 * nested LogCorridaObj with user, driver and solicitacao ids, the GPX text and the log text, then
 * passes it to enviar. enviar stores it so prepareToSend can copy all five fields into the request
 * map. The constructor disables the session token and progress display and forces retries,
 * matching LogCadastroService.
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

public class LogCorridaService extends CoreCommOkHttp {
    private static final String URL = "solicitacao/logCorrida";
    private static final String USER_ID = "user_id";
    private static final String TAXISTA_ID = "taxista_id";
    private static final String SOLICITACAO_ID = "solicitacao_id";
    private static final String LOG_CORRIDA = "log_corrida";
    private static final String TRAJETO_GPX = "trajeto_gpx";
    private LogCorridaObj objeto;

    public LogCorridaService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        super.setSendSessionToken(false);
        setForceRetry(true);
        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String json) {
        objeto = new Gson().fromJson(json, LogCorridaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> map = new HashMap<>();

        addParam(map, USER_ID, objeto.getUser_id());
        addParam(map, TAXISTA_ID, objeto.getTaxista_id());
        addParam(map, SOLICITACAO_ID, objeto.getSolicitacao_id());
        // The GPX track sets this request apart from LogCorridaFinalizadaService, which posts to a
        // different endpoint and sends no track.
        addParam(map, TRAJETO_GPX, objeto.getTrajeto_gpx());
        addParam(map, LOG_CORRIDA, objeto.getLogCorrida());

        return map;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        this.objeto = (LogCorridaObj) obj;
        return super.enviar();
    }

    /**
     * Plain holder with setters. Unlike LogCorridaFinalizadaObj it gathers nothing itself, so
     * every field the request needs must be set before enviar. Its transient fields are skipped by
     * Java serialization and by Gson's default parsing, so a parsed reply has all of them null.
     */
    public static class LogCorridaObj extends DefaultObj {
        private static final long serialVersionUID = 6569270775961491395L;
        private transient String user_id;
        private transient String taxista_id;
        private transient String solicitacao_id;
        private transient String trajeto_gpx;
        private transient String log_corrida;

        public String getSolicitacao_id() {
            return solicitacao_id;
        }

        public void setSolicitacao_id(String solicitacao_id) {
            this.solicitacao_id = solicitacao_id;
        }

        public String getTaxista_id() {
            return taxista_id;
        }

        public void setTaxista_id(String taxista_id) {
            this.taxista_id = taxista_id;
        }

        public String getTrajeto_gpx() {
            return trajeto_gpx;
        }

        public void setTrajeto_gpx(String trajeto_gpx) {
            this.trajeto_gpx = trajeto_gpx;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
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
