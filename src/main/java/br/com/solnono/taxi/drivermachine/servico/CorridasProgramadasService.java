/*
 * Requests the driver's scheduled rides by user and driver id and parses the answer with Gson.
 * enviar stores the request object, which prepareToSend then reads, and the parsed response
 * replaces it in the same field.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.CorridasProgramadasObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CorridasProgramadasService extends CoreCommOkHttp {

    private static final String URL_DETALHES = "solicitacao20/listaProgramadas";
    private static final String USER_ID = "user_id";
    private static final String TAXI_ID = "taxista_id";

    private CorridasProgramadasObj objeto;
    public CorridasProgramadasService(Context ctx, ICallback callback) {
        super(ctx, callback, URL_DETALHES, true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String values) {
        Gson gson = new Gson();
        objeto = gson.fromJson(values, CorridasProgramadasObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> postParams = new HashMap<String, Object>();

        addParam(postParams, USER_ID, objeto.getUser_id());
        addParam(postParams, TAXI_ID, objeto.getTaxista_id());

        return postParams;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        // A different DefaultObj subtype throws ClassCastException here; prepareToSend depends on
        // this field being set first.
        objeto = (CorridasProgramadasObj) obj;
        return super.enviar();
    }
}
