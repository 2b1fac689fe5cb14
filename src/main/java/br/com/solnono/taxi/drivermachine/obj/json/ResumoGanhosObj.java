/*
 * Requests an earnings summary for a driver, either by a period code or by a start and end date,
 * and receives the number of rides, the period balance and a dated series of values.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.util.PeriodoView;

public class ResumoGanhosObj extends DefaultObj {

    private ResumoGanhosJson response;
    private String user_id;
    private String taxista_id;
    private String periodo;
    private String data_inicial;
    private String data_final;

    public ResumoGanhosObj(){

    }

    public String getTaxista_id() {
        return taxista_id;
    }

    public void setTaxista_id(String taxista_id) {
        this.taxista_id = taxista_id;
    }


    public ResumoGanhosJson getResponse() {
        return response;
    }

    public void setResponse(ResumoGanhosJson response) {
        this.response = response;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setPeriodo(String periodo) {
        this.periodo = periodo;
    }

    /**
     * Stores the filter's code from getSigla. A null filter leaves the previous periodo unchanged,
     * while the String overload would store the null.
     */
    public void setPeriodo(PeriodoView.FiltroPeriodo periodo) {
        if(periodo == null)
            return;
        this.periodo = periodo.getSigla();
    }

    public String getPeriodo() {
        return this.periodo;
    }

    public String getDataInicial() {
        return data_inicial;
    }

    public void setDataInicial(String dataInicial) {
        this.data_inicial = dataInicial;
    }

    public String getDataFinal() {
        return data_final;
    }

    public void setDataFinal(String dataFinal) {
        this.data_final = dataFinal;
    }

    public static class ResumoGanhosJson {

        private Integer quantidade_corridas;
        private Float saldo_ganhos_periodo;
        private ResumoGanhos[] resumo;

        public ResumoGanhosJson() {

        }

        /**
         * Uses the date of the first entry as received, with no sorting. For entries dated A, B
         * and C this returns A; for no entries it returns null.
         */
        public String getPeriodoInicio() {
            if(resumo==null || resumo.length==0)
                return null;
            return resumo[0].getData();
        }

        /**
         * Uses the date of the last entry as received. For A, B and C this returns C, and for a
         * single entry both period methods return the same date.
         */
        public String getPeriodoFim() {
            if(resumo==null || resumo.length==0)
                return null;
            return resumo[resumo.length-1].getData();
        }

        public Integer getQuantidade_corridas() {
            return quantidade_corridas;
        }

        /**
         * A missing balance is returned as 0.0f instead of null, so a period without earnings
         * cannot be told apart from a zero balance here.
         */
        public Float getSaldoGanhosPeriodo() {
            return saldo_ganhos_periodo==null ? 0 : saldo_ganhos_periodo;
        }

        public ResumoGanhos[] getResumo() {
            return this.resumo;
        }

        /**
         * Uses the same test that the two period methods apply before reading the array, so when
         * this is false both return null.
         */
        public boolean hasResumo() {
            return resumo != null && resumo.length > 0;
        }
    }

    public static class ResumoGanhos {

        private String data;
        private Float valor;

        public ResumoGanhos() {

        }

        /**
         * Needed because getValor turns a missing value into 0. For example, with valor null,
         * hasValor is false and getValor returns 0.0f.
         */
        public boolean hasValor() {
            return valor != null;
        }

        public Float getValor() {
            return valor==null ? 0: valor;
        }

        public void setValor(Float valor) { this.valor = valor; }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
