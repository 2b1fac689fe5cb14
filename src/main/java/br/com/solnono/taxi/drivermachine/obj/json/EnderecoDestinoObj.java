package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

/**
 * Sets the destination of a ride from the driver's side (solicitacao/enderecoDestino). The
 * solicitacao goes out as one JSON string; the reply carries only success and errors.
 */
public class EnderecoDestinoObj extends DefaultObj {
    private static final long serialVersionUID = 7719480934519072235L;

    private transient String user_id;
    private transient Solicitacao solicitacao;

    public EnderecoDestinoObj() {
    }

    public EnderecoDestinoObj(String user_id, Solicitacao solicitacao) {
        this.user_id = user_id;
        this.solicitacao = solicitacao;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public Solicitacao getSolicitacao() {
        return solicitacao;
    }

    public void setSolicitacao(Solicitacao solicitacao) {
        this.solicitacao = solicitacao;
    }

    /**
     * Ride id and its destination address, in the field names of the ride request.
     */
    public static class Solicitacao {
        private String id;
        private String taxista_id;
        private String endereco_desejado;
        private String bairro_desejado;
        private String nome_cidade_desejado;
        private String nome_uf_desejado;
        private Double lat_desejado;
        private Double lng_desejado;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTaxista_id() {
            return taxista_id;
        }

        public void setTaxista_id(String taxista_id) {
            this.taxista_id = taxista_id;
        }

        public String getEndereco_desejado() {
            return endereco_desejado;
        }

        public void setEndereco_desejado(String endereco_desejado) {
            this.endereco_desejado = endereco_desejado;
        }

        public String getBairro_desejado() {
            return bairro_desejado;
        }

        public void setBairro_desejado(String bairro_desejado) {
            this.bairro_desejado = bairro_desejado;
        }

        public String getNome_cidade_desejado() {
            return nome_cidade_desejado;
        }

        public void setNome_cidade_desejado(String nome_cidade_desejado) {
            this.nome_cidade_desejado = nome_cidade_desejado;
        }

        public String getNome_uf_desejado() {
            return nome_uf_desejado;
        }

        public void setNome_uf_desejado(String nome_uf_desejado) {
            this.nome_uf_desejado = nome_uf_desejado;
        }

        public Double getLat_desejado() {
            return lat_desejado;
        }

        public void setLat_desejado(Double lat_desejado) {
            this.lat_desejado = lat_desejado;
        }

        public Double getLng_desejado() {
            return lng_desejado;
        }

        public void setLng_desejado(Double lng_desejado) {
            this.lng_desejado = lng_desejado;
        }
    }
}
