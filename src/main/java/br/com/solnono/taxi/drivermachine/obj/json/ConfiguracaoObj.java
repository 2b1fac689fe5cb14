/*
 * Holds the request and reply of one configuration call in a single object. setTaxista_id or
 * setTaxistaId fills the request. After the reply is parsed, the getters return the top-level
 * switches, and getResponse returns the nested ConfiguracaoJson with its block areas, menu items
 * and panel. Primitive fields read false or 0 when the reply did not fill them, while boxed ones
 * stay null, so only the boxed ones can tell a missing value from a real one. Arrays are returned
 * as held, so editing one changes this object.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Driver-side configuration of the flag ("configuracao"). The request only carries the optional
 * taxista_id. The reply has the general switches at the top level, next to success, and the
 * flag's own data in response; the field names below are the JSON keys. ConfiguracaoTaxistaUtil
 * copies the reply into ConfiguracaoTaxistaSetupObj, which persists it.
 */
public class ConfiguracaoObj extends DefaultObj {

    private static final long serialVersionUID = -1214946911958394311L;

    /**
     * Transient: left out of Java serialization, so a deserialized copy has it null.
     */
    private transient String taxista_id;

    /**
     * Kept as the text the reply sent, like tempoInatividade; any conversion to a number is up to
     * the reader.
     */
    private String tempoEspera;
    private String tempoInatividade;
    private boolean permiteCadastroTaxista;
    /**
     * Boxed, unlike permiteCadastroTaxista, so null means the reply had no value; see its getter.
     */
    private Boolean permiteAlterarCadastroTaxista;
    private boolean taxista_envia_mensagem_geral;
    private boolean exibeCorridasProgramadas;
    /**
     * The date as text; no format is checked here.
     */
    private String dataHoje;
    private boolean exibeMapa;
    private boolean exibe_taxistas_online;
    private boolean aceitaEticket;
    private boolean confirmarMudancaStatusTaxi;
    private String siglaPais;
    private String siglaMoeda;
    private boolean verificarRoot;
    private boolean habilitaMacaneta;
    /**
     * Discount options as boxed integers, so a single entry can be null and the array itself is
     * null when absent.
     */
    private Integer[] listaDesconto;
    private boolean permite_alterar_filtros;
    private boolean permite_escolher_desconto_maximo;
    private boolean exibe_botao_panico;
    /**
     * Several plate masks may be listed; the array is null when the reply has none.
     */
    private String[] mascara_placa;
    private boolean gravarLogErroApp;
    /**
     * Null when absent; unboxing it into a float then throws NullPointerException.
     */
    private Float saldo_minimo_corrida_presencial;
    private boolean fazSomenteEntregas;
    private boolean usarReskinEstatisticasExtrato;
    private boolean exibir_tela_dinamica_area;
    private boolean usarBotaoAceiteArrastavelReskin;
    private boolean usarRedesignBotaoStatus;
    private boolean exibirEnderecosAposAceite;
    private boolean usarDesconectarTaxistasAutomaticamente;
    /**
     * Reads 0 when the reply leaves it out, the same as an explicit zero.
     */
    private int quantidadeAceitesDesconectarAutomaticamente;

    /**
     * Null until a reply holding that key is parsed, so every reader of the nested data needs a
     * null check first.
     */
    private ConfiguracaoJson response;

    public String getTaxista_id() {
        return taxista_id;
    }

    public void setTaxista_id(String taxista_id) {
        this.taxista_id = taxista_id;
    }

    /**
     * Same as setTaxista_id.
     */
    public void setTaxistaId(String taxistaId) {
        // Writes the same field as setTaxista_id, so whichever runs last wins.
        this.taxista_id = taxistaId;
    }

    public String getTempoEspera() {
        return tempoEspera;
    }

    public String getTempoInatividade() {
        return tempoInatividade;
    }

    /**
     * Reads false both when the reply says false and when it omits the key.
     */
    public boolean getPermiteCadastroTaxista() {
        return permiteCadastroTaxista;
    }

    /**
     * Returns Boolean, so a plain if on the result throws NullPointerException when the key was
     * missing; compare with Boolean.TRUE or check for null first.
     */
    public Boolean getPermiteAlterarCadastroTaxista() {
        return permiteAlterarCadastroTaxista;
    }

    public boolean getTaxista_envia_mensagem_geral() {
        return taxista_envia_mensagem_geral;
    }

