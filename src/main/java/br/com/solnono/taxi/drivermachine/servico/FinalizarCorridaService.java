/*
 * Posts the user id and a ride's solicitacao to "solicitacao/finalizar" and parses the reply into
 * a FinalizarCorridaObj. enviar stores the request in objeto, which prepareToSend reads and
 * prepareToReceive replaces with the response.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.FinalizarCorridaObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FinalizarCorridaService extends CoreCommOkHttp {

    private FinalizarCorridaObj objeto;
    private static final String URL = "solicitacao/finalizar";
    private static final String USER_ID = "user_id";
    private static final String SOLICITACAO = "solicitacao";

    public FinalizarCorridaService(Context ctx, ICallback receiver) {
        super(ctx, receiver, URL, false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String resposta) {
        Gson gson = new Gson();
        return objeto = gson.fromJson(resposta, FinalizarCorridaObj.class);
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Gson gson = new Gson();
        Map<String, Object> postParams = new HashMap<>();
        addParam(postParams, USER_ID, objeto.getUser_id());
        // The whole solicitacao object goes out as one JSON string produced by Gson, not as
        // separate fields; a null solicitacao yields the text "null".
        addParam(postParams, SOLICITACAO, gson.toJson(objeto.getSolicitacao()));
        return postParams;
    }

    public boolean enviar(DefaultObj req) {
        // This store must come first, because prepareToSend has no other source for the user id
        // and the solicitacao.
        objeto = (FinalizarCorridaObj) req;
        return super.enviar();
    }
}
