/*
 * Accepts a ride by posting user, driver, app version, request id, acceptance state and current
 * GPS position to "solicitacao/aceitar". enviar stops any looping sound and drops a repeated
 * initial acceptance that arrives within five seconds of the last send. It then fills lat and lng
 * from the location retriever and hands off to the inherited send. prepareToSend reads the stored
 * object, and prepareToReceive replaces it with the parsed reply. The debounce timestamp is
 * static, so it is shared by every instance.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.gps.GPSDataObj;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.AceitarCorridaObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.location.LocationGooglePlayRetriever;
import br.com.solnono.taxi.drivermachine.util.sound.SoundManager;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AceitarCorridaService extends CoreCommOkHttp {
	
	private static final String URL = "solicitacao/aceitar";
	private static final String USER_ID = "user_id";
	private static final String TAXI_ID = "taxista_id";
	private static final String VERSAO = "versao";
	private static final String SOLICITACAO_ID = "id";
	private static final String ESTADO = "pos_aceite";
	private static final String LAT = "lat";
	private static final String LNG = "lng";

	/**
	 * Debounce window in milliseconds for repeated initial acceptances.
	 */
	private static final long OFFSET = 5000L;
	
	private AceitarCorridaObj objeto;
	
	public AceitarCorridaService(Context context, ICallback callback) {
		super(context, callback, URL, false);
		this.setForceRetry(true);
		this.setShowProgress(true);
	}

	protected Serializable prepareToReceive(String response) {
		objeto = new Gson().fromJson(response, AceitarCorridaObj.class);
		return objeto;
	}
	
	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
				
		addParam(paramsMap, USER_ID, objeto.getUser_id());
		addParam(paramsMap, TAXI_ID, objeto.getTaxista_id());
		addParam(paramsMap, VERSAO, objeto.getVersao());
		addParam(paramsMap, SOLICITACAO_ID, objeto.getId());
		addParam(paramsMap, ESTADO, objeto.getEstadoAceite());
		addParam(paramsMap, LAT, objeto.getLat());
		addParam(paramsMap, LNG, objeto.getLng());

		return paramsMap;
	}

	/**
	 * Shared by all instances: the time of the last send that passed the debounce check, or 0
	 * before the first one.
	 */
	static private long momentoAceite = 0;
	static private long ultimoEstado = 0;

	@Override
	public synchronized boolean enviar(DefaultObj object) {
		SoundManager.eliminarLoopSom();
		// Ignora um novo aceite inicial enviado logo apos o anterior
		if ((momentoAceite + OFFSET) > System.currentTimeMillis() &&
			((AceitarCorridaObj)object).getEstadoAceite() == 0) {
			// The skipped call still reports true, so callers see success. Example: last send at
			// 1000 ms, now 4000 ms, 1000+5000 > 4000 and state 0, so it is skipped. A non-zero
			// state is always sent.
			return true;
		}
		// The timestamp is updated for every send that gets past the check, including non-zero
		// states. A state-0 acceptance right after any other send is therefore also skipped.
		momentoAceite = System.currentTimeMillis();

		this.objeto = (AceitarCorridaObj)object;
		// Position is read at send time and overwrites any lat and lng the caller set.
		GPSDataObj gpsObj = LocationGooglePlayRetriever.getInstance(ctx).getCurrentGPSData();
		objeto.setLat(gpsObj.getLatitude());
		objeto.setLng(gpsObj.getLongitude());

		return super.enviar();
	}

	@Override
	public DefaultObj getParamObject() {
		return objeto;
	}

	
}
