/*
 * Fetches one page of indicacoes progress and parses the reply into an IndicacoesObj. The page
 * number comes from the object given to enviar. user_id and taxista_id come from the FCM token and
 * the TaxiSetupObj loaded from ctx. getProgressMessage supplies the carregando_indicacoes string,
 * and the constructor leaves the progress indicator off.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.IndicacoesObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ProgressoIndicacoesService extends CoreCommOkHttp {

	private static final String TAXISTA_ID = "taxista_id";
	private static final String PAGINA = "pagina";
	private static final String USER_ID = "user_id";
	
	private static final String URL = "indicacao/progresso";

	private IndicacoesObj objeto;

	@Override
	protected Serializable prepareToReceive(String saida) {
		Gson g = new Gson();
		objeto = g.fromJson(saida, IndicacoesObj.class);
		return objeto;
	}

	public ProgressoIndicacoesService(Context ctx,  ICallback callback) {
		super(ctx, callback, URL, true);
		setShowProgress(false);
	}

	@Override
	protected String getProgressMessage() {
		return (ctx.getResources().getString(R.string.carregando_indicacoes));
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		HashMap<String, Object> nvps = new HashMap<String, Object>();
		addParam(nvps, USER_ID, FcmConfigObj.carregar(ctx).getToken());
		// pagina is the only value taken from the caller's object, so fetching another page means
		// calling enviar again with a different page number.
		addParam(nvps, PAGINA, objeto.getPagina());
		addParam(nvps, TAXISTA_ID, TaxiSetupObj.carregar(ctx).getTaxistaID());
		return nvps;
	}

	@Override
	public boolean enviar(DefaultObj obj) {
		
	objeto = (IndicacoesObj) obj;
						
		return super.enviar();
	}

}
