/*
 * Requests solicitacao/listaTaxistasFavoritos for a user id and a client id, shows a progress
 * message while it runs, and parses the reply into a ListaTaxistasFavoritosObj. enviar stores the
 * request object, and prepareToSend then copies its two ids into the parameter map.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.ListaTaxistasFavoritosObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ListarTaxistasFavoritosService extends CoreCommOkHttp {

    private static final String URL = "solicitacao/listaTaxistasFavoritos";
    private static final String USER_ID = "user_id";
    private static final String CLIENTE_ID = "cliente_id";
    private ListaTaxistasFavoritosObj objeto;

    public ListarTaxistasFavoritosService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        setShowProgress(true);
    }

    @Override
    protected String getProgressMessage() {
        // The progress text is the carregandoTaxistasFavoritos string resource, looked up through
        // the context each time it is requested.
        return ctx.getResources().getString(R.string.carregandoTaxistasFavoritos);
    }

    @Override
    protected Serializable prepareToReceive(String json) {
        objeto = new Gson().fromJson(json, ListaTaxistasFavoritosObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> map = new HashMap<>();

        // Both ids must be set on the object passed to enviar, because this method reads objeto
        // without a null check.
        addParam(map, USER_ID, objeto.getUser_id());
        addParam(map, CLIENTE_ID, objeto.getCliente_id());

        return map;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        this.objeto = (ListaTaxistasFavoritosObj) obj;
        return super.enviar();
    }
}
