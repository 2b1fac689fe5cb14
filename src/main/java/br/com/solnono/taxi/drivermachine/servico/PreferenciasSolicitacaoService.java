/*
 * Loads the driver's request preferences and parses the reply into a PreferenciasSolicitacaoObj.
 * The caller's object, stored by enviar, supplies the only parameter, the taxista ID.
 * getProgressMessage returns the carregandoConfiguracoes string resource, and the constructor sets
 * the progress indicator off.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.PreferenciasSolicitacaoObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PreferenciasSolicitacaoService extends CoreCommOkHttp {
	private static final String TAXISTA_ID = "taxista_id";
	private static final String URL = "taxista/preferenciasSolicitacao";

	private PreferenciasSolicitacaoObj objeto;

	public PreferenciasSolicitacaoService(Context ctx, ICallback callback) {
		super(ctx, callback, URL, true);
		setShowProgress(false);
	}

	@Override
	protected String getProgressMessage() {
		return ctx.getResources().getString(R.string.carregandoConfiguracoes);
	}

	@Override
	protected Serializable prepareToReceive(String json) {
		Gson gson = new Gson();
		objeto = gson.fromJson(json, PreferenciasSolicitacaoObj.class);
		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		HashMap<String, Object> nvps = new HashMap<String, Object>();
		// Puts the value straight into the map instead of going through addParam, and only when
		// Util.ehVazio says it is not empty. When it is empty the request goes out with no
		// parameters at all.
		if (!Util.ehVazio(objeto.getTaxistaId()))
			nvps.put(TAXISTA_ID, objeto.getTaxistaId());
		return nvps;
	}

	@Override
	public boolean enviar(DefaultObj obj) {
		objeto = ((PreferenciasSolicitacaoObj) obj);
		return super.enviar();
	}

}
