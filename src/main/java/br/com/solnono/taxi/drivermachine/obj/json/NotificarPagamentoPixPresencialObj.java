/*
 * Carries solicitacao_id and taxista_id on top of DefaultObj through camel-case accessors. Neither
 * field is transient, and this class declares no response field.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

public class NotificarPagamentoPixPresencialObj extends DefaultObj {

    private String solicitacao_id;

    private String taxista_id;

    public String getSolicitacaoId() {
        return solicitacao_id;
    }

    public void setSolicitacaoId(String solicitacaoId) {
        this.solicitacao_id = solicitacaoId;
    }

    public String getTaxistaId() {
        return taxista_id;
    }

    public void setTaxistaId(String taxistaId) {
        this.taxista_id = taxistaId;
    }
}
