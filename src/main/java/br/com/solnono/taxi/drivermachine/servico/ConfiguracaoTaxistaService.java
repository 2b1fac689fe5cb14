/*
 * Fetches configuration, optionally for one driver. prepareToSend includes taxista_id only when
 * the ConfiguracaoObj given to enviar holds a non-empty one. The request runs with no progress
 * screen and no session token. The reply is parsed into ConfiguracaoObj and replaces the request.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.ConfiguracaoObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ConfiguracaoTaxistaService extends CoreCommOkHttp {

    private static final String URL = "configuracao";
    private static final String TAXISTA_ID = "taxista_id";

    private ConfiguracaoObj objeto;

    public ConfiguracaoTaxistaService(Context ctx, ICallback icallback) {
        super(ctx, icallback, URL, true);
        super.setSendSessionToken(false);
        setShowProgress(false);
    }

    @Override
    protected String getProgressMessage() {
        // Text for the progress screen, which the constructor turns off.
        return ctx.getResources().getString(R.string.carregandoConfiguracoes);
    }

    @Override
    protected Serializable prepareToReceive(String json) {
        objeto = new Gson().fromJson(json, ConfiguracaoObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> paramsAux = new HashMap<>();
        // The value is put into the map directly, not through addParam. An empty id leaves the key
        // out entirely, so the map may be sent empty.
        if (!Util.ehVazio(objeto.getTaxista_id())) {
            paramsAux.put(TAXISTA_ID, objeto.getTaxista_id());
        }
        return paramsAux;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        this.objeto = (ConfiguracaoObj)obj;
        return super.enviar();
    }
}
