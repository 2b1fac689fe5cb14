/*
 * Asks the server to create a new ride request from an existing one and parses the reply into a
 * SolicitarTaxiNovamenteObj. It sends the user id, the existing request's id and the client id.
 * enviar must run first to store the object that prepareToSend reads, and prepareToReceive then
 * replaces it with the reply.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.SolicitarTaxiNovamenteObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SolicitarTaxiNovamenteService extends CoreCommOkHttp {

    private SolicitarTaxiNovamenteObj objeto;

    private static final String URL_SOLICITAR_TAXI = "solicitacao/novaBaseadaExistente";

    private static final String USER_ID = "user_id";
    private static final String CLIENTE_ID = "cliente_id";
    private static final String SOLICITACAO_ID = "id";

    public SolicitarTaxiNovamenteService(Context pContext, ICallback pListener) {
        super(pContext, pListener, URL_SOLICITAR_TAXI,false);
        super.setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String paramString) {
        Gson gson = new Gson();
        objeto = gson.fromJson(paramString, SolicitarTaxiNovamenteObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> map = new HashMap<>();

        addParam(map, USER_ID, objeto.getUser_id());
        // The existing request's id is sent under the plain key "id".
        addParam(map, SOLICITACAO_ID, objeto.getId());
        addParam(map, CLIENTE_ID, objeto.getCliente_id());

        return map;
    }

    @Override
    public boolean enviar(DefaultObj pObjeto) {
        objeto = (SolicitarTaxiNovamenteObj) pObjeto;
        return super.enviar();
    }

}
