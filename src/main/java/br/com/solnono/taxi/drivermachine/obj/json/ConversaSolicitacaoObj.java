/*
 * Wraps a request's conversation. The outer object carries the driver and request ids plus a
 * response, and the inner class holds the conversation's id, type code, subject, unread count,
 * last sequence, closed flag and messages. Conversa's second constructor copies these fields one
 * by one through the inner getters, so renaming or dropping a getter here changes what Conversa
 * receives.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.GCM.PushPayloadObj;

public class ConversaSolicitacaoObj extends DefaultObj {

	private static final long serialVersionUID = -5935759169646256397L;
	
	private String taxista_id;
	private ConversaSolicitacao response;
	private String solicitacao_id;
	
	public String getTaxista_id() {
		return taxista_id;
	}
	public void setTaxista_id(String taxista_id) {
		this.taxista_id = taxista_id;
	}
	public ConversaSolicitacao getResponse() {
		return response;
	}
	public void setResponse(ConversaSolicitacao response) {
		this.response = response;
	}
	public String getSolicitacao_id() {
		return solicitacao_id;
	}
	public void setSolicitacao_id(String solicitacao_id) {
		this.solicitacao_id = solicitacao_id;
	}

	/**
	 * This is a non-static inner class, so each instance is tied to an enclosing
	 * ConversaSolicitacaoObj.
	 */
	public class ConversaSolicitacao {

		private static final long serialVersionUID = -417960079108273424L;

		private Boolean encerrada;
		private MensagemJson[] mensagens;
		private String solicitacao_id;
		private String id;
		private String tipo;
		private String assunto;
		/**
		 * The unread count and the last sequence are kept as strings, and both start at "0" when
		 * built from a push.
		 */
		private String nao_lidas;
		private String ultimo_sequencial;

		/**
		 * Unlike Conversa's push constructor, this one leaves solicitacao_id, encerrada and
		 * mensagens null, although isEncerrada still reads false.
		 */
		public ConversaSolicitacao(PushPayloadObj pObj) {
			this.id = pObj.getConversaId();
			this.tipo = pObj.getMensagemWAJson().tu;
			this.assunto = pObj.getMensagemWAJson().au;
			this.nao_lidas = "0";
			this.ultimo_sequencial = "0";
		}

		public boolean isGrupo(){
			return "G".equalsIgnoreCase(this.tipo);
		}

		/**
		 * The return type is a boxed Boolean but the value is never null, because a null flag is
		 * reported as false.
		 */
		public Boolean isEncerrada() {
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

		public MensagemJson[] getMensagens() {
			return mensagens;
		}
		public void setMensagens(MensagemJson[] mensagens) {
			this.mensagens = mensagens;
		}
		public String getUltimo_sequencial() {
			return ultimo_sequencial;
		}
		public void setUltimo_sequencial(String ultimo_sequencial) {
			this.ultimo_sequencial = ultimo_sequencial;
		}
		public String getNao_lidas() {
			return nao_lidas;
		}
		public void setNao_lidas(String nao_lidas) {
			this.nao_lidas = nao_lidas;
		}
		public String getAssunto() {
			return assunto;
		}
		public void setAssunto(String assunto) {
			this.assunto = assunto;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getTipo() {
			return tipo;
		}
		public void setTipo(String tipo) {
			this.tipo = tipo;
		}



	}
}
