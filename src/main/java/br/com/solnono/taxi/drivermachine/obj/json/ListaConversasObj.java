/*
 * Couples a taxista_id with a response array of Conversa objects on top of DefaultObj, each held
 * as a plain field with a getter and setter.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

public class ListaConversasObj extends DefaultObj {

    /**
     * Each class checks its own serialization stream, so sharing this value with other classes has
     * no effect between them.
     */
    private static final long serialVersionUID = -5935759169646256397L;
    private String taxista_id;
    private Conversa[] response;

    public String getTaxista_id() {
        return taxista_id;
    }

    public void setTaxista_id(String taxista_id) {
        this.taxista_id = taxista_id;
    }

    public Conversa[] getResponse() {
        return response;
    }

    public void setResponse(Conversa[] response) {
        this.response = response;
    }

}
