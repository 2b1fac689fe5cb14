/*
 * Read-only value parsed from the configuration reply; it has no setters, so only deserialization
 * fills it.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import java.io.Serializable;

/**
 * A payment type accepted by the flag, with the discount offered for it, as sent in the
 * configuration reply.
 */
public class TipoPagamentoObj implements Serializable {

    private static final long serialVersionUID = -4306262151245373092L;
    private String tipo;
    /**
     * Boxed, so it is null when the reply gives no discount.
     */
    private Float desconto;

    public String getTipo() {
        return tipo;
    }

    public Float getDesconto() {
        return desconto;
    }
}
