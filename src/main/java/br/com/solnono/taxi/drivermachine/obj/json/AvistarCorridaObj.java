/*
 * Holds a ride id and a driver id. Both are transient, so default Java serialization of this
 * object writes neither, and both start null until their setters are called.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

public class AvistarCorridaObj extends DefaultObj {

	private static final long serialVersionUID = -7093177209072731540L;
	
	private transient String id;
	private transient String taxista_id;		
	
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
	
		
	
}
