/*
 * Asks "taxista/filaArea" for the queue of an area, sending only the area_id taken from a
 * ListaFilaAreaObj, and parses the reply back into the same type. enviar stores the request,
 * prepareToSend reads it, and prepareToReceive replaces it with the response.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.ListaFilaAreaObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FilaAreaService extends CoreCommOkHttp {

	private ListaFilaAreaObj objeto;
	private static final String URL_DETALHES = "taxista/filaArea";
    private static final String AREA_ID = "area_id";

	public FilaAreaService(Context ctx, ICallback receiver) {
		super(ctx, receiver, URL_DETALHES, true);
        setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String resposta) {
		Gson gson = new Gson();
		return objeto = gson.fromJson(resposta, ListaFilaAreaObj.class);
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> postParams = new HashMap<>();
        addParam(postParams, AREA_ID, objeto.getArea_id());
        return postParams;
	}

	public boolean enviar(DefaultObj req) {
		// The same object type serves as request and response, so a caller holding req still sees
		// its own area_id after the reply arrives.
		objeto = (ListaFilaAreaObj) req;
		return super.enviar();
	}
}
