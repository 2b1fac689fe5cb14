/*
 * Asks "taxista/filaPontoApoio" for the queue at a point identified by ponto_apoio_id and parses
 * the reply into a ListaFilaPAObj. enviar stores the request in objeto for prepareToSend to read
 * the one id. prepareToReceive then swaps objeto for the response.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.ListaFilaPAObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FilaPAService extends CoreCommOkHttp {

	private ListaFilaPAObj objeto;
	private static final String URL_DETALHES = "taxista/filaPontoApoio";
    private static final String PA_ID = "ponto_apoio_id";

	public FilaPAService(Context ctx, ICallback receiver) {
		super(ctx, receiver, URL_DETALHES, true);
        setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String resposta) {
		Gson gson = new Gson();
		return objeto = gson.fromJson(resposta, ListaFilaPAObj.class);
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> postParams = new HashMap<>();
        addParam(postParams, PA_ID, objeto.getPonto_apoio_id());
        return postParams;
	}

	public boolean enviar(DefaultObj req) {
		// The cast restricts the request to ListaFilaPAObj; any other DefaultObj fails here with
		// ClassCastException.
		objeto = (ListaFilaPAObj) req;
		return super.enviar();
	}
}
