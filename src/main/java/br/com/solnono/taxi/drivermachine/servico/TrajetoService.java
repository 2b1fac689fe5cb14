/*
 * Fetches the route of a ride request from "solicitacao/trajeto" using the user id and the request
 * id, and parses the reply into a TrajetoObj. enviar stores the request in objeto, prepareToSend
 * reads it, and prepareToReceive overwrites the field with the response.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.TrajetoObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TrajetoService extends CoreCommOkHttp
{
    private static final String URL_TRAJETO = "solicitacao/trajeto";

    private static final String USER_ID = "user_id";
    /**
     * The request id travels under the plain key "id", whereas the position and confirmation-code
     * services send it as "solicitacao_id".
     */
    private static final String SOLICITACAO_ID = "id";

    private TrajetoObj objeto;

    public TrajetoService(Context ctx, ICallback callback)
    {
        super(ctx, callback, URL_TRAJETO, true);
        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String jSon)
    {
        objeto = new Gson().fromJson(jSon, TrajetoObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend()
    {
        Map<String, Object> mapa = new HashMap<>();
        addParam(mapa, USER_ID, objeto.getUser_id());
        addParam(mapa, SOLICITACAO_ID, objeto.getId());
        return mapa;
    }

    public boolean enviar(DefaultObj objeto)
    {
        this.objeto = (TrajetoObj) objeto;
        return super.enviar();
    }
}
