package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;

public class RegistrarEventoCorridaTaxistaObj extends DefaultObj {

	private static final long serialVersionUID = 1551056819379420855L;
	private String id;
	private String registro;
	private String comprovanteParada;
	private String solicitacao_parada_id;
	/**
	 * lng and lat are primitive doubles and read 0.0 until they are set.
	 */
	private double lng;
	private double lat;
	private String user_id;
	private String taxista_id;
	private RegistrarEventoCorridaTaxistaJson response;
	private String trajeto_polyline;
	
	public RegistrarEventoCorridaTaxistaObj() {
		
		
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

	public String getRegistro() {
		return registro;
	}

	public void setRegistro(String registro) {
		// Records the value with CrashUtil before storing it, so each set, including null, is
		// written to the crash log.
		CrashUtil.setString("registro_corrida", registro);
		CrashUtil.log("registro_corrida => "+registro);
		this.registro = registro;
	}

	/**
	 * @return the lng
	 */
	public double getLng() {
		return lng;
	}

	/**
	 * @param lng the lng to set
	 */
	public void setLng(double lng) {
		this.lng = lng;
	}

	/**
	 * @return the lat
	 */
	public double getLat() {
		return lat;
	}

	/**
	 * @param lat the lat to set
	 */
	public void setLat(double lat) {
		this.lat = lat;
	}

	/**
	 * @return the response
	 */
	public RegistrarEventoCorridaTaxistaJson getResponse() {
		return response;
	}

	/**
	 * @param response the response to set
	 */
	public void setResponse(RegistrarEventoCorridaTaxistaJson response) {
		this.response = response;
	}

	public void setSolicitacaoParadaId(String solicitacao_parada_id) {
		this.solicitacao_parada_id = solicitacao_parada_id;
	}

	public String getSolicitacaoParadaId() {
		return solicitacao_parada_id;
	}
	
	public void setTrajetoPolyline(String trajeto_polyline) {
		this.trajeto_polyline = trajeto_polyline;
	}
	
	public String getTrajetoPolyline() {
		return trajeto_polyline;
	}

	public void setComprovanteParada(String comprovanteParada) {
		this.comprovanteParada = comprovanteParada;
	}

	public String getComprovanteParada() {
		return comprovanteParada;
	}

	/**
	 * Static nested class, so it can be created without an enclosing instance, unlike
	 * StatusSolicitacaoJson below.
	 */
	public static class RegistrarEventoCorridaTaxistaJson {
		
		private StatusSolicitacaoJson status_solicitacao;
		/**
		 * The stop type is borrowed from DetalhesCorridaJson; the array may be null.
		 */
		private DetalhesCorridaJson.SolicitacaoParada[] solicitacao_paradas;
		
		public RegistrarEventoCorridaTaxistaJson() {
			
		}

		/**
		 * @return the status_solicitacao
		 */
		public StatusSolicitacaoJson getStatus_solicitacao() {
			return status_solicitacao;
		}

		/**
		 * @param status_solicitacao the status_solicitacao to set
		 */
		public void setStatus_solicitacao(StatusSolicitacaoJson status_solicitacao) {
			this.status_solicitacao = status_solicitacao;
		}

		/**
		 * @return the solicitacao_paradas
		 */
		public DetalhesCorridaJson.SolicitacaoParada[] getSolicitacao_paradas() {
			return solicitacao_paradas;
		}

		/**
		 * @param solicitacao_paradas the solicitacao_paradas to set
		 */
		public void setSolicitacao_paradas(DetalhesCorridaJson.SolicitacaoParada[] solicitacao_paradas) {
			this.solicitacao_paradas = solicitacao_paradas;
		}
		
	}
	
	/**
	 * Inner (non-static) class, so each instance holds a reference to the enclosing
	 * RegistrarEventoCorridaTaxistaObj.
	 */
	public class StatusSolicitacaoJson {
		
		/**
		 * The nome and mensagem_cliente fields each come in three languages: a base field plus _en
		 * and _es variants. Any of them may be null independently.
		 */
		private String nome;
		private String nome_en;
		private String nome_es;
		private String status;
		private String mensagem_cliente;
		private String mensagem_cliente_es;
		private String mensagem_cliente_en;

		public StatusSolicitacaoJson() {
			
		}

		/**
		 * @return the status
		 */
		public String getStatus() {
			return status;
		}

		/**
		 * @param status the status to set
		 */
		public void setStatus(String status) {
			this.status = status;
		}

		/**
		 * @return the nome_en
		 */
		public String getNome_en() {
			return nome_en;
		}

		/**
		 * @param nome_en the nome_en to set
		 */
		public void setNome_en(String nome_en) {
			this.nome_en = nome_en;
		}

		/**
		 * @return the nome_es
		 */
		public String getNome_es() {
			return nome_es;
		}

		/**
		 * @param nome_es the nome_es to set
		 */
		public void setNome_es(String nome_es) {
			this.nome_es = nome_es;
		}

		/**
		 * @return the nome
		 */
		public String getNome() {
			return nome;
		}

		/**
		 * @param nome the nome to set
		 */
		public void setNome(String nome) {
			this.nome = nome;
		}

		/**
		 * @return the mensagem_cliente
		 */
		public String getMensagem_cliente() {
			return mensagem_cliente;
		}

		/**
		 * @param mensagem_cliente the mensagem_cliente to set
		 */
		public void setMensagem_cliente(String mensagem_cliente) {
			this.mensagem_cliente = mensagem_cliente;
		}

		/**
		 * @return the mensagem_cliente_es
		 */
		public String getMensagem_cliente_es() {
			return mensagem_cliente_es;
		}

		/**
		 * @param mensagem_cliente_es the mensagem_cliente_es to set
		 */
		public void setMensagem_cliente_es(String mensagem_cliente_es) {
			this.mensagem_cliente_es = mensagem_cliente_es;
		}

		/**
		 * @return the mensagem_cliente_en
		 */
		public String getMensagem_cliente_en() {
			return mensagem_cliente_en;
		}

		/**
		 * @param mensagem_cliente_en the mensagem_cliente_en to set
		 */
		public void setMensagem_cliente_en(String mensagem_cliente_en) {
			this.mensagem_cliente_en = mensagem_cliente_en;
		}
		
	}
	
}
