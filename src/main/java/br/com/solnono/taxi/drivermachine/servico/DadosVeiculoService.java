/*
 * Looks up vehicle data. user_id is always sent, and plate and driver id are sent only when
 * present. enviar stores the request that prepareToSend reads, and prepareToReceive replaces it
 * with the parsed DadosVeiculoObj.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.DadosVeiculoObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DadosVeiculoService extends CoreCommOkHttp {

    private static final String URL = "veiculo/pesquisa";
    private static final String USER_ID = "user_id";
    private static final String PLACA = "placa";
    private static final String TAXISTA_ID = "taxista_id";

    private DadosVeiculoObj objeto;

    public DadosVeiculoService(Context ctx, ICallback callback) {
        super(ctx,callback, URL, true);
        setShowProgress(false);
    }

    @Override
    protected String getProgressMessage() {
        return ctx.getResources().getString(R.string.dadosVeiculo);
    }

    @Override
    protected Serializable prepareToReceive(String values) {
        objeto = new Gson().fromJson(values, DadosVeiculoObj.class);
        return objeto;
    }


    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> postParams = new HashMap<String, Object>();

        addParam(postParams, USER_ID, objeto.getUser_id());
        // Empty fields are left out of the request. Example: plate "" and driver id "12" send only
        // user_id and taxista_id.
        if (!Util.ehVazio(objeto.getPlaca()))
            addParam(postParams, PLACA, objeto.getPlaca());
        if (!Util.ehVazio(objeto.getTaxista_id()))
            addParam(postParams, TAXISTA_ID, objeto.getTaxista_id());

        return postParams;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        objeto = (DadosVeiculoObj) obj;
        return super.enviar();
    }
}
