/*
 * Fetches the driver's notification history and parses the JSON reply into a
 * HistoricoNotificacoesObj. The request carries no caller data. prepareToSend builds both
 * parameters from the FCM token and the taxista ID loaded with carregar(ctx), and enviar ignores
 * its argument. The progress indicator is hidden while error messages are shown.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.HistoricoNotificacoesObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ObterNotificacoesService extends CoreCommOkHttp {

	private static final String TAXISTA_ID = "taxista_id";
	private static final String USER_ID = "user_id";
	private static final String URL = "notificacaoCondutor/obterNotificacoes";

	private HistoricoNotificacoesObj objeto;

	@Override
	protected Serializable prepareToReceive(String saida) {
		Gson g = new Gson();
		// The parsed object replaces the placeholder that enviar stored. Gson returns null for a
		// null or empty reply string.
		objeto = g.fromJson(saida, HistoricoNotificacoesObj.class);

		return objeto;
	}

	public ObterNotificacoesService(Context ctx, ICallback callback) {
		super(ctx, callback, URL, true);
		setShowProgress(false);
		setShowErrorMessage(true);
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		HashMap<String, Object> nvps = new HashMap<String, Object>();
		addParam(nvps, USER_ID, FcmConfigObj.carregar(ctx).getToken());
		addParam(nvps, TAXISTA_ID, TaxiSetupObj.carregar(ctx).getTaxistaID());
		return nvps;
	}

	@Override
	public boolean enviar(DefaultObj obj) {
		// The argument is discarded and a fresh empty object is stored, so objeto never holds a
		// previous reply while the new request is under way.
		objeto = new HistoricoNotificacoesObj();
		return super.enviar();
	}
}
