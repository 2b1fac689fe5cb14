// Stand-in for the app's backend (tests and the start command): in-memory state, loaded from backend/seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Everything the stand-in knows: the seed (field names are the seed file's keys) plus what requests
 * changed since start. All access goes through the dispatcher, which holds the lock.
 */
final class Estado {

    static final String SEED = "backend/seed.json";

    // ---- seed model -------------------------------------------------------------------------

    static final class Seed {
        String versao_minima;
        String mensagem_versao;
        int sessao_horas;
        int fluxo_login_minutos;
        int intervalo_posicao_com_corrida;
        int intervalo_posicao_sem_corrida;
        int tempo_polling_areas_dinamicas;
        double raio_areas_dinamicas_km;
        int dias_aviso_cnh;
        boolean permitir_login_aguardando_ativacao;
        JsonObject configuracao;
        /** Environments of the login screen's switch; each is this server, under its own host name (none: the one asked). */
        List<Ambiente> ambientes;
        String pagina_sobre;
        Termos termos;
        List<Uf> ufs;
        List<Cidade> cidades;
        List<Taxista> taxistas;
        List<Area> areas;
        List<AreaDinamica> areas_dinamicas;
        List<JsonObject> desafios;
        List<Endereco> enderecos;
        /** Rides: offered to free drivers near the pickup (G), waiting in an area's queue (D), ... */
        List<Corrida> corridas;
        double raio_oferta_km;
        int intervalo_lista_disponiveis;
        int intervalo_status_corrida;
        // earnings, challenges, vehicles, authorisations (RotasGanhos)
        List<Veiculo> veiculos;
        /** Payment type code → name, and ride status → name, as the ride details show them. */
        Map<String, String> nomes_pagamento;
        Map<String, String> nomes_status;
        /** Fare of a new ride request: flag fall plus per km over the straight line times fator_rota; time at velocidade_media_kmh. */
        double tarifa_bandeirada, tarifa_km, fator_rota, velocidade_media_kmh;
        // chat, queues and street-hail rides (RotasMensagem)
        List<Conversa> conversas;
        /** Messages per page of a conversation (the newest on opening, then older ones). */
        int mensagens_por_pagina;
        int tamanho_maximo_mensagem;
        JsonObject mensagens_prontas;
        List<PontoFila> pontos_apoio;
        List<PontoFila> filas;
        List<Cliente> clientes;
        /** solicitacao20/configuracaoMacaneta: {categoria_padrao, categorias[{id, texto}]}. */
        JsonObject macaneta;
        /** Wallet: the central's top-up/withdrawal methods (SaldoObj's metodo_recarga, metodo_saque, metodo_recarga_saque). */
        JsonObject metodos_carteira;
        /** Reasons a driver may give to cancel a ride (motivoCancelamento/taxista). */
        List<JsonObject> motivos_cancelamento;
        /** Menu screens: the central's notifications to drivers ({id, taxista_id, titulo, mensagem, dataMensagem}; grows with new ones). */
        List<JsonObject> notificacoes;
        /** The referral programme: contabilizadoAPartir, por_pagina, recompensas, indicados (each with its indicador_id). */
        JsonObject indicacao;
        /** Pages of this server the menu links to (custom panel, extra items), by path. */
        Map<String, String> paginas_menu;
        Cadastro cadastro;
    }

    /** A vehicle a driver may drive; the one in use is the one whose plate the driver has. */
    static final class Veiculo {
        int id;
        String taxista_id;
        int veiculo_tipo_id;
        String modelo;
        String ano_modelo;
        String cor;
        String placa;
        /** Why the central does not let the driver take it now (e.g. papers overdue); null if it may be chosen. */
        String bloqueio;
    }

    static final class Ambiente {
        String nome;
        String host;
        List<Bandeira> bandeiras;
    }

    static final class Bandeira {
        String nome;
        String appkey;
    }

    static final class Termos {
        String termos_uso_id;
        String termos_uso;
        String politica_privacidade_id;
        String politica_privacidade;
        /** Topic icons (SVG) by file name, served at /icones/&lt;name&gt;. */
        Map<String, String> icones;
        List<JsonObject> topicos;
    }

    static final class Uf {
        String id;
        String sigla;
        String nome;
    }

    static final class Cidade {
        String id;
        String uf_id;
        String nome_cidade;
    }

