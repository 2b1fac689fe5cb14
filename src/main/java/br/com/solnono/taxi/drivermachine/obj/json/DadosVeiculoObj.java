/*
 * Holds vehicle lookup keys together with the DadosVeiculo answer. Each non-empty constructor
 * fills the user id plus either the driver id or the plate, leaving the other key null. The three
 * keys are transient, so default Java serialization drops them and keeps only response.
 * DadosVeiculo holds plate, id, passenger count, model, model year and two nullable Boolean flags.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

public class DadosVeiculoObj extends DefaultObj {

	private static final long serialVersionUID = -4104962196013838431L;
	private transient String user_id;
	private transient String taxista_id;
	private transient String placa;

	private DadosVeiculo response;

	/**
	 * String.valueOf turns the Integer into text: 15 becomes "15", while a null taxi_id becomes
	 * the string "null", not a null reference. placa stays null.
	 */
	public DadosVeiculoObj(String use_id,Integer taxi_id) {
		this.user_id = use_id;
		this.taxista_id = String.valueOf(taxi_id);
	}

	/**
	 * Leaves taxista_id null.
	 */
	public DadosVeiculoObj(String use_id,String placa) {
		this.user_id = use_id;
		this.placa = placa;
	}

	public DadosVeiculoObj() {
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

	public String getPlaca() {
		return placa;
	}

	public void setPlaca(String placa) {
		this.placa = placa;
	}

	public DadosVeiculo getResponse() {
		return response;
	}

	public void setResponse(DadosVeiculo response) {
		this.response = response;
	}

	/**
	 * Inner, non-static class, so creating one needs an enclosing DadosVeiculoObj. Unlike the
	 * nested types in CorridasProgramadasObj, it does not implement Serializable.
	 */
	public class DadosVeiculo {

		private String placa;

		private String id;

		private String passageiros;

		private Boolean adaptado_cadeirante;
		
		/**
		 * Modelo do veiculo
		 * */
		private String  modelo;

		/**
		 * Ano do modelo do veiculo
		 * ex.: 2014
		 * */
		private String ano_modelo;

		private Boolean porta_malas_grande;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getPlaca() {
			return placa;
		}

		public void setPlaca(String placa) {
			this.placa = placa;
		}

		public String getPassageiros() {
			return passageiros;
		}

		public void setPassageiros(String passageiros) {
			this.passageiros = passageiros;
		}

		public Boolean getAdaptado_cadeirante() {
			return adaptado_cadeirante;
		}

		public void setAdaptado_cadeirante(Boolean adaptado_cadeirante) {
			this.adaptado_cadeirante = adaptado_cadeirante;
		}


		public String getModelo() {
			return modelo;
		}

		public void setModelo(String modelo) {
			this.modelo = modelo;
		}

		public String getAno_modelo() {
			return ano_modelo;
		}

		public void setAno_modelo(String ano_modelo) {
			this.ano_modelo = ano_modelo;
		}

		public Boolean getPorta_malas_grande() {
			return porta_malas_grande;
		}

		public void setPorta_malas_grande(Boolean porta_malas_grande) {
			this.porta_malas_grande = porta_malas_grande;
		}
	}
}
