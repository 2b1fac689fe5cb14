/*
 * Sends a panic alert with driver id and coordinates to "taxista/panico". The nested
 * AcionarPanicoObj is used for both request and reply. Unlike the acceptance service, enviar reads
 * no GPS, so the caller must set lat and lng before sending. Retry is forced and no progress
 * indicator is shown.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AcionarPanicoService extends CoreCommOkHttp {

	private static final String URL = "taxista/panico";
	private static final String TAXISTA_ID = "taxista_id";
	private static final String LAT = "lat";
	private static final String LNG = "lng";

	private AcionarPanicoObj objeto;

	public AcionarPanicoService(Context context, ICallback callback) {
		super(context, callback, URL, false);
		this.setForceRetry(true);
		this.setShowProgress(false);
	}

	protected Serializable prepareToReceive(String response) {
		objeto = new Gson().fromJson(response, AcionarPanicoObj.class);		
		return objeto;		
	}
	
	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
				
		addParam(paramsMap, TAXISTA_ID, objeto.getTaxista_id());
		addParam(paramsMap, LAT, objeto.getLat());
		addParam(paramsMap, LNG, objeto.getLng());
		
		return paramsMap;
		
	}

	@Override
	public boolean enviar(DefaultObj object) {
		this.objeto = (AcionarPanicoObj)object;
		return super.enviar();
	}

	/**
	 * Payload for both directions. lat and lng are primitive doubles, so a coordinate the caller
	 * never set is sent as 0.0.
	 */
	public static class AcionarPanicoObj extends DefaultObj {
		/**
		 * A fixed serialVersionUID keeps Java serialization of this class stable when its fields
		 * change.
		 */
		private static final long serialVersionUID = -7093177209072731540L;

		private String taxista_id;
		private double lat;
		private double lng;

		public String getTaxista_id() {
			return taxista_id;
		}

		public void setTaxista_id(String taxista_id) {
			this.taxista_id = taxista_id;
		}

		public double getLng() {
			return lng;
		}

		public void setLng(double lng) {
			this.lng = lng;
		}

		public double getLat() {
			return lat;
		}

		public void setLat(double lat) {
			this.lat = lat;
		}
	}

}