    static final class Filtro {
        String filtro_id;
        String label;
        int checked;
        String status_analise;
    }

    static final class Taxista {
        String id;
        String nome;
        String email;
        String cpf;
        String senha;
        String status_taxista;
        String bandeira_id;
        String nome_bandeira;
        String modelo;
        String placa;
        String ano_modelo;
        String[] categorias;
        String data_cadastro;
        Integer desconto_maximo;
        List<Filtro> filtros_pagamento;
        List<Filtro> filtros_solicitacao;
        String data_vencimento_cnh;
        boolean permitir_vencimento_cnh_taxista;
        Map<String, Integer> desafios_realizados;

        // changed by requests
        transient String statusTaxi = "O";
        transient boolean logado;
        transient String pushToken;
        transient String apiToken;
        transient Double lat, lng;
        transient String areaId;
        transient long naAreaDesde;
        transient String termosAceitos, politicaAceita;
        transient int pedidosNovaSenha;
        /** Push ids whose arrival the app confirmed (marcaAplicativo/notificarRecebimentoPush). */
        transient List<String> pushesConfirmados = new ArrayList<>();
        /** Offered rides the app reported as seen (solicitacao20/vista). */
        transient java.util.Set<String> corridasVistas = new java.util.HashSet<>();
        /** Logs the app sent when the central asked (ride log by ride id, registration log, period log). */
        transient Map<String, String> logsCorrida = new HashMap<>();
        transient List<String> logsCadastro = new ArrayList<>();
        transient List<String> logsAplicativo = new ArrayList<>();
        // wallet, reviews and panic (RotasCarteira)
        double creditos;
        List<Lancamento> extrato;
        boolean nps_pendente;
        boolean app_review_pendente;
        /** Token of the PIX pages (taxista/obterSaldoCreditos "jwt"). */
        transient String jwtCarteira;
        transient List<String> respostasNps = new ArrayList<>();
        transient List<String> acoesAppReview = new ArrayList<>();
        /** Panic alerts as "lat,lng". */
        transient List<String> panicos = new ArrayList<>();

        String identidade() {
            return email != null ? email : cpf;
        }

        /** Challenge id → when the driver joined it ("yyyy-MM-dd HH:mm:ss"); rides finished since then count. */
        transient Map<String, String> inscricoesDesafios = new HashMap<>();

        /** Rides the driver rejected or let time out (solicitacao20/rejeitada): not offered to them again. */
        transient java.util.Set<String> corridasRejeitadas = new java.util.HashSet<>();
        /** Rides whose offer the app showed (solicitacao/registroExibicao), and rides announced to it (push 19, /ws). */
        transient java.util.Set<String> corridasExibidas = new java.util.HashSet<>(), corridasAnunciadas = new java.util.HashSet<>();

        /** A driver the seed puts free at this position [lat, lng] for that long (their app does not run here). */
        double[] posicao;
        int livre_ha_minutos;
        /** Chat: last message sequence read, by conversation id. */
        transient Map<String, Integer> lidas = new HashMap<>();
    }

    /** A statement entry of the wallet; the seed gives days ago, requests add the moment. */
    static final class Lancamento {
        String nome;
        int dias_atras;
        double valor;
        transient java.time.LocalDateTime quando;
    }

    static final class Area {
        String id;
        String nome;
        double[][] vertices;
    }

    static final class AreaDinamica {
        String tag;
        double fator;
        boolean automatica;
        double[][] vertices;
    }

    static final class Endereco {
        String cep;
        String logradouro;
        String numero;
        String bairro;
        String localidade;
        String uf;
        double lat;
        double lng;
    }

