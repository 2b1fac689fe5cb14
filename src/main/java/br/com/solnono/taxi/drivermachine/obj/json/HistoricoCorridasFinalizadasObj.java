/*
 * The four request values are transient and normally given together in the constructor. The month
 * has no setter, so the constructor is the only place it can be set. The ride list is the only
 * non-transient field and has only a getter.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

/**
 * Rides the driver finished in one month (solicitacao/historico, mes 1-12 and 4-digit ano).
 */
public class HistoricoCorridasFinalizadasObj extends DefaultObj {
    private static final long serialVersionUID = -1123840470262931728L;

    private transient String user_id;
    private transient String taxista_id;
    /**
     * This is boxed, so it is null after the no-argument constructor. After that, only the year
     * can still be set, through setAno.
     */
    private transient Integer mes;
    private transient Integer ano;
    private DetalhesCorridaJson[] response;

    /**
     * Leaves all four request values null.
     */
    public HistoricoCorridasFinalizadasObj() {
    }

    public HistoricoCorridasFinalizadasObj(String user_id, String taxista_id, Integer mes, Integer ano) {
        this.user_id = user_id;
        this.taxista_id = taxista_id;
        this.mes = mes;
        this.ano = ano;
    }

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

    public Integer getMes() {
        return mes;
    }

    public Integer getAno() {
        return ano;
    }

    public void setAno(Integer ano) {
        this.ano = ano;
    }

    /**
     * Null when the reply has no list.
     */
    public DetalhesCorridaJson[] getResponse() {
        return response;
    }
}
