package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

/**
 * The driver's answer to a ride waiting for authorization (solicitacao/autorizar). The solicitacao
 * goes out as one JSON string; the reply carries only success and errors.
 */
public class EnviarFinalizacaoObj extends DefaultObj {
    private static final long serialVersionUID = 4721885937401287765L;

    private transient String user_id;
    private transient Solicitacao solicitacao;

    public EnviarFinalizacaoObj() {
    }

    public EnviarFinalizacaoObj(String user_id, Solicitacao solicitacao) {
        this.user_id = user_id;
        this.solicitacao = solicitacao;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public Solicitacao getSolicitacao() {
        return solicitacao;
    }

    public void setSolicitacao(Solicitacao solicitacao) {
        this.solicitacao = solicitacao;
    }

    /**
     * Ride id, the driver and whether the driver authorized it.
     */
    public static class Solicitacao {
        private String id;
        private String taxista_id;
        private boolean autorizada;

        public Solicitacao(String id, String taxista_id, boolean autorizada) {
            this.id = id;
            this.taxista_id = taxista_id;
            this.autorizada = autorizada;
        }

        public String getId() {
            return id;
        }

        public String getTaxista_id() {
            return taxista_id;
        }

        public boolean isAutorizada() {
            return autorizada;
        }
    }
}