    /** A ride; field names are the app's JSON keys. status: StatusSolicitacaoEnum data (G, D, A, E, F, C, ...). */
    static final class Corrida {
        String id;
        String status;
        String area_id;
        /** Driver the ride is with, once accepted. */
        String taxista_id;
        String data_hora_solicitacao;
        String nome_passageiro;
        String endereco_partida;
        String bairro_partida;
        String nome_cidade_partida;
        double lat_partida;
        double lng_partida;
        String endereco_desejado;
        String bairro_desejado;
        String observacao;
        String nome_categoria;
        String tipo_pagamento;
        double valor_ganho;
        double estimativa_km;
        int estimativa_tempo_minutos;
        /** Surge factor of the dynamic area of the pickup (none: no surge). */
        String fator;
        /** Scheduled rides: minutes from the stand-in's start to the pickup time (seed), and that time ("yyyy-MM-dd HH:mm:ss"). */
        Integer agendar_em_minutos;
        String data_hora_agendada;
        /** Company paying for a corporate ride: {id, nome}. */
        JsonObject empresa;
        /** Who cancelled it (ResponsavelCancelamentoEnum data: C passenger, G central, T driver, ...). */
        String responsavel_cancelamento;
        /** Seed only: the ride's dates are this many days before today (their seed text is the time). */
        Integer dias_atras;
        /** Passenger's rating of the finished ride (1-5), if given. */
        Integer avaliacao;
        /** Where it was asked (1/2 app, 3 driver, 4 central, ...). */
        int origem_solicitacao_id = 1;
        /** Driver whose authorisation the ride awaits, and the answer: P pending, A authorised, R refused. */
        String autorizacao_taxista_id;
        String autorizacao;
        /** The driver who opened it at the curb (street-hail): offered to that driver only. */
        transient String taxista_macaneta;
        // ride in progress: set by the driver's steps (RotasCorrida)
        /** Set on solicitacao/finalizar, with status "F": "yyyy-MM-dd HH:mm:ss" and the fare. */
        String data_hora_finalizacao;
        double valor_final;
        /** Code the passenger tells the driver on boarding; null: the ride asks for none. */
        transient String codigo_inicio_solicitacao;
        transient boolean codigo_inicio_validado;
        /** Last step the driver registered (RegistroCorridaEnum data), the cancel reason, the near-destination report. */
        transient String registro;
        transient String motivo_cancelamento_id;
        transient Boolean proximo_destino;
        transient int ligacoes_via_integracao;
        /** While true its solicitacao/finalizar calls lose their connection before any answer (the network failing mid-call). */
        transient boolean finalizacao_sem_resposta;
        /** The trip the driver's device measured: km run (registroDistancia, finalizarTrajeto) and its encoded path. */
        transient Double distancia_percorrida;
        transient String trajeto_corrida;
        /** The driver told the ride's in-person Pix payment (solicitacao/NotificarPagamentoPixPresencial). */
        transient boolean pix_presencial_notificado;
        /** P passenger, E delivery; the stops on the way {id, endereco, bairro, nome_cidade, lat, lng, id_externo (an integration's order),
         *  codigo_confirmacao (the order's code, never served)}; the stand-in marks them codigo_validado and confirmada. */
        String tipo_operacao;
        List<JsonObject> solicitacao_paradas;
        /** Where the finished ride ended, as the driver's app sent it (solicitacao/enderecoDestino). */
        String endereco_destino;
        String bairro_destino;
    }

    static final class Sessao {
        final String token;
        final String taxistaId;
        Instant expiraEm;

        Sessao(String token, String taxistaId, Instant expiraEm) {
            this.token = token;
            this.taxistaId = taxistaId;
            this.expiraEm = expiraEm;
        }
    }

    // ---- state ------------------------------------------------------------------------------

    final Seed seed;
    final Map<String, Taxista> taxistas = new HashMap<>();
    final Map<String, Sessao> sessoes = new HashMap<>();
    /** Login flow id (self-service/login/api) → when it stops being accepted. */
    final Map<String, Instant> fluxosLogin = new HashMap<>();

