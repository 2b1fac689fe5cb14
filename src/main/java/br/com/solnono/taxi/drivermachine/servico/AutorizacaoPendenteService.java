/*
 * Requests a pending authorization for a driver. enviar stores the AutorizacaoPendenteObj request,
 * and prepareToSend turns its user id and driver id into parameters. prepareToReceive parses the
 * reply as DetalhesCorridaClienteObj, not as the request type.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.AutorizacaoPendenteObj;
import br.com.solnono.taxi.drivermachine.obj.json.DetalhesCorridaClienteObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AutorizacaoPendenteService extends CoreCommOkHttp {

    private static final String URL = "solicitacao/pendenteAutorizacao";
    private static final String USER_ID = "user_id";
    private static final String TAXISTA_ID = "taxista_id";

    /**
     * Request object, set by enviar and read by prepareToSend, so enviar must run before the
     * parameters are built.
     */
    private AutorizacaoPendenteObj objeto;
    /**
     * Holds the last parsed reply in a field apart from objeto, so the request stays intact after
     * a reply arrives.
     */
    private DetalhesCorridaClienteObj obj;

    public AutorizacaoPendenteService(Context ctx, ICallback icallback) {
        super(ctx, icallback, URL, true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String json) {
        obj = new Gson().fromJson(json, DetalhesCorridaClienteObj.class);
        return obj;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> paramsAux = new HashMap<>();
        addParam(paramsAux, USER_ID, objeto.getUser_id());
        addParam(paramsAux, TAXISTA_ID, objeto.getTaxista_id());
        return paramsAux;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        // The cast throws ClassCastException if any other DefaultObj subtype is passed.
        this.objeto = (AutorizacaoPendenteObj)obj;
        return super.enviar();
    }
}
