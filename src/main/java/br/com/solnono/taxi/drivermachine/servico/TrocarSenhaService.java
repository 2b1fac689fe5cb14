/*
 * Changes a driver's password through "taxista/trocaSenha" by sending the login, current password,
 * new password and its confirmation, then parses the reply into a TrocarSenhaObj. enviar stores
 * the request in objeto, prepareToSend copies its five fields into the map, and prepareToReceive
 * replaces objeto with the response.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.TrocarSenhaObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TrocarSenhaService extends CoreCommOkHttp
{
    private static final String URL = "taxista/trocaSenha";

    private static final String USER_ID = "user_id";
    private static final String LOGIN = "login";
    private static final String SENHA = "senha_atual";
    private static final String NOVA_SENHA = "nova_senha";
    private static final String CONFIRMACAO_NOVA_SENHA = "confirmacao";

    private TrocarSenhaObj objeto;

    public TrocarSenhaService(Context ctx, ICallback callback)
    {
        super(ctx, callback, URL, false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String jSon)
    {
        objeto = new Gson().fromJson(jSon, TrocarSenhaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend()
    {
        Map<String, Object> mapa = new HashMap<>();
        addParam(mapa, USER_ID, objeto.getUser_id());
        addParam(mapa, LOGIN, objeto.getLogin());
        addParam(mapa, SENHA, objeto.getSenha());
        addParam(mapa, NOVA_SENHA, objeto.getNova_senha());
        // The new password and its confirmation are both sent exactly as given, and nothing in
        // this class compares them.
        addParam(mapa, CONFIRMACAO_NOVA_SENHA, objeto.getConfirmacao());
        return mapa;
    }

    public boolean enviar(DefaultObj objeto)
    {
        // Must be called with a TrocarSenhaObj; the cast throws ClassCastException otherwise, and
        // prepareToSend relies on this field being set.
        this.objeto = (TrocarSenhaObj) objeto;
        return super.enviar();
    }
}