    public boolean getExibeCorridasProgramadas() {
        return exibeCorridasProgramadas;
    }

    public String getDataHoje() {
        return dataHoje;
    }

    public boolean getExibeMapa() {
        return exibeMapa;
    }

    public boolean getExibe_taxistas_online() {
        return exibe_taxistas_online;
    }

    public boolean isAceitaEticket() {
        return aceitaEticket;
    }

    public boolean getConfirmarMudancaStatusTaxi() {
        return confirmarMudancaStatusTaxi;
    }

    public String getSiglaPais() {
        return siglaPais;
    }

    public String getSiglaMoeda() {
        return siglaMoeda;
    }

    public boolean getVerificarRoot() {
        return verificarRoot;
    }

    public boolean getHabilitaMacaneta() {
        return habilitaMacaneta;
    }

    /**
     * Returns the held array, not a copy; sorting or editing it changes this object.
     */
    public Integer[] getListaDesconto() {
        return listaDesconto;
    }

    public boolean getPermite_alterar_filtros() {
        return permite_alterar_filtros;
    }

    public boolean getPermite_escolher_desconto_maximo() {
        return permite_escolher_desconto_maximo;
    }

    public boolean getExibe_botao_panico() {
        return exibe_botao_panico;
    }

    /**
     * Returns the held array; may be null.
     */
    public String[] getMascara_placa() {
        return mascara_placa;
    }

    public boolean getGravarLogErroApp() {
        return gravarLogErroApp;
    }

    /**
     * Null when absent; check before any comparison or arithmetic with a balance.
     */
    public Float getSaldo_minimo_corrida_presencial() {
        return saldo_minimo_corrida_presencial;
    }

    public boolean isFazSomenteEntregas() {
        return fazSomenteEntregas;
    }

    public boolean isUsarReskinEstatisticasExtrato() {
        return usarReskinEstatisticasExtrato;
    }

    public boolean getExibir_tela_dinamica_area() {
        return exibir_tela_dinamica_area;
    }

    public boolean isUsarBotaoAceiteArrastavelReskin() {
        return usarBotaoAceiteArrastavelReskin;
    }

    public boolean isUsarRedesignBotaoStatus() {
        return usarRedesignBotaoStatus;
    }

    public boolean isExibirEnderecosAposAceite() {
        return exibirEnderecosAposAceite;
    }

    public boolean isUsarDesconectarTaxistasAutomaticamente() {
        return usarDesconectarTaxistasAutomaticamente;
    }

    /**
     * Returns 0 both for an explicit zero and for a missing key.
     */
    public int getQuantidadeAceitesDesconectarAutomaticamente() {
        return quantidadeAceitesDesconectarAutomaticamente;
    }

    public ConfiguracaoJson getResponse() {
        return response;
    }

    /**
     * The flag's data and feature switches. Numbers that may be missing are boxed; the copy into
     * the setup object decides their defaults.
     */
    public static class ConfiguracaoJson implements Serializable {

