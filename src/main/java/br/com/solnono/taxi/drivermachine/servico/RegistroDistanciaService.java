/*
 * Posts a distancia value for a request to solicitacao/registroDistancia, without a progress
 * indicator. The caller supplies every value in a RegistroDistanciaObj, and enviar only stores it.
 * prepareToSend copies the user, driver, distance and request id into parameters. prepareToReceive
 * parses the reply into the same type and replaces the stored object with it.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.RegistroDistanciaObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RegistroDistanciaService extends CoreCommOkHttp {

    private static final String URL = "solicitacao/registroDistancia";
    private static final String USER_ID = "user_id";
    private static final String TAXI_ID = "taxista_id";
    private static final String DISTANCIA = "distancia";
    private static final String SOLICITACAO_ID = "id";

    /**
     * Holds the outgoing object until prepareToReceive overwrites it with the parsed response.
     */
    private RegistroDistanciaObj objeto;

    public RegistroDistanciaService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String json) {
        Gson gson = new Gson();
        objeto=gson.fromJson(json, RegistroDistanciaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<String, Object>();

        addParam(params, USER_ID, objeto.getUser_id());
        addParam(params, TAXI_ID, objeto.getTaxista_id());
        addParam(params, DISTANCIA, objeto.getDistancia());
        // The request id goes out under the key id.
        addParam(params, SOLICITACAO_ID, objeto.getId());
        return params;
    }

    @Override
    public boolean enviar(DefaultObj parm) {

        this.objeto = (RegistroDistanciaObj) parm;
        return super.enviar();
    }

}
