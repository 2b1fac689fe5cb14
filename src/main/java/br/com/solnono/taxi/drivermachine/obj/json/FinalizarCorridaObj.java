/*
 * A Solicitacao is built with the ride id, the driver id and the position, and it stamps its own
 * time. It can then go out at once through EnvioSolicitacaoObj, or be kept and sent later as an
 * element of the list in EnviarDadosPendentesObj. Solicitacao implements Serializable, so it can
 * be stored while it waits.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.util.DateUtil;

import java.io.Serializable;

/**
 * Finishes a ride (solicitacao/finalizar). The solicitacao goes out as one JSON string; when the
 * call cannot be made it is queued in DadosPendentesOSSetupObj and later sent in the pending-data
 * batch. The reply carries only success and errors.
 */
public class FinalizarCorridaObj extends EnvioSolicitacaoObj<FinalizarCorridaObj.Solicitacao> {
    private static final long serialVersionUID = -6064195262307516021L;

    public FinalizarCorridaObj() {
    }

    public FinalizarCorridaObj(String user_id, Solicitacao solicitacao) {
        super(user_id, solicitacao);
    }

    /**
     * The finished ride: its id, the driver, where the driver was and when ("yyyy-MM-dd HH:mm",
     * taken when the object is built so a late resend keeps the real time).
     */
    public static class Solicitacao implements Serializable {
        private static final long serialVersionUID = 2200473409418513876L;
        private String id;
        private String taxista_id;
        /**
         * Latitude and longitude are kept as strings exactly as passed, with no parsing or range
         * check here.
         */
        private String lat;
        private String lng;
        private String data_hora;

        public Solicitacao(String id, String taxista_id, String lat, String lng) {
            this.id = id;
            this.taxista_id = taxista_id;
            this.lat = lat;
            this.lng = lng;
            // The time is read from the clock at construction and there is no setter, so sending
            // the same object again keeps the original value.
            this.data_hora = DateUtil.getCurrentDateTimeSQLFormat();
        }

        public String getId() {
            return id;
        }

        public String getTaxista_id() {
            return taxista_id;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getData_hora() {
            return data_hora;
        }
    }
}
