/*
 * Sends one decision about a ride. Solicitacao packs the ride id, the driver id and the autorizada
 * flag, and EnvioSolicitacaoObj carries it together with the user id.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

/**
 * The driver's answer to a ride waiting for authorization (solicitacao/autorizar). The solicitacao
 * goes out as one JSON string; the reply carries only success and errors.
 */
public class EnviarFinalizacaoObj extends EnvioSolicitacaoObj<EnviarFinalizacaoObj.Solicitacao> {
    private static final long serialVersionUID = 4721885937401287765L;

    public EnviarFinalizacaoObj() {
    }

    public EnviarFinalizacaoObj(String user_id, Solicitacao solicitacao) {
        super(user_id, solicitacao);
    }

    /**
     * Ride id, the driver and whether the driver authorized it.
     */
    public static class Solicitacao {
        private String id;
        private String taxista_id;
        /**
         * This is a primitive boolean, so a value is always present: false means not authorized,
         * not unknown.
         */
        private boolean autorizada;

        public Solicitacao(String id, String taxista_id, boolean autorizada) {
            this.id = id;
            this.taxista_id = taxista_id;
            this.autorizada = autorizada;
        }
    }
}
