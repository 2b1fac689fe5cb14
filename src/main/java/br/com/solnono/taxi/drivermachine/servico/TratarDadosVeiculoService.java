/*
 * Sends a driver's vehicle data to "taxista/veiculo" and parses the reply into a
 * TratarDadosVeiculoObj, showing a progress message taken from a string resource while it runs.
 * enviar stores the request in objeto, and prepareToSend builds the map from the user id, the
 * object's id and the vehicle serialized as JSON. prepareToReceive then overwrites objeto with the
 * response.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;
import android.util.Log;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.TratarDadosVeiculoObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TratarDadosVeiculoService extends CoreCommOkHttp
{
    private static final String URL = "taxista/veiculo";

    private static final String USER_ID = "user_id";
    private static final String VEICULO = "veiculo";
    private static final String TAXI_ID = "id";

    private TratarDadosVeiculoObj objeto;

    public TratarDadosVeiculoService(Context ctx, ICallback callback)
    {
        super(ctx, callback, URL, false);
        setShowProgress(true);
    }

    @Override
    protected String getProgressMessage()
    {
        return ctx.getResources().getString(R.string.confirmandoVeiculo);
    }

    @Override
    protected Serializable prepareToReceive(String jSon)
    {
        objeto = new Gson().fromJson(jSon, TratarDadosVeiculoObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend()
    {
        Gson gson = new Gson();

        Map<String, Object> mapa = new HashMap<>();
        addParam(mapa, USER_ID, objeto.getUser_id());
        addParam(mapa, TAXI_ID, objeto.getId());
        // The vehicle is nested as a Gson JSON string, so the server receives one veiculo text
        // value instead of individual vehicle fields.
        addParam(mapa, VEICULO, gson.toJson(objeto.getVeiculo()));

        Log.e("veiculo taxista--->", mapa.toString());
        return mapa;
    }

    public boolean enviar(DefaultObj objeto)
    {
        // The cast rejects any other DefaultObj subtype with ClassCastException; the stored field
        // is what prepareToSend reads.
        this.objeto = (TratarDadosVeiculoObj) objeto;
        return super.enviar();
    }
}
