/*
 * Requests earlier messages of a conversation from mensagem/listaAnteriores through
 * CoreCommOkHttp, sending taxista_id, conversa_id and primeira, and parses the reply into a
 * ListaAnterioresObj. enviar(DefaultObj) stores the request object that prepareToSend reads, and
 * prepareToReceive then replaces it with the parsed reply.
 */
package br.com.solnono.taxi.drivermachine.servico.mensageria;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.ListaAnterioresObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ListaAnterioresService extends CoreCommOkHttp{

    private static final String URL          = "mensagem/listaAnteriores";
    private static final String TAXI_ID     = "taxista_id";
    private static final String CONVERSA_ID = "conversa_id";
    private static final String PRIMEIRA    = "primeira";


    /**
     * Shared by both directions: request values before sending, parsed reply afterwards.
     */
    private ListaAnterioresObj objeto;

    public ListaAnterioresService(Context ctx, ICallback callback){
        super(ctx, callback, URL, true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String resp) {
        objeto = new Gson().fromJson(resp, ListaAnterioresObj.class);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<String, Object>();

        addParam(params, TAXI_ID, objeto.getTaxista_id());
        addParam(params, CONVERSA_ID, objeto.getConversa_id());
        // Passed through unchanged; prepareToSend adds no defaults, so whatever getPrimeira
        // returns is what addParam receives.
        addParam(params, PRIMEIRA, objeto.getPrimeira());

        return params;

    }

    @Override
    public boolean enviar(DefaultObj obj) {
        // A non-ListaAnterioresObj argument throws ClassCastException here.
        objeto = (ListaAnterioresObj)obj;
        return super.enviar();
    }
}
