/*
 * Sends one chat message (taxista_id, conversa_id, texto) to mensagem/enviaMensagem via
 * CoreCommOkHttp and parses the reply into a ListaMensagensObj. enviar(DefaultObj) stores the
 * message object that prepareToSend reads, and prepareToReceive overwrites that field with the
 * parsed reply.
 */
package br.com.solnono.taxi.drivermachine.servico.mensageria;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.ListaMensagensObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EnviaMensagemService extends CoreCommOkHttp {
    private static final String URL = "mensagem/enviaMensagem";

    private static final String TAXI_ID     = "taxista_id";
    private static final String CONVERSA_ID = "conversa_id";
    private static final String TEXTO       = "texto";


    /**
     * One type serves as both request and reply, so after a response this no longer holds the sent
     * text.
     */
    private ListaMensagensObj objeto;

    public EnviaMensagemService(Context ctx, ICallback callback) {
        // Unlike the listing services here, passes false to the base and hides the progress
        // indicator.
        super(ctx, callback, URL, false);
        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String resp) {
        objeto = new Gson().fromJson(resp, ListaMensagensObj.class);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<String, Object>();

        addParam(params, TAXI_ID, objeto.getTaxista_id());
        addParam(params, CONVERSA_ID, objeto.getConversa_id());
        addParam(params, TEXTO, objeto.getTexto());

        return params;

    }

    @Override
    public boolean enviar(DefaultObj obj) {
        // Must run before parameters are built, since prepareToSend reads this field without a
        // null check.
        objeto = (ListaMensagensObj)obj;

        return super.enviar();
    }
}
