/*
 * Holds transient user_id and cliente_id, which Java serialization skips, and a response array of
 * TaxistaFavoritoJson. Each entry carries avaliacao, observacao_avaliacao, data_hora_avaliacao, an
 * id and a nested Taxista. That Taxista can point to a RelacionamentoCliente with its own
 * tipo_relacionamento and id. All three nested types are inner classes bound to an enclosing
 * ListaTaxistasFavoritosObj, and every value they hold is a String or one of these nested objects.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

import java.io.Serializable;

public class ListaTaxistasFavoritosObj extends DefaultObj {
    private static final long serialVersionUID = -3498739503733109998L;

    /**
     * Being transient, both ids live only in memory, so after Java deserialization they are null
     * while response survives.
     */
    private transient String user_id;
    private transient String cliente_id;
    /**
     * Null until it is set. Each element wraps one Taxista together with the evaluation fields for
     * it.
     */
    private TaxistaFavoritoJson[] response;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCliente_id() {
        return cliente_id;

    }
    public void setCliente_id(String cliente_id) {
        this.cliente_id = cliente_id;
    }

    public TaxistaFavoritoJson[] getResponse() {
        return response;
    }

    public void setResponse(TaxistaFavoritoJson[] response) {
        this.response = response;
    }

    public class TaxistaFavoritoJson implements Serializable {
        private static final long serialVersionUID = -4792653795272094961L;
        /**
         * Kept as a String, so any numeric use needs parsing by the caller.
         */
        private String avaliacao;
        private String id;
        private String observacao_avaliacao;
        private String data_hora_avaliacao;
        private Taxista taxista;

        public String getAvaliacao() {
            return avaliacao;
        }

        public void setAvaliacao(String avaliacao) {
            this.avaliacao = avaliacao;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getObservacao_avaliacao() {
            return observacao_avaliacao;
        }

        public void setObservacao_avaliacao(String observacao_avaliacao) {
            this.observacao_avaliacao = observacao_avaliacao;
        }

        public String getData_hora_avaliacao() {
            return data_hora_avaliacao;
        }

        /**
         * The parameter has a different name, but its value is stored in data_hora_avaliacao.
         */
        public void setData_hora_avaliacao(String data_update) {
            this.data_hora_avaliacao = data_update;
        }

        public Taxista getTaxista() {
            return taxista;
        }

        public void setTaxista(Taxista taxista) {
            this.taxista = taxista;
        }
    }

    /**
     * This is an inner class, so building one from outside needs an enclosing instance, as in
     * outer.new RelacionamentoCliente().
     */
    public class RelacionamentoCliente implements Serializable {

        private static final long serialVersionUID = 1048020155278450009L;
        private String tipo_relacionamento;
        private String id;

        public String getTipo_relacionamento() {
            return tipo_relacionamento;
        }

        public void setTipo_relacionamento(String tipo_relacionamento) {
            this.tipo_relacionamento = tipo_relacionamento;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

    }

    public class Taxista implements Serializable {
        private static final long serialVersionUID = 6128656599359761781L;
        private String id;
        /**
         * Stored as a String like avaliacao, and no numeric conversion happens here.
         */
        private String avaliacao_media;
        private String nome;
        private String status_taxi;
        /**
         * Null unless it is set, and getRelacionamentoCliente returns it without any check.
         */
        private RelacionamentoCliente relacionamentoCliente;

        public RelacionamentoCliente getRelacionamentoCliente() {
            return relacionamentoCliente;
        }

        public void setRelacionamentoCliente(RelacionamentoCliente relacionamentoCliente) {
            this.relacionamentoCliente = relacionamentoCliente;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAvaliacao_media() {
            return avaliacao_media;
        }

        public void setAvaliacao_media(String avaliacao_media) {
            this.avaliacao_media = avaliacao_media;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public String getStatus_taxi() {
            return status_taxi;
        }

        public void setStatus_taxi(String status_taxi) {
            this.status_taxi = status_taxi;
        }
    }

}
