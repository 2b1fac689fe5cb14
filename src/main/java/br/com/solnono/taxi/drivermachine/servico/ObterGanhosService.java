/*
 * Fetches the driver's earnings from taxista/obterGanhos into ObterGanhosObj. prepareToSend takes
 * the driver ID and FCM token from stored configuration, so both enviar overloads send the same
 * parameters. enviar(DefaultObj) differs only by keeping the given object in objeto until the
 * parsed reply replaces it.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.ObterGanhosObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ObterGanhosService extends CoreCommOkHttp {
	private static final String URL = "taxista/obterGanhos";
	private static final String USER_ID      = "user_id";
	private static final String TAXISTA_ID         = "taxista_id";

	private ObterGanhosObj objeto;

	public ObterGanhosService(Context ctx, ICallback callback) {
		super(ctx, callback, URL, false);
		setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String saida) {
		objeto = new Gson().fromJson(saida, ObterGanhosObj.class);
		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		FcmConfigObj fcmObj = FcmConfigObj.carregar(ctx);
		TaxiSetupObj taxiObj = TaxiSetupObj.carregar(ctx);
		Map<String, Object> parametros = new HashMap<String, Object>();
		addParam(parametros, TAXISTA_ID, taxiObj.getTaxistaID());
		addParam(parametros, USER_ID, fcmObj.getToken());
		return parametros;
	}

	/**
	 * Only delegates to the base send and stores no object, which prepareToSend does not need
	 * because it never reads objeto.
	 */
	@Override
	public boolean enviar() {
 		return super.enviar();
	}

	@Override
	public boolean enviar(DefaultObj object) {
		this.objeto = (ObterGanhosObj) object;
		return super.enviar();
	}


}
