/*
 * Posts a taxista_id and solicitacao_id pair to mensagem/conversaSolicitacao through the
 * CoreCommOkHttp base and parses the reply into a ConversaSolicitacaoObj. enviar(DefaultObj)
 * stores the outgoing object, prepareToSend reads its ids into the parameter map, and
 * prepareToReceive replaces that same field with the parsed reply.
 */
package br.com.solnono.taxi.drivermachine.servico.mensageria;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.ConversaSolicitacaoObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ConversaSolicitacaoService extends CoreCommOkHttp {
    private static final String URL = "mensagem/conversaSolicitacao";

    private static final String TAXI_ID       = "taxista_id";
    private static final String SOLICITACAO_ID = "solicitacao_id";

    /**
     * Holds the outgoing object, then the reply; prepareToSend dereferences it, so it must be set
     * first.
     */
    private ConversaSolicitacaoObj objeto;

    public ConversaSolicitacaoService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String resp) {
        objeto = new Gson().fromJson(resp, ConversaSolicitacaoObj.class);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<String, Object>();

        addParam(params, TAXI_ID, objeto.getTaxista_id());
        addParam(params, SOLICITACAO_ID, objeto.getSolicitacao_id());

        return params;

    }

    @Override
    public boolean enviar(DefaultObj obj) {
        // Any other DefaultObj subtype makes this cast throw ClassCastException before anything is
        // sent.
        objeto = (ConversaSolicitacaoObj)obj;

        return super.enviar();
    }
}
