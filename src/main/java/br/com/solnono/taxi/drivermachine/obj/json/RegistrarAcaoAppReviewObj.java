/*
 * Records an app-review action for a driver: taxista_id and acao are set by the caller, and
 * message holds the string array that comes back.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

public class RegistrarAcaoAppReviewObj extends DefaultObj {

	/**
	 * Both this field and acao are transient, so Java serialization skips them but keeps message.
	 */
	private transient String taxista_id;
	private transient String acao;
	private String[] message;
	
	public RegistrarAcaoAppReviewObj() {
		
	}

	public String getTaxista_id() {
		return taxista_id;
	}

	public void setTaxista_id(String taxista_id) {
		this.taxista_id = taxista_id;
	}
	
	public String getAcao() {
		return acao;
	}
	
	public void setAcao(String acao) {
		this.acao = acao;
	}
	
	public String[] getMessage() {
		return message;
	}
	
	public void setMessage(String[] message) {
		this.message = message;
	}
}
