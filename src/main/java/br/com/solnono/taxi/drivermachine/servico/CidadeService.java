/*
 * Loads the cities of a state. enviar keeps the CidadeObj and prepareToSend sends its uf_id. The
 * reply is parsed back into CidadeObj, which replaces the request.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.CidadeObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CidadeService extends CoreCommOkHttp {

    private static final String URL_CIDADE = "cidade";
    private static final String UF_ID = "uf_id";

    private CidadeObj objeto;

    public CidadeService(Context ctx, ICallback icallback) {
        super(ctx, icallback, URL_CIDADE, true);
        // Sending the session token is switched off here, unlike the services in this package that
        // never call this setter.
        super.setSendSessionToken(false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String json) {
        objeto = new Gson().fromJson(json, CidadeObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> paramsAux = new HashMap<>();
        // uf_id is the only parameter.
        addParam(paramsAux, UF_ID, objeto.getUf_id());
        return paramsAux;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        this.objeto = (CidadeObj)obj;
        return super.enviar();
    }
}
