/*
 * Describes one ride in detail as read from the server. Almost all members are getters over fields
 * named as the reply names them. A few setters, for id, status and stops, let the app update a
 * ride it keeps. Boxed fields (Double, Integer, Float, Boolean) can be null, while primitive ones
 * fall back to 0 or false when absent. The nested static types hold the pickup city, the brand
 * rules, the company and the ordered stops, and they can be created without an enclosing ride.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import java.io.Serializable;

/**
 * Full data of one ride as the driver sees it: pickup, destination, stops, passenger or company,
 * payment and earnings. Returned by solicitacao20/detalhes, by the accept reply (dados_solicitacao)
 * and by the active-ride lookup. Boxed flags that may be absent read as false through their
 * getters.
 */
public class DetalhesCorridaJson implements Serializable {
    private static final long serialVersionUID = -2937004125580386214L;

    /**
     * Codes of tipo_operacao; only the delivery code is tested here, by isEntrega.
     */
    public static final String TIPO_OPERACAO_PASSAGEIRO = "P";
    public static final String TIPO_OPERACAO_ENTREGA = "E";

    private String id;
    private String data_hora_solicitacao;
    /**
     * Status object shared with SolicitarTaxiObj; it has a setter, so it can be replaced on a
     * stored ride.
     */
    private SolicitarTaxiObj.StatusSolicitacaoObj statusSolicitacao;
    /**
     * Where the request came from (1/2 app, 3 driver, 4 central, 5/8/9/10 company, 6 establishment,
     * 7 user).
     */
    private Integer origem_solicitacao_id;
    private String tipo_operacao;

    private String apelido_endereco_partida;
    private String endereco_partida;
    private String complemento_partida;
    private String referencia_partida;
    private String bairro_partida;
    private String nome_cidade_partida;
    /**
     * The city as a nested object, kept alongside the plain nome_cidade_partida text; either may
     * be null.
     */
    private CidadePartida cidadePartida;
    /**
     * Boxed, so null when the reply has no coordinates; unboxing it without a check throws
     * NullPointerException.
     */
    private Double lat_partida;
    private Double lng_partida;

    /**
     * Destination asked for when the ride was requested.
     */
    private String endereco_desejado;
    private String bairro_desejado;
    private Double lat_desejado;
    private Double lng_desejado;
    /**
     * Destination actually recorded for the ride, filled once the ride is finished.
     */
    private String endereco_destino;
    private String bairro_destino;
    /**
     * Stops in route order; null when absent, and setSolicitacao_paradas can replace them.
     */
    private SolicitacaoParada[] solicitacao_paradas;
    /**
     * Primitive, so an absent value reads as false.
     */
    private boolean retorno;

    private String nome_passageiro;
    private String telefone_passageiro;
    private Integer quantidade_corridas_passageiro;
    private String observacao;
    /**
     * Total typed in the observation by the central, as a decimal string.
     */
    private String total_observacao;
    private String aviso_taxista;
    private String nome_categoria;
    private BandeiraChamada bandeira_chamada;
    private Empresa empresa;

    /**
     * Display name of the payment type.
     */
    private String tipo_pagamento;
    /**
     * Payment type code, as in TipoPagamentoEnum siglas.
     */
    private String tipo_pagamento_tipo;
    private Boolean exibir_tipo_pagamento_antes_embarque;
    /**
     * Boxed; null means no discount was sent.
     */
    private Float perc_desconto;
    private String fator_dinamica;
    /**
     * Money values arrive as text and are returned unparsed.
     */
    private String valor_corrida;
    private String valor_ganho;
    /**
     * Line items of the earnings and of the payment; either array may be null.
     */
    private ItemExtratoObj[] detalhes_ganhos;
    private ItemExtratoObj[] detalhes_pagamento;

