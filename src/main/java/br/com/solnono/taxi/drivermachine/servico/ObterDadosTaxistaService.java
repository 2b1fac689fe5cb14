/*
 * Loads a driver's details from taxista/obterDadosTaxista, sending user_id, the driver ID and
 * bandeira_id from the caller's DadosTaxistaObj. The reply is parsed into the same type and
 * replaces objeto, which enviar(DefaultObj) must have set before prepareToSend reads it. Progress
 * is shown and error messages are suppressed.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.DadosTaxistaObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ObterDadosTaxistaService extends CoreCommOkHttp {

    private static final String URL = "taxista/obterDadosTaxista";

    private static final String USER_ID = "user_id";
    private static final String ID = "id";
    private static final String BANDEIRA_ID = "bandeira_id";

    private DadosTaxistaObj objeto;

    public ObterDadosTaxistaService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        setShowProgress(true);
        setShowErrorMessage(false);
    }

    @Override
    protected Serializable prepareToReceive(String saida) {
        objeto = new Gson().fromJson(saida, DadosTaxistaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> parametros = new HashMap<>();
        addParam(parametros, USER_ID, objeto.getUserId());
        // The driver ID goes under the plain key id, not taxista_id as in the other services here.
        addParam(parametros, ID, objeto.getTaxistaId());
        addParam(parametros, BANDEIRA_ID, objeto.getBandeiraId());
        return parametros;
    }

    @Override
    public boolean enviar(DefaultObj object) {
        this.objeto = (DadosTaxistaObj) object;
        return enviar();
    }
}
