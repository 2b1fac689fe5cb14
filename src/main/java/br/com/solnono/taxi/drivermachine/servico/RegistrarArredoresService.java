/*
 * Sends a ride-event record with the fixed ARREDORES_DO_LOCAL registro value to
 * solicitacao/registroCorrida. enviar(DefaultObj) fills the request object from stored setup data
 * (request id, FCM token, driver id) and the current GPS fix, then calls the base enviar.
 * prepareToSend turns that object into parameters, and prepareToReceive parses the JSON reply.
 * Both hooks read the objeto field, which only enviar(DefaultObj) assigns, so a request has to go
 * through that method.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.gps.GPSDataObj;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.enumerator.RegistroCorridaEnum;
import br.com.solnono.taxi.drivermachine.obj.json.RegistrarEventoCorridaTaxistaObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.location.LocationGooglePlayRetriever;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RegistrarArredoresService extends CoreCommOkHttp {

    private static final String URL = "solicitacao/registroCorrida";
    private static final String SOLICITACAO_ID = "id";
    private static final String USER_ID = "user_id";
    private static final String TAXI_ID = "taxista_id";
    private static final String REGISTRO = "registro";
    private static final String LAT = "lat";
    private static final String LNG = "lng";
    private static final String SOLICITACAO_PARADA_ID = "solicitacao_parada_id";
    private static final String TRAJETO_POLYLINE = "trajeto_polyline";

    private RegistrarEventoCorridaTaxistaObj objeto;
    /**
     * Holds the registro of the outgoing object while the reply is parsed, so it can be copied
     * onto the new object.
     */
    private String registro_aux;

    public RegistrarArredoresService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String json) {
        Gson gson = new Gson();
        // Gson builds a new object from the reply, so the sent registro must be saved first. For
        // example, a sent value R is put back on the parsed object even if the reply carries
        // another value or none.
        registro_aux = objeto.getRegistro();
        objeto=gson.fromJson(json, RegistrarEventoCorridaTaxistaObj.class);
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
        // The registro parameter always carries the ARREDORES_DO_LOCAL value. The registro on
        // objeto is not sent, although prepareToReceive copies it onto the response.
        addParam(params, REGISTRO, RegistroCorridaEnum.ARREDORES_DO_LOCAL.getData());
        addParam(params, LAT, objeto.getLat());
        addParam(params, LNG, objeto.getLng());
        addParam(params, SOLICITACAO_PARADA_ID, objeto.getSolicitacaoParadaId());
        addParam(params, TRAJETO_POLYLINE, objeto.getTrajetoPolyline());
        return params;
    }

    @Override
    public boolean enviar() {
        // A blank object is enough here because enviar(DefaultObj) fills the ids and the position
        // from local state.
        RegistrarEventoCorridaTaxistaObj objeto = new RegistrarEventoCorridaTaxistaObj();
        return this.enviar(objeto);
    }

    @Override
    public boolean enviar(DefaultObj parm) {

        this.objeto = (RegistrarEventoCorridaTaxistaObj) parm;
        SolicitacaoSetupObj solicitacaoSetup = SolicitacaoSetupObj.carregar(ctx);
        this.objeto.setId(solicitacaoSetup.getSolicitacaoID());
        FcmConfigObj fcmConfig = FcmConfigObj.carregar(ctx);
        this.objeto.setUser_id(fcmConfig.getToken());
        TaxiSetupObj taxiSetup = TaxiSetupObj.carregar(ctx);
        this.objeto.setTaxista_id(taxiSetup.getTaxistaID());
        // Without a GPS fix, lat and lng keep whatever the passed object already had.
        GPSDataObj gpsData = LocationGooglePlayRetriever.getInstance(ctx).getCurrentGPSData();
        if (gpsData != null) {
            this.objeto.setLat(gpsData.getLatitude());
            this.objeto.setLng(gpsData.getLongitude());
        }
        return super.enviar();
    }


}
