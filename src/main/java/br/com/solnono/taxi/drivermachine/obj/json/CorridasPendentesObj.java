package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Rides waiting in the driver's support-point queue (solicitacao20/listaPendentes).
 */
public class CorridasPendentesObj extends DefaultObj {
    private static final long serialVersionUID = 1187216655024392518L;

    private transient String user_id;
    private transient String taxista_id;
    private CorridasPendentes response;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTaxista_id() {
        return taxista_id;
    }

    public void setTaxista_id(String taxista_id) {
        this.taxista_id = taxista_id;
    }

    public CorridasPendentes getResponse() {
        return response;
    }

    public class CorridasPendentes implements Serializable {
        private static final long serialVersionUID = -3606650102466709180L;
        private CorridaPendenteJson[] pendentes;

        /**
         * Null when the reply has no list.
         */
        public CorridaPendenteJson[] getPendentes() {
            return pendentes;
        }
    }

    /**
     * One pending ride: the same data as an offered ride, plus the request time, the support
     * point (area) it waits in and the driver's distance to the pickup.
     */
    public class CorridaPendenteJson implements Serializable {
        private static final long serialVersionUID = 6001785926617101945L;

        private String id;
        private String data_hora_solicitacao;
        private String area_nome;
        private Double distancia_km;
        private String apelido_endereco_partida;
        private String endereco_partida;
        private String bairro_partida;
        private String nome_cidade_partida;
        private String lat_partida;
        private String lng_partida;
        private String endereco_desejado;
        private String bairro_desejado;
        private ArrayList<ParadaObj> paradas;
        private String qtd_paradas;
        private int qtd_paradas_rota;
        private boolean retorno;
        private boolean retorno_rota;

        private String observacao;
        private String aviso_taxista;
        private String nome_categoria;
        private String nome_bandeira_chamada;
        private String tipo_operacao;
        private String tipo_pagamento;
        private Float perc_desconto;
        private Boolean solicitacao_via_app;
        private String[] tags;
        private String fator;
        private float avaliacao_media;
        private CorridasProgramadasObj.Empresa empresa;

        private double valor_ganho;
        private double valor_km;
        private boolean exibir_valor_km_aceite_app;
        private double estimativa_km;
        private int estimativa_tempo_minutos;
        private double taxa_deslocamento;

        public String getId() {
            return id;
        }

        public String getData_hora_solicitacao() {
            return data_hora_solicitacao;
        }

        /**
         * Name of the support point (PA) the ride waits in.
         */
        public String getArea_nome() {
            return area_nome;
        }

        public Double getDistancia_km() {
            return distancia_km;
        }

        public String getApelido_endereco_partida() {
            return apelido_endereco_partida;
        }

        public String getEndereco_partida() {
            return endereco_partida;
        }

        public String getBairro_partida() {
            return bairro_partida;
        }

        public String getNome_cidade_partida() {
            return nome_cidade_partida;
        }

        public String getLat_partida() {
            return lat_partida;
        }

        public String getLng_partida() {
            return lng_partida;
        }

        public String getEndereco_desejado() {
            return endereco_desejado;
        }

        public String getBairro_desejado() {
            return bairro_desejado;
        }

        public ArrayList<ParadaObj> getParadas() {
            return paradas;
        }

        public String getQtd_paradas() {
            return qtd_paradas;
        }

        public int getQtd_paradas_rota() {
            return qtd_paradas_rota;
        }

        public boolean isRetorno() {
            return retorno;
        }

        public boolean isRetorno_rota() {
            return retorno_rota;
        }

        public String getObservacao() {
            return observacao;
        }

        /**
         * The warning without the payment and category texts, which the card already shows.
         */
        public String getAviso_taxista() {
            String aviso = Util.removerPagamentoDeAlerta(aviso_taxista, getTipo_pagamento(), getNomeEmpresa());
            return Util.removerCategoriaDeAlerta(this.nome_categoria, aviso);
        }

        public String getNome_categoria() {
            return nome_categoria;
        }

        public String getNome_bandeira_chamada() {
            return nome_bandeira_chamada;
        }

        public String getTipo_operacao() {
            return tipo_operacao;
        }

        public String getTipo_pagamento() {
            return tipo_pagamento;
        }

        public boolean isPedido_via_ticket() {
            return "T".equals(getTipo_pagamento());
        }

        public boolean isPedido_via_voucher() {
            return "V".equals(getTipo_pagamento());
        }

        public Float getPerc_desconto() {
            return perc_desconto;
        }

        /**
         * A missing value reads as false.
         */
        public Boolean getSolicitacao_via_app() {
            return solicitacao_via_app != null && solicitacao_via_app;
        }

        public String[] getTags() {
            return tags;
        }

        public String getFator() {
            return fator;
        }

        public float getAvaliacaoMedia() {
            return avaliacao_media;
        }

        /**
         * Null when the ride has no company.
         */
        public String getNomeEmpresa() {
            return empresa != null ? empresa.getNome() : null;
        }

        public double getValor_ganho() {
            return valor_ganho;
        }

        public double getValorKm() {
            return valor_km;
        }

        public boolean isExibirValorKmAceiteApp() {
            return exibir_valor_km_aceite_app;
        }

        public double getEstimativa_km() {
            return estimativa_km;
        }

        public int getEstimativaTempoMinutos() {
            return estimativa_tempo_minutos;
        }

        public double getTaxaDeslocamento() {
            return taxa_deslocamento;
        }
    }
}
