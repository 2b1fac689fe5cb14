/*
 * Carries a driver id and a request id. Both are transient, so default Java serialization skips
 * them, and they are read only through the getters.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

public class SolicitacaoRecebidaObj extends DefaultObj {

	private transient String taxista_id;
	private transient String solicitacao_id;

	public String getTaxistaID() {
		return taxista_id;
	}

	public void setTaxistaID(String taxista_id) {
		this.taxista_id = taxista_id;
	}

	public String getSolicitacaoID() {
		return solicitacao_id;
	}

	public void setSolicitacaoID(String solicitacao_id) {
		this.solicitacao_id = solicitacao_id;
	}
}
