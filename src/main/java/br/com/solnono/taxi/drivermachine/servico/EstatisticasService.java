/*
 * Fetches statistics for a driver by posting taxista_id and user_id to "taxista/estatisticas" and
 * parsing the reply into an EstatisticasObj. The request object given to enviar stays in objeto
 * only until prepareToReceive swaps it for the response.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.EstatisticasObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EstatisticasService extends CoreCommOkHttp {

	private EstatisticasObj objeto;
	private static final String URL = "taxista/estatisticas";
	private static final String USER_ID = "user_id";
	private static final String TAXISTA_ID = "taxista_id";

	public EstatisticasService(Context ctx, ICallback receiver) {
		super(ctx, receiver, URL, true);
        setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String resposta) {
		Gson gson = new Gson();
		return objeto = gson.fromJson(resposta, EstatisticasObj.class);
	}

    @Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> postParams = new HashMap<>();
        addParam(postParams, TAXISTA_ID, objeto.getTaxista_id());
        addParam(postParams, USER_ID, objeto.getUser_id());
        return postParams;
	}
	
	public boolean enviar(DefaultObj req) {
		// A non-EstatisticasObj request fails here with ClassCastException, before anything is
		// sent.
		objeto = (EstatisticasObj) req;
		return super.enviar();
	}
}
