/*
 * Bundles user, driver and request ids with a DetalhesCorridaJson response. The three ids are
 * transient, so default Java serialization leaves them null in a restored object.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

public class DetalhesCorridaTaxistaObj extends DefaultObj {
	private static final long serialVersionUID = 6569270775961491395L;
	private transient String user_id;
	private transient String taxista_id;
	private transient String id;
	private DetalhesCorridaJson response;

	/**
	 * Maps use_id, taxi_id and sol_id onto user_id, taxista_id and id, in that order; response
	 * stays null until setResponse is called.
	 */
	public DetalhesCorridaTaxistaObj(String use_id,String taxi_id,String sol_id) {
		this.user_id = use_id;
		this.taxista_id = taxi_id;
		this.id = sol_id;
	}

	public DetalhesCorridaTaxistaObj() {
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getTaxista_id() {
		return taxista_id;
	}

	public void setTaxista_id(String taxista_id) {
		this.taxista_id = taxista_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public DetalhesCorridaJson getResponse() {
		return response;
	}

	public void setResponse(DetalhesCorridaJson response) {
		this.response = response;
	}

}
