/*
 * Holds the pending-queue reply: a response with an array of CorridaPendenteJson. Each entry
 * reuses CorridaBase's fields and derived checks, such as the filtered driver warning, and adds
 * the request time, area and distance. The two ids are set by the caller, while the response has
 * only a getter.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Rides waiting in the driver's support-point queue (solicitacao20/listaPendentes).
 */
public class CorridasPendentesObj extends DefaultObj {
    private static final long serialVersionUID = 1187216655024392518L;

    /**
     * Transient, as is taxista_id, so Java serialization leaves both ids out.
     */
    private transient String user_id;
    private transient String taxista_id;
    /**
     * Has only a getter, and nothing in this class assigns it.
     */
    private CorridasPendentes response;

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

    public CorridasPendentes getResponse() {
        return response;
    }

    public class CorridasPendentes implements Serializable {
        private static final long serialVersionUID = -3606650102466709180L;
        private CorridaPendenteJson[] pendentes;

        /**
         * Null when the reply has no list.
         */
        public CorridaPendenteJson[] getPendentes() {
            return pendentes;
        }
    }

    /**
     * One pending ride: the same data as an offered ride, plus the request time, the support
     * point (area) it waits in and the driver's distance to the pickup.
     */
    public class CorridaPendenteJson extends CorridasDisponiveisObj.CorridaBase {
        private static final long serialVersionUID = 6001785926617101945L;

        private String data_hora_solicitacao;
        private String area_nome;
        /**
         * Boxed Double, so it is null when absent, unlike the text distance of
         * TaxistaEventoSolicitacao.
         */
        private Double distancia_km;

        public String getData_hora_solicitacao() {
            return data_hora_solicitacao;
        }

        /**
         * Name of the support point (PA) the ride waits in.
         */
        public String getArea_nome() {
            return area_nome;
        }

        public Double getDistancia_km() {
            return distancia_km;
        }
    }
}
