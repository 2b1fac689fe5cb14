/*
 * Requests the vertices of an area from "taxi/verticesArea", identified by user, driver and area
 * ids, and parses the reply into a TaxiVerticeObj. enviar stores the request in the shared objeto
 * field, prepareToSend reads the three ids from it, and prepareToReceive replaces it with the
 * response.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.TaxiVerticeObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TaxiVerticeService extends CoreCommOkHttp
{
    private static final String URL = "taxi/verticesArea";

    private static final String USER_ID = "user_id";
    private static final String TAXISTA_ID = "taxista_id";
    private static final String AREA_ID = "area_id";

    private TaxiVerticeObj objeto;

    public TaxiVerticeService(Context ctx, ICallback callback)
    {
        super(ctx, callback, URL, true);
        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String jSon)
    {
        objeto = new Gson().fromJson(jSon, TaxiVerticeObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend()
    {
        Map<String, Object> mapa = new HashMap<>();
        addParam(mapa, USER_ID, objeto.getUser_id());
        addParam(mapa, TAXISTA_ID, objeto.getTaxista_id());
        addParam(mapa, AREA_ID, objeto.getArea_id());
        return mapa;
    }

    public boolean enviar(DefaultObj objeto)
    {
        // This must run before the superclass builds the request, because prepareToSend reads
        // objeto without checking for null; a wrong subtype fails the cast here.
        this.objeto = (TaxiVerticeObj) objeto;
        return super.enviar();
    }
}