        private static final long serialVersionUID = 4207652474411990857L;
        private String tipoBandeira;
        /**
         * Null when the reply has no payment types; the getter returns the array itself.
         */
        private TipoPagamentoObj[] tipo_pagamento;
        private String nome_cidade;
        private String nomeBandeira;
        private String urlSobre;
        /**
         * Extra menu entries, each an ItensMenuPersonalizavel; null when absent.
         */
        private ItensMenuPersonalizavel[] itensMenuPersonalizavel;
        private boolean exigirDadosBancarios;
        private boolean solicitarDadosBancarios;
        private boolean exigirDocumentos;
        private boolean exigirNumeroCrlv;
        private boolean exigirVeiculoProprio;
        private boolean exigirCidadeEmplacamento;
        private boolean exibirCentralNotificacoes;
        /**
         * Boxed like tempoLimpezaLogSolicitacao: null when absent, and unboxing null throws, so
         * readers pick their own default.
         */
        private Integer tempoLimpezaLog;
        private Integer tempoLimpezaLogSolicitacao;
        /**
         * Block areas of the flag, each an AreaTaxista polygon; null when the reply lists none.
         */
        private AreaTaxista[] areas_bloqueio;
        /**
         * Three states: true, false, or null when absent; exibirTermosUso below is a separate key
         * of the same kind.
         */
        private Boolean termos_uso_habilitado;
        private boolean aceite_pendente;
        private boolean exigir_buscar_wifi_gps;
        private boolean usarWebsocket;
        private boolean usarWebsocketStatus;
        /**
         * The server address as sent; nothing here checks that it is present or well formed.
         */
        private String websocketServerUrl;
        private boolean exigirDadosMacaneta;
        private boolean exibirMensagemPosicaoParado;
        private boolean exibirBotaoViaturasPaAreas;
        private String geocodeApiUrl;
        /**
         * Both keys and both API addresses are kept as sent, with no check for null or empty
         * values.
         */
        private String chaveGoogleApi;
        private String autocompleteApiUrl;
        private String geocodeApiKey;
        private boolean usarGeocodeNativoGps;
        /**
         * Plain int, so a missing delay reads as 0.
         */
        private int autocompleteDelay;
        private boolean exigirEnderecoPassageiroMacaneta;
        private boolean exibirPacoteSomNewPresence;
        /**
         * Boxed polling time, null when absent; the same holds for tp_status_l, tp_status_o and
         * tempoPolling.
         */
        private Integer tempoPollingPendencias;
        private Integer tp_status_l;
        private Integer tp_status_o;
        private boolean enviarLogsCorrida;
        private boolean exibirValoresCondutor;
        private boolean possuiCadastroCompleto;
        private boolean exibirDelecaoConta;
        private boolean exibirDesafios;
        private boolean gravarLogsSqlite;
        private boolean permitirPagamentoPixApp;
        private boolean renovarTokenAposDesautorizado;
        private boolean impedirRenovacaoAposAtualizacao;
        private Integer tempoPolling;
        private boolean permitirFotoPassageiro;
        /**
         * Lines of text from the reply; null when absent, and returned as held.
         */
        private String[] novidades;
        private boolean permitirSelecaoVeiculo;
        private Boolean exibirTermosUso;
        private boolean exibirNomeTaxistaFila;
        private PainelPersonalizado painelPersonalizado;
        /**
         * Opaque value from the reply, stored as a string; this class never computes or compares
         * it.
         */
        private String hashMensagens;
        private boolean renovarTokenPush;

        public String getTipoBandeira() {
            return tipoBandeira;
        }

        public TipoPagamentoObj[] getTipo_pagamento() {
            return tipo_pagamento;
        }

        public String getNome_cidade() {
            return nome_cidade;
        }

        public String getNomeBandeira() {
            return nomeBandeira;
        }

        public String getUrlSobre() {
            return urlSobre;
        }

        public ItensMenuPersonalizavel[] getItensMenuPersonalizavel() {
            return itensMenuPersonalizavel;
        }

        public boolean isExigirDadosBancarios() {
            return exigirDadosBancarios;
        }

        public boolean isSolicitarDadosBancarios() {
            return solicitarDadosBancarios;
        }

        public boolean isExigirDocumentos() {
            return exigirDocumentos;
        }

        public boolean isExigirNumeroCrlv() {
            return exigirNumeroCrlv;
        }

        public boolean isExigirVeiculoProprio() {
            return exigirVeiculoProprio;
        }

        public boolean isExigirCidadeEmplacamento() {
            return exigirCidadeEmplacamento;
        }

        public boolean isExibirCentralNotificacoes() {
            return exibirCentralNotificacoes;
        }

        public Integer getTempoLimpezaLog() {
            return tempoLimpezaLog;
        }

        public Integer getTempoLimpezaLogSolicitacao() {
            return tempoLimpezaLogSolicitacao;
        }

        public AreaTaxista[] getAreas_bloqueio() {
            return areas_bloqueio;
        }

        /**
         * May return null; unbox only after a null check.
         */
        public Boolean getTermos_uso_habilitado() {
            return termos_uso_habilitado;
        }

        public boolean getAceite_pendente() {
            return aceite_pendente;
        }

        public boolean getExigir_buscar_wifi_gps() {
            return exigir_buscar_wifi_gps;
        }

        public boolean isUsarWebsocket() {
            return usarWebsocket;
        }

        public boolean isUsarWebsocketStatus() {
            return usarWebsocketStatus;
        }

        public String getWebsocketServerUrl() {
            return websocketServerUrl;
        }

        public boolean isExigirDadosMacaneta() {
            return exigirDadosMacaneta;
        }

        public boolean isExibirMensagemPosicaoParado() {
            return exibirMensagemPosicaoParado;
        }

        public boolean isExibirBotaoViaturasPaAreas() {
            return exibirBotaoViaturasPaAreas;
        }

        public String getGeocodeApiUrl() {
            return geocodeApiUrl;
        }

