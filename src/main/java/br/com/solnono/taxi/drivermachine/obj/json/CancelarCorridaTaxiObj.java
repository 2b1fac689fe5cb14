package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

/**
 * Request body for cancelling a ride; field names match the wire keys, so renaming a field changes
 * the payload.
 */
public class CancelarCorridaTaxiObj extends DefaultObj {
	private static final long serialVersionUID = 342955891315062350L;

	private String user_id;
	private String taxista_id;
	private String id; // id_solicitacao_viagem
	private String motivo_cancelamento_id;
	private Double latitude;
	private Double longitude;
	/**
	 * Kept as a String so it carries "1" or "0", or stays null and is absent until the setter is
	 * called.
	 */
	private String confirmouMensagemCancelamento;
	/**
	 * Transient, so versao is left out of Java serialization and, if the JSON library honours
	 * transient, out of the payload too.
	 */
	private transient String versao;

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

	public String getMotivo_cancelamento_id() {
		return motivo_cancelamento_id;
	}

	public void setMotivo_cancelamento_id(String motivo_cancelamento_id) {
		this.motivo_cancelamento_id = motivo_cancelamento_id;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getVersao() {
		return versao;
	}

	public void setVersao(String versao) {
		this.versao = versao;
	}

	
	/**
	 * Seta flag informando que o taxista concordou que a corrida foi cancelada
	 * pelo cliente
	 * 
	 * @param confirmouMensagemCancelamento true - foi exibido a mensagem ao
	 *        usuario de corrida cancelada pelo cliente.
	 * 
	 */
	public void setConfirmouMensagemCancelamento(boolean confirmouMensagemCancelamento) {
		// Converts the boolean to "1" or "0"; there is no way to set it back to null once set.
		this.confirmouMensagemCancelamento = confirmouMensagemCancelamento ? "1" : "0";
	}

	/**
	 * Retorna "1" se a mensagem de cancelamento foi confirmada, "0" se nao foi,
	 * ou null se a flag nao foi setada.
	 */
	public String getConfirmouMensagemCancelamento() {
		return confirmouMensagemCancelamento;
	}

}
