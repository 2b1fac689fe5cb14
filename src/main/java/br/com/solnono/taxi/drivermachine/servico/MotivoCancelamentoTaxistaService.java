/*
 * Requests motivoCancelamento/taxista for one driver and solicitacao, with progress shown. enviar
 * casts the given object to MotivoCancelamentoObj and stores it. prepareToSend reads the two ids
 * from it, and prepareToReceive parses the reply into the same type, replacing the request object.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.MotivoCancelamentoObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MotivoCancelamentoTaxistaService extends CoreCommOkHttp {
    private static final String URL_MOT_CANC_TAXISTA = "motivoCancelamento/taxista";
    private static final String TAXISTA_ID = "taxista_id";
    private static final String SOLICITACAO_ID = "solicitacao_id";
    private MotivoCancelamentoObj objeto;

    public MotivoCancelamentoTaxistaService(Context ctx, ICallback callback) {
        super(ctx, callback, URL_MOT_CANC_TAXISTA, true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String json) {

        objeto = new Gson().fromJson(json, MotivoCancelamentoObj.class);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> map = new HashMap<>();

        // Both ids come from the object stored by enviar; the client variant sends nothing.
        addParam(map, TAXISTA_ID, objeto.getTaxistaId());
        addParam(map, SOLICITACAO_ID, objeto.getSolicitacaoId());

        return map;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        // The cast throws ClassCastException if any other DefaultObj subtype is passed, before
        // anything is sent.
        this.objeto = (MotivoCancelamentoObj) obj;
        return super.enviar();
    }
}
