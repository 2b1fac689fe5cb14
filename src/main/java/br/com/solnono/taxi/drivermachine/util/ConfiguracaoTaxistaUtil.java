/*
 * Downloads the driver's configuration through ConfiguracaoTaxistaService, copies the received
 * values into the locally saved ConfiguracaoTaxistaSetupObj, and then starts or stops the
 * websocket connection to match. forceUpdate builds the request and sends it. instanciarServico
 * supplies the response handler, which copies and saves the values before reporting to the
 * caller's ICallback. The static forceUpdate flag links the two: it is cleared just before a
 * request is sent and set again by the response handler, so only one download runs at a time and
 * calls made in between return without sending anything.
 */
package br.com.solnono.taxi.drivermachine.util;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.json.ConfiguracaoObj;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.PreferencesObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.ConfiguracaoTaxistaService;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.servico.core.WSManager;

import java.io.Serializable;

public class ConfiguracaoTaxistaUtil {
    /**
     * Created lazily by getInstance; the download methods below are static and do not go through
     * it.
     */
    private static ConfiguracaoTaxistaUtil instance;
    /**
     * Starts true so the first forceUpdate call sends a request; false means a download is
     * pending.
     */
    private static boolean forceUpdate = true;

    /**
     * Synchronized so two threads racing on the first call get the same instance.
     */
    public static synchronized ConfiguracaoTaxistaUtil getInstance() {
        if (instance == null) {
            instance = new ConfiguracaoTaxistaUtil();
        }
        return instance;
    }

