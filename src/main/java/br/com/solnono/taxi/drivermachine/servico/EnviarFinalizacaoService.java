/*
 * Sends a request object to the "solicitacao/autorizar" endpoint and parses the reply into the
 * same object type. A caller passes an EnviarFinalizacaoObj to enviar, which stores it in objeto
 * before handing control to the superclass. prepareToSend reads the user id and the nested
 * solicitacao from that stored object. prepareToReceive then replaces objeto with the parsed
 * response.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.EnviarFinalizacaoObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EnviarFinalizacaoService extends CoreCommOkHttp {

    private EnviarFinalizacaoObj objeto;
    private static final String URL = "solicitacao/autorizar";
    private static final String USER_ID = "user_id";
    private static final String SOLICITACAO = "solicitacao";

    public EnviarFinalizacaoService(Context ctx, ICallback receiver) {
        super(ctx, receiver, URL, false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String resposta) {
        Gson gson = new Gson();
        return objeto = gson.fromJson(resposta, EnviarFinalizacaoObj.class);
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Gson gson = new Gson();
        Map<String, Object> postParams = new HashMap<>();
        addParam(postParams, USER_ID, objeto.getUser_id());
        // The nested solicitacao is turned by Gson into one JSON text field rather than flattened
        // into separate parameters; a null solicitacao becomes the text "null".
        addParam(postParams, SOLICITACAO, gson.toJson(objeto.getSolicitacao()));
        return postParams;
    }

    public boolean enviar(DefaultObj req) {
        // This has to happen before super.enviar(), because prepareToSend dereferences objeto; a
        // request of any other DefaultObj subtype throws ClassCastException here.
        objeto = (EnviarFinalizacaoObj) req;
        return super.enviar();
    }
}
