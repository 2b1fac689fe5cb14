/*
 * Sends the driver's current position and trip metrics to the "taxi/posicao" endpoint and parses
 * the reply into a TaxiPosicaoObj. A caller hands a request object to enviar, which stores it in
 * the objeto field before the superclass's enviar runs. prepareToSend then reads that field to
 * build the parameter map and adds live device state from ManagerUtil. prepareToReceive replaces
 * the same field with the parsed response, so objeto holds the request only until a reply has been
 * parsed.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.TaxiPosicaoObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TaxiPosicaoService extends CoreCommOkHttp
{
    public static final String URL = "taxi/posicao";

    private static final String USER_ID = "user_id";
    private static final String TAXI_ID = "taxista_id";
    private static final String LATITUDE = "lat";
    private static final String LONGITUDE = "lng";
    private static final String KM = "km";
    private static final String SEC = "sec";
    private static final String DISTANCIA_KM = "distancia_km";
    private static final String ACURACIA = "acu";
    private static final String VELOCIDADE = "vel";
    private static final String TEMPO_DECORRIDO = "ert";
    private static final String FLUXO = "fluxo";

    private static final String VERSAO = "versao";
    private static final String BATERIA = "bateria";
    private static final String CARREGANDO = "carregando";
    private static final String ECONOMIA = "economia";
    private static final String WEBSOCKET = "websocket";

    private static final String SOLICITACAO_ID = "solicitacao_id";

    private TaxiPosicaoObj objeto;

    public TaxiPosicaoService(Context ctx, ICallback callback)
    {
        super(ctx, callback, URL, true);
        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String jSon)
    {
        objeto = new Gson().fromJson(jSon, TaxiPosicaoObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend()
    {
        Map<String, Object> mapa = new HashMap<>();
        addParam(mapa, USER_ID, objeto.getUser_id());
        addParam(mapa, TAXI_ID, objeto.getTaxista_id());
        addParam(mapa, LATITUDE, objeto.getLatitude());
        addParam(mapa, LONGITUDE, objeto.getLongitude());
        addParam(mapa, KM, objeto.getKm());
        addParam(mapa, SEC, objeto.getSec());
        addParam(mapa, DISTANCIA_KM, objeto.getDistanciaKm());
        addParam(mapa, ACURACIA, objeto.getAcuracia());
        addParam(mapa, VELOCIDADE, objeto.getVelocidade());
        addParam(mapa, TEMPO_DECORRIDO, objeto.getTempoDecorrido());
        addParam(mapa, FLUXO, objeto.getFluxo());

        // Version, battery and power state are read from the device when the map is built, not
        // from objeto, so they reflect the moment of sending rather than the moment the position
        // was captured.
        addParam(mapa, VERSAO, ManagerUtil.getAppVersion(ctx));
        addParam(mapa, BATERIA, ManagerUtil.getBatteryPercentage(ctx));
        // Booleans go out as integers: a phone on the charger sends carregando=1 and one on
        // battery sends 0, and economia and websocket follow the same rule.
        addParam(mapa, CARREGANDO, ManagerUtil.isPowerPlugged(ctx) ? 1 : 0);
        addParam(mapa, ECONOMIA, ManagerUtil.isPowerSaveMode(ctx) ? 1 : 0);
        addParam(mapa, WEBSOCKET, objeto.isWebsocket() ? 1 : 0);

        addParam(mapa, SOLICITACAO_ID, objeto.getSolicitacaoId());
        return mapa;
    }

    public boolean enviar(DefaultObj objeto)
    {
        // The cast throws ClassCastException for any other DefaultObj subtype before anything is
        // sent. The field has to be set here because prepareToSend dereferences it without a null
        // check.
        this.objeto = (TaxiPosicaoObj) objeto;
        return super.enviar();
    }
}
