/*
 * Requests the modelo endpoint with progress shown and parses the JSON reply into a ModeloObj.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.ModeloObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Map;

public class ModeloService extends CoreCommOkHttp {
    private static final String URL_MODELO = "modelo";
    private DefaultObj objeto;

    public ModeloService(Context ctx, ICallback callback) {
        super(ctx, callback, URL_MODELO, true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String json) {

        objeto = new Gson().fromJson(json, ModeloObj.class);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {


        // No parameter map is built here, and nothing from objeto is sent.
        return null;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        // This override returns false and never reaches super.enviar, so passing an object here
        // starts no request from this class.
        return false;
    }
}