    /**
     * The returned service has not sent anything yet; the caller must call enviar on it. The
     * caller's callback receives the error and false when no response object arrives, or null and
     * true after a successful response has been saved.
     */
    public static ConfiguracaoTaxistaService instanciarServico(Context ctx, ICallback callback) {
        return new ConfiguracaoTaxistaService(ctx, new ICallback() {
            @Override
            public void callback(String erro, Serializable resposta) {
                // Any response ends the pending download, even one that is not a success or fails
                // to parse.
                forceUpdate = true;
                // Fetch old settings, set with new data and save
                ConfiguracaoTaxistaSetupObj configuracaoSetupObj = ConfiguracaoTaxistaSetupObj.carregar(ctx);
                // A null response leaves nothing to copy, so the saved settings are left as they
                // were and only the error is passed on.
                if (resposta == null) {
                    if (callback != null) {
                        callback.callback(erro, false);
                    }
                    return;
                }

                // The cast is unchecked, so the service must deliver a ConfiguracaoObj for any
                // non-null result.
                ConfiguracaoObj configuracaoRecebida = (ConfiguracaoObj) resposta;
                // Values are copied only when isSuccess is true. Some come from the top level of
                // ConfiguracaoObj and others from its getResponse() object, so a new setting has
                // to be read from the right level.
                if (configuracaoRecebida.isSuccess()) {
                    configuracaoSetupObj.setTempo_espera(Integer.valueOf(configuracaoRecebida.getTempoEspera()));
                    configuracaoSetupObj.setTempo_inatividade(Integer.valueOf(configuracaoRecebida.getTempoInatividade()));
                    configuracaoSetupObj.setPermite_cadastro_pelo_app(configuracaoRecebida.getPermiteCadastroTaxista());
                    configuracaoSetupObj.setPermite_alterar_cadastro_pelo_app(configuracaoRecebida.getPermiteAlterarCadastroTaxista());
                    configuracaoSetupObj.setTaxista_envia_mensagem_geral(configuracaoRecebida.getTaxista_envia_mensagem_geral());
                    configuracaoSetupObj.setExibir_programadas(configuracaoRecebida.getExibeCorridasProgramadas());
                    configuracaoSetupObj.setDataHoje(configuracaoRecebida.getDataHoje());
                    configuracaoSetupObj.setTipoBandeira(configuracaoRecebida.getResponse().getTipoBandeira());
                    configuracaoSetupObj.setExibir_mapa(configuracaoRecebida.getExibeMapa());
                    configuracaoSetupObj.setExibe_taxistas_online(configuracaoRecebida.getExibe_taxistas_online());
                    configuracaoSetupObj.setAceitaEticket(configuracaoRecebida.isAceitaEticket());
                    configuracaoSetupObj.setConfirma_mudanca_status_taxi(configuracaoRecebida.getConfirmarMudancaStatusTaxi());
                    configuracaoSetupObj.setSiglaPais(configuracaoRecebida.getSiglaPais());
                    configuracaoSetupObj.setSiglaMoeda(configuracaoRecebida.getSiglaMoeda());
                    configuracaoSetupObj.setTipo_pagamento(configuracaoRecebida.getResponse().getTipo_pagamento());
                    configuracaoSetupObj.setNomeCidadeBandeira(configuracaoRecebida.getResponse().getNome_cidade());
                    configuracaoSetupObj.setNomeBandeira(configuracaoRecebida.getResponse().getNomeBandeira());

                    configuracaoSetupObj.setUrlSobre(configuracaoRecebida.getResponse().getUrlSobre());
                    configuracaoSetupObj.setItensMenuPersonalizavel(configuracaoRecebida.getResponse().getItensMenuPersonalizavel());
                    configuracaoSetupObj.setExigirDadosBancarios(configuracaoRecebida.getResponse().isExigirDadosBancarios());
                    configuracaoSetupObj.setSolicitarDadosBancarios(configuracaoRecebida.getResponse().isSolicitarDadosBancarios());
                    configuracaoSetupObj.setExigirDocumentosPagamentoAutomatico(configuracaoRecebida.getResponse().isExigirDocumentos());
                    configuracaoSetupObj.setExigirNumeroCRLV(configuracaoRecebida.getResponse().isExigirNumeroCrlv());
                    configuracaoSetupObj.setExigirVeiculoProprio(configuracaoRecebida.getResponse().isExigirVeiculoProprio());
                    configuracaoSetupObj.setExigirCidadeEmplacamento(configuracaoRecebida.getResponse().isExigirCidadeEmplacamento());
                    configuracaoSetupObj.setExibirCentralNotificacoes(configuracaoRecebida.getResponse().isExibirCentralNotificacoes());

                    configuracaoSetupObj.setTempoLimpezaLogGeral(configuracaoRecebida.getResponse().getTempoLimpezaLog());
                    configuracaoSetupObj.setTempoLimpezaLogSolicitacao(configuracaoRecebida.getResponse().getTempoLimpezaLogSolicitacao());

                    configuracaoSetupObj.setVerificarRoot(configuracaoRecebida.getVerificarRoot());
                    configuracaoSetupObj.setHabilitaMacaneta(configuracaoRecebida.getHabilitaMacaneta());
                    configuracaoSetupObj.setListaDesconto(configuracaoRecebida.getListaDesconto());
                    configuracaoSetupObj.setPermite_alterar_filtros(configuracaoRecebida.getPermite_alterar_filtros());

                    configuracaoSetupObj.setPermite_escolher_desconto_maximo(configuracaoRecebida.getPermite_escolher_desconto_maximo());

                    configuracaoSetupObj.setExibe_botao_panico(configuracaoRecebida.getExibe_botao_panico());
                    configuracaoSetupObj.setMascaraPlaca(configuracaoRecebida.getMascara_placa());

                    configuracaoSetupObj.setAreas_bloqueio(configuracaoRecebida.getResponse().getAreas_bloqueio());
                    configuracaoSetupObj.setGravarLogErroApp(configuracaoRecebida.getGravarLogErroApp());
                    configuracaoSetupObj.setSaldo_minimo_corrida_presencial(configuracaoRecebida.getSaldo_minimo_corrida_presencial());

                    configuracaoSetupObj.setFaz_somente_entregas(configuracaoRecebida.isFazSomenteEntregas());

                    configuracaoSetupObj.setTermos_uso_habilitado(configuracaoRecebida.getResponse().getTermos_uso_habilitado());
                    configuracaoSetupObj.setAceite_pendente(configuracaoRecebida.getResponse().getAceite_pendente());

                    configuracaoSetupObj.setExigir_buscar_wifi_gps(configuracaoRecebida.getResponse().getExigir_buscar_wifi_gps());
                    configuracaoSetupObj.setUsarReskinEstatisticasExtrato(configuracaoRecebida.isUsarReskinEstatisticasExtrato());
                    configuracaoSetupObj.setExibir_tela_dinamica_area(configuracaoRecebida.getExibir_tela_dinamica_area());

                    configuracaoSetupObj.setUsarBotaoAceiteArrastavelReskin(configuracaoRecebida.isUsarBotaoAceiteArrastavelReskin());
                    configuracaoSetupObj.setUsarRedesignBotaoStatus(configuracaoRecebida.isUsarRedesignBotaoStatus());
                    configuracaoSetupObj.setExibirEnderecosAposAceite(configuracaoRecebida.isExibirEnderecosAposAceite());

                    configuracaoSetupObj.setDesconectarTaxistasAutomaticamente(configuracaoRecebida.isUsarDesconectarTaxistasAutomaticamente());
                    configuracaoSetupObj.setQuantidadeAceitesDesconectarAutomaticamente(configuracaoRecebida.getQuantidadeAceitesDesconectarAutomaticamente());

                    configuracaoSetupObj.setUsarWebsocket(configuracaoRecebida.getResponse().isUsarWebsocket());
                    configuracaoSetupObj.setUsarWebsocketStatus(configuracaoRecebida.getResponse().isUsarWebsocketStatus());
                    configuracaoSetupObj.setWebsocketServerUrl(configuracaoRecebida.getResponse().getWebsocketServerUrl());

                    configuracaoSetupObj.setExigirDadosMacaneta(configuracaoRecebida.getResponse().isExigirDadosMacaneta());
                    configuracaoSetupObj.setExibirMensagemPosicaoParado(configuracaoRecebida.getResponse().isExibirMensagemPosicaoParado());
                    configuracaoSetupObj.setExibirBotaoViaturasPaAreas(configuracaoRecebida.getResponse().isExibirBotaoViaturasPaAreas());
                    configuracaoSetupObj.setGeocodeApiUrl(configuracaoRecebida.getResponse().getGeocodeApiUrl());
                    configuracaoSetupObj.setChaveGoogleApi(configuracaoRecebida.getResponse().getChaveGoogleApi());

                    configuracaoSetupObj.setAutocompleteApiUrl(configuracaoRecebida.getResponse().getAutocompleteApiUrl());
                    configuracaoSetupObj.setGeocodeApiKey(configuracaoRecebida.getResponse().getGeocodeApiKey());
                    configuracaoSetupObj.setUsarGeocodeNativoEnderecoMacaneta(configuracaoRecebida.getResponse().isUsarGeocodeNativoGps());

                    configuracaoSetupObj.setAutocompleteDelay(configuracaoRecebida.getResponse().getAutocompleteDelay());
                    configuracaoSetupObj.setExigirEnderecoPassageiroMacaneta(configuracaoRecebida.getResponse().isExigirEnderecoPassageiroMacaneta());

                    //Reseta o pacote de som quando a opção New Presence é ativada, ou quando é desativada
                    //e o usuário está usando o pacote New Presence
                    if ((!configuracaoSetupObj.isExibirPacoteSomNewPresence() && configuracaoRecebida.getResponse().isExibirPacoteSomNewPresence())
                            || (configuracaoSetupObj.isExibirPacoteSomNewPresence() && !configuracaoRecebida.getResponse().isExibirPacoteSomNewPresence()
                            && PreferencesObj.getInstance(ctx).isPacoteSomNewPresence())) {
                        PreferencesObj.getInstance(ctx).resetPreferencePacoteSom();
                    }
                    // The stored flag is overwritten only after the comparison above, which needs
                    // the previous value. Example: stored true, received false, with the user on
                    // the New Presence pack, resets the sound choice; stored true and received
                    // true leaves it alone.
                    configuracaoSetupObj.setExibirPacoteSomNewPresence(configuracaoRecebida.getResponse().isExibirPacoteSomNewPresence());

                    //Configurações que alteram os polling do app
                    configuracaoSetupObj.setTempoPollingPendencias(configuracaoRecebida.getResponse().getTempoPollingPendencias());
                    configuracaoSetupObj.setTempoPollingStatusLivre(configuracaoRecebida.getResponse().getTp_status_l());
                    configuracaoSetupObj.setTempoPollingStatusOcupado(configuracaoRecebida.getResponse().getTp_status_o());

                    configuracaoSetupObj.setEnviarLogsCorrida(configuracaoRecebida.getResponse().isEnviarLogsCorrida());

                    configuracaoSetupObj.setExibirValoresCondutor(configuracaoRecebida.getResponse().isExibirValoresCondutor());

                    configuracaoSetupObj.setPossuiCadastroCompleto(configuracaoRecebida.getResponse().isPossuiCadastroCompleto());

                    configuracaoSetupObj.setExibirDelecaoConta(configuracaoRecebida.getResponse().isExibirDelecaoConta());

                    configuracaoSetupObj.setExibirDesafios(configuracaoRecebida.getResponse().isExibirDesafios());

                    configuracaoSetupObj.setGravarLogsSqlite(configuracaoRecebida.getResponse().isGravarLogsSqlite());
                    configuracaoSetupObj.setPermitirPagamentoPixApp(configuracaoRecebida.getResponse().isPermitirPagamentoPixApp());
                    configuracaoSetupObj.setRenovarTokenAposDesautorizado(configuracaoRecebida.getResponse().isRenovarTokenAposDesautorizado());
                    configuracaoSetupObj.setImpedirRenovacaoAposAtualizacao(configuracaoRecebida.getResponse().isImpedirRenovacaoAposAtualizacao());
                    configuracaoSetupObj.setTempoPolling(configuracaoRecebida.getResponse().getTempoPolling());
                    configuracaoSetupObj.setPermitirFotoPassageiro(configuracaoRecebida.getResponse().isPermitirFotoPassageiro());
                    configuracaoSetupObj.setNovidades(configuracaoRecebida.getResponse().getNovidades());
                    configuracaoSetupObj.setPermitirSelecaoVeiculo(configuracaoRecebida.getResponse().isPermitirSelecaoVeiculo());
                    configuracaoSetupObj.setExibirTermosUso(configuracaoRecebida.getResponse().getExibirTermosUso());
                    configuracaoSetupObj.setExibirNomeTaxistaFila(configuracaoRecebida.getResponse().isExibirNomeTaxistaFila());
                    configuracaoSetupObj.setPainelPersonalizado(configuracaoRecebida.getResponse().getPainelPersonalizado());

                    // The instant-message refresh flag is raised when the received hash passes
                    // Util.ehVazio's check and differs from the stored one, or when Util.ehVazio
                    // holds for the stored hash. Example: stored a, received b raises it; stored
                    // a, received a leaves it. This code only ever sets it to true. The received
                    // hash is stored even when Util.ehVazio holds for it, so the next download
                    // then raises the flag through the second condition.
                    String hashMsgsEnviadas = configuracaoRecebida.getResponse().getHashMensagens();
                    if ((!Util.ehVazio(hashMsgsEnviadas) && !hashMsgsEnviadas.equals(configuracaoSetupObj.getHashMensagens()))
                            || Util.ehVazio(configuracaoSetupObj.getHashMensagens())) {
                        configuracaoSetupObj.setAtualizarMsgsInstantaneas(true);
                    }
                    configuracaoSetupObj.setHashMensagens(hashMsgsEnviadas);

                    // Saving comes before the push-token refresh, the caller's callback and the
                    // websocket change, so all of them run after salvar has stored the new
                    // settings.
                    configuracaoSetupObj.salvar(ctx);

                    // The push token is refreshed only when the response asks for it.
                    if (configuracaoRecebida.getResponse().getRenovarTokenPush()) {
                        ManagerUtil.refreshPushToken(ctx);
                    }

                    if (callback != null) {
                        callback.callback(null, true);
                    }

                    WSManager wsManager = WSManager.getInstance(ctx);
                    // Websocket state follows the saved setting: the connection is started when
                    // enabled and WSManager reports it can start, closed when disabled while
                    // connected, and left alone in the other two cases. This runs after the
                    // caller's callback, so the caller cannot assume the connection has already
                    // changed.
                    if (configuracaoSetupObj.isUsarWebsocket(ctx) && wsManager.canStartWebsocket()) {
                        wsManager.startWsConnection();
                    }
                    else if (!configuracaoSetupObj.isUsarWebsocket(ctx) && wsManager.isConnected()) {
                        wsManager.closeWsConnection();
                    }
                }
            }
        });
    }

