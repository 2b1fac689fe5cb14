/*
 * Sends a rejection to solicitacao20/rejeitada, with no progress display. enviar stores the
 * RejeitarCorridaObj, prepareToSend sends its taxista_id and id, and prepareToReceive parses the
 * reply into the same type.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.RejeitarCorridaObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RejeitarCorridaService extends CoreCommOkHttp {

    private static final String URL = "solicitacao20/rejeitada";
    private static final String TAXI_ID = "taxista_id";
    /**
     * The request id goes out under the key id, not solicitacao_id as in
     * RegistroExibicaoAceiteService.
     */
    private static final String SOLICITACAO_ID = "id";


    private RejeitarCorridaObj objeto;

    public RejeitarCorridaService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String json) {
        Gson gson = new Gson();
        objeto = gson.fromJson(json, RejeitarCorridaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<String, Object>();
        addParam(params, TAXI_ID, objeto.getTaxista_id());
        addParam(params, SOLICITACAO_ID, objeto.getId());

        return params;
    }

    @Override
    public boolean enviar(DefaultObj parm) {

        // Any DefaultObj other than a RejeitarCorridaObj fails this cast with ClassCastException.
        this.objeto = (RejeitarCorridaObj) parm;
        return super.enviar();
    }

}
