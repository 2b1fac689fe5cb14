/*
 * Keeps the driver app's configuration as one process-wide object that is read from the private
 * SharedPreferences file "SHARED_PREFS" and written back to it. carregar creates the cached
 * instance on its first call. It reads each key with its own default and rebuilds arrays and
 * nested objects from Gson JSON strings, and later calls return the same object without reading
 * storage again. Setters change memory only; values reach storage through salvar, which rewrites
 * its keys in one editor and then calls the registered listener, or through the salvar methods
 * that store a single flag. The key strings must match across salvar, carregar and those
 * single-flag methods, or stored values are lost on the next load.
 */
package br.com.solnono.taxi.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import br.com.calnovan.google.PlacesAutocompleteRequest;
import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.enumerator.TipoBandeiraEnum;
import br.com.solnono.taxi.drivermachine.obj.json.ConfiguracaoObj;
import br.com.solnono.taxi.drivermachine.obj.json.TipoPagamentoObj;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Getters return the stored arrays and nested objects themselves rather than copies made here. A
 * caller that changes an element therefore changes the shared configuration in memory, and the
 * change reaches storage at the next salvar.
 */
public class ConfiguracaoTaxistaSetupObj implements Serializable {
    private static final long serialVersionUID = 529639641850397165L;
    /**
     * These constant keys are used by salvar, carregar and the single-flag save methods alike. The
     * other keys are string literals repeated in salvar and carregar, so renaming one means
     * editing both places with the same text.
     */
    private static final String CONST_SOLICITAR_DADOS_BANCARIOS = "ConfiguracaoTaxistaSetupObj_solicitar_dados_bancarios";
    private static final String CONST_EXIGIR_DOCUMENTOS_PAGAMENTO_AUTOMATICO = "ConfiguracaoTaxistaSetupObj_exigir_documentos_pagamento_automatico";
    private static final String CONST_EXIBIR_CENTRAL_NOTIFICACOES = "ConfiguracaoTaxistaSetupObj_exibir_central_notificacoes";
    private static final String CONST_TEMPO_LIMPEZA_LOG = "ConfiguracaoTaxistaSetupObj_tempo_limpeza_log";
    private static final String CONST_TEMPO_LIMPEZA_SOLICITACAO = "ConfiguracaoTaxistaSetupObj_tempo_limpeza_solicitacao";
    private static final String CONST_ITENS_MENU_PERSONALIZAVEL = "ConfiguracaoTaxistaSetupObj_itens_menu_personalizavel";
    /**
     * Cached singleton, assigned only inside carregar and not reset anywhere in this class. Once
     * created, it lasts for the rest of the process.
     */
    private static ConfiguracaoTaxistaSetupObj instance;
    private boolean confirma_mudanca_status_taxi;
    /**
     * Kept in the unit the setter receives and written unchanged by salvar, so storage round-trips
     * the raw value. Only getTempo_inatividade divides by 60. carregar defaults it to 300 when no
     * key is stored.
     */
    private int tempo_inatividade;
    /**
     * carregar defaults this to 10 when no key is stored. The getter returns it unchanged.
     */
    private int tempo_espera;
    private boolean exibe_taxistas_online;
    private boolean aceitaEticket;
    /**
     * carregar defaults this to an empty string. sigla_pais, by contrast, defaults to null.
     */
    private String sigla_moeda;
    private String hashMensagens;
    /**
     * One of the few flags that carregar defaults to true when its key is absent.
     */
    private boolean atualizarMsgsInstantaneas;
    private String nome_cidade;
    private String nomeBandeira;
    /**
     * url da página 'sobre'
     */
    private String urlSobre;
    /**
     * indica se deve verificar root, desabilitado por padrão
     */
    private boolean verificar_root;
    private boolean permite_alterar_filtros;
    private boolean permite_escolher_desconto_maximo;
    /**
     * Boxed, so it can hold null in memory. salvar unboxes it for putBoolean, so it must not be
     * null when salvar runs or a NullPointerException is raised there.
     */
    private Boolean permite_alterar_cadastro_pelo_app;
    private boolean taxista_envia_mensagem_geral;
    /**
     * Stored as a JSON string array under its own key. It stays null after load when no JSON was
     * saved.
     */
    private String[] mascaraPlaca;
    /**
     * Read by getDesconto. Persisted as JSON and rebuilt with the same array type in carregar.
     */
    private TipoPagamentoObj[] tipo_pagamento;
    private String sigla_pais;
    /**
     * Read by getMaiorDesconto and isPermiteSelecionarDescontos. These give different answers for
     * an empty array: the first returns 0, the second false.
     */
    private Integer[] lista_desconto;
    /**
     * These are the raw flags. isUsarWebsocket and isUsarWebsocketStatus further require a token
     * and websocket_server_url before reporting true.
     */
    private boolean usar_websocket;
    private boolean usarWebsocketStatus;
    private String websocket_server_url;
    private boolean usar_redesign_botao_status;
    /**
     * A null value makes salvar remove the key. carregar then reads it back with a default of 0f,
     * so null in memory becomes 0f after the process restarts.
     */
    private Float saldo_minimo_corrida_presencial;
    /**
     * Starts as false rather than null. Like permite_alterar_cadastro_pelo_app, it is unboxed in
     * salvar and must not be set to null before saving.
     */
    private Boolean termos_uso_habilitado = false;
    private boolean exibir_enderecos_apos_aceite;
    private boolean faz_somente_entregas;
    private boolean exibirBotaoViaturasPaAreas;
    private boolean exibirPacoteSomNewPresence;
    private boolean gravar_log_erro_app;
    /**
     * Three-state: null is treated as allowed by permiteExibirTermosUso. salvar writes no key for
     * it, so it lives only in memory and is null on a fresh load.
     */
    private Boolean exibirTermosUso;
    private boolean aceite_pendente;
    /**
     * A null value means unset. The getters substitute 480 and 4320, and salvar writes through
     * those getters, so after any save both keys are present in storage.
     */
    private Integer tempoLimpezaLogGeral;
    private Integer tempoLimpezaLogSolicitacao;
    private boolean exigir_buscar_wifi_gps;
    private boolean usar_reskin_estatisticas_extrato;
    private boolean usar_reskin_tela_aceite;
    private boolean exibir_tela_dinamica_area;

    private boolean usar_botao_aceite_arrastavel_reskin;

    private boolean exibirValoresCondutor;
    private boolean possuiCadastroCompleto;
    private boolean exibirDelecaoConta;
    private boolean desconectar_automaticamente_aceites_ignorados;
    /**
     * carregar defaults this to 6 when its key is absent. It is stored and read with putInt and
     * getInt, with no range check here.
     */
    private int quantidade_aceites_desconectar_automaticamente;
    private boolean exibir_mensagem_posicao_parado;
    private String geocodeApiUrl;
    private String chaveGoogleApi;
    private String autocompleteApiUrl;
    private String geocodeApiKey;
    /**
     * carregar defaults this to PlacesAutocompleteRequest.AUTOCOMPLETE_REQUEST_DELAY when no key
     * is stored.
     */
    private int autocompleteDelay;
    /**
     * Persisted as plain text with no parsing. carregar defaults it to null.
     */
    private String dataHoje;
    private boolean exibirDesafios;
    /**
     * Null is kept distinct from zero. salvar removes the key when the value is null, and carregar
     * restores null when the key is absent.
     */
    private Integer tempo_polling_pendencias;
    private boolean gravarLogsSqlite;
    private boolean permitirPagamentoPixApp;

    private boolean impedirRenovacaoAposAtualizacao;
    
    /**
     * Persisted as JSON. temPainelPersonalizado needs this object and a non-empty access URL to
     * report true.
     */
    private ConfiguracaoObj.PainelPersonalizado painelPersonalizado;

    private boolean usarGeocodeNativoEnderecoMacaneta;

    private boolean exigirEnderecoPassageiroMacaneta;

    private boolean permitirFotoPassageiro;

    /**
     * JSON string array. contemNovidade treats a null array as having no entries.
     */
    private String[] novidades;

    private boolean permitirSelecaoVeiculo;

    /**
     * Milliseconds. Null is filled with 600000 by getTempoPolling, and carregar uses the same
     * default, so a reloaded instance is never null here.
     */
    private Integer tempoPolling;

    /**
     * Like tempo_polling_pendencias, null survives a save and load because salvar removes the key
     * and carregar checks contains before reading.
     */
    private Integer tempoPollingStatusLivre;

    private Integer tempoPollingStatusOcupado;

    private boolean renovarTokenAposDesautorizado;

    //Se deve enviar logs da corrida
    private boolean enviar_logs_corrida;

