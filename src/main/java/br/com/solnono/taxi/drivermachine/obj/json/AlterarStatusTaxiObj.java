/*
 * Carries a driver status change along with the app and OS versions, the device IMEI and model,
 * and the user and driver ids. It also holds fields read back, such as a forced-logout flag, a
 * message and a string of active drivers. Two accessors convert between boxed and primitive
 * values. getBotao_pressionado reports a missing value as false. setForce_logout takes a Boolean
 * while its field is a primitive boolean.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

public class AlterarStatusTaxiObj extends DefaultObj {

	
	private static final long serialVersionUID = -8190204033125431091L;
	private String status;
	private String versao;
	private String versao_so;
	private String user_id;
	private String taxista_id;
	private String imei;
	private String modelo;
	/**
	 * Primitive, so it reads false until set.
	 */
	private boolean force_logout;
	private String message;
	/**
	 * Only setTaxistasAtivos and getTaxistasAtivos reach this field; the accessor names do not
	 * match the field name.
	 */
	private String ta;
	private Boolean botao_pressionado;
	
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
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getVersao() {
		return versao;
	}
	public void setVersao(String versao) {
		this.versao = versao;
	}
	public String getVersao_so() {
		return versao_so;
	}
	public void setVersao_so(String versao_so) {
		this.versao_so = versao_so;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public String getModelo() {
		return modelo;
	}
	public void setModelo(String modelo) {
		this.modelo = modelo;
	}
	public boolean getForce_logout() {
		return force_logout;
	}
	public void setForce_logout(Boolean force_logout) {
		if (force_logout == null)
			Boolean.valueOf(false);
		else
			this.force_logout = force_logout;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setTaxistasAtivos(String ta){
		this.ta = ta;
	}
	public String getTaxistasAtivos(){
		return this.ta;
	}
	/**
	 * A null field means the value was never set and is reported as false, so a caller cannot tell
	 * an unset value from an explicit false.
	 */
	public boolean getBotao_pressionado(){
		if(botao_pressionado == null)
			return false;
		else
			return botao_pressionado;
	}
	public void setBotao_pressionado(Boolean botao_pressionado) {
		this.botao_pressionado = botao_pressionado;
	}
	
}
