/*
 * Reports to the server whether the driver is near the current request's destination, sending the
 * destination coordinates along with the proximo flag. enviar fills the object with the
 * solicitacao ID, FCM token and taxista ID loaded from ctx, then picks the destination from the
 * SolicitacaoSetupObj. prepareToSend only copies those fields into parameters. Requests are
 * limited to a minimum interval through setMinIntervalMillis. The reply is parsed into a new
 * ProximidadeDestinoObj that keeps the proximo value that was sent.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.ProximidadeDestinoObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ProximidadeDestinoService extends CoreCommOkHttp {

	private static final String LAT = "lat";
	private static final String LNG = "lng";

	private static final String PROXIMO = "proximo";
	private static final String SOLICITACAO_ID = "solicitacao_id";
	private static final String TAXI_ID = "taxista_id";
	private static final String USER_ID = "user_id";

	/**
	 * 1000 * 10 = 10,000 ms, that is ten seconds.
	 */
	private static final long TEMPO_MINIMO_INTERVALO_REQUISICAO = 1000 * 10;
	private static final String URL = "taxi/registrarProximidadeDestino";

	private ProximidadeDestinoObj objeto;

	@Override
	protected Serializable prepareToReceive(String saida) {
		Gson g = new Gson();
		// Saved before parsing so the returned object carries the proximo flag that was sent,
		// including the false that enviar forces when no destination is found.
		boolean previous = objeto.isProximo();
		objeto = g.fromJson(saida, ProximidadeDestinoObj.class);
		objeto.setProximo(previous);
		return objeto;
	}

	public ProximidadeDestinoService(Context ctx, ICallback callback) {
		super(ctx, callback, URL, true);
		setMinIntervalMillis(TEMPO_MINIMO_INTERVALO_REQUISICAO);
		setShowProgress(true);
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		HashMap<String, Object> nvps = new HashMap<String, Object>();
		addParam(nvps, USER_ID, objeto.getUser_id());
		addParam(nvps, TAXI_ID, objeto.getTaxista_id());
		addParam(nvps, SOLICITACAO_ID, objeto.getSolicitacao_id());
		addParam(nvps, PROXIMO, objeto.getProximo());
		addParam(nvps, LAT, objeto.getLat());
		addParam(nvps, LNG, objeto.getLng());
		return nvps;
	}

	/**
	 * Convenience form that wraps the flag in a new ProximidadeDestinoObj; enviar(DefaultObj) then
	 * fills in every other field.
	 */
	public boolean enviar(boolean proximo) {
		ProximidadeDestinoObj proximidadeDestino = new ProximidadeDestinoObj();
		proximidadeDestino.setProximo(proximo);
		return enviar(proximidadeDestino);
	}

	@Override
	public boolean enviar(DefaultObj obj) {
		objeto = (ProximidadeDestinoObj) obj;

		SolicitacaoSetupObj solicitacaoSetup = SolicitacaoSetupObj
				.carregar(ctx);
		objeto.setSolicitacao_id(solicitacaoSetup.getSolicitacaoID());
		FcmConfigObj fcmConfig = FcmConfigObj.carregar(ctx);
		objeto.setUser_id(fcmConfig.getToken());
		TaxiSetupObj taxiSetup = TaxiSetupObj.carregar(ctx);
		objeto.setTaxista_id(taxiSetup.getTaxistaID());

		boolean temDestino = false;

		// The desired address takes precedence over proximoEndereco when both are present and
		// valid. Util.invalidPosition is called with longitude first, then latitude.
		if (solicitacaoSetup.getEndereco() != null
				&& !Util.invalidPosition(solicitacaoSetup.getEndereco()
						.getLngDesejado(), solicitacaoSetup.getEndereco()
						.getLatDesejado())) {
			objeto.setLat(solicitacaoSetup.getEndereco().getLatDesejado());
			objeto.setLng(solicitacaoSetup.getEndereco().getLngDesejado());
			temDestino = true;
		} else if (solicitacaoSetup.getProximoEndereco() != null
				&& !Util.invalidPosition(solicitacaoSetup.getProximoEndereco()
						.getLng(), solicitacaoSetup.getProximoEndereco()
						.getLat())) {
			objeto.setLat(solicitacaoSetup.getProximoEndereco().getLat());
			objeto.setLng(solicitacaoSetup.getProximoEndereco().getLng());
			temDestino = true;
		}

		// With no usable destination, proximo is sent as false whatever the caller asked for, and
		// lat and lng are not set here.
		if (!temDestino) {
			objeto.setProximo(false);
		}

		return super.enviar();
	}

}
