/*
 * Pages through messages of one conversation at mensagem/listaMensagens via CoreCommOkHttp,
 * sending taxista_id, conversa_id and ultima, and parses the reply into a ListaMensagensObj.
 * enviar(DefaultObj) stores the request object read by prepareToSend, and prepareToReceive
 * replaces it with the parsed reply.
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

public class ListaMensagensService extends CoreCommOkHttp {
    private static final String URL          = "mensagem/listaMensagens";

    private static final String TAXI_ID     = "taxista_id";
    private static final String CONVERSA_ID = "conversa_id";
    private static final String ULTIMA      = "ultima";


    /**
     * Request values before the call, parsed reply after it; both use ListaMensagensObj.
     */
    private ListaMensagensObj objeto;

    public ListaMensagensService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        setShowProgress(true);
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
        // Sent as returned by getUltima, with no default applied here.
        addParam(params, ULTIMA, objeto.getUltima());

        return params;

    }

    @Override
    public boolean enviar(DefaultObj obj) {
        // ClassCastException for any other DefaultObj subtype; must precede parameter building.
        objeto = (ListaMensagensObj)obj;
        return super.enviar();
    }
}
