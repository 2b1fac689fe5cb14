/*
 * Carries a driver login. The version, user id, login, password and IMEI go in as transient
 * fields, so default Java serialization leaves them out. The main reply, a ShadowLoginObj reply
 * and a renewal flag are kept. AutenticarTaxistaJson holds the driver's profile, vehicle,
 * bandeira, api token, categories, payment and request filters, photo, and unread-message data in
 * DadosMensagem. Both reply classes are inner, non-static classes, so their instances belong to an
 * enclosing AutenticarTaxistaObj.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FiltroTaxistaObj;

public class AutenticarTaxistaObj extends DefaultObj {

	private static final long serialVersionUID = -2682483284227499834L;

	/**
	 * Request credentials and device data. Because they are transient, default Java serialization
	 * of this object never writes the password (senha) or the other four values.
	 */
	private transient String versao,user_id,login,senha,imei;
	
	private AutenticarTaxistaJson response;
	/**
	 * A separate slot from response. The two are set independently, so either one can be null
	 * while the other is filled.
	 */
	private ShadowLoginObj slResponse;
	
	/**
	 * Primitive, so it reads false until setProcedeuRenovacao is called.
	 */
	private boolean procedeu_renovacao;
	
	public AutenticarTaxistaJson getResponse() {
		return response;
	}

	public void setResponse(AutenticarTaxistaJson response) {
		this.response = response;
	}

	public ShadowLoginObj getSlResponse() {
		return slResponse;
	}
	
	public void setSlResponse(ShadowLoginObj shadowLoginObj) {
		this.slResponse = shadowLoginObj;
	}
	
	public String getVersao() {
		return versao;
	}

	public void setVersao(String versao) {
		this.versao = versao;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public boolean getProcedeuRenovacao() {
		return procedeu_renovacao;
	}
	
	public void setProcedeuRenovacao(boolean procedeu_renovacao) {
		this.procedeu_renovacao = procedeu_renovacao;
	}
	
	/**
	 * An inner, non-static class: creating one outside this class needs an enclosing instance, as
	 * in outer.new AutenticarTaxistaJson(). Every reference or boxed field starts null.
	 */
	public class AutenticarTaxistaJson {
		
		private String id;
		private String nome;
		private String status_taxista;
		private String modelo;
		private String placa;
		private String ano_modelo;
		private String nome_bandeira;
		/**
		 * Has a getter but no setter; nothing in this class assigns it, so it stays null unless
		 * the field is written directly.
		 */
		private String api_token;
		private String[] categorias;
		private String bandeira_id;
		/**
		 * Reuses the photo type nested in BuscarCadastroTaxistaObj, so a change to that type also
		 * changes this reply's shape.
		 */
		private BuscarCadastroTaxistaObj.BuscarCadastroTaxistaJson.FotoAnexo foto_rosto;
		/**
		 * Like api_token, this field has only a getter and is never assigned in this class.
		 */
		private String data_cadastro;
		private Integer id_ultima_notificacao;
		/**
		 * Boxed, so it can be null. Assigning it to an int without a check throws
		 * NullPointerException.
		 */
		private Integer desconto_maximo; 
		/**
		 * Both filter arrays may be null. The getters return the stored array itself, so writing
		 * into the returned array changes this reply.
		 */
		private FiltroTaxistaObj[] filtros_pagamento;
		private FiltroTaxistaObj[] filtros_solicitacao;		
		private DadosMensagem dados_mensagem;

		public String getApiToken() {
			return api_token;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getStatus_taxista() {
			return status_taxista;
		}

		public void setStatus_taxista(String status_taxista) {
			this.status_taxista = status_taxista;
		}

		public String getBandeira_id() {
			return bandeira_id;
		}

		public void setBandeira_id(String bandeira_id) {
			this.bandeira_id = bandeira_id;
		}

		public FiltroTaxistaObj[] getFiltros_pagamento() {
			return filtros_pagamento;
		}

		public void setFiltros_pagamento(FiltroTaxistaObj[] filtros_pagamento) {
			this.filtros_pagamento = filtros_pagamento;
		}

		public FiltroTaxistaObj[] getFiltros_solicitacao() {
			return filtros_solicitacao;
		}

		public void setFiltros_solicitacao(FiltroTaxistaObj[] filtros_solicitacao) {
			this.filtros_solicitacao = filtros_solicitacao;
		}

		public Integer getDesconto_maximo() {
			return desconto_maximo;
		}

		public void setDesconto_maximo(Integer desconto_maximo) {
			this.desconto_maximo = desconto_maximo;
		}

		public String getPlaca() {
			return placa;
		}

		public void setPlaca(String placa) {
			this.placa = placa;
		}

		public String getAno_modelo() {
			return ano_modelo;
		}

		public void setAno_modelo(String ano_modelo) {
			this.ano_modelo = ano_modelo;
		}

		public String getModelo() {
			return modelo;
		}

		public void setModelo(String modelo) {
			this.modelo = modelo;
		}

		public DadosMensagem getDadosMensagem() {
			return dados_mensagem;
		}

		public void setDadosMensagem(DadosMensagem dadosMensagem) {
			this.dados_mensagem = dadosMensagem;
		}

		public String[] getCategorias() {
			return categorias;
		}

		public void setCategorias(String[] categorias) {
			this.categorias = categorias;
		}

		public String getNome() {
			return nome;
		}

		public void setNome(String nome) {
			this.nome = nome;
		}

		public BuscarCadastroTaxistaObj.BuscarCadastroTaxistaJson.FotoAnexo getFoto_rosto() {
			return foto_rosto;
		}

		public void setFoto_rosto(BuscarCadastroTaxistaObj.BuscarCadastroTaxistaJson.FotoAnexo foto_rosto) {
			this.foto_rosto = foto_rosto;
		}

		public String getNome_bandeira() {
			return nome_bandeira;
		}
		
		public String getDataCadastro() {
			return data_cadastro;
		}

		public void setNome_bandeira(String nome_bandeira) {
			this.nome_bandeira = nome_bandeira;
		}

		/**
		 * Reports a missing value as 0, so a reply without this field reads as notification id 0.
		 * The null check also lets callers assign the result to an int without risking a
		 * NullPointerException.
		 */
		public Integer getIdUltimaNotificacao() {
			return id_ultima_notificacao==null?0:id_ultima_notificacao;
		}
	
		
	}
	
	/**
	 * Holds all four values, including the sequence numbers, as Strings. Comparing them
	 * numerically needs parsing first; compared as text, "10" sorts before "9". Like the other
	 * inner class, each instance needs an enclosing AutenticarTaxistaObj.
	 */
	public class DadosMensagem {
		

		private String conversa_nao_lida_id;
		
		private String ultimo_sequencial_lido;
		
		private String ultimo_sequencial;
		
		private String mensagem_nao_lida_id;

		public String getConversa_nao_lida_id() {
			return conversa_nao_lida_id;
		}

		public void setConversa_nao_lida_id(String conversa_nao_lida_id) {
			this.conversa_nao_lida_id = conversa_nao_lida_id;
		}

		public String getUltimo_sequencial_lido() {
			return ultimo_sequencial_lido;
		}

		public void setUltimo_sequencial_lido(String ultimo_sequencial_lido) {
			this.ultimo_sequencial_lido = ultimo_sequencial_lido;
		}

		public String getUltimo_sequencial() {
			return ultimo_sequencial;
		}

		public void setUltimo_sequencial(String ultimo_sequencial) {
			this.ultimo_sequencial = ultimo_sequencial;
		}

		public String getMensagem_nao_lida_id() {
			return mensagem_nao_lida_id;
		}

		public void setMensagem_nao_lida_id(String mensagem_nao_lida_id) {
			this.mensagem_nao_lida_id = mensagem_nao_lida_id;
		}
		
	
		
	}
	
	
		
	
}
