/*
 * Pairs a phone lookup request with its reply. The caller sets telefone and taxistaId, the sender
 * reads them through the getters, and the parsed client arrives in response. getNome and
 * getClienteId unwrap that client, so callers need no null check of their own.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Client lookup by phone for a street-hail ride (solicitacao/pesquisaCliente). The request fields
 * are transient; the reply's client is read through getNome and getClienteId.
 */
public class ProcurarNomeClienteObj extends DefaultObj {
    private static final long serialVersionUID = -3318021456880791146L;

    /**
     * Request-only values; being transient, these two fields are not part of the object's
     * serialized form.
     */
    private transient String telefone;
    private transient String taxistaId;
    private ClienteJson response;

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getTaxistaId() {
        return taxistaId;
    }

    public void setTaxistaId(String taxistaId) {
        this.taxistaId = taxistaId;
    }

    public ClienteJson getResponse() {
        return response;
    }

    /**
     * Null when the reply has no client.
     */
    public String getNome() {
        return response != null ? response.nome : null;
    }

    /**
     * Null when the reply has no client.
     */
    public String getClienteId() {
        return response != null ? response.id : null;
    }

    /**
     * Client found for the phone number.
     */
    public class ClienteJson implements Serializable {
        private static final long serialVersionUID = 5120358714471162793L;
        /**
         * The nested class has no getters; the outer getNome and getClienteId read these private
         * fields directly, which Java allows for nested classes.
         */
        private String id;
        private String nome;
    }
}
