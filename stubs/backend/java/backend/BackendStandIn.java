// Stand-in for the app's backend (tests and the start command): an in-process HTTP server on 127.0.0.1.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

/**
 * Answers the driver app's calls from in-memory state (see {@link Estado}). Base URL of the app:
 * {@code http://127.0.0.1:18080/api/}; the self-service (session) paths, the connectivity probe,
 * ViaCEP and geocode paths sit at the server root. Started and stopped by tests and the start runner
 * in the same JVM.
 */
public final class BackendStandIn {

    public static final int PORTA = 18080;

    private static BackendStandIn instancia;

    private final MockWebServer servidor = new MockWebServer();
    final Estado estado = new Estado();
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Rotas rotas = new Rotas(this);
    private final List<String> historico = new ArrayList<>();
    /** Open /ws channel per driver id. */
    final Map<String, CanalWs> canais = new HashMap<>();
    /** While true the /ws handshake is refused (the WebSocket server out of service). */
    private boolean canalWsForaDoAr;
    /** Calls served as usual whose answer never reaches the app (by path, e.g. /api/solicitacao/aceitar). */
    private final Set<String> respostasPerdidas = new HashSet<>();

    private BackendStandIn() {
    }

    /** Starts on 127.0.0.1:{@link #PORTA} with a fresh state from the seed; no-op if running. */
    public static synchronized void start() {
        if (instancia != null) {
            return;
        }
        BackendStandIn b = new BackendStandIn();
        b.servidor.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return b.atender(request);
            }
        });
        try {
            b.servidor.start(InetAddress.getLoopbackAddress(), PORTA);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not listen on port " + PORTA, e);
        }
        instancia = b;
    }

    public static synchronized void stop() {
        if (instancia == null) {
            return;
        }
        try {
            instancia.servidor.shutdown();
        } catch (IOException ignored) {
            // already closed
        } finally {
            instancia = null;
        }
    }

    public static synchronized boolean isRunning() {
        return instancia != null;
    }

    // ---- state accessors for tests ----------------------------------------------------------

    /** "L" (LIVRE) or "O" (OCUPADO), as last set through taxi/status; null for an unknown id. */
    public static String statusTaxi(String taxistaId) {
        return comTaxista(taxistaId, t -> t.statusTaxi);
    }

    /** True between taxista/login and taxista/logout. */
    public static boolean isLogado(String taxistaId) {
        return Boolean.TRUE.equals(comTaxista(taxistaId, t -> t.logado));
    }

    /** Last position sent through taxi/posicao as {lat, lng}, or null. */
    public static double[] ultimaPosicao(String taxistaId) {
        return comTaxista(taxistaId, t -> t.lat == null ? null : new double[]{t.lat, t.lng});
    }

    /** Id of the queue area the last position fell in, or null. */
    public static String areaAtual(String taxistaId) {
        return comTaxista(taxistaId, t -> t.areaId);
    }

    /** Push token last sent in taxista/login or taxi/v1/atualizarToken. */
    public static String pushToken(String taxistaId) {
        return comTaxista(taxistaId, t -> t.pushToken);
    }

    /** Ids of the payment and request filters currently checked. */
    public static List<String> filtrosMarcados(String taxistaId) {
        return comTaxista(taxistaId, t -> {
            List<String> ids = new ArrayList<>();
            for (List<Estado.Filtro> lista : List.of(t.filtros_pagamento, t.filtros_solicitacao)) {
                for (Estado.Filtro f : lista) {
                    if (f.checked == 1) {
                        ids.add(f.filtro_id);
                    }
                }
            }
            return ids;
        });
    }

    public static Integer descontoMaximo(String taxistaId) {
        return comTaxista(taxistaId, t -> t.desconto_maximo);
    }

    /** CNH expiry date ("yyyy-MM-dd"), as seeded or last registered. */
    public static String dataVencimentoCnh(String taxistaId) {
        return comTaxista(taxistaId, t -> t.data_vencimento_cnh);
    }

    /** Id of the terms of use accepted through termos/aceitarTermos, or null. */
    public static String termosAceitos(String taxistaId) {
        return comTaxista(taxistaId, t -> t.termosAceitos);
    }

    /** How many password resets (taxista/esqueci) were asked for this driver. */
    public static int pedidosNovaSenha(String taxistaId) {
        Integer n = comTaxista(taxistaId, t -> t.pedidosNovaSenha);
        return n == null ? 0 : n;
    }

    /** Currently valid session tokens. */
    public static List<String> sessoesValidas() {
        BackendStandIn b = get();
        synchronized (b) {
            List<String> l = new ArrayList<>();
            for (String token : b.estado.sessoes.keySet()) {
                if (b.estado.sessaoValida(token)) {
                    l.add(token);
                }
            }
            return l;
        }
    }

    /** Makes every session token expired, so the next call that sends one gets 401. */
    public static void expirarSessoes() {
        BackendStandIn b = get();
        synchronized (b) {
            for (Estado.Sessao s : b.estado.sessoes.values()) {
                s.expiraEm = java.time.Instant.now().minusSeconds(1);
            }
        }
    }

    /** True while the driver has an open /ws channel. */
    public static boolean isCanalWsAberto(String taxistaId) {
        BackendStandIn b = get();
        synchronized (b) {
            return b.canais.containsKey(taxistaId);
        }
    }

    /** Sends a PING over the driver's /ws channel; returns its id, or null with no channel open. */
    public static String enviarPingWs(String taxistaId) {
        BackendStandIn b = get();
        synchronized (b) {
            CanalWs c = b.canais.get(taxistaId);
            return c == null ? null : c.ping();
        }
    }

    /** Sends AVAILABLE_RIDE over the driver's /ws channel; returns its id, or null with no channel open. */
    public static String enviarCorridaDisponivelWs(String taxistaId) {
        BackendStandIn b = get();
        synchronized (b) {
            CanalWs c = b.canais.get(taxistaId);
            return c == null ? null : c.corridaDisponivel();
        }
    }

    /** Takes the WebSocket server out of service (handshakes refused with 503) or back. */
    public static void canalWsForaDoAr(boolean foraDoAr) {
        BackendStandIn b = get();
        synchronized (b) {
            b.canalWsForaDoAr = foraDoAr;
        }
    }

    /** From now on these calls are served, what they change kept, but the connection drops before their answer; none: all answer again. */
    public static void respostasPerdidas(String... caminhos) {
        BackendStandIn b = get();
        synchronized (b) {
            b.respostasPerdidas.clear();
            b.respostasPerdidas.addAll(List.of(caminhos));
        }
    }

    /** Push ids whose arrival the app confirmed for this driver, in order. */
    public static List<String> pushesConfirmados(String taxistaId) {
        return comTaxista(taxistaId, t -> new ArrayList<>(t.pushesConfirmados));
    }

    /** Ride log the app sent for that ride when the central asked, or null. */
    public static String logCorrida(String taxistaId, String solicitacaoId) {
        return comTaxista(taxistaId, t -> t.logsCorrida.get(solicitacaoId));
    }

    /** Status of a ride (StatusSolicitacaoEnum data), or null for an unknown id. */
    public static String statusCorrida(String solicitacaoId) {
        BackendStandIn b = get();
        synchronized (b) {
            Estado.Corrida c = b.estado.corrida(solicitacaoId);
            return c == null ? null : c.status;
        }
    }

    /** The central (operator "G") cancels a ride. */
    public static void cancelarCorridaPelaCentral(String solicitacaoId) {
        BackendStandIn b = get();
        synchronized (b) {
            Estado.Corrida c = b.estado.corrida(solicitacaoId);
            c.status = "C";
            c.responsavel_cancelamento = "G";
        }
    }

    /** msgIds the app acked on its current /ws channel. */
    public static List<String> acksWs(String taxistaId) {
        BackendStandIn b = get();
        synchronized (b) {
            CanalWs c = b.canais.get(taxistaId);
            return c == null ? List.of() : new ArrayList<>(c.acks);
        }
    }

    /**
     * Changes one value of the configuracao answer from now on (e.g. "usarWebsocket" or
     * "renovarTokenAposDesautorizado"): a key of the "response" object if it has it, else a
     * top-level key. Value: String, Number or Boolean.
     */
    public static void alterarConfiguracao(String chave, Object valor) {
        BackendStandIn b = get();
        synchronized (b) {
            JsonObject c = b.estado.seed.configuracao;
            JsonObject alvo = c.getAsJsonObject("response").has(chave) ? c.getAsJsonObject("response") : c;
            alvo.add(chave, b.gson.toJsonTree(valor));
        }
    }

    /** Lowest app version taxista/login accepts from now on, e.g. "99.0". */
    public static void alterarVersaoMinima(String versao) {
        BackendStandIn b = get();
        synchronized (b) {
            b.estado.seed.versao_minima = versao;
        }
    }

    /** The central changes a driver's registration status, e.g. "A" (active) for one awaiting activation. */
    public static void alterarStatusTaxista(String taxistaId, String status) {
        comTaxista(taxistaId, t -> t.status_taxista = status);
    }

    /** The company publishes new terms of use: a new id, so accepting the old one is refused. */
    public static void publicarNovosTermos() {
        BackendStandIn b = get();
        synchronized (b) {
            Estado.Termos t = b.estado.seed.termos;
            t.termos_uso_id = String.valueOf(Integer.parseInt(t.termos_uso_id) + 1);
        }
    }

    // ---- earnings, challenges, vehicles, authorisations (RotasGanhos) ----

    /** The driver finishes a ride now at that fare, as solicitacao/finalizar leaves it. */
    public static void finalizarCorrida(String solicitacaoId, String taxistaId, double valor) {
        BackendStandIn b = get();
        synchronized (b) {
            Estado.Corrida c = b.estado.corrida(solicitacaoId);
            c.taxista_id = taxistaId;
            c.status = "F";
            c.data_hora_finalizacao = RotasGanhos.agora();
            c.valor_final = valor;
        }
    }

    /** The central cancels a challenge. */
    public static void cancelarDesafio(int desafioId) {
        BackendStandIn b = get();
        synchronized (b) {
            for (JsonObject d : b.estado.seed.desafios) {
                if (d.get("id").getAsInt() == desafioId) {
                    d.addProperty("status", "C");
                }
            }
        }
    }

    /** Plate of the vehicle the driver uses now. */
    public static String placa(String taxistaId) {
        return comTaxista(taxistaId, t -> t.placa);
    }

    /** Answer to a ride awaiting authorisation: P pending, A authorised, R refused. */
    public static String autorizacao(String solicitacaoId) {
        BackendStandIn b = get();
        synchronized (b) {
            return b.estado.corrida(solicitacaoId).autorizacao;
        }
    }

    /** Wallet balance (credits) of the driver, as seeded and changed by the PIX pages. */
    public static Double creditos(String taxistaId) {
        return comTaxista(taxistaId, t -> t.creditos);
    }

    /** The driver's statement entries as "name: value", oldest first. */
    public static List<String> lancamentos(String taxistaId) {
        return comTaxista(taxistaId, t -> {
            List<String> l = new ArrayList<>();
            for (Estado.Lancamento x : t.extrato == null ? List.<Estado.Lancamento>of() : t.extrato) {
                l.add(x.nome + ": " + x.valor);
            }
            return l;
        });
    }

    /** NPS answers sent ("nota: justificativa" or "negado"); app-review actions registered (PERGUNTAR, FECHAR, AVALIAR). */
    public static List<String> respostasNps(String taxistaId) {
        return comTaxista(taxistaId, t -> new ArrayList<>(t.respostasNps));
    }

    public static List<String> acoesAppReview(String taxistaId) {
        return comTaxista(taxistaId, t -> new ArrayList<>(t.acoesAppReview));
    }

    /** Panic alerts received from the driver, each as "lat,lng". */
    public static List<String> panicos(String taxistaId) {
        return comTaxista(taxistaId, t -> new ArrayList<>(t.panicos));
    }

    // ---- ride offer (RotasOferta) ----

    /** Pushes sent to the app through FCM, as {token, "k=v,k=v"}, until the device takes them. */
    final List<String[]> pushes = new ArrayList<>();

    /** A passenger requests a ride from pickup to destination (the start command's "ride:"); returns its id. */
    public static String novaCorrida(double latPartida, double lngPartida, double latDestino, double lngDestino) {
        BackendStandIn b = get();
        synchronized (b) {
            return RotasOferta.novaCorrida(b, latPartida, lngPartida, latDestino, lngDestino);
        }
    }

    /** Takes the pushes sent to this FCM token, oldest first, as "k=v,k=v" (what the host's Push delivers). */
    public static List<String> pushesPara(String token) {
        BackendStandIn b = get();
        synchronized (b) {
            List<String> l = new ArrayList<>();
            b.pushes.removeIf(p -> p[0].equals(token) && l.add(p[1]));
            return l;
        }
    }

    /** Another driver accepts the ride first; false if it was no longer on offer. */
    public static boolean aceitarCorrida(String solicitacaoId, String taxistaId) {
        BackendStandIn b = get();
        synchronized (b) {
            return RotasOferta.aceitar(b.estado, b.estado.taxista(taxistaId), b.estado.corrida(solicitacaoId));
        }
    }

    /** Driver the ride is with, or null. */
    public static String taxistaDaCorrida(String solicitacaoId) {
        BackendStandIn b = get();
        synchronized (b) {
            return b.estado.corrida(solicitacaoId).taxista_id;
        }
    }

    /** Rides the driver rejected (solicitacao20/rejeitada) and rides whose offer the app showed (solicitacao/registroExibicao). */
    public static java.util.Set<String> corridasRejeitadas(String taxistaId) {
        return comTaxista(taxistaId, t -> new java.util.TreeSet<>(t.corridasRejeitadas));
    }

    public static java.util.Set<String> corridasExibidas(String taxistaId) {
        return comTaxista(taxistaId, t -> new java.util.TreeSet<>(t.corridasExibidas));
    }

    // ---- chat, queues and street-hail rides (RotasMensagem) ----

    /**
     * The central (solicitacaoId null: the driver's private conversation) or that ride's passenger
     * writes to the driver: stored in the conversation and pushed to the driver's device (pid 17).
     */
    public static void mensagemAoTaxista(String taxistaId, String solicitacaoId, String texto) {
        comTaxista(taxistaId, t -> {
            RotasMensagem.mensagemAoTaxista(get(), t, solicitacaoId, texto);
            return null;
        });
    }

    /** Id of the logged-in driver whose device has this push token, or null. */
    public static String taxistaDoAparelho(String token) {
        BackendStandIn b = get();
        synchronized (b) {
            for (Estado.Taxista t : b.estado.taxistas.values()) {
                if (t.logado && token != null && token.equals(t.pushToken)) {
                    return t.id;
                }
            }
            return null;
        }
    }

    /** A conversation's messages as "author: text", oldest first; null for an unknown id. */
    public static List<String> mensagens(String conversaId) {
        BackendStandIn b = get();
        synchronized (b) {
            Estado.Conversa c = b.estado.conversa(conversaId);
            if (c == null) {
                return null;
            }
            List<String> l = new ArrayList<>();
            for (Estado.Mensagem m : c.mensagens) {
                l.add(m.au + ": " + m.tx);
            }
            return l;
        }
    }

    /** Ids of the street-hail rides this driver opened, oldest first. */
    public static List<String> corridasAbertasPor(String taxistaId) {
        BackendStandIn b = get();
        synchronized (b) {
            List<String> l = new ArrayList<>();
            for (Estado.Corrida c : b.estado.seed.corridas) {
                if (taxistaId.equals(c.taxista_macaneta)) {
                    l.add(c.id);
                }
            }
            return l;
        }
    }

    /** The central hands a ride to a driver, as accepted (A) with no step yet; a code, if given, is asked on boarding. */
    public static void despacharCorrida(String solicitacaoId, String taxistaId, String codigoInicio) {
        BackendStandIn b = get();
        synchronized (b) {
            Estado.Corrida c = b.estado.corrida(solicitacaoId);
            c.status = "A";
            c.taxista_id = taxistaId;
            c.registro = null;
            c.codigo_inicio_solicitacao = codigoInicio;
        }
    }

    /** While true, the finish calls (solicitacao/finalizar) of that ride lose their connection before any answer. */
    public static void finalizacaoSemResposta(String solicitacaoId, boolean semResposta) {
        comCorrida(solicitacaoId, c -> c.finalizacao_sem_resposta = semResposta);
    }

    /** The passenger signals in their app that the trip is over (step F, finish signalled). */
    public static void sinalizarFinalizacao(String solicitacaoId) {
        comCorrida(solicitacaoId, c -> c.registro = "F");
    }

    /** A ride's last driver step (RegistroCorridaEnum data), finish time, cancel reason and near-destination report (null: none sent). */
    public static String registroCorrida(String solicitacaoId) {
        return comCorrida(solicitacaoId, c -> c.registro);
    }

    public static String dataHoraFinalizacao(String solicitacaoId) {
        return comCorrida(solicitacaoId, c -> c.data_hora_finalizacao);
    }

    public static String motivoCancelamento(String solicitacaoId) {
        return comCorrida(solicitacaoId, c -> c.motivo_cancelamento_id);
    }

    public static Boolean proximoDestino(String solicitacaoId) {
        return comCorrida(solicitacaoId, c -> c.proximo_destino);
    }

    private static <T> T comCorrida(String solicitacaoId, Function<Estado.Corrida, T> f) {
        BackendStandIn b = get();
        synchronized (b) {
            return f.apply(b.estado.corrida(solicitacaoId));
        }
    }

    /** The central sends the driver a notification (listed by notificacaoCondutor/obterNotificacoes); returns its id. */
    public static int notificarCondutor(String taxistaId, String titulo, String mensagem) {
        BackendStandIn b = get();
        synchronized (b) {
            return RotasMenu.notificar(b.estado, taxistaId, titulo, mensagem);
        }
    }

    /**
     * The central reviews a registration: "rejeitar:&lt;campo&gt;" or "aprovar:&lt;campo&gt;" (a field as the
     * app names it: placa, cep, foto_rosto_id, documentos, ...), or "ativar" (the driver becomes active).
     */
    public static void revisarCadastro(String taxistaId, String acao) {
        BackendStandIn b = get();
        synchronized (b) {
            if (acao.equals("ativar")) {
                b.estado.taxista(taxistaId).status_taxista = "A";
                return;
            }
            com.google.gson.JsonObject r = b.estado.seed.cadastro.registros.get(taxistaId);
            if (!r.has("pendentes")) {
                r.add("pendentes", new com.google.gson.JsonArray());
            }
            com.google.gson.JsonPrimitive campo = new com.google.gson.JsonPrimitive(acao.substring(acao.indexOf(':') + 1));
            r.getAsJsonArray("pendentes").remove(campo);
            if (acao.startsWith("rejeitar:")) {
                r.getAsJsonArray("pendentes").add(campo);
            }
        }
    }

    /** The driver's registration as kept (taxista/pesquisa's shape plus "pendentes"), or null. */
    public static JsonObject cadastro(String taxistaId) {
        BackendStandIn b = get();
        synchronized (b) {
            JsonObject r = b.estado.seed.cadastro.registros.get(taxistaId);
            return r == null ? null : r.deepCopy();
        }
    }

    /** Bytes of the photo of that tipo_foto ("1" face, else a document type) the app sent, or null. */
    public static byte[] fotoCadastro(String taxistaId, String tipoFoto) {
        BackendStandIn b = get();
        synchronized (b) {
            return b.estado.fotos.getOrDefault(taxistaId, Map.of()).get(tipoFoto);
        }
    }

    /** The next n taxista/salvarFoto calls fail with 503. */
    public static void falharFotos(int n) {
        BackendStandIn b = get();
        synchronized (b) {
            b.estado.fotosAFalhar = n;
        }
    }

    /** Id of the driver with that login (e-mail or CPF), or null. */
    public static String idTaxista(String login) {
        BackendStandIn b = get();
        synchronized (b) {
            Estado.Taxista t = b.estado.taxistaPorLogin(login);
            return t == null ? null : t.id;
        }
    }

    /** The ride's trip as the driver's device sent it: km run, encoded path. */
    public static Double distanciaPercorrida(String solicitacaoId) {
        return comCorrida(solicitacaoId, c -> c.distancia_percorrida);
    }

    public static String trajetoCorrida(String solicitacaoId) {
        return comCorrida(solicitacaoId, c -> c.trajeto_corrida);
    }

    /** The passenger changes the ride's payment (sigla: D, C, X Pix in person, ...). */
    public static void pagamentoCorrida(String solicitacaoId, String sigla) {
        comCorrida(solicitacaoId, c -> c.tipo_pagamento = sigla);
    }

    public static boolean pixPresencialNotificado(String solicitacaoId) {
        return comCorrida(solicitacaoId, c -> c.pix_presencial_notificado);
    }

    public static String enderecoDestino(String solicitacaoId) {
        return comCorrida(solicitacaoId, c -> c.endereco_destino);
    }

    /** The ride is with that driver, the passenger (or the delivery) on board. */
    public static void corridaEmAndamento(String solicitacaoId, String taxistaId) {
        comCorrida(solicitacaoId, c -> {
            c.taxista_id = taxistaId;
            c.status = "E";
            return c.registro = "E";
        });
    }

    /** Requests served so far, as "METHOD /path" (no query), oldest first. */
    public static List<String> requisicoes() {
        BackendStandIn b = get();
        synchronized (b) {
            return Collections.unmodifiableList(new ArrayList<>(b.historico));
        }
    }

    /** Applies f to the driver under the dispatcher's lock; null for an unknown id. */
    private static <T> T comTaxista(String taxistaId, Function<Estado.Taxista, T> f) {
        BackendStandIn b = get();
        synchronized (b) {
            Estado.Taxista t = b.estado.taxista(taxistaId);
            return t == null ? null : f.apply(t);
        }
    }

    private static synchronized BackendStandIn get() {
        if (instancia == null) {
            throw new IllegalStateException("backend stand-in not started");
        }
        return instancia;
    }

    // ---- dispatching ------------------------------------------------------------------------

    private synchronized MockResponse atender(RecordedRequest r) {
        // MockWebServer also queues every request for takeRequest(); nobody reads that queue here,
        // so it is emptied to keep a long run (polling) from piling them up.
        try {
            while (servidor.takeRequest(0, TimeUnit.MILLISECONDS) != null) {
                // drop
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Requisicao q;
        try {
            q = new Requisicao(r);
        } catch (IOException | RuntimeException e) {
            return json(400, erro("Requisição inválida: " + e.getMessage()));
        }
        historico.add(q.metodo + " " + q.caminho);
        // A session token, when sent, must be known and not expired (the session calls carry none);
        String token = q.header("X-Session-Token");
        // taxista/logout is let through: the app may end the session just before it arrives.
        if (token != null && !token.isEmpty() && !q.caminho.startsWith("/self-service/")
                && !q.caminho.equals("/api/taxista/logout") && !estado.sessaoValida(token)) {
            return json(401, naoAutorizado());
        }
        if (q.caminho.equals("/ws")) {
            return abrirCanal(q);
        }
        try {
            MockResponse resposta = rotas.atender(q);
            return respostasPerdidas.contains(q.caminho) ? new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST) : resposta;
        } catch (RuntimeException e) {
            return json(500, erro("Erro interno: " + e));
        }
    }

    /** WebSocket handshake: Mch-Id-Token must be the api_token of a logged-in driver. */
    private MockResponse abrirCanal(Requisicao q) {
        if (!"websocket".equalsIgnoreCase(q.header("Upgrade"))) {
            return json(400, erro("Esperado upgrade para WebSocket."));
        }
        if (canalWsForaDoAr) {
            return json(503, erro("Serviço indisponível."));
        }
        String token = q.header("Mch-Id-Token");
        for (Estado.Taxista t : estado.taxistas.values()) {
            if (t.logado && token != null && token.equals(t.apiToken)) {
                return new MockResponse().withWebSocketUpgrade(new CanalWs(this, t.id));
            }
        }
        return json(401, erro("Token inválido."));
    }

    /** A request with its parameters: query, plus multipart/form-urlencoded/JSON body fields (file parts apart). */
    static final class Requisicao {
        final String metodo;
        final String caminho;
        final HttpUrl url;
        final RecordedRequest r;
        final Map<String, String> params = new LinkedHashMap<>();
        /** File parts of a multipart body, by part name. */
        final Map<String, byte[]> arquivos = new LinkedHashMap<>();

        Requisicao(RecordedRequest r) throws IOException {
            this.r = r;
            this.metodo = r.getMethod();
            this.url = r.getRequestUrl();
            this.caminho = url.encodedPath();
            for (String nome : url.queryParameterNames()) {
                params.put(nome, url.queryParameter(nome));
            }
            byte[] corpo = r.getBody().readByteArray();
            String tipo = r.getHeader("Content-Type");
            MediaType mt = tipo == null ? null : MediaType.parse(tipo);
            if (corpo.length == 0 || mt == null) {
                return;
            }
            if ("multipart".equals(mt.type())) {
                try (MultipartReader leitor = new MultipartReader(new Buffer().write(corpo), mt.parameter("boundary"))) {
                    MultipartReader.Part parte;
                    while ((parte = leitor.nextPart()) != null) {
                        String disp = parte.headers().get("Content-Disposition");
                        String nome = atributo(disp, "name");
                        byte[] dados = parte.body().readByteArray();
                        if (atributo(disp, "filename") == null) {
                            params.put(nome, new String(dados, StandardCharsets.UTF_8));
                        } else {
                            arquivos.put(nome, dados);
                        }
                    }
                }
            } else if ("json".equals(mt.subtype())) {
                JsonElement e = JsonParser.parseString(new String(corpo, StandardCharsets.UTF_8));
                if (e.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) {
                        JsonElement v = c.getValue();
                        params.put(c.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            } else if ("x-www-form-urlencoded".equals(mt.subtype())) {
                HttpUrl u = HttpUrl.get("http://x/?" + new String(corpo, StandardCharsets.UTF_8));
                for (String nome : u.queryParameterNames()) {
                    params.put(nome, u.queryParameter(nome));
                }
            }
        }

        private static String atributo(String disposicao, String nome) {
            if (disposicao == null) {
                return null;
            }
            for (String p : disposicao.split(";")) {
                String s = p.trim();
                if (s.startsWith(nome + "=")) {
                    return s.substring(nome.length() + 1).replace("\"", "");
                }
            }
            return null;
        }

        String get(String nome) {
            String v = params.get(nome);
            return v == null || v.isEmpty() ? null : v;
        }

        Double getDouble(String nome) {
            try {
                String v = get(nome);
                return v == null ? null : Double.valueOf(v.replace(',', '.'));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        String header(String nome) {
            return r.getHeader(nome);
        }

        /** Root of this server as the client addressed it, e.g. "http://127.0.0.1:18080". */
        String raiz() {
            String host = r.getHeader("Host");
            return "http://" + (host != null ? host : url.host() + ":" + url.port());
        }
    }

    // ---- answers ----------------------------------------------------------------------------

    MockResponse json(int codigo, Object corpo) {
        return new MockResponse().setResponseCode(codigo)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(corpo instanceof String ? (String) corpo : gson.toJson(corpo));
    }

    MockResponse ok(Object resposta) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        if (resposta != null) {
            o.add("response", gson.toJsonTree(resposta));
        }
        return json(200, o);
    }

    /** DefaultObj failure: {success:false, errors:[texto]}. */
    static JsonObject erro(String texto) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        com.google.gson.JsonArray a = new com.google.gson.JsonArray();
        a.add(texto);
        o.add("errors", a);
        return o;
    }

    /**
     * What the session gateway answers for a missing or expired session token, ahead of the API:
     * its own error object, not the API's DefaultObj (no "errors" for the app to show).
     */
    static JsonObject naoAutorizado() {
        JsonObject e = new JsonObject();
        e.addProperty("code", 401);
        e.addProperty("status", "Unauthorized");
        e.addProperty("message", "The request could not be authorized");
        JsonObject o = new JsonObject();
        o.add("error", e);
        return o;
    }

    /** DefaultObj failure on one field: {success:false, validationErrors:[{field, message}]}. */
    static JsonObject erroCampo(String campo, String texto) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        JsonObject v = new JsonObject();
        v.addProperty("field", campo);
        v.addProperty("message", texto);
        com.google.gson.JsonArray a = new com.google.gson.JsonArray();
        a.add(v);
        o.add("validationErrors", a);
        return o;
    }
}
