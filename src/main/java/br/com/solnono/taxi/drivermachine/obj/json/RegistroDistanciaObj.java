/*
 * Request-only holder for one distance report. All four fields are transient and are filled either
 * through the four-argument constructor or through the setters. The sender reads them when it
 * builds the call.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

/**
 * Records the distance (km) run so far in a ride (solicitacao/registroDistancia). The reply
 * carries only success and errors.
 */
public class RegistroDistanciaObj extends DefaultObj {
    private static final long serialVersionUID = -1730906645410813349L;

    private transient String user_id;
    private transient String taxista_id;
    private transient String id;
    /**
     * Boxed, so it stays null until it is set.
     */
    private transient Double distancia;

    /**
     * Leaves every field null, for filling through the setters.
     */
    public RegistroDistanciaObj() {
    }

    /**
     * Stores the arguments as given, with no checks; null is accepted for each of them.
     */
    public RegistroDistanciaObj(String user_id, String taxista_id, String id, Double distancia) {
        this.user_id = user_id;
        this.taxista_id = taxista_id;
        this.id = id;
        this.distancia = distancia;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Double getDistancia() {
        return distancia;
    }

    public void setDistancia(Double distancia) {
        this.distancia = distancia;
    }
}
