/*
 * Sends the driver ID and request ID to solicitacao/NotificarPagamentoPixPresencial and parses the
 * reply with Gson. enviar(DefaultObj) stores the caller's object in objeto before delegating to
 * the base send, and prepareToSend reads both IDs from that field, so enviar(DefaultObj) must run
 * first. prepareToReceive replaces objeto with the parsed reply, so after a response the field
 * holds server data rather than the request.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.NotificarPagamentoPixPresencialObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NotificarPagamentoPixPresencialService extends CoreCommOkHttp {

    private static final String URL = "solicitacao/NotificarPagamentoPixPresencial";

    private static final String TAXISTA_ID = "taxista_id";
    private static final String SOLICITACAO_ID = "solicitacao_id";

    private NotificarPagamentoPixPresencialObj objeto;

    public NotificarPagamentoPixPresencialService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        setShowProgress(true);
        setShowErrorMessage(false);
    }

    @Override
    protected Serializable prepareToReceive(String saida) {
        objeto = new Gson().fromJson(saida, NotificarPagamentoPixPresencialObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> parametros = new HashMap<>();
        addParam(parametros, TAXISTA_ID, objeto.getTaxistaId());
        addParam(parametros, SOLICITACAO_ID, objeto.getSolicitacaoId());

        return parametros;
    }

    @Override
    public boolean enviar(DefaultObj object) {
        // The cast throws ClassCastException for any other DefaultObj subtype.
        this.objeto = (NotificarPagamentoPixPresencialObj) object;
        return super.enviar();
    }
}
