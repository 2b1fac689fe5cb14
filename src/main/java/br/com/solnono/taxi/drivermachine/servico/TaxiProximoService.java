/*
 * Asks the "taxi/proximos" endpoint for taxis near a user's coordinates and parses the reply into
 * a TaxiProximoObj. enviar stores the request in objeto, prepareToSend reads the user id, latitude
 * and longitude from it, and prepareToReceive overwrites the same field with the response.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.TaxiProximoObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TaxiProximoService extends CoreCommOkHttp
{
    private static final String URL = "taxi/proximos";
    /**
     * Evaluates to 30 * 1000 = 30000; it is public and is not read inside this class.
     */
    public static final long REPEAT_TIME = 30 * 1000;

    private static final String USER_ID = "user_id";
    private static final String LATITUDE = "lat";
    private static final String LONGITUDE = "lng";

    private TaxiProximoObj objeto;

    public TaxiProximoService(Context ctx, ICallback callback)
    {
        super(ctx, callback, URL, true);
        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String jSon)
    {
        objeto = new Gson().fromJson(jSon, TaxiProximoObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend()
    {
        Map<String, Object> mapa = new HashMap<>();
        addParam(mapa, USER_ID, objeto.getUser_id());
        addParam(mapa, LATITUDE, objeto.getLatitude());
        addParam(mapa, LONGITUDE, objeto.getLongitude());
        return mapa;
    }

    public boolean enviar(DefaultObj objeto)
    {
        // Any object that is not a TaxiProximoObj fails this cast with ClassCastException before
        // the superclass sends anything.
        this.objeto = (TaxiProximoObj) objeto;
        return super.enviar();
    }
}
