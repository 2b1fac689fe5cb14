/*
 * Requests a driver's balance statement for either a FiltroPeriodo or a start and end date, and
 * receives it in SaldoResponse. SaldoResponse holds the totals, two lists of SaldoResumoObj lines,
 * recharge and withdrawal options and time counters. Each SaldoResumoObj line resolves its title,
 * description and payment list through MchPayRubricaEnum. A line with no matching rubric falls
 * back to its label or its raw title.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.enumerator.MchPayRubricaEnum;
import br.com.solnono.taxi.drivermachine.util.PeriodoView;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.io.Serializable;

public class SaldoObj extends DefaultObj {
	private static final long serialVersionUID = -6824062642179209837L;

    private SaldoResponse response;
    /**
     * Transient, so Java serialization leaves out user_id but keeps taxista_id and the dates.
     */
    private transient String user_id;
    private String taxista_id;
    private String data_inicial;
    private String data_final;
    /**
     * Keeps the whole filter object, while ResumoGanhosObj keeps only the filter's code string.
     */
    private PeriodoView.FiltroPeriodo periodo;

    public SaldoObj() {

    }

    public SaldoResponse getResponse() {
        return response;
    }

    public void setResponse(SaldoResponse response) {
        this.response = response;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDataInicial() {
        return data_inicial;
    }

    public void setDataInicial(String data_inicial) {
        this.data_inicial = data_inicial;
    }

    public String getDataFinal() {
        return data_final;
    }

    public void setDataFinal(String data_final) {
        this.data_final = data_final;
    }

    public String getTaxista_id() {
        return taxista_id;
    }

    public void setTaxista_id(String taxista_id) {
        this.taxista_id = taxista_id;
    }

    public PeriodoView.FiltroPeriodo getPeriodo() {
        return periodo;
    }

    public void setPeriodo(PeriodoView.FiltroPeriodo periodo) {
        this.periodo = periodo;
    }

    /**
     * Non-static inner class with getters only. Every numeric getter except getQuantidade can
     * return null.
     */
    public class SaldoResponse {
        private SaldoResumoObj[] resumo;
        private SaldoResumoObj[] resumo_forma_pagamento;
        private Float saldo_anterior;
        private Float saldo_periodo;
        private Float saldo;
        private String jwt;
        private MetodosRecargaSaqueObj metodo_recarga;
        private MetodosRecargaSaqueObj metodo_saque;
        private MetodosRecargaSaqueObj metodo_recarga_saque;
        private String periodo_inicio;
        private String periodo_fim;
        private Integer quantidade_lancamentos;
        private Long tempo_trabalhado;
        private Long tempo_online;

        public SaldoResponse() {

        }

        public Float getSaldo() {
            return saldo;
        }

        public String getPeriodo_fim() {
            return periodo_fim;
        }

        public String getPeriodo_inicio() {
            return periodo_inicio;
        }

        public Float getSaldo_periodo() {
            return saldo_periodo;
        }

        public Float getSaldo_anterior() {
            return saldo_anterior;
        }

        public SaldoResumoObj[] getResumo() {
            return resumo;
        }

        public SaldoResumoObj[] getResumoFormaPagamento() {
            return resumo_forma_pagamento;
        }

        public String getJwt() {
            return jwt;
        }

        /**
         * The unit of the time counters is not set here; both getters return null when no value
         * was sent.
         */
        public Long getTempoTrabalhado() {
            return tempo_trabalhado;
        }

        public Long getTempoOnline() {
            return tempo_online;
        }

        /**
         * Maps a missing count to 0, unlike SaldoResumoObj.getQuantidade, which returns null for a
         * missing count.
         */
        public Integer getQuantidade() {
            return quantidade_lancamentos == null ? 0 : quantidade_lancamentos;
        }

        public MetodosRecargaSaqueObj getMetodoRecargaSaque() {
            return metodo_recarga_saque;
        }

        public MetodosRecargaSaqueObj getMetodoRecarga() {
            return metodo_recarga;
        }

        public MetodosRecargaSaqueObj getMetodoSaque() {
            return metodo_saque;
        }
    }
    /**
     * Static and Serializable, so it can be created and stored without a SaldoObj.
     */
    public static class MetodosRecargaSaqueObj implements Serializable {

        /**
         * The Boolean flags can be null, and unboxing them with no check throws
         * NullPointerException; exibir_pix is a primitive and defaults to false.
         */
        private Boolean exibir_recarga;
        private Boolean exibir_saque;
        private String telefone;
        private Boolean is_whatsapp;
        private Boolean exibir_presencial;
        private String endereco;
        private boolean exibir_pix;

        public MetodosRecargaSaqueObj() { }

        public Boolean getExibirRecarga() { return exibir_recarga; }

        public Boolean getExibirSaque() { return exibir_saque; }

        public String getTelefone() { return telefone; }

        public Boolean getIsWhatsapp() { return is_whatsapp; }

        public Boolean getExibirPresencial() { return exibir_presencial; }

        public String getEndereco() { return endereco; }

        public boolean isExibirPix() { return exibir_pix; }
    }

    /**
     * One line of the statement, tied to a rubric id, with a balance, an optional count and a
     * category flag.
     */
    public static class SaldoResumoObj {
    	
    	
        private String titulo;
        private String label;
        private Float saldo;
        private Integer categoria;
        private Integer quantidade_lancamentos;
        private Integer rubrica_id;

        /**
         * Label value that selects the localized rides title when no rubric matches the rubric id.
         */
        private String PARAM_LABEL_GANHO_SOLICITACAO = "ganho_em_solicitacao";

        public SaldoResumoObj() {

        }

        public Float getSaldo() {
            return saldo;
        }

        /**
         * True only when categoria is exactly 1. Null, 0 or 2 all give false.
         */
        public boolean isCategoria() {
            if(categoria != null && 1 == categoria) {
                return true;
            }
            return false;
        }
        
        public String getTituloRubrica(Context ctx){

		    // Tries three sources in order. A rubric found by id gives its localized name;
		    // otherwise the label "ganho_em_solicitacao" gives the em_corridas string; otherwise
		    // the raw titulo is returned, which may be null.
		    MchPayRubricaEnum rubrica = MchPayRubricaEnum.getFromRubricaId(this.rubrica_id);
            if(rubrica != null) {
                return rubrica.getNome(ctx);
            } else if(PARAM_LABEL_GANHO_SOLICITACAO.equals(this.label)) {
                return Util.getDynamicString(ctx, R.string.em_corridas);
            } else {
                return this.titulo;
            }

        }

        public String getTitulo() {
            return titulo;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Looks the rubric up again on every call, and the result is null when the id matches no
         * rubric.
         */
        public MchPayRubricaEnum getRubricaEnum() {
            return MchPayRubricaEnum.getFromRubricaId(this.rubrica_id);
        }

        /**
         * Returns null when the id matches no rubric, so callers must handle the missing case.
         */
        public String getDescricaoRubrica(Context ctx) {
		    MchPayRubricaEnum rubrica = MchPayRubricaEnum.getFromRubricaId(this.rubrica_id);
		    if(rubrica != null) {
                return rubrica.getDescricao(ctx);
            } else { return null; }
        }

        /**
         * Like getDescricaoRubrica, returns null when the id matches no rubric.
         */
        public String getPagamentosRubrica(Context ctx) {
            MchPayRubricaEnum rubrica = MchPayRubricaEnum.getFromRubricaId(this.rubrica_id);
            if(rubrica != null) {
                return rubrica.getListaPagamentos(ctx);
            } else {
                return null;
            }
        }

        /**
         * Returns null when no count was sent, so check temQuantidade before unboxing.
         */
        public Integer getQuantidade() {
            return quantidade_lancamentos;
        }

        public boolean temQuantidade() {
            return quantidade_lancamentos != null;
        }
    }
}
