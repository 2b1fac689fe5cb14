/*
 * Holds a list of cities as an array of CidadeJson entries, each with an id, a uf_id, a name and
 * four Double amounts. The outer uf_id is transient, so Java serialization leaves it out but keeps
 * the response array. Each entry has its own uf_id field, separate from the outer one. Entries
 * only store their amounts and do no calculation with them.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

import java.io.Serializable;

public class CidadeObj extends DefaultObj {

    private static final long serialVersionUID = 1681435898691734838L;
    /**
     * Transient, so it is dropped when the object is serialized and is null after deserialization,
     * unlike the response array.
     */
    private transient String uf_id;
    
    /**
     * Null until setResponse is called; the getter returns the same array reference the setter
     * stored.
     */
    private CidadeJson[] response;


    public String getUf_id() {
        return uf_id;
    }

    public void setUf_id(String uf_id) {
        this.uf_id = uf_id;
    }

    public CidadeJson[] getResponse() {
        return response;
    }

    public void setResponse(CidadeJson[] response) {
        this.response = response;
    }

    /**
     * Non-static inner class, so each instance is bound to an enclosing CidadeObj and cannot be
     * created without one.
     */
    public class CidadeJson implements Serializable {
        
        private String id;
        private String uf_id;
        private String nome_cidade;
        private Double valor_taxa_cobranca;
        private Double valor_bandeirada;
        private Double valor_kilometragem;
        private Double valor_parado;
        
        /**
         * Returns the city name, or null if it was never set.
         */
        @Override
        public String toString() {
            return nome_cidade;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUf_id() {
            return uf_id;
        }

        public void setUf_id(String uf_id) {
            this.uf_id = uf_id;
        }

        public String getNome_cidade() {
            return nome_cidade;
        }

        public void setNome_cidade(String nome_cidade) {
            this.nome_cidade = nome_cidade;
        }

        public Double getValor_taxa_cobranca() {
            return valor_taxa_cobranca;
        }

        public void setValor_taxa_cobranca(Double valor_taxa_cobranca) {
            this.valor_taxa_cobranca = valor_taxa_cobranca;
        }

        public Double getValor_bandeirada() {
            return valor_bandeirada;
        }

        public void setValor_bandeirada(Double valor_bandeirada) {
            this.valor_bandeirada = valor_bandeirada;
        }

        public Double getValor_kilometragem() {
            return valor_kilometragem;
        }

        public void setValor_kilometragem(Double valor_kilometragem) {
            this.valor_kilometragem = valor_kilometragem;
        }

        public Double getValor_parado() {
            return valor_parado;
        }

        public void setValor_parado(Double valor_parado) {
            this.valor_parado = valor_parado;
        }
        
    }

}
