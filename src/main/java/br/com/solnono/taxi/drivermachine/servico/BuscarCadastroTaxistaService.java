/*
 * Looks up a driver's registration. The BuscarCadastroTaxistaObj given to enviar supplies a user
 * id and its own id, sent as user_id and id. The JSON reply is parsed into the same type. A
 * loading text is shown, and nothing here changes how errors are displayed.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.BuscarCadastroTaxistaObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BuscarCadastroTaxistaService extends CoreCommOkHttp {

    private static final String URL = "taxista/pesquisa";
    private static final String USER_ID = "user_id";
    /**
     * The constant is named TAXISTA, but the parameter sent is "id", filled from getId.
     */
    private static final String TAXISTA = "id";

    private BuscarCadastroTaxistaObj objeto;

    public BuscarCadastroTaxistaService(Context ctx, ICallback icallback) {
        super(ctx, icallback, URL, true);
        setShowProgress(true);
    }

    @Override
    protected String getProgressMessage() {
        return ctx.getResources().getString(R.string.carregandoDados);
    }

    @Override
    protected Serializable prepareToReceive(String json) {
        // The parsed reply takes the place of the request in objeto.
        objeto = new Gson().fromJson(json, BuscarCadastroTaxistaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> paramsAux = new HashMap<>();
        addParam(paramsAux, USER_ID, objeto.getUser_id());
        addParam(paramsAux, TAXISTA, objeto.getId());
        return paramsAux;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        this.objeto = (BuscarCadastroTaxistaObj)obj;
        return super.enviar();
    }
}
