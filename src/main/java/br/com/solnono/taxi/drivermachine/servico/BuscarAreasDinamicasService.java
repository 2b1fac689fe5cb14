/*
 * Asks for dynamic areas and their factors near a position. The AreasDinamicasObj passed to enviar
 * supplies the user id, driver id, latitude and longitude. prepareToSend maps these to user_id,
 * taxista_id, lat and lng. Gson parses the reply into AreasDinamicasObj, which replaces the
 * request in objeto. A loading text is shown and error messages are suppressed.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.AreasDinamicasObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BuscarAreasDinamicasService extends CoreCommOkHttp {

    private static final String URL = "dinamica/areasProximasFatores";
    private static final String USER_ID = "user_id";
    private static final String TAXISTA = "taxista_id";
    /**
     * The wire names are the short forms lat and lng, while the getters below are getLatitude and
     * getLongitude.
     */
    private static final String LATITUDE = "lat";
    private static final String LONGITUDE = "lng";

    private AreasDinamicasObj objeto;

    public BuscarAreasDinamicasService(Context ctx, ICallback icallback) {
        super(ctx, icallback, URL, true);
        setShowProgress(true);
        setShowErrorMessage(false);
    }

    @Override
    protected String getProgressMessage() {
        return ctx.getResources().getString(R.string.carregandoDados);
    }

    @Override
    protected Serializable prepareToReceive(String json) {
        objeto = new Gson().fromJson(json, AreasDinamicasObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> paramsAux = new HashMap<>();
        addParam(paramsAux, USER_ID, objeto.getUser_id());
        addParam(paramsAux, TAXISTA, objeto.getTaxista_id());
        // The coordinates come from the caller's object, not from the location service, so the
        // caller picks the position queried.
        addParam(paramsAux, LATITUDE, objeto.getLatitude());
        addParam(paramsAux, LONGITUDE, objeto.getLongitude());
        return paramsAux;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        this.objeto = (AreasDinamicasObj)obj;
        return super.enviar();
    }
}
