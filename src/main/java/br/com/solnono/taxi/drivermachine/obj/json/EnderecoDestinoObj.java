package br.com.solnono.taxi.drivermachine.obj.json;

/**
 * Sets the destination of a ride from the driver's side (solicitacao/enderecoDestino). The
 * solicitacao goes out as one JSON string; the reply carries only success and errors.
 */
public class EnderecoDestinoObj extends EnvioSolicitacaoObj<EnderecoDestinoObj.Solicitacao> {
    private static final long serialVersionUID = 7719480934519072235L;

    public EnderecoDestinoObj() {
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
    }
}
