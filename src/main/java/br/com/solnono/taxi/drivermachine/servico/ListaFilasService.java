/*
 * Requests taxista/listaFilas with the progress indicator on and parses the JSON reply into a
 * ListaFilasObj.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.ListaFilasObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ListaFilasService extends CoreCommOkHttp {
    private static final String URL_DETALHES = "taxista/listaFilas";
    private ListaFilasObj objeto;

    public ListaFilasService(Context ctx, ICallback callback) {
        super(ctx, callback, URL_DETALHES, true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String json) {

        // The parsed reply overwrites objeto, so the object passed to enviar is no longer held
        // after a response.
        objeto = new Gson().fromJson(json, ListaFilasObj.class);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {

        // No parameters are sent: the map stays empty, and the object given to enviar is stored
        // but never read when the request is built.
        HashMap<String, Object> map = new HashMap<>();

        return map;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        this.objeto = (ListaFilasObj) obj;
        return super.enviar();
    }

}
