/*
 * Adds two string identifiers, paradaId and solicitacaoId, to what DefaultObj holds, and reads and
 * writes each one through a plain getter and setter pair.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

public class LigarViaIntegracaoObj extends DefaultObj {
    private String paradaId;

    public String getSolicitacaoId() {
        return solicitacaoId;
    }

    public void setSolicitacaoId(String solicitacaoId) {
        this.solicitacaoId = solicitacaoId;
    }

    private String solicitacaoId;

    public String getParadaId() {
        return paradaId;
    }

    public void setParadaId(String paradaId) {
        this.paradaId = paradaId;
    }
}
