/*
 * Sends a ride's destination to the server. The ride object is serialized by Gson into a JSON
 * string and posted as a single form field next to user_id. enviar stores the request that
 * prepareToSend reads, and the parsed EnderecoDestinoObj replaces it on response.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.EnderecoDestinoObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EnderecoDestinoTaxistaService extends CoreCommOkHttp {

    private static final String URL = "solicitacao/enderecoDestino";
    private static final String USER_ID = "user_id";
    private static final String SOLICITACAO = "solicitacao";
    private EnderecoDestinoObj objeto;

    public EnderecoDestinoTaxistaService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setShowProgress(false);
    }

    @Override
    protected String getProgressMessage() {
        // Returns the dadosVeiculo text, the same string used by the vehicle lookup, while
        // progress is turned off in the constructor.
        return ctx.getResources().getString(R.string.dadosVeiculo);
    }

    @Override
    protected Serializable prepareToReceive(String values) {
        objeto = new Gson().fromJson(values, EnderecoDestinoObj.class);
        return objeto;
    }


    @Override
    protected Map<String, Object> prepareToSend() {
        Gson gson = new Gson();
        Map<String, Object> postParams = new HashMap<String, Object>();
        addParam(postParams, USER_ID, objeto.getUser_id());
        // The nested ride object becomes one JSON string, so the server receives it as text in the
        // solicitacao field rather than as separate fields.
        addParam(postParams, SOLICITACAO, gson.toJson(objeto.getSolicitacao()));
        return postParams;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        objeto = (EnderecoDestinoObj) obj;
        return super.enviar();
    }
}
