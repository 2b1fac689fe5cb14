/*
 * Fetches the current terms and parses the reply into an ObterTermoAtualObj. The request is sent
 * without the session token, with the progress indicator shown and error messages suppressed.
 * enviar stores the caller's object, and prepareToSend reads the optional taxista ID from it.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.ObterTermoAtualObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ObterTermoAtualService extends CoreCommOkHttp {

	private static final String TAXISTA_ID = "taxista_id";
	private static final String TIPO = "tipo";
	private static final String URL = "termos/obterTermos";

	private ObterTermoAtualObj objeto;

	@Override
	protected Serializable prepareToReceive(String saida) {
		Gson g = new Gson();
		objeto = g.fromJson(saida, ObterTermoAtualObj.class);
		return objeto;
	}

	public ObterTermoAtualService(Context ctx, ICallback callback) {
		super(ctx, callback, URL, true);
		super.setSendSessionToken(false);
		setShowProgress(true);
		setShowErrorMessage(false);
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		HashMap<String, Object> nvps = new HashMap<String, Object>();
		// The taxista ID is left out entirely when Util.ehVazio reports it empty, so such a
		// request carries only tipo.
		if (!Util.ehVazio(objeto.getTaxista_id())) {
			addParam(nvps, TAXISTA_ID, objeto.getTaxista_id());
		}
		// tipo is sent on every request with the fixed value T.
		addParam(nvps, TIPO, "T");
		return nvps;
	}

	@Override
	public boolean enviar(DefaultObj obj) {
		objeto = (ObterTermoAtualObj) obj;
		return super.enviar();
	}
}