    /**
     * Unlike the other JSON fields, its key is removed when this is null, so carregar leaves the
     * field null.
     */
    private ConfiguracaoObj.ItensMenuPersonalizavel[] itensMenuPersonalizavel;
    
    //Se deve exigir dados bancarios
    private boolean exigirDadosBancarios;

    /**
     * Saved under CONST_SOLICITAR_DADOS_BANCARIOS. limparExigencias does not reset it.
     */
    private boolean solicitarDadosBancarios;

    // indica se vai exigir o preenchimento do número do CRLV
    private boolean exigirNumeroCRLV;

    // indica se vai exigir o preenchimento como veículo próprio
    private boolean exigirVeiculoProprio;

    //indica se vai exigir o preenchimento da cidade de emplacamento
    private boolean exigirCidadeEmplacamento;

    // indica se deve exigir documentos para pagamento automático
    private boolean exigirDocumentosPagamentoAutomatico;

    // indica se deve exibir a central de notificações
    private boolean exibirCentralNotificacoes;
    /**
     * Persisted by salvar and defaults to false in carregar.
     */
    private boolean exibirNomeTaxistaFila;

    /**
     * Fields hold Java defaults until carregar fills them: false, 0 and null, except
     * termos_uso_habilitado, which starts false.
     */
    private ConfiguracaoTaxistaSetupObj() {
        // construtor privado, acessar através de carregar
    }

    /**
     * Called at the end of salvar, and through it by limparExigencias. The single-flag save
     * methods do not call it. Only one listener is held at a time.
     */
    private ICallback listener = null;

    /**
     * Replaces any listener set before. Because the instance is shared, the last caller to
     * register wins for all later saves.
     */
    public void setListener(ICallback listener) {
        this.listener = listener;
    }

    /**
     * After this call, salvar still persists but notifies nobody.
     */
    public void clearListener() {
        this.listener = null;
    }

