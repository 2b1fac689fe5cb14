/*
 * Fetches the driver's progress in one challenge and parses the reply into a ProgressoDesafioObj.
 * The challenge id comes from the object stored by enviar. user_id and taxista_id are the FCM
 * token and the taxista ID, loaded from ctx on every send. Both the progress indicator and error
 * messages are suppressed.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.ProgressoDesafioObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ProgressoDesafioService extends CoreCommOkHttp {

	private static final String ID = "id";
	private static final String TAXISTA_ID = "taxista_id";
	private static final String USER_ID = "user_id";
	private static final String URL = "desafioTaxista/progresso";

	private ProgressoDesafioObj objeto;

	@Override
	protected Serializable prepareToReceive(String saida) {
		Gson g = new Gson();
		objeto = g.fromJson(saida, ProgressoDesafioObj.class);
		return objeto;
	}

	public ProgressoDesafioService(Context ctx, ICallback callback) {
		super(ctx, callback, URL, true);
		setShowProgress(false);
		setShowErrorMessage(false);
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		HashMap<String, Object> nvps = new HashMap<String, Object>();
		// objeto must already be set by enviar. The challenge ID goes under the key id here,
		// whereas ParticiparDesafioService sends it as desafio_taxista_id.
		addParam(nvps, ID, objeto.getId());
		addParam(nvps, USER_ID, FcmConfigObj.carregar(ctx).getToken());
		addParam(nvps, TAXISTA_ID, TaxiSetupObj.carregar(ctx).getTaxistaID());
		return nvps;
	}

	@Override
	public boolean enviar(DefaultObj obj) {
		objeto = (ProgressoDesafioObj) obj;
		return super.enviar();
	}

}
