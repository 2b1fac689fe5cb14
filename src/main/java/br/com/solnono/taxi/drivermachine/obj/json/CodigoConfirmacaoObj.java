package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

/**
 * Carries a request id, a stop id and a confirmation code, each a String behind camel-case
 * accessors over snake-case fields; no value is checked or given a default.
 */
public class CodigoConfirmacaoObj extends DefaultObj {

    /**
     * All three fields stay null until their setters are called.
     */
    private String solicitacao_id;
    private String solicitacao_parada_id;
    private String codigo_confirmacao;

    public String getSolicitacaoId() {
        return solicitacao_id;
    }

    public void setSolicitacaoId(String solicitacaoId) {
        this.solicitacao_id = solicitacaoId;
    }

    public String getSolicitacaoParadaId() {
        return solicitacao_parada_id;
    }

    public void setSolicitacaoParadaId(String solicitacaoParadaId) {
        this.solicitacao_parada_id = solicitacaoParadaId;
    }

    public String getCodigoConfirmacao() {
        return codigo_confirmacao;
    }

    public void setCodigoConfirmacao(String codigoConfirmacao) {
        this.codigo_confirmacao = codigoConfirmacao;
    }

}