    /**
     * Writes the in-memory values through a single editor and commits them with apply. That
     * updates the preference values in memory at once and writes to disk in the background. This
     * synchronized method locks the instance, while carregar locks the class, so the two hold
     * different monitors.
     */
    public synchronized void salvar(Context context) {
        SharedPreferences config = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = config.edit();
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_taxista_envia_mensagem_geral", taxista_envia_mensagem_geral);
        editor.putInt("ConfiguracaoTaxistaSetupObj_tempo_espera", tempo_espera);
        editor.putInt("ConfiguracaoTaxistaSetupObj_tempo_inatividade", tempo_inatividade);
        // carregar defaults this to TipoBandeiraEnum.TAXI.getData() when the key is absent.
        editor.putString("ConfiguracaoTaxistaSetupObj_tipoBandeira", tipoBandeira);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_permite_cadastro_pelo_app", permite_cadastro_pelo_app);
        // Auto-unboxing of a Boolean field. A null value throws before any key is committed,
        // because apply runs only at the end.
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_permite_alterar_cadastro_pelo_app", permite_alterar_cadastro_pelo_app);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_exibir_programadas", exibir_programadas);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_exibir_mapa", exibir_mapa);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_confirma_mudanca_status_taxi", confirma_mudanca_status_taxi);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_exibe_taxistas_online", exibe_taxistas_online);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_exigir_dados_bancarios", exigirDadosBancarios);
        editor.putBoolean(ConfiguracaoTaxistaSetupObj.CONST_SOLICITAR_DADOS_BANCARIOS, solicitarDadosBancarios);
        editor.putBoolean(ConfiguracaoTaxistaSetupObj.CONST_EXIGIR_DOCUMENTOS_PAGAMENTO_AUTOMATICO, exigirDocumentosPagamentoAutomatico);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_exigir_numero_crlv", exigirNumeroCRLV);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_exigir_veiculo_proprio", exigirVeiculoProprio);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_exigir_cidade_emplacamento", exigirCidadeEmplacamento);
        editor.putBoolean(ConfiguracaoTaxistaSetupObj.CONST_EXIBIR_CENTRAL_NOTIFICACOES, exibirCentralNotificacoes);
        // Written through the getters, so an unset cleanup time is stored as 480 or 4320 instead
        // of being left out. A later carregar then reads the number back rather than falling to
        // its own default, which is the same value.
        editor.putInt(ConfiguracaoTaxistaSetupObj.CONST_TEMPO_LIMPEZA_LOG, getTempoLimpezaLogGeral());
        editor.putInt(ConfiguracaoTaxistaSetupObj.CONST_TEMPO_LIMPEZA_SOLICITACAO, getTempoLimpezaLogSolicitacao());
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_aceita_eticket", aceitaEticket);
        editor.putString("ConfiguracaoTaxistaSetupObj_sigla_pais", sigla_pais);
        editor.putString("ConfiguracaoTaxistaSetupObj_sigla_moeda", sigla_moeda);
        editor.putString("ConfiguracaoTaxistaSetupObj_hash_mensagens", hashMensagens);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_atualizar_msgs_instantaneas", atualizarMsgsInstantaneas);
        editor.putString("ConfiguracaoTaxistaSetupObj_nome_cidade", nome_cidade);
        editor.putString("ConfiguracaoTaxistaSetupObj_nome_bandeira", nomeBandeira);
        editor.putString("ConfiguracaoTaxistaSetupObj_url_sobre", urlSobre);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_verificar_root", verificar_root);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_habilita_macaneta", habilita_macaneta);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_exigir_dados_passageiro_macaneta", exigirDadosPassageiroMacaneta);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_permite_alterar_filtros", permite_alterar_filtros);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_permite_escolher_desconto_maximo", permite_escolher_desconto_maximo);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_exibe_botao_panico", exibe_botao_panico);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_gravar_log_erro_app", gravar_log_erro_app);
        // termos_uso_habilitado is a Boolean here and is unboxed, so null fails in the same way as
        // permite_alterar_cadastro_pelo_app.
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_termos_uso_habilitado", termos_uso_habilitado);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_aceite_pendente", aceite_pendente);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_exigir_buscar_wifi_gps", exigir_buscar_wifi_gps);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_exibir_tela_dinamica_area", exibir_tela_dinamica_area);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_usar_websocket", usar_websocket);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_usar_websocket_status", usarWebsocketStatus);
        editor.putString("ConfiguracaoTaxistaSetupObj_websocket_server_url", websocket_server_url);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_exibir_enderecos_apos_aceite", exibir_enderecos_apos_aceite);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_exibir_nome_taxista_fila", exibirNomeTaxistaFila);
        // A present value is stored as a float. A null value removes any older key, so a stale
        // value is not reloaded. The load side still turns the absence into 0f.
        if (saldo_minimo_corrida_presencial != null) {
            editor.putFloat("ConfiguracaoTaxistaSetupObj_saldo_minimo_corrida_presencial", saldo_minimo_corrida_presencial.floatValue());
        } else {
            editor.remove("ConfiguracaoTaxistaSetupObj_saldo_minimo_corrida_presencial");
        }
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_faz_somente_entregas", faz_somente_entregas);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_exibir_botao_viaturas_pa_areas", exibirBotaoViaturasPaAreas);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_exibir_pacote_som_new_presence", exibirPacoteSomNewPresence);
        // apaga exibição do floating apenas se não pode usar botão de pânico
        if (!exibe_botao_panico) {
            // The floating-alert key lives in the app's default SharedPreferences, a separate file
            // from "SHARED_PREFS", so it needs its own editor and its own apply. When the panic
            // button is enabled, that preference is left as it is.
            SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            prefsEditor.remove("pref_floating_alert");
            prefsEditor.apply();
        }
        // Arrays and nested objects are written as JSON text, and carregar parses them back with
        // the same class literals. These keys are written whatever the field holds, unlike
        // itensMenuPersonalizavel below.
        Gson gson = new Gson();
        String json = gson.toJson(tipo_pagamento, TipoPagamentoObj[].class);
        editor.putString("ConfiguracaoTaxistaSetupObj_tipo_pagamento_json", json);
        json = gson.toJson(lista_desconto, Integer[].class);
        editor.putString("ConfiguracaoTaxistaSetupObj_lista_desconto_json", json);
        json = gson.toJson(mascaraPlaca, String[].class);
        editor.putString("ConfiguracaoTaxistaSetupObj_mascara_placa", json);
        // areas_bloqueio is declared further down the class but is saved and loaded like the other
        // JSON fields.
        json = gson.toJson(areas_bloqueio, ConfiguracaoObj.AreaTaxista[].class);
        editor.putString("ConfiguracaoTaxistaSetupObj_areas_bloqueio", json);
        json = gson.toJson(painelPersonalizado, ConfiguracaoObj.PainelPersonalizado.class);
        editor.putString("ConfiguracaoTaxistaSetupObj_painelPersonalizado", json);
        // A null value removes the key, so a later carregar finds no JSON and keeps the field
        // null.
        if (itensMenuPersonalizavel != null) {
            json = gson.toJson(itensMenuPersonalizavel, ConfiguracaoObj.ItensMenuPersonalizavel[].class);
            editor.putString(ConfiguracaoTaxistaSetupObj.CONST_ITENS_MENU_PERSONALIZAVEL, json);
        } else {
            editor.remove(ConfiguracaoTaxistaSetupObj.CONST_ITENS_MENU_PERSONALIZAVEL);
        }
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_usar_reskin_estatisticas_extrato", usar_reskin_estatisticas_extrato);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_usar_reskin_tela_aceite", usar_reskin_tela_aceite);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_usar_botao_aceite_arrastavel_reskin", usar_botao_aceite_arrastavel_reskin);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_usar_redesign_botao_status", usar_redesign_botao_status);
        // The key says desconectar_taxistas_automaticamente while the field is
        // desconectar_automaticamente_aceites_ignorados. carregar reads this same key, so both
        // names must stay as they are for stored values to load.
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_desconectar_taxistas_automaticamente", desconectar_automaticamente_aceites_ignorados);
        editor.putInt("ConfiguracaoTaxistaSetupObj_quantidade_aceites_desconectar_automaticamente", quantidade_aceites_desconectar_automaticamente);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_exibir_mensagem_posicao_parado", exibir_mensagem_posicao_parado);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_enviar_logs_corrida", enviar_logs_corrida);

        editor.putBoolean("ConfiguracaoTaxistaSetupObj_exibir_valores_condutor", exibirValoresCondutor);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_possuiCadastroCompleto", possuiCadastroCompleto);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_exibir_delecao_conta", exibirDelecaoConta);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_exibir_desafios", exibirDesafios);
        // The geocode and autocomplete URLs and keys are stored exactly as held.
        // getProperGeocodeApiKey adds a fallback on read for geocodeApiKey only.
        editor.putString("ConfiguracaoTaxistaSetupObj_geocode_api_url", geocodeApiUrl);
        editor.putString("ConfiguracaoTaxistaSetupObj_chave_google_api", chaveGoogleApi);
        editor.putString("ConfiguracaoTaxistaSetupObj_autocomplete_api_url", autocompleteApiUrl);
        editor.putString("ConfiguracaoTaxistaSetupObj_geocode_api_key", geocodeApiKey);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_usar_geocode_nativo_endereco_macaneta", usarGeocodeNativoEnderecoMacaneta);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_exigir_endereco_passageiro_macaneta", exigirEnderecoPassageiroMacaneta);
        editor.putInt("ConfiguracaoTaxistaSetupObj_autocomplete_delay", autocompleteDelay);
        editor.putString("ConfiguracaoTaxistaSetupObj_data_hoje", dataHoje);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_gravar_logs_sqlite", gravarLogsSqlite);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_permitir_pagamento_pix_app", permitirPagamentoPixApp);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_renovar_token_apos_desautorizado", renovarTokenAposDesautorizado);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_impedir_renovacao_apos_atualizacao", impedirRenovacaoAposAtualizacao);

        editor.putBoolean("ConfiguracaoTaxistaSetupObj_permitir_foto_passageiro", permitirFotoPassageiro);
        json = gson.toJson(novidades, String[].class);
        editor.putString("ConfiguracaoTaxistaSetupObj_novidades", json);
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_permitir_selecao_veiculo", permitirSelecaoVeiculo);
        // Null removes the key, but carregar reads it with a default of 600000. getTempoPolling
        // also fills null with that value, so null does not survive in practice.
        if (tempoPolling != null) {
            editor.putInt("ConfiguracaoTaxistaSetupObj_tempo_polling", tempoPolling.intValue());
        } else {
            editor.remove("ConfiguracaoTaxistaSetupObj_tempo_polling");
        }
        if (tempoPollingStatusLivre != null) {
            editor.putInt("ConfiguracaoTaxistaSetupObj_tempoPollingStatusLivre", tempoPollingStatusLivre.intValue());
        } else {
            editor.remove("ConfiguracaoTaxistaSetupObj_tempoPollingStatusLivre");
        }
        if (tempoPollingStatusOcupado != null) {
            editor.putInt("ConfiguracaoTaxistaSetupObj_tempoPollingStatusOcupado", tempoPollingStatusOcupado.intValue());
        } else {
            editor.remove("ConfiguracaoTaxistaSetupObj_tempoPollingStatusOcupado");
        }
        // Auto-unboxed into putInt. This branch runs only when the value is non-null, so it cannot
        // fail on null.
        if (tempo_polling_pendencias != null) {
            editor.putInt("ConfiguracaoTaxistaSetupObj_tempo_polling_pendencias", tempo_polling_pendencias);
        } else {
            editor.remove("ConfiguracaoTaxistaSetupObj_tempo_polling_pendencias");
        }
        // All puts and removes above become visible together. Readers of "SHARED_PREFS" in this
        // process see the new values once apply returns.
        editor.apply();

        // avisa que salvou
        if (listener != null) {
            // Runs after apply on the thread that called salvar, with null as the first argument
            // and this instance as the second.
            listener.callback(null, this);
        }
    }

    /**
     * Only the first call reads storage. The context passed on later calls is ignored, and keys
     * written to "SHARED_PREFS" outside this class are not picked up while the process lives.
     * Synchronizing on the class keeps two first callers from building two instances.
     */
    public static synchronized ConfiguracaoTaxistaSetupObj carregar(Context context) {
        if (instance == null) {
            // The instance is published before its fields are read. If anything below throws,
            // later calls get this partly filled object back instead of retrying the load.
            instance = new ConfiguracaoTaxistaSetupObj();
            SharedPreferences config = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
            // se o taxista pode enviar mensagem geral
            instance.setTaxista_envia_mensagem_geral(config.getBoolean("ConfiguracaoTaxistaSetupObj_taxista_envia_mensagem_geral", false));
            // With no stored keys, tempo_espera is 10 and tempo_inatividade is 300, so
            // getTempo_inatividade reports 300 / 60 = 5.
            instance.setTempo_espera(config.getInt("ConfiguracaoTaxistaSetupObj_tempo_espera", 10));
            instance.setTempo_inatividade(config.getInt("ConfiguracaoTaxistaSetupObj_tempo_inatividade", 300));
            // Unlike most flags here, permite_cadastro_pelo_app, permite_alterar_cadastro_pelo_app
            // and exibir_mapa default to true when their keys are absent.
            instance.setPermite_cadastro_pelo_app(config.getBoolean("ConfiguracaoTaxistaSetupObj_permite_cadastro_pelo_app", true));
            instance.setPermite_alterar_cadastro_pelo_app(config.getBoolean("ConfiguracaoTaxistaSetupObj_permite_alterar_cadastro_pelo_app", true));
            instance.setExibir_programadas(config.getBoolean("ConfiguracaoTaxistaSetupObj_exibir_programadas", false));
            instance.setExibir_mapa(config.getBoolean("ConfiguracaoTaxistaSetupObj_exibir_mapa", true));
            instance.setTipoBandeira(config.getString("ConfiguracaoTaxistaSetupObj_tipoBandeira", TipoBandeiraEnum.TAXI.getData()));
            instance.setConfirma_mudanca_status_taxi(config.getBoolean("ConfiguracaoTaxistaSetupObj_confirma_mudanca_status_taxi", false));
            instance.setExibe_taxistas_online(config.getBoolean("ConfiguracaoTaxistaSetupObj_exibe_taxistas_online", false));
            instance.setAceitaEticket(config.getBoolean("ConfiguracaoTaxistaSetupObj_aceita_eticket", false));
            // sigla_pais and hashMensagens default to null, while moeda, city name, bandeira name
            // and urlSobre default to empty strings. Code that reads these should expect either.
            instance.setSiglaPais(config.getString("ConfiguracaoTaxistaSetupObj_sigla_pais", null));
            instance.setSiglaMoeda(config.getString("ConfiguracaoTaxistaSetupObj_sigla_moeda", ""));
            instance.setHashMensagens(config.getString("ConfiguracaoTaxistaSetupObj_hash_mensagens", null));
            instance.setAtualizarMsgsInstantaneas(config.getBoolean("ConfiguracaoTaxistaSetupObj_atualizar_msgs_instantaneas", true));
            instance.setNomeCidadeBandeira(config.getString("ConfiguracaoTaxistaSetupObj_nome_cidade", ""));
            instance.setNomeBandeira(config.getString("ConfiguracaoTaxistaSetupObj_nome_bandeira", ""));
            instance.setUrlSobre(config.getString("ConfiguracaoTaxistaSetupObj_url_sobre", ""));
            instance.setVerificarRoot(config.getBoolean("ConfiguracaoTaxistaSetupObj_verificar_root", false));
            // habilita_macaneta defaults to true, while the passenger-data requirement next to it
            // defaults to false.
            instance.setHabilitaMacaneta(config.getBoolean("ConfiguracaoTaxistaSetupObj_habilita_macaneta", true));
            instance.setExigirDadosMacaneta(config.getBoolean("ConfiguracaoTaxistaSetupObj_exigir_dados_passageiro_macaneta", false));
            instance.setPermite_alterar_filtros(config.getBoolean("ConfiguracaoTaxistaSetupObj_permite_alterar_filtros", false));
            instance.setPermite_escolher_desconto_maximo(config.getBoolean("ConfiguracaoTaxistaSetupObj_permite_escolher_desconto_maximo", false));
            instance.setExibe_botao_panico(config.getBoolean("ConfiguracaoTaxistaSetupObj_exibe_botao_panico", false));
            instance.setGravarLogErroApp(config.getBoolean("ConfiguracaoTaxistaSetupObj_gravar_log_erro_app", false));
            // getFloat needs a primitive default, so a missing key loads as 0f, never as null.
            instance.setSaldo_minimo_corrida_presencial(config.getFloat("ConfiguracaoTaxistaSetupObj_saldo_minimo_corrida_presencial", 0f));
            instance.setFaz_somente_entregas(config.getBoolean("ConfiguracaoTaxistaSetupObj_faz_somente_entregas", false));
            instance.setTermos_uso_habilitado(config.getBoolean("ConfiguracaoTaxistaSetupObj_termos_uso_habilitado", false));
            instance.setAceite_pendente(config.getBoolean("ConfiguracaoTaxistaSetupObj_aceite_pendente", false));
            instance.setExigir_buscar_wifi_gps(config.getBoolean("ConfiguracaoTaxistaSetupObj_exigir_buscar_wifi_gps", false));
            instance.setUsarReskinEstatisticasExtrato(config.getBoolean("ConfiguracaoTaxistaSetupObj_usar_reskin_estatisticas_extrato", false));
            instance.setUsarReskinTelaAceite(config.getBoolean("ConfiguracaoTaxistaSetupObj_usar_reskin_tela_aceite", false));
            instance.setExibir_tela_dinamica_area(config.getBoolean("ConfiguracaoTaxistaSetupObj_exibir_tela_dinamica_area", false));
            instance.setUsarBotaoAceiteArrastavelReskin(config.getBoolean("ConfiguracaoTaxistaSetupObj_usar_botao_aceite_arrastavel_reskin", false));
            instance.setExibirEnderecosAposAceite(config.getBoolean("ConfiguracaoTaxistaSetupObj_exibir_enderecos_apos_aceite", false));
            instance.setUsarRedesignBotaoStatus(config.getBoolean("ConfiguracaoTaxistaSetupObj_usar_redesign_botao_status", false));

            instance.setDesconectarTaxistasAutomaticamente(config.getBoolean("ConfiguracaoTaxistaSetupObj_desconectar_taxistas_automaticamente", false));
            // When the key is absent, the automatic-disconnect count is 6, but the flag that
            // enables it defaults to false.
            instance.setQuantidadeAceitesDesconectarAutomaticamente(config.getInt("ConfiguracaoTaxistaSetupObj_quantidade_aceites_desconectar_automaticamente", 6));
            instance.setExibirMensagemPosicaoParado(config.getBoolean("ConfiguracaoTaxistaSetupObj_exibir_mensagem_posicao_parado", false));
            // exibirBotaoViaturasPaAreas, exibirValoresCondutor and possuiCadastroCompleto default
            // to true. The neighbouring flags default to false.
            instance.setExibirBotaoViaturasPaAreas(config.getBoolean("ConfiguracaoTaxistaSetupObj_exibir_botao_viaturas_pa_areas", true));

            instance.setEnviarLogsCorrida(config.getBoolean("ConfiguracaoTaxistaSetupObj_enviar_logs_corrida", false));
            instance.setExibirPacoteSomNewPresence(config.getBoolean("ConfiguracaoTaxistaSetupObj_exibir_pacote_som_new_presence", false));
            instance.setExibirValoresCondutor(config.getBoolean("ConfiguracaoTaxistaSetupObj_exibir_valores_condutor", true));
            instance.setPossuiCadastroCompleto(config.getBoolean("ConfiguracaoTaxistaSetupObj_possuiCadastroCompleto", true));
            instance.setExibirDelecaoConta(config.getBoolean("ConfiguracaoTaxistaSetupObj_exibir_delecao_conta", false));
            instance.setExibirDesafios(config.getBoolean("ConfiguracaoTaxistaSetupObj_exibir_desafios", false));
            instance.setWebsocketServerUrl(config.getString("ConfiguracaoTaxistaSetupObj_websocket_server_url", ""));
            instance.setUsarWebsocket(config.getBoolean("ConfiguracaoTaxistaSetupObj_usar_websocket", false));

            instance.setGeocodeApiUrl(config.getString("ConfiguracaoTaxistaSetupObj_geocode_api_url", ""));
            instance.setChaveGoogleApi(config.getString("ConfiguracaoTaxistaSetupObj_chave_google_api", ""));
            instance.setAutocompleteApiUrl(config.getString("ConfiguracaoTaxistaSetupObj_autocomplete_api_url", ""));
            instance.setGeocodeApiKey(config.getString("ConfiguracaoTaxistaSetupObj_geocode_api_key", ""));
            instance.setUsarGeocodeNativoEnderecoMacaneta(config.getBoolean("ConfiguracaoTaxistaSetupObj_usar_geocode_nativo_endereco_macaneta", false));
            instance.setExigirEnderecoPassageiroMacaneta(config.getBoolean("ConfiguracaoTaxistaSetupObj_exigir_endereco_passageiro_macaneta", false));
            // The autocomplete delay falls back to the PlacesAutocompleteRequest constant, so the
            // two agree until a stored value overrides it.
            instance.setAutocompleteDelay(config.getInt("ConfiguracaoTaxistaSetupObj_autocomplete_delay", PlacesAutocompleteRequest.AUTOCOMPLETE_REQUEST_DELAY));

            instance.setUsarWebsocketStatus(config.getBoolean("ConfiguracaoTaxistaSetupObj_usar_websocket_status", false));

            instance.setDataHoje(config.getString("ConfiguracaoTaxistaSetupObj_data_hoje", null));

            instance.setGravarLogsSqlite(config.getBoolean("ConfiguracaoTaxistaSetupObj_gravar_logs_sqlite", false));

            instance.setPermitirPagamentoPixApp(config.getBoolean("ConfiguracaoTaxistaSetupObj_permitir_pagamento_pix_app", false));

            instance.setRenovarTokenAposDesautorizado(config.getBoolean("ConfiguracaoTaxistaSetupObj_renovar_token_apos_desautorizado", false));

            instance.setImpedirRenovacaoAposAtualizacao(config.getBoolean("ConfiguracaoTaxistaSetupObj_impedir_renovacao_apos_atualizacao", false));
            // 10 minutes in milliseconds: 10 * 60 * 1000 = 600000, the same value that
            // getTempoPolling substitutes for null.
            int tempoPollingMs = 10 /*minutos*/ * 60 /*segundos*/ * 1000;
            instance.setTempoPolling(config.getInt("ConfiguracaoTaxistaSetupObj_tempo_polling", tempoPollingMs));
            
            instance.setPermitirFotoPassageiro(config.getBoolean("ConfiguracaoTaxistaSetupObj_permitir_foto_passageiro", false));
            instance.setPermitirSelecaoVeiculo(config.getBoolean("ConfiguracaoTaxistaSetupObj_permitir_selecao_veiculo", false));
            
            instance.setExigirDadosBancarios(config.getBoolean("ConfiguracaoTaxistaSetupObj_exigir_dados_bancarios", false));
            instance.setSolicitarDadosBancarios(config.getBoolean(ConfiguracaoTaxistaSetupObj.CONST_SOLICITAR_DADOS_BANCARIOS, false));
            instance.setExigirDocumentosPagamentoAutomatico(config.getBoolean(ConfiguracaoTaxistaSetupObj.CONST_EXIGIR_DOCUMENTOS_PAGAMENTO_AUTOMATICO, false));
            instance.setExigirNumeroCRLV(config.getBoolean("ConfiguracaoTaxistaSetupObj_exigir_numero_crlv", false));
            instance.setExigirVeiculoProprio(config.getBoolean("ConfiguracaoTaxistaSetupObj_exigir_veiculo_proprio", false));
            instance.setExigirCidadeEmplacamento(config.getBoolean("ConfiguracaoTaxistaSetupObj_exigir_cidade_emplacamento", false));
            instance.setExibirCentralNotificacoes(config.getBoolean(ConfiguracaoTaxistaSetupObj.CONST_EXIBIR_CENTRAL_NOTIFICACOES, false));
            instance.setExibirNomeTaxistaFila(config.getBoolean("ConfiguracaoTaxistaSetupObj_exibir_nome_taxista_fila", false));

            // Defaults are 8 * 60 = 480 and 3 * 24 * 60 = 4320, the same numbers the getters
            // return for null.
            instance.setTempoLimpezaLogGeral(config.getInt(ConfiguracaoTaxistaSetupObj.CONST_TEMPO_LIMPEZA_LOG, 8 * 60));
            instance.setTempoLimpezaLogSolicitacao(config.getInt(ConfiguracaoTaxistaSetupObj.CONST_TEMPO_LIMPEZA_SOLICITACAO, 3 * 24 * 60));

            // getInt needs a primitive default, so contains decides first. Without that check, an
            // absent key would load as 0 instead of null, and the next salvar would store 0 as a
            // real value.
            if (config.contains("ConfiguracaoTaxistaSetupObj_tempoPollingStatusLivre")) {
                instance.setTempoPollingStatusLivre(config.getInt("ConfiguracaoTaxistaSetupObj_tempoPollingStatusLivre", 0));
            } else {
                instance.setTempoPollingStatusLivre(null);
            }
            if (config.contains("ConfiguracaoTaxistaSetupObj_tempoPollingStatusOcupado")) {
                instance.setTempoPollingStatusOcupado(config.getInt("ConfiguracaoTaxistaSetupObj_tempoPollingStatusOcupado", 0));
            } else {
                instance.setTempoPollingStatusOcupado(null);
            }
            if (config.contains("ConfiguracaoTaxistaSetupObj_tempo_polling_pendencias")) {
                instance.setTempoPollingPendencias(config.getInt("ConfiguracaoTaxistaSetupObj_tempo_polling_pendencias", 0));
            } else {
                instance.setTempoPollingPendencias(null);
            }
            // carregando outros itens
            Gson gson = new Gson();
            // Each JSON key is parsed only when present. An absent key leaves the field at its
            // constructor default of null. Gson throws JsonSyntaxException on malformed text,
            // which aborts the rest of this loading step.
            String json = null;
            json = config.getString("ConfiguracaoTaxistaSetupObj_tipo_pagamento_json", null);
            if (json != null) {
                // The array class literal tells Gson which element type to build. It must match
                // the type used in salvar for the same key.
                TipoPagamentoObj[] tipo = gson.fromJson(json, TipoPagamentoObj[].class);
                instance.tipo_pagamento = tipo;
            }
            json = config.getString("ConfiguracaoTaxistaSetupObj_lista_desconto_json", null);
            if (json != null) {
                Integer[] lista = gson.fromJson(json, Integer[].class);
                instance.lista_desconto = lista;
            }
            json = config.getString("ConfiguracaoTaxistaSetupObj_mascara_placa", null);
            if (json != null) {
                String[] lista = gson.fromJson(json, String[].class);
                instance.mascaraPlaca = lista;
            }
            // Assigned straight to the field rather than through setAreas_bloqueio. That has the
            // same effect here, since the setter only assigns.
            json = config.getString("ConfiguracaoTaxistaSetupObj_areas_bloqueio", null);
            if (json != null) {
                ConfiguracaoObj.AreaTaxista[] lista = gson.fromJson(json, ConfiguracaoObj.AreaTaxista[].class);
                instance.areas_bloqueio = lista;
            }
            json = config.getString("ConfiguracaoTaxistaSetupObj_painelPersonalizado", null);
            if (json != null) {
                instance.painelPersonalizado = gson.fromJson(json, ConfiguracaoObj.PainelPersonalizado.class);
            }
            // Uses the same constant key that salvar writes or removes, so a removed key reloads
            // as null.
            json = config.getString(ConfiguracaoTaxistaSetupObj.CONST_ITENS_MENU_PERSONALIZAVEL, null);
            if (json != null) {
                instance.itensMenuPersonalizavel = gson.fromJson(json, ConfiguracaoObj.ItensMenuPersonalizavel[].class);
            }

            json = config.getString("ConfiguracaoTaxistaSetupObj_novidades", null);
            if (json != null) {
                instance.novidades = gson.fromJson(json, String[].class);
            }
        }
        // On later calls this returns the cached object with whatever setters have changed since,
        // saved or not.
        return instance;
    }

    public void setHashMensagens(String hashMensagens) {
        this.hashMensagens = hashMensagens;
    }

    public String getHashMensagens() {
        return hashMensagens;
    }

    public boolean getAtualizarMsgsInstantaneas() {
        return atualizarMsgsInstantaneas;
    }

    public void setAtualizarMsgsInstantaneas(boolean atualizar) {
        this.atualizarMsgsInstantaneas = atualizar;
    }

    public int getTempo_espera() {
        return tempo_espera;
    }

    public void setTempo_espera(int tempo_espera) {
        this.tempo_espera = tempo_espera;
    }

    /**
     * Integer division truncates toward zero. Stored 300 gives 5, 90 gives 1, and 59 gives 0. The
     * setter takes the undivided value, so passing a getter result back into the setter shrinks it
     * by a factor of 60.
     */
    public int getTempo_inatividade() {
        return (int) (this.tempo_inatividade / 60);
    }

    public void setTempo_inatividade(int tempo_inatividade) {
        this.tempo_inatividade = tempo_inatividade;
    }

    public boolean isPermite_cadastro_pelo_app() {
        return permite_cadastro_pelo_app;
    }

    public void setPermite_cadastro_pelo_app(boolean permite_cadastro_pelo_app) {
        this.permite_cadastro_pelo_app = permite_cadastro_pelo_app;
    }

    /**
     * These fields are declared mid-class but are saved and loaded like the others.
     * exibe_botao_panico also decides whether salvar clears the floating-alert preference.
     */
    private boolean permite_cadastro_pelo_app;
    private boolean exibir_programadas;
    private String tipoBandeira;
    private boolean exibir_mapa;
    private boolean habilita_macaneta;
    private boolean exigirDadosPassageiroMacaneta;
    private boolean exibe_botao_panico;

    public boolean getTaxista_envia_mensagem_geral() {
        return taxista_envia_mensagem_geral;
    }

    public void setTaxista_envia_mensagem_geral(boolean taxista_envia_mensagem_geral) {
        this.taxista_envia_mensagem_geral = taxista_envia_mensagem_geral;
    }

    /**
     * Same value as getTaxista_envia_mensagem_geral, with no other condition.
     */
    public boolean taxistaPodeEnviarMsgGeral() {
        return getTaxista_envia_mensagem_geral();
    }

    public boolean getExibir_programadas() {
        return exibir_programadas;
    }

    public void setExibir_programadas(boolean exibir_programadas) {
        this.exibir_programadas = exibir_programadas;
    }

    public String getTipoBandeira() {
        return this.tipoBandeira;
    }

    public void setTipoBandeira(String tipoBandeira) {
        this.tipoBandeira = tipoBandeira;
    }

    public boolean isExibir_mapa() {
        return this.exibir_mapa;
    }

    public void setExibir_mapa(boolean e) {
        this.exibir_mapa = e;
    }

    public boolean isConfirma_mudanca_status_taxi() {
        return confirma_mudanca_status_taxi;
    }

    public void setConfirma_mudanca_status_taxi(boolean confirma_mudanca_status_taxi) {
        this.confirma_mudanca_status_taxi = confirma_mudanca_status_taxi;
    }

    public void setExibe_taxistas_online(boolean exibe_taxistas_online) {
        this.exibe_taxistas_online = exibe_taxistas_online;
    }

    public boolean getExibe_taxistas_online() {
        return exibe_taxistas_online;
    }

    public boolean isAceitaEticket() {
        return aceitaEticket;
    }

    public void setAceitaEticket(boolean aceitaEticket) {
        this.aceitaEticket = aceitaEticket;
    }

    public String getSiglaPais() {
        return sigla_pais;
    }

    public void setSiglaPais(String sigla_pais) {
        this.sigla_pais = sigla_pais;
    }

    public String getSiglaMoeda() {
        return sigla_moeda;
    }

    public void setSiglaMoeda(String sigla_moeda) {
        this.sigla_moeda = sigla_moeda;
    }

    public TipoPagamentoObj[] getTipo_pagamento() {
        return tipo_pagamento;
    }

    public void setTipo_pagamento(TipoPagamentoObj[] tipo_pagamento) {
        this.tipo_pagamento = tipo_pagamento;
    }

    /**
     * Scans tipo_pagamento in order and returns the discount of the first entry whose getTipo
     * starts with the given character. It returns 0f when the array is null or nothing matches.
     * Each entry's getTipo must be non-null and non-empty, since charAt(0) is read from it.
     * Example: with tipos "A" (discount 5) and "B" (discount 10), 'B' returns 10 and 'Z' returns
     * 0f.
     */
    public Float getDesconto(char tipo) {
        Float desconto = 0f;
        if (this.tipo_pagamento == null) {
            return desconto;
        }
        for (int i = 0; i < this.tipo_pagamento.length; i++) {
            TipoPagamentoObj p = this.tipo_pagamento[i];
            if (p.getTipo().charAt(0) == tipo) {
                desconto = p.getDesconto();
                // The first match wins. A later entry starting with the same character is never
                // read.
                break;
            }
        }
        return desconto;
    }

    public String getNomeCidadeBandeira() {
        return nome_cidade;
    }

    public void setNomeCidadeBandeira(String nome_cidade) {
        this.nome_cidade = nome_cidade;
    }

    public String getNomeBandeira() {
        return nomeBandeira;
    }

    public void setNomeBandeira(String nomeBandeira) {
        this.nomeBandeira = nomeBandeira;
    }

    public String getUrlSobre() {
        return urlSobre;
    }

    public void setUrlSobre(String urlSobre) {
        this.urlSobre = urlSobre;
    }

    public void setVerificarRoot(boolean vr) {
        this.verificar_root = vr;
    }

    public boolean getVerificarRoot() {
        return this.verificar_root;
    }

    public void setHabilitaMacaneta(boolean vr) {
        this.habilita_macaneta = vr;
    }

    public boolean isExigirDadosMacaneta() {
        return this.exigirDadosPassageiroMacaneta;
    }

    public boolean getHabilitaMacaneta() {
        return this.habilita_macaneta;
    }

    public void setExigirDadosMacaneta(boolean vr) {
        this.exigirDadosPassageiroMacaneta = vr;
    }

    public void setListaDesconto(Integer[] lista) {
        this.lista_desconto = lista;
    }

    public Integer[] getLista_desconto() {
        return lista_desconto;
    }

    public boolean isPermite_alterar_filtros() {
        return permite_alterar_filtros;
    }

    public void setPermite_alterar_filtros(boolean permite_alterar_filtros) {
        this.permite_alterar_filtros = permite_alterar_filtros;
    }

    /**
     * Returns null when lista_desconto is null. Otherwise it returns the largest entry, starting
     * from 0. Examples: [5, 15, 10] gives 15, an empty array gives 0, and [-3] gives 0. Entries
     * must not be null, since intValue is called on each one.
     */
    public Integer getMaiorDesconto() {
        if (this.lista_desconto == null) {
            return null;
        }
        Integer desconto = 0;
        for (int i = 0; i < this.lista_desconto.length; i++) {
            Integer d = this.lista_desconto[i];
            desconto = Math.max(desconto.intValue(), d.intValue());
        }
        return desconto;
    }

    public boolean isPermite_escolher_desconto_maximo() {
        return permite_escolher_desconto_maximo;
    }

    public void setPermite_escolher_desconto_maximo(boolean permite_escolher_desconto_maximo) {
        this.permite_escolher_desconto_maximo = permite_escolher_desconto_maximo;
    }

    public void setPermite_alterar_cadastro_pelo_app(Boolean permite_alterar_cadastro_pelo_app) {
        this.permite_alterar_cadastro_pelo_app = permite_alterar_cadastro_pelo_app;
    }

    /**
     * May return null if null was set, although carregar always sets a boolean value read from
     * storage.
     */
    public Boolean isPermite_alterar_cadastro_pelo_app() {
        return permite_alterar_cadastro_pelo_app;
    }

    public void setMascaraPlaca(String[] mascaraPlaca) {
        this.mascaraPlaca = mascaraPlaca;
    }

    public String[] getMascaraPlaca() {
        return mascaraPlaca;
    }

    public void setExibe_botao_panico(boolean exibe_botao_panico) {
        this.exibe_botao_panico = exibe_botao_panico;
    }

    public boolean getExibe_botao_panico() {
        return exibe_botao_panico;
    }

    /**
     * Persisted as JSON in salvar and rebuilt in carregar with the AreaTaxista array type.
     */
    private ConfiguracaoObj.AreaTaxista[] areas_bloqueio;

    public void setAreas_bloqueio(ConfiguracaoObj.AreaTaxista[] areas_bloqueio) {
        this.areas_bloqueio = areas_bloqueio;
    }

    public ConfiguracaoObj.AreaTaxista[] getAreas_bloqueio() {
        return areas_bloqueio;
    }

    public boolean getGravarLogErroApp() {
        return gravar_log_erro_app;
    }

    public void setGravarLogErroApp(boolean gravar_log_erro_app) {
        this.gravar_log_erro_app = gravar_log_erro_app;
    }

    /**
     * May be null after a setter call, but it is 0f after a reload when null was saved.
     */
    public Float getSaldo_minimo_corrida_presencial() {
        return saldo_minimo_corrida_presencial;
    }

    public void setSaldo_minimo_corrida_presencial(Float saldo_minimo_corrida_presencial) {
        this.saldo_minimo_corrida_presencial = saldo_minimo_corrida_presencial;
    }

    public boolean isFaz_somente_entregas() {
        return faz_somente_entregas;
    }

    public void setFaz_somente_entregas(boolean faz_somente_entregas) {
        this.faz_somente_entregas = faz_somente_entregas;
    }

    public boolean isExibirBotaoViaturasPaAreas() {
        return exibirBotaoViaturasPaAreas;
    }

    public void setExibirBotaoViaturasPaAreas(boolean b) {
        exibirBotaoViaturasPaAreas = b;
    }

    public boolean isExibirPacoteSomNewPresence() {
        return exibirPacoteSomNewPresence;
    }

    public void setExibirPacoteSomNewPresence(boolean b) {
        exibirPacoteSomNewPresence = b;
    }

    /**
     * Returns the Boolean as held, so it can be null if a caller set null.
     */
    public Boolean getTermos_uso_habilitado() {
        return termos_uso_habilitado;
    }

    public void setTermos_uso_habilitado(Boolean termos_uso_habilitado) {
        this.termos_uso_habilitado = termos_uso_habilitado;
    }

    public boolean getAceite_pendente() {
        return aceite_pendente;
    }

    public void setAceite_pendente(boolean aceite_pendente) {
        this.aceite_pendente = aceite_pendente;
    }

    public boolean getExigirBuscarWifiGps() {
        return this.exigir_buscar_wifi_gps;
    }

    public void setExigir_buscar_wifi_gps(boolean e) {
        this.exigir_buscar_wifi_gps = e;
    }

    public boolean isUsarReskinEstatisticasExtrato() {
        return usar_reskin_estatisticas_extrato;
    }

    public void setUsarReskinEstatisticasExtrato(boolean b) {
        this.usar_reskin_estatisticas_extrato = b;
    }

    public boolean isReskinTelaAceite() {
        return usar_reskin_tela_aceite;
    }

    public void setUsarReskinTelaAceite(boolean b) {
        this.usar_reskin_tela_aceite = b;
    }

    public boolean getExibir_tela_dinamica_area() {
        return exibir_tela_dinamica_area;
    }

    public void setExibir_tela_dinamica_area(boolean b) {
        this.exibir_tela_dinamica_area = b;
    }

    public boolean isUsarBotaoAceiteArrastavelReskin() {
        return usar_botao_aceite_arrastavel_reskin;
    }

    public void setUsarBotaoAceiteArrastavelReskin(boolean usar_botao_aceite_arrastavel_reskin) {
        this.usar_botao_aceite_arrastavel_reskin = usar_botao_aceite_arrastavel_reskin;
    }

    public boolean isExibirValoresCondutor() {
        return exibirValoresCondutor;
    }

    public void setExibirValoresCondutor(boolean exibirValores) {
        this.exibirValoresCondutor = exibirValores;
    }

    public boolean isPossuiCadastroCompleto() {
        return possuiCadastroCompleto;
    }

    public void setPossuiCadastroCompleto(boolean possuiCadastroCompleto) {
        this.possuiCadastroCompleto = possuiCadastroCompleto;
    }

    public boolean isExibirDelecaoConta() {
        return exibirDelecaoConta;
    }

    public void setExibirDelecaoConta(boolean exibirDelecaoConta) {
        this.exibirDelecaoConta = exibirDelecaoConta;
    }

    /**
     * True only when usar_websocket is on and Util.ehVazio returns false for both the API token
     * from TaxiSetupObj.carregar and websocket_server_url. The flag is checked first, so
     * TaxiSetupObj is not loaded when the flag is off.
     */
    public boolean isUsarWebsocket(Context context) {
        return this.usar_websocket && !Util.ehVazio(TaxiSetupObj.carregar(context).getApiToken()) && !Util.ehVazio(this.websocket_server_url);
    }
    
    /**
     * Same conditions as isUsarWebsocket, but gated by usarWebsocketStatus. Both share the one
     * server URL and token.
     */
    public boolean isUsarWebsocketStatus(Context context) {
        return this.usarWebsocketStatus && !Util.ehVazio(TaxiSetupObj.carregar(context).getApiToken()) && !Util.ehVazio(this.websocket_server_url);
    }

    /**
     * Requires four things: driver values shown, choice of maximum discount allowed, and a
     * non-null, non-empty discount list. Example: an empty list returns false here, even though
     * getMaiorDesconto would return 0 for it.
     */
    public boolean isPermiteSelecionarDescontos() {
        return isExibirValoresCondutor() &&
                isPermite_escolher_desconto_maximo() &&
                getLista_desconto() != null &&
                getLista_desconto().length > 0;
    }

    public void setUsarWebsocket(boolean usar) {
        this.usar_websocket = usar;
    }

    public void setUsarWebsocketStatus(boolean usar) {
        this.usarWebsocketStatus = usar;
    }

    public String getWebsocketServerUrl() {
        return this.websocket_server_url;
    }

    public void setWebsocketServerUrl(String s) {
        this.websocket_server_url = s;
    }

    public boolean isUsarRedesignBotaoStatus() {
        return usar_redesign_botao_status;
    }

    public void setUsarRedesignBotaoStatus(boolean usar_redesign_botao_status) {
        this.usar_redesign_botao_status = usar_redesign_botao_status;
    }

    public boolean isExibirEnderecosAposAceite() {
        return exibir_enderecos_apos_aceite;
    }

    public void setExibirEnderecosAposAceite(boolean exibir) {
        this.exibir_enderecos_apos_aceite = exibir;
    }

    public boolean isUsarDesconectarTaxistasAutomaticamente() {
        return desconectar_automaticamente_aceites_ignorados;
    }

    public void setDesconectarTaxistasAutomaticamente(boolean desconectar_taxistas_automaticamente) {
        this.desconectar_automaticamente_aceites_ignorados = desconectar_taxistas_automaticamente;
    }

    public void setQuantidadeAceitesDesconectarAutomaticamente(int quantidade_aceites_desconectar_automaticamente) {
        this.quantidade_aceites_desconectar_automaticamente = quantidade_aceites_desconectar_automaticamente;
    }

    public int getQuantidadeAceitesDesconectarAutomaticamente() {
        return quantidade_aceites_desconectar_automaticamente;
    }

    public void setExibirMensagemPosicaoParado(boolean exibir_mensagem_posicao_parado) {
        this.exibir_mensagem_posicao_parado = exibir_mensagem_posicao_parado;
    }

    public boolean isExibirMensagemPosicaoParado() {
        return exibir_mensagem_posicao_parado;
    }

    public void setTempoPollingPendencias(Integer tempoPollingPendencias) {
        this.tempo_polling_pendencias = tempoPollingPendencias;
    }

    public Integer getTempoPollingPendencias() {
        return this.tempo_polling_pendencias;
    }

    /**
     * Fills a null value with 600000 and stores it in the field. After this, salvar writes that
     * number instead of removing the key.
     */
    public int getTempoPolling() {
        if (tempoPolling == null) {
            tempoPolling = 10 /*minutos*/ * 60 /*segundos*/ * 1000;
        }
        return tempoPolling.intValue();
    }

    public void setTempoPolling(Integer tempoPolling) {
        this.tempoPolling = tempoPolling;
    }

    public boolean isEnviarLogsCorrida() {
        return enviar_logs_corrida;
    }

    public void setEnviarLogsCorrida(boolean enviar_logs_corrida) {
        this.enviar_logs_corrida = enviar_logs_corrida;
    }

    public boolean isExibirDesafios() {
        return exibirDesafios;
    }

    public void setExibirDesafios(boolean e) {
        this.exibirDesafios = e;
    }

    public void setGeocodeApiUrl(String geocodeApiUrl) {
        this.geocodeApiUrl = geocodeApiUrl;
    }

    public String getGeocodeApiUrl() {
        return geocodeApiUrl;
    }

    public String getChaveGoogleApi() {
        return chaveGoogleApi;
    }

    public void setChaveGoogleApi(String chaveGoogleApi) {
        this.chaveGoogleApi = chaveGoogleApi;
    }

    public String getAutocompleteApiUrl() {
        return autocompleteApiUrl;
    }

    public void setAutocompleteApiUrl(String autocompleteApiUrl) {
        this.autocompleteApiUrl = autocompleteApiUrl;
    }

    public void setGeocodeApiKey(String geocodeApiKey) {
        this.geocodeApiKey = geocodeApiKey;
    }

    public boolean isUsarGeocodeNativoEnderecoMacaneta() {
        return usarGeocodeNativoEnderecoMacaneta;
    }

    public void setUsarGeocodeNativoEnderecoMacaneta(boolean usarGeocodeNativoEnderecoMacaneta) {
        this.usarGeocodeNativoEnderecoMacaneta = usarGeocodeNativoEnderecoMacaneta;
    }

    public int getAutocompleteDelay() {
        return autocompleteDelay;
    }

    public void setAutocompleteDelay(int autocompleteDelay) {
        this.autocompleteDelay = autocompleteDelay;
    }

    public boolean isExigirEnderecoPassageiroMacaneta() {
        return exigirEnderecoPassageiroMacaneta;
    }

    public void setExigirEnderecoPassageiroMacaneta(boolean exigirEnderecoPassageiroMacaneta) {
        this.exigirEnderecoPassageiroMacaneta = exigirEnderecoPassageiroMacaneta;
    }

    /**
     * The fallback comes from a string resource and is returned without being stored, so
     * geocodeApiKey stays empty in memory and in storage. chaveGoogleApi plays no part here.
     */
    public String getProperGeocodeApiKey(Context context) {
        // se não preencheu a chave usa a chave padrão
        if (Util.ehVazio(geocodeApiKey)) {
            return context.getString(R.string.map_key_gaudium_get);
        } else {
            return geocodeApiKey;
        }
    }

    public String getDataHoje() {
        return dataHoje;
    }

    public void setDataHoje(String dataHoje) {
        this.dataHoje = dataHoje;
    }

    public boolean isGravarLogsSqlite() {
        return gravarLogsSqlite;
    }

    public void setGravarLogsSqlite(boolean gravarLogsSqlite) {
        this.gravarLogsSqlite = gravarLogsSqlite;
    }

    public boolean isPermitirPagamentoPixApp() {
        return permitirPagamentoPixApp;
    }

    public void setPermitirPagamentoPixApp(boolean permitirPagamentoPixApp) {
        this.permitirPagamentoPixApp = permitirPagamentoPixApp;
    }

    public boolean isPermitirFotoPassageiro() {
        return permitirFotoPassageiro;
    }

    public void setPermitirFotoPassageiro(boolean permitirFotoPassageiro) {
        this.permitirFotoPassageiro = permitirFotoPassageiro;
    }

    public boolean isPermitirSelecaoVeiculo() {
        return permitirSelecaoVeiculo;
    }

    public void setPermitirSelecaoVeiculo(boolean permitirSelecaoVeiculo) {
        this.permitirSelecaoVeiculo = permitirSelecaoVeiculo;
    }

    public Integer getTempoPollingStatusLivre() {
        return tempoPollingStatusLivre;
    }

    public void setTempoPollingStatusLivre(Integer tempoPollingStatusLivre) {
        this.tempoPollingStatusLivre = tempoPollingStatusLivre;
    }

    public Integer getTempoPollingStatusOcupado() {
        return tempoPollingStatusOcupado;
    }

    public void setTempoPollingStatusOcupado(Integer tempoPollingStatusOcupado) {
        this.tempoPollingStatusOcupado = tempoPollingStatusOcupado;
    }

    public boolean isRenovarTokenAposDesautorizado() {
        return renovarTokenAposDesautorizado;
    }

    public void setRenovarTokenAposDesautorizado(boolean renovarTokenAposDesautorizado) {
        this.renovarTokenAposDesautorizado = renovarTokenAposDesautorizado;
    }

    public boolean isImpedirRenovacaoAposAtualizacao() {
        return impedirRenovacaoAposAtualizacao;
    }

    public void setImpedirRenovacaoAposAtualizacao(boolean impedirRenovacaoAposAtualizacao) {
        this.impedirRenovacaoAposAtualizacao = impedirRenovacaoAposAtualizacao;
    }

    public ConfiguracaoObj.PainelPersonalizado getPainelPersonalizado() {
        return painelPersonalizado;
    }

    public void setPainelPersonalizado(ConfiguracaoObj.PainelPersonalizado painelPersonalizado) {
        this.painelPersonalizado = painelPersonalizado;
    }

    /**
     * False when there is no panel or when Util.ehVazio accepts its access URL. Callers can use
     * this instead of checking getPainelPersonalizado for null.
     */
    public boolean temPainelPersonalizado() {
        return painelPersonalizado != null && !Util.ehVazio(painelPersonalizado.getUrlAcesso());
    }
    
    public ConfiguracaoObj.ItensMenuPersonalizavel[] getItensMenuPersonalizavel() {
        return itensMenuPersonalizavel;
    }
    
    public void setItensMenuPersonalizavel(ConfiguracaoObj.ItensMenuPersonalizavel[] itensMenuPersonalizavel) {
        this.itensMenuPersonalizavel = itensMenuPersonalizavel;
    }

    public boolean isExigirDadosBancarios() {
        return exigirDadosBancarios;
    }

    public void setExigirDadosBancarios(boolean exigirDadosBancarios) {
        this.exigirDadosBancarios = exigirDadosBancarios;
    }

    /**
     * Changes the field and writes only its own key, using the literal that salvar and carregar
     * use. The listener is not called, and other keys in storage are left as they were.
     */
    public void salvarExigirDadosBancarios(Context context, boolean exigirDadosBancarios) {
        setExigirDadosBancarios(exigirDadosBancarios);

        SharedPreferences prefs = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("ConfiguracaoTaxistaSetupObj_exigir_dados_bancarios", exigirDadosBancarios);
        
        editor.apply();
    }

    public boolean isSolicitarDadosBancarios() {
        return solicitarDadosBancarios;
    }

    public void setSolicitarDadosBancarios(boolean solicitarDadosBancarios) {
        this.solicitarDadosBancarios = solicitarDadosBancarios;
    }

    public void setNovidades(String[] novidades) {
        this.novidades = novidades;
    }

    public String[] getNovidades() {
        return novidades;
    }

    /**
     * Matches with equals through Arrays.asList. A null argument matches only a null element, and
     * a null array gives false.
     */
    public boolean contemNovidade(String novidade) {
        if (novidades == null) {
            return false;
        }
        return Arrays.asList(novidades).contains(novidade);
    }

    public boolean isExigirDocumentosPagamentoAutomatico() {
        return exigirDocumentosPagamentoAutomatico;
    }

    public void setExigirDocumentosPagamentoAutomatico(boolean exigirDocumentosPagamentoAutomatico) {
        this.exigirDocumentosPagamentoAutomatico = exigirDocumentosPagamentoAutomatico;
    }

    /**
     * Same single-key pattern as salvarExigirDadosBancarios, here using the constant key shared
     * with salvar and carregar.
     */
    public void salvarExigirDocumentosPagamentoAutomatico(Context context, boolean exigirDocumentosPagamentoAutomatico) {
        setExigirDocumentosPagamentoAutomatico(exigirDocumentosPagamentoAutomatico);

        SharedPreferences prefs = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean(ConfiguracaoTaxistaSetupObj.CONST_EXIGIR_DOCUMENTOS_PAGAMENTO_AUTOMATICO, exigirDocumentosPagamentoAutomatico);

        editor.apply();
    }

    public boolean isExigirNumeroCRLV() {
        return exigirNumeroCRLV;
    }

    public void setExigirNumeroCRLV(boolean exigirNumeroCRLV) {
        this.exigirNumeroCRLV = exigirNumeroCRLV;
    }

    /**
     * Writes only the CRLV flag key and does not notify the listener.
     */
    public void salvarExigirNumeroCRLV(Context context, boolean exigirNumeroCRLV) {
        setExigirNumeroCRLV(exigirNumeroCRLV);

        SharedPreferences prefs = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("ConfiguracaoTaxistaSetupObj_exigir_numero_crlv", exigirNumeroCRLV);

        editor.apply();
    }

    public boolean isExigirVeiculoProprio() {
        return exigirVeiculoProprio;
    }

    public void setExigirVeiculoProprio(boolean exigirVeiculoProprio) {
        this.exigirVeiculoProprio = exigirVeiculoProprio;
    }

    /**
     * Writes only the own-vehicle flag key and does not notify the listener.
     */
    public void salvarExigirVeiculoProprio(Context context, boolean exigirVeiculoProprio) {
        setExigirVeiculoProprio(exigirVeiculoProprio);

        SharedPreferences prefs = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("ConfiguracaoTaxistaSetupObj_exigir_veiculo_proprio", exigirVeiculoProprio);

        editor.apply();
    }
    
    public boolean isExigirCidadeEmplacamento() {
        return exigirCidadeEmplacamento;
    }
    
    public void setExigirCidadeEmplacamento(boolean exigirCidadeEmplacamento) {
        this.exigirCidadeEmplacamento = exigirCidadeEmplacamento;
    }
    
    /**
     * Writes only the registration-city flag key and does not notify the listener.
     */
    public void salvarExigirCidadeEmplacamento(Context context, boolean exigirCidadeEmplacamento) {
        setExigirCidadeEmplacamento(exigirCidadeEmplacamento);
        
        SharedPreferences prefs = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        
        editor.putBoolean("ConfiguracaoTaxistaSetupObj_exigir_cidade_emplacamento", exigirCidadeEmplacamento);
        
        editor.apply();
    }

    public boolean isExibirCentralNotificacoes() {
        return exibirCentralNotificacoes;
    }

    public void setExibirCentralNotificacoes(boolean exibirCentralNotificacoes) {
        this.exibirCentralNotificacoes = exibirCentralNotificacoes;
    }

    /**
     * Returns 480 while the field is null. That matches the carregar default, so the result is the
     * same whether the value was loaded or never set.
     */
    public int getTempoLimpezaLogGeral() {
        if (tempoLimpezaLogGeral == null) {
            return 8 * 60;
        }
        return tempoLimpezaLogGeral;
    }

    public void setTempoLimpezaLogGeral(Integer tempoLimpezaLogGeral) {
        this.tempoLimpezaLogGeral = tempoLimpezaLogGeral;
    }

    /**
     * Returns 4320 (3 * 24 * 60) while the field is null, matching the carregar default.
     */
    public int getTempoLimpezaLogSolicitacao() {
        if (tempoLimpezaLogSolicitacao == null) {
            return 3 * 24 * 60;
        }
        return tempoLimpezaLogSolicitacao;
    }

    public void setTempoLimpezaLogSolicitacao(Integer tempoLimpezaLogSolicitacao) {
        this.tempoLimpezaLogSolicitacao = tempoLimpezaLogSolicitacao;
    }

    /**
     * Remove todas as exigências conhecidas para cadastro
     */
    public void limparExigencias(Context context) {
        // Clears exactly these five flags in memory. solicitarDadosBancarios is not among them.
        // The full salvar then rewrites the keys it handles and calls the listener, unlike the
        // single-flag save methods.
        setExigirCidadeEmplacamento(false);
        setExigirVeiculoProprio(false);
        setExigirNumeroCRLV(false);
        setExigirDocumentosPagamentoAutomatico(false);
        setExigirDadosBancarios(false);

        // salva
        salvar(context);
    }

    /**
     * Not persisted: salvar has no key for it, so the value is lost when the process ends.
     */
    public void setExibirTermosUso(Boolean exibirTermosUso) {
        this.exibirTermosUso = exibirTermosUso;
    }

    /**
     * Null and TRUE both give true, and only FALSE gives false. The null check comes first, so
     * unboxing never sees null.
     */
    public boolean permiteExibirTermosUso() {
        return exibirTermosUso == null || exibirTermosUso;
    }

    /**
     * Persisted under its own key by salvar and defaults to false in carregar.
     */
    public void setExibirNomeTaxistaFila(boolean exibirNomeTaxistaFila) {
        this.exibirNomeTaxistaFila = exibirNomeTaxistaFila;
    }

    public boolean isExibirNomeTaxistaFila() {
        return exibirNomeTaxistaFila;
    }
}
