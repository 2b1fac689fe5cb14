/*
 * Requests a driver's details for a client's ride. prepareToSend sends user, client and ride ids
 * and saves them into fields. prepareToReceive copies those fields onto the parsed
 * DetalhesTaxistaObj, so the response always carries the ids of the request that produced it.
 * enviar stores the request that prepareToSend reads.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.DetalhesTaxistaObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DetalhesTaxistaService extends CoreCommOkHttp {

    private static final String URL_DETALHES = "solicitacao/detalhesTaxista";
    private static final String USER_ID = "user_id";
    private static final String SOLICITACAO_ID = "id";
    private static final String CLIENTE_ID = "cliente_id";
    private String c_id;
    private String u_id;
    private String s_id;

    private DetalhesTaxistaObj objeto;

    public DetalhesTaxistaService(Context ctx, ICallback callback) {
        super(ctx, callback, URL_DETALHES, true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String values) {
        Gson gson = new Gson();
        objeto = gson.fromJson(values, DetalhesTaxistaObj.class);
        // All three ids are restored unconditionally, unlike the ride-details service that keeps a
        // response id when none was sent.
        objeto.setCliente_id(c_id);
        objeto.setId(s_id);
        objeto.setUser_id(u_id);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> postParams = new HashMap<String, Object>();

        addParam(postParams, USER_ID, objeto.getUser_id());
        addParam(postParams, CLIENTE_ID, objeto.getCliente_id());
        // The ride id is sent even when empty; no emptiness check is made here.
        addParam(postParams, SOLICITACAO_ID, objeto.getId());

        c_id = objeto.getCliente_id();
        u_id = objeto.getUser_id();
        s_id = objeto.getId();

        return postParams;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        objeto = (DetalhesTaxistaObj) obj;
        return super.enviar();
    }
}
