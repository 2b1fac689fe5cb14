/*
 * Asks the server for a comprovante URL and parses the reply into an ObterUrlComprovanteObj. The
 * solicitacao ID comes from the SolicitacaoSetupObj loaded from ctx on each send. The solicitacao
 * parada ID comes from the object given to enviar. Each reply is stamped with the time it was
 * parsed, and getTimedResponsed returns that stamp.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.ObterUrlComprovanteObj;
import br.com.solnono.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.BaseCallback;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ObterUrlComprovanteService extends CoreCommOkHttp {

	private static final String SOLICITACAO_ID = "solicitacao_id";
	private static final String SOLICITACAO_PARADA_ID = "solicitacao_parada_id";
	private static final String URL = "solicitacao/obterUrlComprovante";

	private ObterUrlComprovanteObj objeto;
	/**
	 * Milliseconds since the epoch at which the last reply was parsed. enviar resets it to 0, so
	 * it reads 0 from the start of a new request until that request's reply is parsed.
	 */
	private long timeResponsed;

	@Override
	protected Serializable prepareToReceive(String saida) {
		Gson g = new Gson();
		objeto = g.fromJson(saida, ObterUrlComprovanteObj.class);
		timeResponsed = System.currentTimeMillis();
		return objeto;
	}

	public ObterUrlComprovanteService(Context ctx, BaseCallback callback) {
		super(ctx, callback, URL, true);
		setShowProgress(false);
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		SolicitacaoSetupObj setup = SolicitacaoSetupObj.carregar(ctx);
		HashMap<String, Object> nvps = new HashMap<String, Object>();
		addParam(nvps, SOLICITACAO_ID, setup.getSolicitacaoID());
		addParam(nvps, SOLICITACAO_PARADA_ID, objeto.getSolicitacaoParadaId());
		return nvps;

	}

	public boolean enviar(DefaultObj obj) {
		objeto = (ObterUrlComprovanteObj) obj;
		timeResponsed = 0;
		return super.enviar();
	}

	public long getTimedResponsed() {
		return timeResponsed;
	}
}
