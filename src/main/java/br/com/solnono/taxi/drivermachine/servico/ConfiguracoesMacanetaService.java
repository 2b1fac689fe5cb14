/*
 * Requests the configuracaoMacaneta settings for the current driver. enviar stores a
 * ConfiguracoesMacanetaObj, but prepareToSend reads nothing from it. The ids come from the saved
 * FcmConfigObj and TaxiSetupObj, and the position comes from the location service only when
 * location permission is granted. The reply is parsed into ConfiguracoesMacanetaObj, and both
 * progress and error messages are shown.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.gps.GPSDataObj;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.ConfiguracoesMacanetaObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.location.LocationGooglePlayRetriever;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ConfiguracoesMacanetaService extends CoreCommOkHttp {

    private static final String URL = "solicitacao20/configuracaoMacaneta";
    private static final String USER_ID = "user_id";
    private static final String TAXISTA_ID = "taxista_id";
    private static final String LAT = "lat";
    private static final String LNG = "lng";

    private ConfiguracoesMacanetaObj objeto;

    public ConfiguracoesMacanetaService(Context ctx, ICallback icallback) {
        super(ctx, icallback, URL, true);
        setShowProgress(true);
        setShowErrorMessage(true);
    }

    @Override
    protected Serializable prepareToReceive(String json) {
        objeto = new Gson().fromJson(json, ConfiguracoesMacanetaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> paramsAux = new HashMap<>();
        // user_id is filled with the stored FCM token, not with a user id field.
        addParam(paramsAux, USER_ID, FcmConfigObj.carregar(ctx).getToken());
        addParam(paramsAux, TAXISTA_ID, TaxiSetupObj.carregar(ctx).getTaxistaID());

        // Without location permission, lat and lng are left out and only the two ids are sent.
        if (ManagerUtil.hasLocationPermissions(ctx)) {
            // One GPS snapshot supplies both coordinates, so they come from the same fix.
            GPSDataObj gpsDataObj = LocationGooglePlayRetriever.getInstance(ctx).getCurrentGPSData();
            addParam(paramsAux, LAT, gpsDataObj.getLatitude());
            addParam(paramsAux, LNG, gpsDataObj.getLongitude());
        }
        return paramsAux;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        this.objeto = (ConfiguracoesMacanetaObj)obj;
        return super.enviar();
    }
}
