/*
 * Fetches the vertices of a dynamic area for a user and a driver, with a tag value added. enviar
 * stores the AreaDinamicaVerticesObj, and prepareToSend maps user_id, taxista_id and tag from it.
 * prepareToReceive parses the reply into the same type and overwrites the stored request. A
 * loading message is shown and error messages are turned off.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.AreaDinamicaVerticesObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BuscarAreaDinamicaVerticesService extends CoreCommOkHttp {

    private static final String URL = "dinamica/verticesArea";
    private static final String USER_ID = "user_id";
    private static final String TAXISTA_ID = "taxista_id";
    private static final String TAG = "tag";

    /**
     * Holds the request until the reply arrives and the parsed reply afterwards, so one field
     * serves both roles.
     */
    private AreaDinamicaVerticesObj objeto;

    public BuscarAreaDinamicaVerticesService(Context ctx, ICallback icallback) {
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
        objeto = new Gson().fromJson(json, AreaDinamicaVerticesObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> paramsAux = new HashMap<>();
        addParam(paramsAux, USER_ID, objeto.getUser_id());
        addParam(paramsAux, TAXISTA_ID, objeto.getTaxista_id());
        // Three parameters in all, each taken straight from its getter.
        addParam(paramsAux, TAG, objeto.getTag());
        return paramsAux;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        this.objeto = (AreaDinamicaVerticesObj)obj;
        return super.enviar();
    }
}