    public static void forceUpdate(Context ctx, ICallback callback) {
        // Same as the three-argument form with progress shown.
        forceUpdate(ctx, true, callback);
    }

    public static void forceUpdate(Context ctx, boolean showProgress, ICallback callback) {
        // While a download is pending, the call returns at once and this call's callback is never
        // invoked, so overlapping callers must not wait on it for a result.
        if (!forceUpdate) {
            return;
        }

        // The lambda becomes the inner handler's callback, so it runs only on a null or successful
        // response; it sets the flag again and forwards the result.
        ConfiguracaoTaxistaService service = instanciarServico(ctx, (erro, resposta) -> {
            forceUpdate = true;
            if (callback != null) {
                callback.callback(erro, resposta);
            }
        });

        // A fresh ConfiguracaoObj is what enviar sends; only the driver id is filled in here.
        ConfiguracaoObj configObj = new ConfiguracaoObj();
        TaxiSetupObj taxiSetup = TaxiSetupObj.carregar(ctx);
        // The driver id is set only when one is saved; otherwise the request goes without it.
        if (!Util.ehVazio(taxiSetup.getTaxistaID())) {
            configObj.setTaxista_id(taxiSetup.getTaxistaID());
        }
        // Progress display follows the showProgress argument, while error messages are always
        // enabled for this download.
        service.setShowProgress(showProgress);
        service.setShowErrorMessage(true);

        // Cleared right before enviar so that a second forceUpdate issued while this request is in
        // flight returns early; the response handler sets it back.
        forceUpdate = false;
        service.enviar(configObj);
    }
}
