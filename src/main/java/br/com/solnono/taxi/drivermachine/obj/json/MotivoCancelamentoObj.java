/*
 * Holds taxista_id and solicitacao_id alongside a response array of MotivoCancelamentoJson. Each
 * entry is an id, three motivo texts (motivo, motivo_en, motivo_es) and a condicao_cancelamento
 * char. toString and getMotivoCorreto both return the text that Util.getMessageFromIdioma picks,
 * and copy duplicates an entry field by field.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.util.Util;

public class MotivoCancelamentoObj extends DefaultObj implements Cloneable {

    private static final long serialVersionUID = -304537849172472438L;
    private MotivoCancelamentoJson[] response;
    private String taxista_id;
    private String solicitacao_id;

    public String getTaxistaId() {
        return taxista_id;
    }

    public void setTaxistaId(String taxistaId) {
        this.taxista_id = taxistaId;
    }

    public String getSolicitacaoId() {
        return solicitacao_id;
    }

    public void setSolicitacaoId(String solicitacaoId) {
        this.solicitacao_id = solicitacaoId;
    }

    public MotivoCancelamentoJson[] getResponse() {
        return response;
    }

    public void setResponse(MotivoCancelamentoJson[] response) {
        this.response = response;
    }

    public class MotivoCancelamentoJson {
        private String id;
        private String motivo, motivo_en, motivo_es;
        /**
         * This is a primitive char, so an entry never given a value holds the zero char.
         */
        private char condicao_cancelamento;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMotivo() {
            return motivo;
        }

        public void setMotivo(String nome) {
            this.motivo = nome;
        }

        @Override
        public String toString() {
            // Delegates to getMotivoCorreto, so anything that renders this object through toString
            // shows the chosen text rather than the raw fields.
            return getMotivoCorreto();
        }

        public String getMotivo_en() {
            return motivo_en;
        }

        public void setMotivo_en(String motivo_en) {
            this.motivo_en = motivo_en;
        }

        public String getMotivo_es() {
            return motivo_es;
        }

        public void setMotivo_es(String motivo_es) {
            this.motivo_es = motivo_es;
        }

        public String getMotivoCorreto() {
            // Passes the three texts in a fixed order, base then _en then _es, and
            // Util.getMessageFromIdioma chooses among them.
            return Util.getMessageFromIdioma(motivo, motivo_en, motivo_es);
        }

        public MotivoCancelamentoJson copy() {
            try {
                // MotivoCancelamentoJson itself does not implement Cloneable (only the outer class
                // does), so Object.clone throws here and the catch branch always builds the copy.
                return (MotivoCancelamentoJson) clone();
            } catch (CloneNotSupportedException e) {
                // Not Cloneable, so copy the fields by hand
                MotivoCancelamentoJson json = new MotivoCancelamentoJson();
                // The new instance shares this one's enclosing MotivoCancelamentoObj. All five
                // fields are copied, with strings copied by reference.
                json.id = this.id;
                json.motivo = this.motivo;
                json.motivo_en = this.motivo_en;
                json.motivo_es = this.motivo_es;
                json.condicao_cancelamento = this.condicao_cancelamento;
                return json;
            }
        }

        public char getCondicaoCancelamento() {
            return condicao_cancelamento;
        }

        public void setCondicaoCancelamento(char condicaoCancelamento) {
            this.condicao_cancelamento = condicaoCancelamento;
        }
    }
}
