/*
 * Plain holder for the fields of a ViaCEP postal-code reply, read through getters only.
 */
package br.com.solnono.taxi.drivermachine.servico.externalservices.ViaCepService;

/**
 * Address returned by ViaCEP for a postal code. A well-formed code that does not exist comes back
 * as {"erro": true} with every other field absent.
 */
public class ViaCepObj {
    private String logradouro;
    private String bairro;
    private String localidade;
    private String uf;
    /**
     * Check this first. When it is true, the string getters return null because the reply carries
     * no address.
     */
    private boolean erro;

    public String getLogradouro() {
        return logradouro;
    }

    public String getBairro() {
        return bairro;
    }

    /**
     * City name.
     */
    public String getLocalidade() {
        return localidade;
    }

    /**
     * State abbreviation, e.g. "PE".
     */
    public String getUf() {
        return uf;
    }

    public boolean isErro() {
        return erro;
    }
}
