/*
 * Combines request values (an int id, user_id and an int veiculo_id) with a VeiculoJson response
 * that wraps an array of VeiculoObj. In VeiculoObj, em_uso is the only field with a setter, so
 * callers can change only the in-use flag on an existing vehicle entry.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

public class MeusVeiculosObj extends DefaultObj {
	/**
	 * Int fields default to 0 when never set, so a 0 here cannot be told apart from an absent
	 * value.
	 */
	private int id;
	private String user_id;
	private int veiculo_id;
	private VeiculoJson response;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserId() {
		return user_id;
	}

	public void setUserId(String userId) {
		this.user_id = userId;
	}

	public int getVeiculoId() {
		return veiculo_id;
	}

	public void setVeiculoId(int veiculoId) {
		this.veiculo_id = veiculoId;
	}

	public VeiculoJson getResponse() {
		return response;
	}

	public void setResponse(VeiculoJson response) {
		this.response = response;
	}


	public class VeiculoJson {
		/**
		 * There is no setter, so the array stays null unless something writes this field directly.
		 */
		private VeiculoObj[] veiculos;

		public VeiculoObj[] getVeiculos() {
			return veiculos;
		}
	}

	public class VeiculoObj {
		private int id;
		private int veiculo_tipo_id;
		private String modelo;
		private String cor;
		private String placa;
		private boolean em_uso;

		public int getId() {
			return id;
		}

		public int getVeiculoTipoId() {
			return veiculo_tipo_id;
		}

		public String getModelo() {
			return modelo;
		}
		public String getCor() {
			return cor;
		}
		public String getPlaca() {
			return placa;
		}

		public boolean isEmUso() {
			return em_uso;
		}

		public void setEmUso(boolean emUso) {
			em_uso = emUso;
		}
	}
}
