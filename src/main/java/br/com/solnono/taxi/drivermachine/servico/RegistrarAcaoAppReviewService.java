/*
 * Records an app review action for a driver. The request sends the taxista ID and acao from the
 * object passed to enviar, and the reply is parsed into a RegistrarAcaoAppReviewObj. The base
 * constructor receives false as its last argument, and the progress indicator is shown.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.RegistrarAcaoAppReviewObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RegistrarAcaoAppReviewService extends CoreCommOkHttp {
	private static final String ACAO = "acao";
	private static final String TAXISTA_ID = "taxista_id";
	private static final String URL = "avaliacao/registrarAcao";
	private RegistrarAcaoAppReviewObj objeto;


	public RegistrarAcaoAppReviewService(Context ctx, ICallback callback) {
		super(ctx, callback, URL, false);
		setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String saida) {
		Gson g = new Gson();
		objeto = g.fromJson(saida, RegistrarAcaoAppReviewObj.class);
		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		HashMap<String, Object> nvps = new HashMap<String, Object>();
		addParam(nvps, TAXISTA_ID, objeto.getTaxista_id());
		// acao is sent as whatever getAcao returns; nothing in this class converts it from the
		// ACOES enum.
		addParam(nvps, ACAO, objeto.getAcao());
		return nvps;
	}

	public boolean enviar(DefaultObj obj) {
		objeto = (RegistrarAcaoAppReviewObj) obj;
		return super.enviar();
	}

	/**
	 * Declares three action values, PERGUNTAR, FECHAR and AVALIAR; no member of this class reads
	 * them.
	 */
	public enum ACOES {PERGUNTAR, FECHAR, AVALIAR}
}
