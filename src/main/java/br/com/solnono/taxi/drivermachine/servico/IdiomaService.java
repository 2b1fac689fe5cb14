/*
 * Fetches language data from "idioma" and parses the reply into an IdiomaObj, sending no
 * parameters.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.IdiomaObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Map;

public class IdiomaService extends CoreCommOkHttp {
	
	private DefaultObj objeto;	
	private static final String URL_IDIOMA = "idioma";
	
	public IdiomaService(Context ctx, ICallback receiver) {
		super(ctx, receiver, URL_IDIOMA, true);
		setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String resposta) {
		Gson gson = new Gson();
		return objeto = gson.fromJson(resposta, IdiomaObj.class);
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		// Returns null rather than an empty map: this request carries no form parameters.
		return null;
	}
	
	public boolean enviar(DefaultObj req) {
		// There is no cast here: any DefaultObj is accepted, and it is only held until
		// prepareToReceive replaces it with the parsed IdiomaObj; nothing reads it for sending.
		objeto = req;
		return super.enviar();
	}
}
