/*
 * Shared base for the balance queries: subclasses supply the endpoint path, and enviar takes a
 * SaldoObj whose user ID, taxista ID, period and date range become the request parameters. The
 * reply is parsed into a new SaldoObj, but the period filter from the request object is carried
 * over. The caller therefore gets back the same PeriodoView.FiltroPeriodo it sent, now alongside
 * the server's data. The progress indicator is shown.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.SaldoObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.PeriodoView;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ObterSaldoService extends CoreCommOkHttp {
	private static final String DATA_FINAL = "data_final";
	private static final String DATA_INICIAL = "data_inicial";
	private static final String PERIODO = "periodo";
	private static final String TAXISTA_ID = "taxista_id";
	private static final String USER_ID = "user_id";

	private SaldoObj objeto;

	public ObterSaldoService(Context ctx, String url, ICallback callback) {
		super(ctx, callback, url, true);
		setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String saida) {
		// Read before parsing because objeto is about to be replaced; this needs enviar to have
		// stored a non-null SaldoObj.
		PeriodoView.FiltroPeriodo previous = objeto.getPeriodo();
		Gson g = new Gson();
		objeto = g.fromJson(saida, SaldoObj.class);
		objeto.setPeriodo(previous);
		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		HashMap<String, Object> nvps = new HashMap<String, Object>();
		addParam(nvps, USER_ID, objeto.getUser_id());
		addParam(nvps, TAXISTA_ID, objeto.getTaxista_id());
		// The period is sent as its sigla, so the SaldoObj given to enviar must have a non-null
		// period.
		addParam(nvps, PERIODO, objeto.getPeriodo().getSigla());
		addParam(nvps, DATA_INICIAL, objeto.getDataInicial());
		addParam(nvps, DATA_FINAL, objeto.getDataFinal());
		return nvps;
	}

	public boolean enviar(DefaultObj obj) {
		objeto = (SaldoObj) obj;
		return super.enviar();
	}

}