    /**
     * The boxed flags are read through getters that turn null into false; the primitive flags
     * below get false from the language default when absent.
     */
    private Boolean solicitacao_via_app;
    private Boolean permite_mensagem_cliente;
    /**
     * Primitive, unlike permite_mensagem_cliente, so its getter needs no null check.
     */
    private boolean permite_mensagem_empresa;
    private boolean ligacao_via_integracao;
    /**
     * Passenger registered by the driver in a street-hail ride.
     */
    private boolean cliente_macaneta;
    /**
     * Street-hail ride opened by the driver, without a pickup address.
     */
    private boolean solicitacao_macaneta;
    /**
     * The passenger tells the driver a code on boarding, checked by the server before the trip starts.
     */
    private boolean exigir_codigo_inicio_solicitacao;

    public String getId() {
        return id;
    }

    /**
     * Lets the app assign or replace the id on an instance it builds or keeps.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getData_hora_solicitacao() {
        return data_hora_solicitacao;
    }

    public SolicitarTaxiObj.StatusSolicitacaoObj getStatusSolicitacao() {
        return statusSolicitacao;
    }

    public void setStatusSolicitacao(SolicitarTaxiObj.StatusSolicitacaoObj statusSolicitacao) {
        this.statusSolicitacao = statusSolicitacao;
    }

    public Integer getOrigemSolicitacaoId() {
        return origem_solicitacao_id;
    }

    public String getTipo_operacao() {
        return tipo_operacao;
    }

    /**
     * True only for "E". For example, "P" fails equals and gives false, and a null code also gives
     * false, so any other value reads as not a delivery.
     */
    public boolean isEntrega() {
        return TIPO_OPERACAO_ENTREGA.equals(tipo_operacao);
    }

    public String getApelido_endereco_partida() {
        return apelido_endereco_partida;
    }

    public String getEndereco_partida() {
        return endereco_partida;
    }

    public String getComplemento_partida() {
        return complemento_partida;
    }

    public String getReferencia_partida() {
        return referencia_partida;
    }

    public String getBairro_partida() {
        return bairro_partida;
    }

    public String getNome_cidade_partida() {
        return nome_cidade_partida;
    }

    public CidadePartida getCidadePartida() {
        return cidadePartida;
    }

    public Double getLat_partida() {
        return lat_partida;
    }

    public Double getLng_partida() {
        return lng_partida;
    }

    /**
     * The getter name is camel case although the field keeps the reply's underscore name; several
     * getters below do the same.
     */
    public String getEnderecoDesejado() {
        return endereco_desejado;
    }

    public String getBairroDesejado() {
        return bairro_desejado;
    }

    public String getEndereco_destino() {
        return endereco_destino;
    }

    public String getBairro_destino() {
        return bairro_destino;
    }

    public SolicitacaoParada[] getSolicitacao_paradas() {
        return solicitacao_paradas;
    }

    public void setSolicitacao_paradas(SolicitacaoParada[] solicitacao_paradas) {
        this.solicitacao_paradas = solicitacao_paradas;
    }

    public boolean isRetorno() {
        return retorno;
    }

    public String getNome_passageiro() {
        return nome_passageiro;
    }

    public String getTelefone_passageiro() {
        return telefone_passageiro;
    }

    /**
     * Null when the server does not send the count; for deliveries it is the company's count.
     */
    public Integer getQuantidade_corridas_passageiro() {
        return quantidade_corridas_passageiro;
    }

    public String getObservacao() {
        return observacao;
    }

    public String getTotalObservacao() {
        return total_observacao;
    }

    public String getAviso_taxista() {
        return aviso_taxista;
    }

    public String getNome_categoria() {
        return nome_categoria;
    }

    public BandeiraChamada getBandeira_chamada() {
        return bandeira_chamada;
    }

    public Empresa getEmpresa() {
        return empresa;
    }

    public String getTipo_pagamento() {
        return tipo_pagamento;
    }

    public String getTipo_pagamento_tipo() {
        return tipo_pagamento_tipo;
    }

    public boolean getExibir_tipo_pagamento_antes_embarque() {
        // Null means the flag was not sent and reads as false, the same as an explicit false.
        return exibir_tipo_pagamento_antes_embarque != null && exibir_tipo_pagamento_antes_embarque;
    }

    public Float getPerc_desconto() {
        return perc_desconto;
    }

    public String getFatorDinamica() {
        return fator_dinamica;
    }

    public String getValor_corrida() {
        return valor_corrida;
    }

