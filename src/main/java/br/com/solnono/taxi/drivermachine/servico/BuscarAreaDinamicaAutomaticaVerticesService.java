/*
 * Fetches polygon vertices for automatic dynamic areas. enviar keeps the request object, and
 * prepareToSend sends its celulas value as the only parameter. The reply is parsed into the same
 * AreaDinamicaAutomaticaVerticesObj type and replaces the request in objeto. A progress screen
 * with a loading text is shown, while error messages are switched off.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.AreaDinamicaAutomaticaVerticesObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BuscarAreaDinamicaAutomaticaVerticesService extends CoreCommOkHttp {

    private static final String URL = "mchfare/getVertexes";
    private static final String CELULAS = "celulas";

    private AreaDinamicaAutomaticaVerticesObj objeto;

    public BuscarAreaDinamicaAutomaticaVerticesService(Context ctx, ICallback icallback) {
        super(ctx, icallback, URL, true);
        setShowProgress(true);
        setShowErrorMessage(false);
    }

    @Override
    protected String getProgressMessage() {
        return ctx.getResources().getString(R.string.carregandoDados);
    }

    @Override
    protected Serializable prepareToReceive(String json) {
        objeto = new Gson().fromJson(json, AreaDinamicaAutomaticaVerticesObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> paramsAux = new HashMap<>();
        // celulas goes to addParam exactly as getCelulas returns it, with no conversion here.
        addParam(paramsAux, CELULAS, objeto.getCelulas());
        return paramsAux;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        // This must run before prepareToSend, which dereferences objeto.
        this.objeto = (AreaDinamicaAutomaticaVerticesObj)obj;
        return super.enviar();
    }
}
