/*
 * Sends the driver's GPS position over the shared websocket. enviar wraps a GPSDataObj in a
 * TaxiPosicaoObj, flags it as sent by websocket and appends W to its flow. makePayload flattens
 * it, together with the app version, battery level, charging state and power-save state, into a
 * JSON object routed as position. CoreCommWS.enviar adds its metrics and sends the object, and a
 * false result is logged and returned. The last acknowledgement time is only stored and read
 * through its accessors.
 */
package br.com.solnono.taxi.drivermachine.servico.core;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.gps.GPSDataObj;
import br.com.solnono.taxi.drivermachine.obj.json.TaxiPosicaoObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.PowerManagerUtil;

import com.google.gson.JsonObject;

public class PosicaoWS {
    private static final String SOLICITACAO_ID = "solicitacao_id";
    private static final String TAXI_ID = "taxista_id";
    private static final String USER_ID = "user_id";
    private static final String KM = "km";
    private static final String SEC = "sec";
    private static final String LATITUDE = "lat";
    private static final String LONGITUDE = "lng";
    private static final String ACURACIA = "acu";
    private static final String DISTANCIA_KM = "distancia_km";
    private static final String VELOCIDADE = "vel";
    private static final String TEMPO_DECORRIDO = "ert";
    private static final String FLUXO = "fluxo";
    private static final String VERSAO = "versao";
    private static final String BATERIA = "bateria";
    private static final String CARREGANDO = "carregando";
    private static final String ECONOMIA = "economia";
    private static final String WEBSOCKET = "websocket";

    private static final String ROTA_POSICAO = "position";
    private static final String WSC_ROUTE = "wsc_route";

    protected TaxiSetupObj taxiSetupObj;
    protected FcmConfigObj confObj;
    protected SolicitacaoSetupObj solObj;
    protected Context ctx;
    protected CoreCommWS coreCommWS;
    /**
     * Changed only through setUltimoAckEnvioPosicao; sending a position does not touch it.
     */
    private long ultimoAckEnvioPosicao;

    public PosicaoWS(final Context ctx, final CoreCommWS coreCommWS){
        this.ctx = ctx;
        this.coreCommWS = coreCommWS;
        taxiSetupObj = TaxiSetupObj.carregar(ctx);
        confObj = FcmConfigObj.carregar(ctx);
        solObj = SolicitacaoSetupObj.carregar(ctx);
    }

    private JsonObject makePayload(TaxiPosicaoObj obj, String rota) {
        JsonObject params = new JsonObject();
        // Carries the route the caller passes, which in this class is always position.
        params.addProperty(WSC_ROUTE, rota);
        params.addProperty(USER_ID, obj.getUser_id());
        params.addProperty(TAXI_ID, obj.getTaxista_id());
        params.addProperty(LATITUDE, obj.getLatitude());
        params.addProperty(LONGITUDE, obj.getLongitude());
        params.addProperty(KM, obj.getKm());
        params.addProperty(SEC, obj.getSec());
        params.addProperty(ACURACIA, obj.getAcuracia());
        params.addProperty(DISTANCIA_KM, obj.getDistanciaKm());
        params.addProperty(VELOCIDADE, obj.getVelocidade());
        params.addProperty(TEMPO_DECORRIDO, obj.getTempoDecorrido());
        params.addProperty(FLUXO, obj.getFluxo());
        // The regex removes one dotted all-letter segment, e.g. 3.2.beta.1 becomes 3.2.1; a
        // version without such a segment is sent unchanged.
        params.addProperty(VERSAO, ManagerUtil.getAppVersion(ctx).replaceAll("\\.([a-zA-Z])+\\.", "."));
        params.addProperty(BATERIA, ManagerUtil.getBatteryPercentage(ctx));
        // Booleans are sent as 1 or 0.
        params.addProperty(CARREGANDO, ManagerUtil.isPowerPlugged(ctx) ? 1 : 0);
        params.addProperty(ECONOMIA, PowerManagerUtil.isPowerSaveMode(ctx) ? 1 : 0);
        params.addProperty(WEBSOCKET, obj.isWebsocket() ? 1 : 0);
        params.addProperty(SOLICITACAO_ID, obj.getSolicitacaoId());
        return params;
    }

    public boolean enviar(GPSDataObj gpsDataObj){
        boolean result;

        TaxiPosicaoObj obj = new TaxiPosicaoObj(ctx, gpsDataObj);
        obj.setWebsocket(true);
        // Appends W to whatever flow TaxiPosicaoObj computed, e.g. a flow A becomes AW.
        obj.setFluxo(obj.getFluxo() + "W");

        result = coreCommWS.enviar(makePayload(obj, ROTA_POSICAO));

        if (!result) {
            CrashUtil.log("Erro ao tentar enviar a posição via ws");
            return false;
        } else {
            // The logged payload is built anew, so it lacks the wsc_mt metrics and reads the
            // battery and power state a second time.
            CrashUtil.log("Position sent via wbsocket: " + makePayload(obj, ROTA_POSICAO));
        }

        return true;
    }

    public long getUltimoAckEnvioPosicao() {
        return ultimoAckEnvioPosicao;
    }

    public void setUltimoAckEnvioPosicao(long ultimoAckEnvioPosicao) {
        this.ultimoAckEnvioPosicao = ultimoAckEnvioPosicao;
    }
}
