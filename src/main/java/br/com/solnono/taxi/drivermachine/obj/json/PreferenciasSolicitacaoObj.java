/*
 * Requests a driver's ride preferences by taxista_id and receives payment filters, request filters
 * and a maximum discount in PreferenciasCorridaJson.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FiltroTaxistaObj;

public class PreferenciasSolicitacaoObj extends DefaultObj {

	/**
	 * Marked transient, so Java serialization leaves the driver id out, while the response field
	 * is kept.
	 */
	private transient String taxista_id;
	private PreferenciasCorridaJson response;

	public PreferenciasSolicitacaoObj() {

	}

	public PreferenciasCorridaJson getResponse() {
		return response;
	}

	public void setResponse(PreferenciasCorridaJson response) {
		this.response = response;
	}

	public void setTaxistaId(String taxistaId) {
		this.taxista_id = taxistaId;
	}

	public String getTaxistaId() {
		return taxista_id;
	}

	/**
	 * Read-only view of the returned preferences; none of its fields has a setter.
	 */
	public class PreferenciasCorridaJson {
		private FiltroTaxistaObj[] filtros_pagamento;
		private FiltroTaxistaObj[] filtros_solicitacao;
		/**
		 * Integer, not int, so when no value was sent getDescontoMaximo returns null and callers
		 * must check before unboxing.
		 */
		private Integer desconto_maximo;

		public PreferenciasCorridaJson() {}

		public FiltroTaxistaObj[] getFiltrosPagamento() {
			return filtros_pagamento;
		}

		public FiltroTaxistaObj[] getFiltrosSolicitacao() { return filtros_solicitacao; }

		public Integer getDescontoMaximo() { return desconto_maximo; }
	}
}
