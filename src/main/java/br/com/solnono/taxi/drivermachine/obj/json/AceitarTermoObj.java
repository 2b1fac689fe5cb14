/*
 * Carries the four ids sent when a driver accepts terms: the bandeira, the driver, the
 * terms-of-use document and the privacy-policy document. Each is a plain String with a getter and
 * a setter and no checks, so any of them may be null or empty.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

public class AceitarTermoObj extends DefaultObj {

	private String bandeira_id;
	private String taxista_id;
	private String termos_uso_id;
	private String politica_privacidade_id;
	
	public String getBandeira_id() {
		return bandeira_id;
	}

	public void setBandeira_id(String bandeira_id) {
		this.bandeira_id = bandeira_id;
	}

	public String getTaxista_id() {
		return taxista_id;
	}

	public void setTaxista_id(String taxista_id) {
		this.taxista_id = taxista_id;
	}

	public String getTermos_uso_id() {
		return termos_uso_id;
	}

	public void setTermos_uso_id(String termos_uso_id) {
		this.termos_uso_id = termos_uso_id;
	}

	public String getPolitica_privacidade_id() {
		return politica_privacidade_id;
	}

	public void setPolitica_privacidade_id(String politica_privacidade_id) {
		this.politica_privacidade_id = politica_privacidade_id;
	}

}
