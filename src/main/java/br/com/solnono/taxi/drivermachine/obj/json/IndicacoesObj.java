/*
 * A request carries only the transient page number, and the reply fills response with one
 * Indicacoes page. That page holds the start date for counted earnings, the total earned, the
 * referred drivers and the reward campaigns. Dates and money stay as strings, so any formatting or
 * arithmetic is left to the caller.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the driver's referrals (indicacao/progresso): the drivers referred and the reward
 * campaigns they count towards.
 */
public class IndicacoesObj extends DefaultObj {
    private static final long serialVersionUID = 4406210846385320147L;

    /**
     * Page number requested, starting at 1.
     */
    private transient int pagina;
    /**
     * It has no setter and is null until filled, so check it before reading the lists.
     */
    private Indicacoes response;

    public int getPagina() {
        return pagina;
    }

    /**
     * pagina is a primitive int, so it reads 0 until this method is called. Page 1 must be set
     * explicitly.
     */
    public void setPagina(int pagina) {
        this.pagina = pagina;
    }

    public Indicacoes getResponse() {
        return response;
    }

    /**
     * This class is not static, so every instance belongs to an enclosing IndicacoesObj.
     */
    public class Indicacoes implements Serializable {
        private static final long serialVersionUID = -2251040622946013187L;
        /**
         * Date ("yyyy-MM-dd") from which referral earnings are counted.
         */
        private String contabilizadoAPartir;
        /**
         * Total earned with referrals, as a decimal string.
         */
        private String ganhoTotal;
        /**
         * Either list can be null when the reply leaves it out, so check before iterating.
         */
        private List<Indicado> indicados;
        private List<Recompensa> recompensas;

        public String getContabilizadoAPartir() {
            return contabilizadoAPartir;
        }

        /**
         * Returns the raw string. Convert it, for example with BigDecimal, before doing any
         * arithmetic.
         */
        public String getGanhoTotal() {
            return ganhoTotal;
        }

        public List<Indicado> getIndicados() {
            return indicados;
        }

        public List<Recompensa> getRecompensas() {
            return recompensas;
        }
    }

    /**
     * A referred driver. status "E" = in progress, "C" = completed.
     */
    public static class Indicado implements Serializable {
        private static final long serialVersionUID = 1718458219357104224L;
        private String nome;
        private String cadastradoEm;
        /**
         * It may be null, so compare in the form "E".equals(status).
         */
        private String status;
        private String progressoLabel;
        private String progressoValor;
        /**
         * This is a primitive int, so it reads 0 when the reply has no value.
         */
        private int recompensaId;

        public String getNome() {
            return nome;
        }

        public String getCadastradoEm() {
            return cadastradoEm;
        }

        public String getStatus() {
            return status;
        }

        public String getProgressoLabel() {
            return progressoLabel;
        }

        public String getProgressoValor() {
            return progressoValor;
        }

        public int getRecompensaId() {
            return recompensaId;
        }
    }

    /**
     * Reward campaign; dataFim is null while the campaign is open.
     */
    public static class Recompensa implements Serializable {
        private static final long serialVersionUID = -8519393017040935164L;
        private int id;
        private String dataInicio;
        /**
         * Test for null, not for an empty string, to tell whether the campaign is still open.
         */
        private String dataFim;
        private String descricao;

        public int getId() {
            return id;
        }

        public String getDataInicio() {
            return dataInicio;
        }

        public String getDataFim() {
            return dataFim;
        }

        public String getDescricao() {
            return descricao;
        }
    }
}
