/*
 * The request is the user id and the driver id, both transient and set by the constructor or the
 * setters. The response has only a getter, and its figures are held as primitives in the inner
 * EstatisticasJson.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * The driver's activity statistics (taxista/estatisticas): rating, acceptance and cancellation
 * rates (percent) and ride counts.
 */
public class EstatisticasObj extends DefaultObj {
    private static final long serialVersionUID = 6260915384702136519L;

    private transient String user_id;
    private transient String taxista_id;
    /**
     * It has no setter, so it is null until filled from outside. Check it before reading the
     * figures.
     */
    private EstatisticasJson response;

    /**
     * Leaves both ids null, so call the setters before making the call.
     */
    public EstatisticasObj() {
    }

    public EstatisticasObj(String user_id, String taxista_id) {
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

    public EstatisticasJson getResponse() {
        return response;
    }

    public class EstatisticasJson implements Serializable {
        private static final long serialVersionUID = -4153380036581216904L;
        /**
         * This is a primitive, so a value that was never set reads 0. That cannot be told apart
         * from a real zero rating or rate.
         */
        private float avaliacao_media;
        private float taxa_aceitacao;
        private float taxa_cancelamento;
        /**
         * The counts are ints, so a ride total reads 0 when it was never set.
         */
        private int corridas_finalizadas;
        private int corridas_canceladas;
        private int corridas_rejeitadas;

        public float getAvaliacao_media() {
            return avaliacao_media;
        }

        public float getTaxa_aceitacao() {
            return taxa_aceitacao;
        }

        public float getTaxa_cancelamento() {
            return taxa_cancelamento;
        }

        public int getCorridas_finalizadas() {
            return corridas_finalizadas;
        }

        public int getCorridas_canceladas() {
            return corridas_canceladas;
        }

        public int getCorridas_rejeitadas() {
            return corridas_rejeitadas;
        }
    }
}
