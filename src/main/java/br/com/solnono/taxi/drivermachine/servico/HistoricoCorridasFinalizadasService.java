/*
 * Fetches a driver's finished rides for one month. It posts user_id, taxista_id, mes and ano to
 * "solicitacao/historico" and parses the reply into a HistoricoCorridasFinalizadasObj. enviar
 * stores the request in objeto, prepareToSend reads the four values from it, and prepareToReceive
 * replaces it with the response.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.HistoricoCorridasFinalizadasObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class HistoricoCorridasFinalizadasService extends CoreCommOkHttp {

    private HistoricoCorridasFinalizadasObj objeto;
    private static final String URL = "solicitacao/historico";
    private static final String USER_ID = "user_id";
    private static final String TAXISTA_ID = "taxista_id";
    private static final String ANO = "ano";
    private static final String MES = "mes";

    public HistoricoCorridasFinalizadasService(Context ctx, ICallback receiver) {
        super(ctx, receiver, URL, true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String resposta) {
        Gson gson = new Gson();
        return objeto = gson.fromJson(resposta, HistoricoCorridasFinalizadasObj.class);
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> postParams = new HashMap<>();
        addParam(postParams, USER_ID, objeto.getUser_id());
        addParam(postParams, TAXISTA_ID, objeto.getTaxista_id());
        // The parameters go into a HashMap, so adding mes before ano fixes no order among them.
        addParam(postParams, MES, objeto.getMes());
        addParam(postParams, ANO, objeto.getAno());
        return postParams;
    }

    public boolean enviar(DefaultObj req) {
        // The cast rejects any other request type with ClassCastException, before prepareToSend
        // can run.
        objeto = (HistoricoCorridasFinalizadasObj) req;
        return super.enviar();
    }
}
