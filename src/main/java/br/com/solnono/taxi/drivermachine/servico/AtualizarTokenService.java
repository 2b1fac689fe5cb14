/*
 * Sends the current push token and driver id to "taxi/v1/atualizarToken" silently, with no
 * progress indicator and no error message. Both values are loaded from stored configuration when
 * the request is built. The object passed to enviar is ignored, and the reply is parsed only as a
 * generic DefaultObj.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AtualizarTokenService extends CoreCommOkHttp {

	private static final String USER_ID = "user_id";
	private static final String TAXISTA_ID = "taxista_id";

	public static final String URL = "taxi/v1/atualizarToken";

	public AtualizarTokenService(Context context, ICallback callback) {
		super(context, callback, URL, true);
		this.setShowProgress(false);
		this.setShowErrorMessage(false);
	}

	@Override
	protected Serializable prepareToReceive(String response) {
		return new Gson().fromJson(response, DefaultObj.class);
	}
	
	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> paramsMap = new HashMap<String, Object>();

		addParam(paramsMap, USER_ID, FcmConfigObj.carregar(ctx).getToken());
		addParam(paramsMap, TAXISTA_ID, TaxiSetupObj.carregar(ctx).getTaxistaID());
				
		return paramsMap;
	}
	
	/**
	 * The argument is ignored; everything sent comes from prepareToSend's stored configuration.
	 */
	public boolean enviar(DefaultObj notUsed) {
		return super.enviar();
	}

}
