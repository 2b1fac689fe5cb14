/*
 * Enrols the driver in a challenge. The request carries the FCM token and the taxista ID loaded
 * from ctx, plus the desafio_taxista_id taken from the object passed to enviar. The reply is
 * parsed into a ParticiparDesafioObj. The base constructor receives false as its last argument,
 * the progress indicator is shown and error messages are suppressed.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.ParticiparDesafioObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ParticiparDesafioService extends CoreCommOkHttp {

	private static final String TAXISTA_ID = "taxista_id";
	private static final String USER_ID = "user_id";
	private static final String ID = "desafio_taxista_id";

	private static final String URL = "desafioTaxista/participar";

	private ParticiparDesafioObj objeto;

	@Override
	protected Serializable prepareToReceive(String saida) {
		Gson g = new Gson();
		objeto = g.fromJson(saida, ParticiparDesafioObj.class);
		return objeto;
	}

	public ParticiparDesafioService(Context ctx, ICallback callback) {
		super(ctx, callback, URL, false);
		setShowProgress(true);
		setShowErrorMessage(false);
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		HashMap<String, Object> nvps = new HashMap<String, Object>();
		addParam(nvps, USER_ID, FcmConfigObj.carregar(ctx).getToken());
		addParam(nvps, TAXISTA_ID, TaxiSetupObj.carregar(ctx).getTaxistaID());
		// Only the challenge ID comes from the caller, so enviar must have stored a
		// ParticiparDesafioObj before this runs; otherwise objeto is null here.
		addParam(nvps, ID, objeto.getId());
		return nvps;
	}

	public boolean enviar(DefaultObj obj) {
		objeto = (ParticiparDesafioObj) obj;
		return super.enviar();
	}

}
