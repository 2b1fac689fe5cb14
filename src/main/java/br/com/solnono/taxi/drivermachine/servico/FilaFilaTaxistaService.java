/*
 * Asks "taxista/filaFilaTaxista" for the queue identified by fila_fila_taxista_id and parses the
 * reply into a ListaFilaFilaAreaObj. The request given to enviar sits in objeto so that
 * prepareToSend can read that single id. prepareToReceive later overwrites objeto with the
 * response.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.ListaFilaFilaAreaObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FilaFilaTaxistaService extends CoreCommOkHttp {

	private ListaFilaFilaAreaObj objeto;
	private static final String URL_DETALHES = "taxista/filaFilaTaxista";
    private static final String FFT_ID = "fila_fila_taxista_id";

	public FilaFilaTaxistaService(Context ctx, ICallback receiver) {
		super(ctx, receiver, URL_DETALHES, true);
        setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String resposta) {
		Gson gson = new Gson();
		return objeto = gson.fromJson(resposta, ListaFilaFilaAreaObj.class);
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> postParams = new HashMap<>();
        addParam(postParams, FFT_ID, objeto.getFila_fila_taxista_id());
        return postParams;
	}

	public boolean enviar(DefaultObj req) {
		// If this store is skipped, prepareToSend dereferences a null objeto.
		objeto = (ListaFilaFilaAreaObj) req;
		return super.enviar();
	}
}
