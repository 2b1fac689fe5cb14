/*
 * Pairs several input values with an ExtratoResponse: a transient user_id, a taxista_id, a
 * PeriodoView.FiltroPeriodo period and the posicao_partida and qtd ints. The response carries the
 * period bounds as strings, a credit balance and an array of ExtratoItem entries. Each ExtratoItem
 * turns its estornado text into a boolean and keeps valor boxed.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.util.PeriodoView;

public class ObterExtratoObj extends DefaultObj {

    /**
     * Version stamp that Java serialization checks when reading this class back; changing it makes
     * earlier written streams unreadable.
     */
    private static final long serialVersionUID = -6824062642179209837L;
    /**
     * transient keeps user_id out of Java serialization and out of Gson output, so it lives only
     * in memory on this object.
     */
    private transient String user_id;
    private String taxista_id;

    private PeriodoView.FiltroPeriodo periodo;
    private int posicao_partida;
    private int qtd;
    private ExtratoResponse response;

    public ObterExtratoObj.ExtratoResponse getResponse() {
        return this.response;
    }

    public void setResponse(ObterExtratoObj.ExtratoResponse response) {
        this.response = response;
    }


    public String getUser_id() {
        return this.user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }


    public String getTaxista_id() {
        return this.taxista_id;
    }

    public void setTaxista_id(String taxista_id) {
        this.taxista_id = taxista_id;
    }

    public PeriodoView.FiltroPeriodo getPeriodo() {
        return this.periodo;
    }

    public void setPeriodo(PeriodoView.FiltroPeriodo periodo) {
        this.periodo = periodo;
    }

    public int getPosicao_partida() {
        return this.posicao_partida;
    }

    public void setPosicao_partida(int posicao_partida) {
        this.posicao_partida = posicao_partida;
    }

    public int getQtd() {
        return this.qtd;
    }

    public void setQtd(int qtd) {
        this.qtd = qtd;
    }

    public static class ExtratoResponse {
        private String data_inicio_periodo;
        private String data_fim_periodo;
        /**
         * Primitive float, so it reads 0 when not filled, unlike ExtratoItem.valor, which is a
         * boxed Float and can be null.
         */
        private float saldo_creditos;
        private ExtratoItem[] extrato;

        public ExtratoResponse() {
        }

        public String getData_inicio_periodo() {
            return this.data_inicio_periodo;
        }

        public String getData_fim_periodo() {
            return this.data_fim_periodo;
        }

        public ObterExtratoObj.ExtratoItem[] getExtrato() {
            return this.extrato;
        }

        public void setExtrato(ObterExtratoObj.ExtratoItem[] extrato) {
            this.extrato = extrato;
        }

        public float getSaldoCreditos() {
            return this.saldo_creditos;
        }
    }

    public static class ExtratoItem {
        private String nome;
        private String data_hora;
        private String estornado;
        private Float valor;


        public String getNome() {
            return this.nome;
        }

        public String getData_hora() {
            return this.data_hora;
        }

        public Float getValor() {
            return this.valor;
        }

        /**
         * True only for the exact string "1"; null, "0" and "true" all give false.
         */
        public boolean getEstornado() {
            return "1".equals(estornado);
        }
    }
}
