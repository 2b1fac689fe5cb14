/*
 * Pairs the request fields taxista_id, conversa_id and primeira with a response array of
 * MensagemJson, on top of DefaultObj. Every field is a plain string or array with a matching
 * getter and setter.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

public class ListaAnterioresObj extends DefaultObj {
    /**
     * This is the fixed stream version id, and changing it makes instances serialized earlier
     * unreadable.
     */
    private static final long serialVersionUID = 6011468997407976245L;

    private String taxista_id;
    /**
     * MensagemJson orders by descending numeric sq, so sorting this array puts the highest
     * sequence first. A null or non-numeric sq makes the sort throw.
     */
    private MensagemJson[] response;
    private String conversa_id;
    private String primeira;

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

    public String getConversa_id() {
        return conversa_id;
    }

    public void setConversa_id(String conversa_id) {
        this.conversa_id = conversa_id;
    }

    public String getPrimeira() {
        return primeira;
    }

    public void setPrimeira(String primeira) {
        this.primeira = primeira;
    }

}
