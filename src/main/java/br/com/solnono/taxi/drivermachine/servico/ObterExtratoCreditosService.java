/*
 * Requests the driver's credit statement for one period from taxista/obterExtratoCreditos and
 * parses it into ObterExtratoObj. enviar(DefaultObj) stores the request, and prepareToSend sends
 * the period's sigla with the user and driver IDs. prepareToReceive then swaps in the parsed reply
 * while carrying over the period filter from the request.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.ObterExtratoObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.PeriodoView;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ObterExtratoCreditosService extends CoreCommOkHttp {

	private static final String URL = "taxista/obterExtratoCreditos";

	private static final String USER_ID = "user_id";
	private static final String TAXISTA_ID = "taxista_id";
	private static final String PERIODO = "periodo";

	private ObterExtratoObj objeto;

	public ObterExtratoCreditosService(Context ctx, ICallback callback) {
		super(ctx, callback, URL, true);
		setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String saida) {
		// mantém no retorno o período usado na requisição
		PeriodoView.FiltroPeriodo vinhaFiltro = objeto.getPeriodo();
		// Gson leaves the period null when the JSON lacks it, so the filter read just before is
		// set back afterwards. This needs objeto to still be the request, meaning
		// enviar(DefaultObj) ran first.
		objeto = new Gson().fromJson(saida, ObterExtratoObj.class);
		objeto.setPeriodo(vinhaFiltro);
		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> parametros = new HashMap<>();
		addParam(parametros, USER_ID, objeto.getUser_id());
		addParam(parametros, TAXISTA_ID, objeto.getTaxista_id());
		// getSigla() is called without a null check, so a request without a period fails here.
		addParam(parametros, PERIODO, objeto.getPeriodo().getSigla());
		return parametros;
	}

	@Override
	public boolean enviar(DefaultObj object) {
		this.objeto = (ObterExtratoObj) object;
		return super.enviar();
	}
}
