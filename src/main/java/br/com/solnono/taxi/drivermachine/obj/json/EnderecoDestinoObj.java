/*
 * Pairs a user id with a Solicitacao through EnvioSolicitacaoObj, which stores both and exposes
 * only getters. When built, Solicitacao copies the four address parts out of an EnderecoObj, so
 * later changes to that EnderecoObj do not reach it.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.telas.EnderecoObj;

/**
 * Sets the destination of a ride from the driver's side (solicitacao/enderecoDestino). The
 * solicitacao goes out as one JSON string; the reply carries only success and errors.
 */
public class EnderecoDestinoObj extends EnvioSolicitacaoObj<EnderecoDestinoObj.Solicitacao> {
    private static final long serialVersionUID = 7719480934519072235L;

    /**
     * Leaves the user id and the solicitacao null.
     */
    public EnderecoDestinoObj() {
    }

    public EnderecoDestinoObj(String user_id, Solicitacao solicitacao) {
        super(user_id, solicitacao);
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

        /**
         * endereco must not be null, because its getters are called right away. lat and lng are
         * boxed into the Double fields, so those fields are never null after this constructor.
         */
        public Solicitacao(String id, String taxista_id, EnderecoObj endereco, double lat, double lng) {
            this.id = id;
            this.taxista_id = taxista_id;
            endereco_desejado = endereco.getEndereco();
            bairro_desejado = endereco.getBairro();
            nome_cidade_desejado = endereco.getCidade();
            nome_uf_desejado = endereco.getUf();
            lat_desejado = lat;
            lng_desejado = lng;
        }
    }
}
