/*
 * Fetches a login flow from the self-service login endpoint and parses the JSON reply into a
 * ShadowLoginFlowObj. The session token is not sent. tratarUrl strips "api/" from the base URL, so
 * the request goes to the host path without that prefix.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.ShadowLoginFlowObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;

public class ShadowLoginFlowService extends CoreCommOkHttp {
    private ShadowLoginFlowObj objeto;

    private static final String URL_LOGIN = "self-service/login/api";

    public ShadowLoginFlowService(final Context pContext, final ICallback pListener) {
        super(pContext, pListener, URL_LOGIN, true);
        super.setSendSessionToken(false);
    }

    @Override
    protected Serializable prepareToReceive(final String saida) {
        final Gson gson = new Gson();
        objeto = gson.fromJson(saida, ShadowLoginFlowObj.class);
        return objeto;
    }

    /**
     * The argument is not used, and no object is stored before the base class sends.
     */
    @Override
    public boolean enviar(final DefaultObj pObjeto) {
        return super.enviar();
    }

    @Override
    public void tratarUrl() {
        // String.replace removes every occurrence of "api/" in the base URL, not only the first.
        instanceUrl = URL.replace("api/", "");
    }
}