        public String getChaveGoogleApi() {
            return chaveGoogleApi;
        }

        public String getAutocompleteApiUrl() {
            return autocompleteApiUrl;
        }

        public String getGeocodeApiKey() {
            return geocodeApiKey;
        }

        public boolean isUsarGeocodeNativoGps() {
            return usarGeocodeNativoGps;
        }

        public int getAutocompleteDelay() {
            return autocompleteDelay;
        }

        public boolean isExigirEnderecoPassageiroMacaneta() {
            return exigirEnderecoPassageiroMacaneta;
        }

        public boolean isExibirPacoteSomNewPresence() {
            return exibirPacoteSomNewPresence;
        }

        public Integer getTempoPollingPendencias() {
            return tempoPollingPendencias;
        }

        public Integer getTp_status_l() {
            return tp_status_l;
        }

        public Integer getTp_status_o() {
            return tp_status_o;
        }

        public boolean isEnviarLogsCorrida() {
            return enviarLogsCorrida;
        }

        public boolean isExibirValoresCondutor() {
            return exibirValoresCondutor;
        }

        public boolean isPossuiCadastroCompleto() {
            return possuiCadastroCompleto;
        }

        public boolean isExibirDelecaoConta() {
            return exibirDelecaoConta;
        }

        public boolean isExibirDesafios() {
            return exibirDesafios;
        }

        public boolean isGravarLogsSqlite() {
            return gravarLogsSqlite;
        }

        public boolean isPermitirPagamentoPixApp() {
            return permitirPagamentoPixApp;
        }

        public boolean isRenovarTokenAposDesautorizado() {
            return renovarTokenAposDesautorizado;
        }

        public boolean isImpedirRenovacaoAposAtualizacao() {
            return impedirRenovacaoAposAtualizacao;
        }

        public Integer getTempoPolling() {
            return tempoPolling;
        }

        public boolean isPermitirFotoPassageiro() {
            return permitirFotoPassageiro;
        }

        public String[] getNovidades() {
            return novidades;
        }

        public boolean isPermitirSelecaoVeiculo() {
            return permitirSelecaoVeiculo;
        }

        /**
         * May return null, like getTermos_uso_habilitado.
         */
        public Boolean getExibirTermosUso() {
            return exibirTermosUso;
        }

        public boolean isExibirNomeTaxistaFila() {
            return exibirNomeTaxistaFila;
        }

        /**
         * Null when the flag has no custom panel.
         */
        public PainelPersonalizado getPainelPersonalizado() {
            return painelPersonalizado;
        }

        public String getHashMensagens() {
            return hashMensagens;
        }

        public boolean getRenovarTokenPush() {
            return renovarTokenPush;
        }
    }

    /**
     * A block area of the flag: while inside it (polygon of [latitude, longitude] vertices) the
     * driver is warned and cannot take rides.
     */
    public static class AreaTaxista implements Serializable {

        private static final long serialVersionUID = -4925009416690183530L;
        private String area_id;
        private String nome;
        /**
         * Each inner array is one vertex, so vertices[2][1] is the third vertex's longitude; the
         * order is the one the reply gives.
         */
        private double[][] vertices;

        public String getArea_id() {
            return area_id;
        }

        public String getNome() {
            return nome;
        }

        public double[][] getVertices() {
            return vertices;
        }
    }

    /**
     * Extra entry of the settings menu that opens an external page: its title, the page address
     * and the address of its icon.
     */
    public static class ItensMenuPersonalizavel implements Serializable {

        private static final long serialVersionUID = 2262364950373400781L;
        private String nome;
        private String url;
        /**
         * Icon address kept apart from url, so the entry's page and its image are loaded
         * separately.
         */
        private String urlIcone;

        public String getNome() {
            return nome;
        }

        public String getUrl() {
            return url;
        }

        public String getUrlIcone() {
            return urlIcone;
        }
    }

    /**
     * Custom panel of the flag, opened in a web view from the settings screen.
     */
    public static class PainelPersonalizado implements Serializable {

        private static final long serialVersionUID = -7741391093066807046L;
        private String nome;
        /**
         * Address the panel opens, with urlIcone as its icon; both kept as sent.
         */
        private String urlAcesso;
        private String urlIcone;

        public String getNome() {
            return nome;
        }

        public String getUrlAcesso() {
            return urlAcesso;
        }

        public String getUrlIcone() {
            return urlIcone;
        }
    }
}
