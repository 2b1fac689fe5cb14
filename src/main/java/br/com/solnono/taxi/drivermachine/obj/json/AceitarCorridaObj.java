/*
 * Carries a ride acceptance: the ride id, the driver and user ids, a version string, an int state
 * and the driver's coordinates, plus the reply in AceitarResponse. The reply stores its outcome as
 * a single char and exposes it only through StatusAceiteEnum, which maps that char back to a
 * constant.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

public class AceitarCorridaObj extends DefaultObj {

	private static final long serialVersionUID = 9028130393066720257L;

	private String id;
	private AceitarResponse response;
	private String taxista_id;
	private String user_id;
	private String versao;
	private int estadoAceite;
	/**
	 * Primitive doubles, so coordinates that were never set read as 0.0, not null.
	 */
	private double lat;
	private double lng;
	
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
	public AceitarResponse getResponse() {
		return response;
	}
	public void setResponse(AceitarResponse response) {
		this.response = response;
	}
	public String getVersao() {
		return versao;
	}
	public void setVersao(String versao) {
		this.versao = versao;
	}
	public int getEstadoAceite() {
		return estadoAceite;
	}
	public void setEstadoAceite(int estadoAceite) {
		this.estadoAceite = estadoAceite;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public void setLng(double lng) {
		this.lng = lng;
	}
	public double getLng() {
		return lng;
	}
	public double getLat() {
		return lat;
	}

	public static enum StatusAceiteEnum {
		
		DERROTA('D'),
		ESPERA('E'),
		VITORIA('V')
		;
	
		private char status;
		
				
		private StatusAceiteEnum(char status) {
			this.status = status;
		}
		
		/**
		 * Overloads the generated valueOf(String) with a char version. 'E' gives ESPERA and 'V'
		 * gives VITORIA. Every other value gives DERROTA, including 'D', unknown letters such as
		 * 'X', and the char default of zero.
		 */
		public static StatusAceiteEnum valueOf(char status_aceite) {
	
			if(status_aceite == ESPERA.status){
				return ESPERA;
			}else if(status_aceite == VITORIA.status){
				return VITORIA;
			}else{
				return DERROTA;
			}
						
		}	
	}
	

	public static class AceitarResponse {
		
		private String message;
		
		private DetalhesCorridaJson dados_solicitacao;

		/**
		 * A primitive char, so if it is never set it reads as zero, which getStatusAceite reports
		 * as DERROTA.
		 */
		private char status_aceite;
		/**
		 * Boxed, so it can be null. Assigning it to an int without a check throws
		 * NullPointerException.
		 */
		private Integer tempo_espera;

		public Integer getTempo_espera() {
			return tempo_espera;
		}

		public void setTempo_espera(Integer tempo_espera) {
			this.tempo_espera = tempo_espera;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public DetalhesCorridaJson getDados_solicitacao() {
			return dados_solicitacao;
		}

		public void setDados_solicitacao(DetalhesCorridaJson dados_solicitacao) {
			this.dados_solicitacao = dados_solicitacao;
		}

		public StatusAceiteEnum getStatusAceite() {
			return StatusAceiteEnum.valueOf(status_aceite);
		}

		/**
		 * Stores the constant's letter. A null argument throws NullPointerException when
		 * status.status is read.
		 */
		public void setStatusAceite(StatusAceiteEnum status) {
			this.status_aceite = status.status;
		}
		
	}

	
	
}
