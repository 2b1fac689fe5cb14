package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

/**
 * Carries a request id and the code used to start that request, exposed through camel-case
 * accessors over snake-case fields.
 */
public class CodigoColetaObj extends DefaultObj {
    
    private String solicitacao_id;
    private String codigo_inicio_solicitacao;
    
    public String getSolicitacaoId() {
        return solicitacao_id;
    }
    
    public void setSolicitacaoId(String solicitacaoId) {
        this.solicitacao_id = solicitacaoId;
    }
    
    public String getCodigoInicioSolicitacao() {
        return codigo_inicio_solicitacao;
    }
    
    /**
     * Despite its name, this is the only setter for codigo_inicio_solicitacao, whose value is read
     * back by getCodigoInicioSolicitacao.
     */
    public void setCodigoColeta(String codigoConfirmacao) {
        this.codigo_inicio_solicitacao = codigoConfirmacao;
    }
}