    public String getValorGanho() {
        return valor_ganho;
    }

    public ItemExtratoObj[] getDetalhesGanhos() {
        return detalhes_ganhos;
    }

    public ItemExtratoObj[] getDetalhesPagamento() {
        return detalhes_pagamento;
    }

    public Boolean getSolicitacao_via_app() {
        // Declared Boolean, yet it never returns null.
        return solicitacao_via_app != null && solicitacao_via_app;
    }

    public boolean getPermite_mensagem_cliente() {
        return permite_mensagem_cliente != null && permite_mensagem_cliente;
    }

    public boolean isPermiteMensagemEmpresa() {
        return permite_mensagem_empresa;
    }

    public boolean isLigacaoViaIntegracao() {
        return ligacao_via_integracao;
    }

    public boolean isClienteMacaneta() {
        return cliente_macaneta;
    }

    public boolean isSolicitacaoMacaneta() {
        return solicitacao_macaneta;
    }

    public Double getLat_desejado() {
        return lat_desejado;
    }

    public Double getLng_desejado() {
        return lng_desejado;
    }

    public boolean isExigirCodigoInicioSolicitacao() {
        return exigir_codigo_inicio_solicitacao;
    }

    /**
     * City of the pickup address.
     */
    public static class CidadePartida implements Serializable {
        private static final long serialVersionUID = 3108207521460379916L;
        /**
         * May be null when the reply leaves it out.
         */
        private String nome_cidade;

        public String getNome_cidade() {
            return nome_cidade;
        }
    }

    /**
     * Brand (bandeira) the ride was called through, with its rules for this ride.
     */
    public static class BandeiraChamada implements Serializable {
        private static final long serialVersionUID = -6550834021730620135L;
        private String id;
        private String nome;
        /**
         * True when the ride came through the app's own brand, so no brand name is shown.
         */
        private boolean bandeira_app;
        private boolean exibir_telefone_passageiro;
        private boolean exibir_ficha_tecnica;
        /**
         * PermitirCancelamentoEnum index: "S", "N" or "I".
         */
        private String permitir_cancelamento_taxista;
        /**
         * Distance in metres from the pickup that counts as arriving near it.
         */
        private double raio_arredores_partida;

        public String getId() {
            return id;
        }

        public String getNome() {
            return nome;
        }

        public boolean getBandeira_app() {
            return bandeira_app;
        }

        public boolean getExibir_telefone_passageiro() {
            return exibir_telefone_passageiro;
        }

        public boolean getExibirFichaTecnica() {
            return exibir_ficha_tecnica;
        }

        public String getPermitirCancelamentoTaxista() {
            return permitir_cancelamento_taxista;
        }

        /**
         * Primitive, so an absent radius reads as 0 metres.
         */
        public double getRaio_arredores_partida() {
            return raio_arredores_partida;
        }
    }

    /**
     * Company that ordered the ride (corporate rides and deliveries).
     */
    public static class Empresa implements Serializable {
        private static final long serialVersionUID = 7385914208870310562L;
        private String id;
        private String nome;

        public String getId() {
            return id;
        }

        public String getNome() {
            return nome;
        }
    }

    /**
     * One stop of the ride, in route order. id_externo is the order number in the partner's
     * system, shown in the route title of deliveries.
     */
    public static class SolicitacaoParada implements Serializable {
        private static final long serialVersionUID = -4458113390147761807L;
        private String id;
        private String apelido_endereco;
        private String endereco;
        private String complemento;
        private String bairro;
        private String nome_cidade;
        /**
         * Each stop's coordinates are boxed and may be null independently of the address text.
         */
        private Double lat;
        private Double lng;
        private String id_externo;

        public String getId() {
            return id;
        }

        public String getApelido_endereco() {
            return apelido_endereco;
        }

        public String getEndereco() {
            return endereco;
        }

        public String getComplemento() {
            return complemento;
        }

        public String getBairro() {
            return bairro;
        }

        public String getNome_cidade() {
            return nome_cidade;
        }

        public Double getLat() {
            return lat;
        }

        public Double getLng() {
            return lng;
        }

        public String getIdExterno() {
            return id_externo;
        }
    }
}
