/*
 * Sends a ride event chosen by the caller to solicitacao/registroCorrida, the same endpoint
 * RegistrarArredoresService uses. Unlike that service, enviar(DefaultObj) takes the ids and
 * registro from the caller's object. It only adds the current GPS position, after flagging the
 * stored request setup as modified. prepareToSend maps the object to parameters, and
 * prepareToReceive parses the reply while keeping the registro that was sent.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.gps.GPSDataObj;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.RegistrarEventoCorridaTaxistaObj;
import br.com.solnono.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.location.LocationGooglePlayRetriever;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RegistrarEventoCorridaTaxistaService extends CoreCommOkHttp {

    public static final long TEMPO_MINIMO_INTERVALO_REQUISICAO = 10000;
    private static final String URL = "solicitacao/registroCorrida";
    private static final String USER_ID = "user_id";
    private static final String TAXI_ID = "taxista_id";
    private static final String SOLICITACAO_ID = "id";
    private static final String REGISTRO = "registro";
    private static final String LAT = "lat";
    private static final String LNG = "lng";
    private static final String SOLICITACAO_PARADA_ID = "solicitacao_parada_id";
    private static final String TRAJETO_POLYLINE = "trajeto_polyline";
    private static final String COMPROVANTE_PARADA = "comprovante_parada";

    private RegistrarEventoCorridaTaxistaObj objeto;
    private String registro_aux;

    public RegistrarEventoCorridaTaxistaService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String json) {
        // The raw reply is written to the crash log before it is parsed.
        CrashUtil.log("RegistrarEventoCorridaTaxistaService: " + json);
        Gson gson = new Gson();
        // Saved before Gson replaces objeto. The parsed reply then carries the registro the caller
        // sent rather than whatever the server returned, so callbacks can tell which event the
        // reply belongs to.
        registro_aux = objeto.getRegistro();
        objeto = gson.fromJson(json, RegistrarEventoCorridaTaxistaObj.class);
        //Mantém na resposta o registro que foi enviado
        objeto.setRegistro(registro_aux);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<String, Object>();

        addParam(params, USER_ID, objeto.getUser_id());
        addParam(params, TAXI_ID, objeto.getTaxista_id());
        addParam(params, SOLICITACAO_ID, objeto.getId());
        addParam(params, REGISTRO, objeto.getRegistro());
        addParam(params, LAT, objeto.getLat());
        addParam(params, LNG, objeto.getLng());
        addParam(params, SOLICITACAO_PARADA_ID, objeto.getSolicitacaoParadaId());
        addParam(params, TRAJETO_POLYLINE, objeto.getTrajetoPolyline());
        // comprovante_parada is sent only when Util.ehVazio reports it not empty. Every other
        // field is added as it is.
        if (!Util.ehVazio(objeto.getComprovanteParada())) {
            addParam(params, COMPROVANTE_PARADA, objeto.getComprovanteParada());
        }
        return params;
    }

    @Override
    public boolean enviar(DefaultObj parm) {

        this.objeto = (RegistrarEventoCorridaTaxistaObj) parm;

        SolicitacaoSetupObj solicitacaoSetup = SolicitacaoSetupObj.carregar(ctx);
        // Marks the stored request setup as modified on every send attempt, before the position is
        // read and the request goes out.
        solicitacaoSetup.setHouveModificacao();
        GPSDataObj gpsData = LocationGooglePlayRetriever.getInstance(ctx).getCurrentGPSData();
        // When no fix is available, the caller's own lat and lng are sent unchanged.
        if (gpsData != null) {
            this.objeto.setLat(gpsData.getLatitude());
            this.objeto.setLng(gpsData.getLongitude());
        }
        return super.enviar();
    }

}
