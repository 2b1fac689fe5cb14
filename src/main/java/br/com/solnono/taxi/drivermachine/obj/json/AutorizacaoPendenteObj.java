/*
 * Carries only the two request ids, set through the constructor or the setters.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

/**
 * Request for the ride waiting for the driver's authorization (solicitacao/pendenteAutorizacao);
 * the reply is parsed as DetalhesCorridaClienteObj.
 */
public class AutorizacaoPendenteObj extends DefaultObj {
    private static final long serialVersionUID = 2095137796511460843L;

    /**
     * Transient: left out of Java serialization, so a deserialized copy has both ids null.
     */
    private transient String user_id;
    private transient String taxista_id;

    /**
     * Leaves both ids null, so the setters must be called before the request is sent.
     */
    public AutorizacaoPendenteObj() {
    }

    public AutorizacaoPendenteObj(String user_id, String taxista_id) {
        this.user_id = user_id;
        this.taxista_id = taxista_id;
    }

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
}
