/*
 * Fetches the conversation list for one taxista_id from mensagem/listaConversas via CoreCommOkHttp
 * and parses the reply into a ListaConversasObj. enviar(DefaultObj) stores the request object,
 * prepareToSend builds a single-entry parameter map from it, and prepareToReceive overwrites the
 * field with the reply.
 */
package br.com.solnono.taxi.drivermachine.servico.mensageria;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.ListaConversasObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ListaConversasService extends CoreCommOkHttp{
    private static final String URL          = "mensagem/listaConversas";
    private static final String TAXI_ID     = "taxista_id";

    /**
     * Set by enviar before sending and replaced by prepareToReceive, so it holds whichever came
     * last.
     */
    private ListaConversasObj objeto;

    public ListaConversasService(Context ctx, ICallback callback){
        super(ctx, callback, URL, true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String resp) {
        objeto = new Gson().fromJson(resp, ListaConversasObj.class);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<String, Object>();

        addParam(params, TAXI_ID, objeto.getTaxista_id());

        return params;

    }

    @Override
    public boolean enviar(DefaultObj obj) {
        // Any other DefaultObj subtype fails this cast with ClassCastException.
        objeto = (ListaConversasObj)obj;
        return super.enviar();
    }
}
