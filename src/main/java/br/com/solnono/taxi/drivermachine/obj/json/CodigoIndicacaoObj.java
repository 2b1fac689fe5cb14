package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

/**
 * Wraps a single String in codigo_indicacao, set and read through camel-case accessors; it stays
 * null until setCodigoIndicacao is called.
 */
public class CodigoIndicacaoObj extends DefaultObj{
    
    private String codigo_indicacao;

    public String getCodigoIndicacao() {
        return codigo_indicacao;
    }

    public void setCodigoIndicacao(String codigoIndicacao) {
        this.codigo_indicacao = codigoIndicacao;
    }

}
