/*
 * A serializable conversation record built either from a push payload or from a
 * request-conversation response. Its type checks read a one-letter type code, case-insensitively,
 * and its closed flag tolerates null.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.GCM.PushPayloadObj;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.io.Serializable;

public class Conversa implements Serializable{

	private static final long serialVersionUID = -417960079108273424L;
	public String id;
	public String tipo;
	public String assunto;
	private String solicitacao_id;
	public String nao_lidas;
	public String ultimo_sequencial;
	private Boolean encerrada;
	
	/**
	 * A conversation that arrives by push starts open, with unread count "0" and last sequence
	 * "0". Its type and subject come from the payload message's tu and au fields.
	 */
	public Conversa(PushPayloadObj pObj) {
		this.id = pObj.getConversaId();
		this.tipo = pObj.getMensagemWAJson().tu;
		this.assunto = pObj.getMensagemWAJson().au;
		this.solicitacao_id = pObj.getSolicitacaoId();
		this.nao_lidas = "0";
		this.ultimo_sequencial = "0";
		this.encerrada = false;
	}

	/**
	 * Copies every field from the request-conversation response, including its unread count, last
	 * sequence and closed flag.
	 */
	public Conversa(ConversaSolicitacaoObj.ConversaSolicitacao csObj) {
		this.id = csObj.getId();
		this.tipo = csObj.getTipo();
		this.assunto = csObj.getAssunto();
		this.solicitacao_id = csObj.getSolicitacao_id();
		this.nao_lidas = csObj.getNao_lidas();
		this.ultimo_sequencial = csObj.getUltimo_sequencial();
		this.encerrada = csObj.isEncerrada();
	}

	public boolean isGrupo(){
		return "G".equalsIgnoreCase(tipo);
	}
	public boolean isPrivativa(){
		return "P".equalsIgnoreCase(tipo);
	}
	public boolean isSolicitacao(){
		// True for type "S", and also for any type whenever Util.ehVazio reports the request id as
		// not empty. A "G" conversation that has a request id is therefore both a group and a
		// request.
		return "S".equalsIgnoreCase(tipo) || !Util.ehVazio(solicitacao_id);
	}

	public boolean isEncerrada() {
		// A null flag counts as not closed, so a missing value reads false instead of failing on
		// unboxing.
		return encerrada != null && encerrada;
	}

	public void setEncerrada(Boolean encerrada) {
		this.encerrada = encerrada;
	}

	public String getSolicitacao_id() {
		return solicitacao_id;
	}

	public void setSolicitacao_id(String solicitacao_id) {
		this.solicitacao_id = solicitacao_id;
	}
}
