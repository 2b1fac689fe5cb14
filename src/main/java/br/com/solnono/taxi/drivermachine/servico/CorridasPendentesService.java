/*
 * Requests the driver's pending rides with user and driver ids and parses the answer into a
 * CorridasPendentesObj. enviar stores the request that prepareToSend reads. A static set of ride
 * ids, shared by all instances, is created on the first response.
 * colocarSolicitacaoPendenteNaLista adds ids to that set.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.CorridasPendentesObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class CorridasPendentesService extends CoreCommOkHttp {

    private static final String URL_DETALHES = "solicitacao20/listaPendentes";
    private static final String USER_ID = "user_id";
    private static final String TAXI_ID = "taxista_id";
    /**
     * Static, so ids persist across instances; it stays null until prepareToReceive runs once.
     */
    private static HashSet<String> listaSolicitacaoID;

    private CorridasPendentesObj objeto;
    public CorridasPendentesService(Context ctx, ICallback callback) {
        super(ctx, callback, URL_DETALHES, true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String values) {
        Gson gson = new Gson();
        objeto = gson.fromJson(values, CorridasPendentesObj.class);
        if (listaSolicitacaoID == null)
            listaSolicitacaoID = new HashSet<String>();
        return objeto;
    }

    /**
     * Returns false for a null or empty array, otherwise true only if some id was new. Example:
     * with the set holding {a}, passing [a, b] returns true and leaves {a, b}; passing it again
     * returns false. It relies on prepareToReceive having created the set.
     */
    private boolean colocarSolicitacaoPendenteNaLista(CorridasPendentesObj.CorridaPendenteJson[] array) {
        boolean seAlterou = false;
        if ( array == null || array.length == 0 )
            return false;

        for (CorridasPendentesObj.CorridaPendenteJson corridaPendenteJson : array) {
            if ( listaSolicitacaoID.add(corridaPendenteJson.getId()) )
                seAlterou = true;
        }

        return seAlterou;
    }


    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> postParams = new HashMap<String, Object>();

        addParam(postParams, USER_ID, objeto.getUser_id());
        addParam(postParams, TAXI_ID, objeto.getTaxista_id());

        return postParams;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        // prepareToSend reads objeto, so this must be stored before super.enviar().
        objeto = (CorridasPendentesObj) obj;
        return super.enviar();
    }
}
