/*
 * Sends passageiro/marcarTaxista with user, client and driver ids and a tipo_relacionamento value,
 * reading all four from the MarcarTaxistaObj passed to enviar. The reply is parsed into the same
 * type. Progress display is off.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.MarcarTaxistaObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MarcarTaxistaService extends CoreCommOkHttp {

    private static final String URL = "passageiro/marcarTaxista";
    private static final String USER_ID = "user_id";
    private static final String CLIENTE_ID = "cliente_id";
    private static final String TAXISTA_ID = "taxista_id";
    /**
     * The constant's name is shorter than the key it sends; the server receives
     * tipo_relacionamento.
     */
    private static final String TIPO = "tipo_relacionamento";
    private MarcarTaxistaObj objeto;

    public MarcarTaxistaService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String json) {
        // The parsed reply replaces the request object, so the ids the caller set are no longer
        // held here afterwards.
        objeto = new Gson().fromJson(json, MarcarTaxistaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> map = new HashMap<>();

        addParam(map, USER_ID, objeto.getUser_id());
        addParam(map, CLIENTE_ID, objeto.getCliente_id());
        addParam(map, TAXISTA_ID, objeto.getTaxista_id());
        addParam(map, TIPO, objeto.getTipo_relacionamento());

        return map;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        this.objeto = (MarcarTaxistaObj) obj;
        return super.enviar();
    }
}
