/*
 * Combines the request fields taxista_id, ultima, conversa_id, texto and solicitacao_id with a
 * response array of MensagemJson, on top of DefaultObj. Every field has a getter and setter, and
 * for solicitacao_id the accessors use camel case while the field keeps the underscore.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

public class ListaMensagensObj extends DefaultObj {
	private static final long serialVersionUID = -2123943233528884829L;
	private String taxista_id;
	/**
	 * Elements compare by descending numeric sq, so sorting this array puts the highest sequence
	 * first.
	 */
	private MensagemJson[] response;
	private String ultima;
    private String conversa_id;
    private String texto;
	private String solicitacao_id;
	
	public String getTaxista_id() {
		return taxista_id;
	}

	public void setTaxista_id(String taxista_id) {
		this.taxista_id = taxista_id;
	}

	public MensagemJson[] getResponse() {
		return response;
	}

	public void setResponse(MensagemJson[] response) {
		this.response = response;
	}

	public String getUltima() {
		return ultima;
	}

	public void setUltima(String ultima) {
		this.ultima = ultima;
	}

    public String getConversa_id() {
        return conversa_id;
    }

    public void setConversa_id(String conversa_id) {
        this.conversa_id = conversa_id;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

	public String getSolicitacaoId() {
		return solicitacao_id;
	}

	public void setSolicitacaoId(String solicitacaoId) {
		this.solicitacao_id = solicitacaoId;
	}
}
