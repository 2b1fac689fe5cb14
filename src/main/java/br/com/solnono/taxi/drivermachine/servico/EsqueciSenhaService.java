/*
 * Requests a password reset for a login by posting the user id and the login to "taxista/esqueci",
 * without a session token. enviar stores the EsqueciSenhaObj in objeto, and prepareToSend reads it
 * to build the two parameters. prepareToReceive then replaces objeto with the parsed reply.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.EsqueciSenhaObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EsqueciSenhaService extends CoreCommOkHttp {

    private EsqueciSenhaObj objeto;
    private static final String URL_ESQUECI = "taxista/esqueci";
    private static final String LOGIN = "login";
    private static final String USER_ID = "user_id";


    public EsqueciSenhaService(Context ctx, ICallback receiver) {
        super(ctx, receiver, URL_ESQUECI, false);
        super.setSendSessionToken(false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String resposta) {
        Gson gson = new Gson();
        return objeto = gson.fromJson(resposta, EsqueciSenhaObj.class);
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> postParams = new HashMap<>();
        addParam(postParams, USER_ID, objeto.getUser_id());
        addParam(postParams, LOGIN, objeto.getLogin());
        return postParams;
    }

    public boolean enviar(DefaultObj req) {
        // This must precede super.enviar(); prepareToSend reads objeto and would throw
        // NullPointerException if no request had been stored.
        objeto = (EsqueciSenhaObj) req;
        return super.enviar();
    }
}