    Corrida corrida(String id) {
        for (Corrida c : seed.corridas) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    Estado() {
        try (InputStream in = Estado.class.getClassLoader().getResourceAsStream(SEED)) {
            if (in == null) {
                throw new IllegalStateException("seed not on the classpath: " + SEED);
            }
            seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        for (Taxista t : seed.taxistas) {
            taxistas.put(t.id, t);
            posicaoSemeada(t);
        }
    }

    Taxista taxista(String id) {
        return id == null ? null : taxistas.get(id);
    }

    /** Login is an e-mail (any case) or a CPF (digits only are compared). */
    Taxista taxistaPorLogin(String login) {
        if (login == null || login.trim().isEmpty()) {
            return null;
        }
        String l = login.trim();
        String digitos = l.replaceAll("\\D", "");
        for (Taxista t : seed.taxistas) {
            if (l.contains("@") ? l.equalsIgnoreCase(t.email) : digitos.equals(t.cpf)) {
                return t;
            }
        }
        return null;
    }

    Taxista taxistaPorIdentidade(String identidade) {
        for (Taxista t : seed.taxistas) {
            if (identidade != null && identidade.equalsIgnoreCase(t.identidade())) {
                return t;
            }
        }
        return null;
    }

    Sessao novaSessao(Taxista t) {
        Sessao s = new Sessao("ory_st_" + UUID.randomUUID().toString().replace("-", ""), t.id,
                Instant.now().plusSeconds(3600L * seed.sessao_horas));
        sessoes.put(s.token, s);
        return s;
    }

    boolean sessaoValida(String token) {
        Sessao s = sessoes.get(token);
        return s != null && Instant.now().isBefore(s.expiraEm);
    }

    String novoFluxoLogin() {
        String id = UUID.randomUUID().toString();
        fluxosLogin.put(id, Instant.now().plusSeconds(60L * seed.fluxo_login_minutos));
        return id;
    }

    /** N = no date, V = expired, P = expires within dias_aviso_cnh days, D = valid. */
    String statusVencimentoCnh(Taxista t) {
        if (t.data_vencimento_cnh == null) {
            return "N";
        }
        LocalDate vence = LocalDate.parse(t.data_vencimento_cnh);
        LocalDate hoje = LocalDate.now();
        if (vence.isBefore(hoje)) {
            return "V";
        }
        return vence.isAfter(hoje.plusDays(seed.dias_aviso_cnh)) ? "D" : "P";
    }

    /** LIVRE drivers in the area, in order of arrival; 1-based position of t, 0 if not queued. */
    int posicaoFila(Taxista t) {
        if (t.areaId == null || !"L".equals(t.statusTaxi)) {
            return 0;
        }
        int pos = 1;
        for (Taxista o : taxistas.values()) {
            if (o != t && t.areaId.equals(o.areaId) && "L".equals(o.statusTaxi)
                    && (o.naAreaDesde < t.naAreaDesde || (o.naAreaDesde == t.naAreaDesde && o.id.compareTo(t.id) < 0))) {
                pos++;
            }
        }
        return pos;
    }

    int taxistasLivres() {
        int n = 0;
        for (Taxista t : taxistas.values()) {
            if (t.logado && "L".equals(t.statusTaxi)) {
                n++;
            }
        }
        return n;
    }

    Area areaEm(double lat, double lng) {
        for (Area a : seed.areas) {
            if (dentro(a.vertices, lat, lng)) {
                return a;
            }
        }
        return null;
    }

    Area area(String id) {
        for (Area a : seed.areas) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    AreaDinamica areaDinamica(String tag) {
        for (AreaDinamica a : seed.areas_dinamicas) {
            if (a.tag.equals(tag)) {
                return a;
            }
        }
        return null;
    }

    List<AreaDinamica> areasDinamicasProximas(double lat, double lng) {
        List<AreaDinamica> lista = new ArrayList<>();
        for (AreaDinamica a : seed.areas_dinamicas) {
            double[] c = centro(a.vertices);
            if (dentro(a.vertices, lat, lng) || distanciaKm(lat, lng, c[0], c[1]) <= seed.raio_areas_dinamicas_km) {
                lista.add(a);
            }
        }
        return lista;
    }

    Endereco enderecoPorCep(String cep) {
        for (Endereco e : seed.enderecos) {
            if (e.cep.replaceAll("\\D", "").equals(cep)) {
                return e;
            }
        }
        return null;
    }

    Endereco enderecoMaisProximo(double lat, double lng) {
        Endereco melhor = null;
        double menor = Double.MAX_VALUE;
        for (Endereco e : seed.enderecos) {
            double d = distanciaKm(lat, lng, e.lat, e.lng);
            if (d < menor) {
                menor = d;
                melhor = e;
            }
        }
        return melhor;
    }

    /** Addresses whose street, district or city contains every word of the text (accents kept). */
    List<Endereco> enderecosPorTexto(String texto) {
        List<Endereco> lista = new ArrayList<>();
        String[] palavras = texto.toLowerCase().split("[\\s,]+");
        for (Endereco e : seed.enderecos) {
            String alvo = (e.logradouro + " " + e.numero + " " + e.bairro + " " + e.localidade + " " + e.uf + " " + e.cep).toLowerCase();
            boolean todas = true;
            for (String p : palavras) {
                if (!p.isEmpty() && !alvo.contains(p)) {
                    todas = false;
                    break;
                }
            }
            if (todas) {
                lista.add(e);
            }
        }
        return lista;
    }

    // ---- geometry (vertices are [lat, lng]) -------------------------------------------------

    static boolean dentro(double[][] poligono, double lat, double lng) {
        boolean dentro = false;
        for (int i = 0, j = poligono.length - 1; i < poligono.length; j = i++) {
            double yi = poligono[i][0], xi = poligono[i][1], yj = poligono[j][0], xj = poligono[j][1];
            if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) {
                dentro = !dentro;
            }
        }
        return dentro;
    }

    static double[] centro(double[][] poligono) {
        double lat = 0, lng = 0;
        for (double[] v : poligono) {
            lat += v[0];
            lng += v[1];
        }
        return new double[]{lat / poligono.length, lng / poligono.length};
    }

    static double distanciaKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- chat, queues and street-hail rides (RotasMensagem) ---------------------------------

    /** A conversation: G group (every driver), P the central and one driver, S a ride's passenger and its driver. */
    static final class Conversa {
        String id;
        String tipo;
        String assunto;
        String taxista_id;
        String solicitacao_id;
        /** Oldest first; a message's sequence number is its place in this list, from 1. */
        List<Mensagem> mensagens = new ArrayList<>();
    }

    static final class Mensagem {
        String dt;
        String au;
        /** Author's user type (TipoMensagemEnum): 1 central, 2 passenger, 3 driver. */
        String tu;
        String tx;
        /** The driver who wrote it, if a driver did. */
        String taxista_id;
    }

    /** A support point or a queue: the free drivers within raio_km of its centre. */
    static final class PontoFila {
        String id;
        String nome;
        double lat;
        double lng;
        double raio_km;
    }

    static final class Cliente {
        String id;
        String nome;
        String telefone;
    }

    private void posicaoSemeada(Taxista t) {
        if (t.posicao != null) {
            t.lat = t.posicao[0];
            t.lng = t.posicao[1];
            t.statusTaxi = "L";
            Area a = areaEm(t.lat, t.lng);
            t.areaId = a == null ? null : a.id;
            t.naAreaDesde = System.nanoTime() - t.livre_ha_minutos * 60_000_000_000L;
        }
    }

    /** Free drivers with a position for which naFila holds, in order of arrival (as posicaoFila counts it). */
    List<Taxista> fila(java.util.function.Predicate<Taxista> naFila) {
        List<Taxista> lista = new ArrayList<>();
        for (Taxista t : taxistas.values()) {
            if ("L".equals(t.statusTaxi) && t.lat != null && naFila.test(t)) {
                lista.add(t);
            }
        }
        lista.sort(java.util.Comparator.<Taxista>comparingLong(t -> t.naAreaDesde).thenComparing(t -> t.id));
        return lista;
    }

    Conversa conversa(String id) {
        for (Conversa c : seed.conversas) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** The conversation of this kind with this driver (and ride); made empty if there is none yet. */
    Conversa conversaDe(String tipo, Taxista t, Corrida corrida, String assunto) {
        for (Conversa c : seed.conversas) {
            if (c.tipo.equals(tipo) && t.id.equals(c.taxista_id) && (corrida == null || corrida.id.equals(c.solicitacao_id))) {
                return c;
            }
        }
        Conversa c = new Conversa();
        c.id = String.valueOf(300 + seed.conversas.size() + 1);
        c.tipo = tipo;
        c.assunto = assunto;
        c.taxista_id = t.id;
        c.solicitacao_id = corrida == null ? null : corrida.id;
        seed.conversas.add(c);
        return c;
    }

    // ---- sign-up: options by central, registrations with their photos and review ------------

    static final class Cadastro {
        /** configuracao/obterDadosCadastro's answer; a central's own "opcoes" override it. */
        JsonObject opcoes;
        /** Centrals (grupo_bandeiras) with their position, nearest first in the answer. */
        List<JsonObject> centrais;
        /** Referral code → driver who owns it. */
        Map<String, String> codigos_indicacao;
        /** Driver id → registration, as taxista/pesquisa answers it; "pendentes": fields the central rejected. */
        Map<String, JsonObject> registros;
    }

    /** Photos of taxista/salvarFoto: driver id → tipo_foto → JPEG bytes. */
    final Map<String, Map<String, byte[]>> fotos = new HashMap<>();
    /** How many of the next taxista/salvarFoto calls fail (503), as a server out of service would. */
    int fotosAFalhar;
}
