// Stand-in for the app's backend (tests and the start command): one handler per path the app calls.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import backend.BackendStandIn.Requisicao;
import backend.Estado.Taxista;
import okhttp3.mockwebserver.MockResponse;

/**
 * Path → handler table. API paths are relative to "/api/" (the app's base URL); the others are at
 * the server root. Answers follow the app's Gson classes (DefaultObj: success, errors,
 * validationErrors, and a "response" object).
 */
final class Rotas {

    static final String API = "/api/";

    private final BackendStandIn b;
    private final Estado e;
    /** Earnings and history: the ride detail of a ride no longer active is theirs. */
    final RotasGanhos ganhos;
    /** "/path" → method → handler. */
    private final Map<String, Map<String, Function<Requisicao, MockResponse>>> tabela = new LinkedHashMap<>();

    Rotas(BackendStandIn b) {
        this.b = b;
        this.e = b.estado;
        // start
        rota("GET", API + "configuracao", this::configuracao);
        rota("GET", API + "uf", this::ufs);
        rota("GET", API + "cidade", this::cidades);
        // login / session
        rota("POST", API + "taxista/login", this::login);
        rota("GET", "/self-service/login/api", this::fluxoLogin);
        rota("POST", "/self-service/login", this::loginSessao);
        rota("DELETE", "/self-service/logout/api", this::logoutSessao);
        rota("POST", API + "taxista/esqueci", this::esqueciSenha);
        rota("GET", API + "termos/obterTermos", this::obterTermos);
        rota("GET", API + "ambientes", this::ambientes);
        rota("POST", API + "termos/aceitarTermos", this::aceitarTermos);
        rota("POST", API + "taxista/logout", this::logout);
        rota("GET", API + "taxista/obterDadosTaxista", this::dadosTaxista);
        // main screen
        rota("POST", API + "taxi/status", this::status);
        rota("GET", API + "taxi/posicao", this::posicao);
        rota("GET", API + "taxi/verticesArea", this::verticesAreaFila);
        rota("GET", API + "taxi/v1/atualizarToken", this::atualizarToken);
        rota("GET", API + "taxista/preferenciasSolicitacao", this::preferencias);
        rota("POST", API + "taxista/salvarFiltros", this::salvarFiltros);
        rota("GET", API + "dinamica/areasProximasFatores", this::areasDinamicas);
        rota("GET", API + "dinamica/verticesArea", this::verticesAreaDinamica);
        rota("GET", API + "mchfare/getVertexes", this::verticesCelulas);
        rota("GET", API + "desafioTaxista/progresso", this::progressoDesafio);
        rota("POST", API + "taxista/registrarVencimentoCNH", this::vencimentoCnh);
        // background: polling and the answers to pushes
        rota("GET", API + "solicitacao20/listaDisponiveis", this::corridasDisponiveis);
        rota("POST", API + "solicitacao20/vista", this::corridaVista);
        rota("GET", API + "solicitacao20/listaPendentes", this::corridasPendentes);
        rota("GET", API + "solicitacao30/status", this::statusCorridas);
        rota("GET", API + "solicitacao30/ativa", this::corridasAtivas);
        rota("POST", API + "solicitacao/enviarDadosPendentes", this::dadosPendentes);
        rota("POST", API + "solicitacao/logSolicitacao", this::logCorrida);
        rota("POST", API + "marcaAplicativo/notificarRecebimentoPush", this::recebimentoPush);
        rota("POST", API + "taxista/logCadastro", this::logCadastro);
        rota("POST", API + "taxista/enviarLogAplicativo", this::logAplicativo);
        // outside addresses
        rota("GET", "/status", q -> b.json(200, "{\"status\":\"ok\"}"));
        rota("GET", "/maps/api/geocode/json", this::geocode);
        rota("GET", "/sobre", q -> new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(e.seed.pagina_sobre));
        ganhos = new RotasGanhos(this, b);
        new RotasCarteira(this, b);
        new RotasOferta(this, b);
        new RotasMensagem(this, b);
        new RotasCorrida(this, b);
        new RotasMenu(this, b);
        new RotasCadastro(this, b);
    }

    void rota(String metodo, String caminho, Function<Requisicao, MockResponse> h) {
        tabela.computeIfAbsent(caminho, k -> new HashMap<>()).put(metodo, h);
    }

    MockResponse atender(Requisicao q) {
        // ViaCEP: /ws/<8 digits>/json (the bare /ws is the WebSocket endpoint)
        if (q.caminho.matches("/ws/[^/]+/json")) {
            return viaCep(q);
        }
        // the terms' topic icons: /icones/<name>.svg
        if (q.caminho.startsWith("/icones/") && e.seed.termos.icones.containsKey(q.caminho.substring(8))) {
            return new MockResponse().setHeader("Content-Type", "image/svg+xml").setBody(e.seed.termos.icones.get(q.caminho.substring(8)));
        }
        Map<String, Function<Requisicao, MockResponse>> porMetodo = tabela.get(q.caminho);
        if (porMetodo == null) {
            return b.json(404, BackendStandIn.erro("Recurso não encontrado: " + q.caminho));
        }
        Function<Requisicao, MockResponse> h = porMetodo.get(q.metodo);
        if (h == null) {
            return b.json(405, BackendStandIn.erro("Método " + q.metodo + " não permitido em " + q.caminho));
        }
        return h.apply(q);
    }

    private MockResponse erro(String texto) {
        return b.json(200, BackendStandIn.erro(texto));
    }

    private MockResponse semTaxista() {
        return erro("Taxista não encontrado.");
    }

    // ---- start ------------------------------------------------------------------------------

    private MockResponse configuracao(Requisicao q) {
        JsonObject c = e.seed.configuracao.deepCopy();
        c.addProperty("success", true);
        c.addProperty("dataHoje", LocalDate.now().toString());
        JsonObject r = c.getAsJsonObject("response");
        // addresses of this server (WebSocket /ws, geocode /maps/api/geocode/json, page /sobre)
        r.addProperty("websocketServerUrl", q.raiz());
        r.addProperty("geocodeApiUrl", q.raiz());
        r.addProperty("urlSobre", q.raiz() + "/sobre");
        RotasMenu.enderecosDoServidor(r, q.raiz());
        Taxista t = e.taxista(q.get("taxista_id"));
        r.addProperty("aceite_pendente", t != null && r.has("termos_uso_habilitado") && r.get("termos_uso_habilitado").getAsBoolean()
                && !e.seed.termos.termos_uso_id.equals(t.termosAceitos));
        return b.json(200, c);
    }

    private MockResponse ufs(Requisicao q) {
        return b.ok(e.seed.ufs);
    }

    private MockResponse cidades(Requisicao q) {
        String uf = q.get("uf_id");
        List<Estado.Cidade> lista = new ArrayList<>();
        for (Estado.Cidade c : e.seed.cidades) {
            if (uf == null || uf.equals(c.uf_id)) {
                lista.add(c);
            }
        }
        return b.ok(lista);
    }

    // ---- login / session --------------------------------------------------------------------

    private MockResponse login(Requisicao q) {
        String versao = q.header("App-Version") != null ? q.header("App-Version") : q.get("versao");
        if (versao != null && compararVersao(versao.replaceAll("\\.[a-zA-Z]+\\.", "."), e.seed.versao_minima) < 0) {
            return b.json(200, BackendStandIn.erroCampo("versao", e.seed.mensagem_versao));
        }
        Taxista t = e.taxistaPorLogin(q.get("login"));
        if (t == null || !t.senha.equals(q.get("senha"))) {
            return erro("Login ou senha inválidos.");
        }
        if ("I".equals(t.status_taxista) || "R".equals(t.status_taxista) || "S".equals(t.status_taxista)) {
            return erro("Seu cadastro não está ativo. Entre em contato com a central.");
        }
        t.logado = true;
        if (q.get("user_id") != null) {
            t.pushToken = q.get("user_id");
        }
        t.apiToken = UUID.randomUUID().toString();
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", t.id);
        r.put("nome", t.nome);
        r.put("status_taxista", t.status_taxista);
        r.put("modelo", t.modelo);
        r.put("placa", t.placa);
        r.put("ano_modelo", t.ano_modelo);
        r.put("nome_bandeira", t.nome_bandeira);
        r.put("api_token", t.apiToken);
        r.put("categorias", t.categorias);
        r.put("bandeira_id", t.bandeira_id);
        r.put("data_cadastro", t.data_cadastro);
        r.put("id_ultima_notificacao", RotasMenu.ultimaNotificacao(e, t.id));
        r.put("desconto_maximo", t.desconto_maximo);
        r.put("filtros_pagamento", t.filtros_pagamento);
        r.put("filtros_solicitacao", t.filtros_solicitacao);
        // the identity for the self-service session login that the app does next
        return b.ok(r).setHeader("Mch-Identity-Login", t.identidade());
    }

    private MockResponse fluxoLogin(Requisicao q) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("id", e.novoFluxoLogin());
        return b.json(200, o);
    }

    private MockResponse loginSessao(Requisicao q) {
        java.time.Instant validade = e.fluxosLogin.remove(q.get("flow") == null ? "" : q.get("flow"));
        if (validade == null || java.time.Instant.now().isAfter(validade)) {
            return b.json(410, BackendStandIn.erro("Fluxo de login inexistente ou expirado."));
        }
        Taxista t = e.taxistaPorIdentidade(q.get("identifier"));
        if (t == null || !"password".equals(q.get("method")) || !t.senha.equals(q.get("password"))) {
            return b.json(400, BackendStandIn.erro("Credenciais inválidas."));
        }
        Estado.Sessao s = e.novaSessao(t);
        JsonObject sessao = new JsonObject();
        sessao.addProperty("id", UUID.randomUUID().toString());
        sessao.addProperty("active", true);
        sessao.addProperty("expires_at", s.expiraEm.toString());
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("session_token", s.token);
        o.add("session", sessao);
        return b.json(200, o);
    }

    private MockResponse logoutSessao(Requisicao q) {
        if (q.get("session_token") == null || e.sessoes.remove(q.get("session_token")) == null) {
            return b.json(401, BackendStandIn.erro("Sessão inexistente."));
        }
        return new MockResponse().setResponseCode(204);
    }

    private MockResponse esqueciSenha(Requisicao q) {
        Taxista t = e.taxistaPorLogin(q.get("login"));
        if (t == null) {
            return erro("Não encontramos um cadastro com esse login.");
        }
        t.pedidosNovaSenha++;
        return b.ok(null);
    }

    private MockResponse obterTermos(Requisicao q) {
        Estado.Termos t = e.seed.termos;
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("termos_uso_id", t.termos_uso_id);
        r.put("termos_uso", t.termos_uso);
        // icon addresses are paths of this server
        List<JsonObject> topicos = new ArrayList<>();
        for (JsonObject topico : t.topicos) {
            JsonObject c = topico.deepCopy();
            c.addProperty("icone_android", q.raiz() + topico.get("icone_android").getAsString());
            topicos.add(c);
        }
        r.put("topicos", topicos);
        r.put("politica_privacidade_id", t.politica_privacidade_id);
        r.put("politica_privacidade", t.politica_privacidade);
        return b.ok(r);
    }

    private MockResponse aceitarTermos(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        if (t == null) {
            return semTaxista();
        }
        String termos = q.get("termos_uso_id"), politica = q.get("politica_privacidade_id");
        if ((termos != null && !termos.equals(e.seed.termos.termos_uso_id))
                || (politica != null && !politica.equals(e.seed.termos.politica_privacidade_id))) {
            return erro("Os termos foram atualizados. Leia a versão atual.");
        }
        if (termos != null) {
            t.termosAceitos = termos;
        }
        if (politica != null) {
            t.politicaAceita = politica;
        }
        return b.ok(null);
    }

    /** EnvironmentResponseObj: the seeded environments, each at this server's port. */
    private MockResponse ambientes(Requisicao q) {
        List<Map<String, Object>> lista = new ArrayList<>();
        for (Estado.Ambiente a : e.seed.ambientes) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("nome", a.nome);
            m.put("url", (a.host == null ? q.raiz() : "http://" + a.host + ":" + q.url.port()) + API);
            m.put("bandeiras", a.bandeiras);
            lista.add(m);
        }
        return b.ok(lista);
    }

    private MockResponse logout(Requisicao q) {
        Taxista t = e.taxista(q.get("id"));
        if (t == null) {
            return semTaxista();
        }
        t.logado = false;
        t.statusTaxi = "O";
        t.areaId = null;
        CanalWs canal = b.canais.remove(t.id);
        if (canal != null) {
            canal.fechar("logout");
        }
        return b.ok(null);
    }

    private MockResponse dadosTaxista(Requisicao q) {
        Taxista t = e.taxista(q.get("id"));
        if (t == null) {
            return semTaxista();
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status_taxista", t.status_taxista);
        r.put("permitir_login_aguardando_ativacao", e.seed.permitir_login_aguardando_ativacao);
        r.put("id_ultima_notificacao", RotasMenu.ultimaNotificacao(e, t.id));
        r.put("data_vencimento_cnh", t.data_vencimento_cnh);
        r.put("status_vencimento_cnh", e.statusVencimentoCnh(t));
        r.put("permitir_vencimento_cnh_taxista", t.permitir_vencimento_cnh_taxista);
        return b.ok(r);
    }

    // ---- main screen ------------------------------------------------------------------------

    private MockResponse status(Requisicao q) {
        return b.json(200, status(q.params));
    }

    /** taxi/status, over HTTP or WebSocket: AlterarStatusTaxiObj {success, force_logout, message, ta}. */
    JsonObject status(Map<String, String> p) {
        Taxista t = e.taxista(p.get("taxista_id"));
        if (t == null) {
            return BackendStandIn.erro("Taxista não encontrado.");
        }
        String status = p.get("status");
        if (!"L".equals(status) && !"O".equals(status)) {
            return BackendStandIn.erro("Status inválido.");
        }
        JsonObject o = new JsonObject();
        boolean inativo = !"A".equals(t.status_taxista) && !"G".equals(t.status_taxista);
        if (inativo) {
            t.statusTaxi = "O";
            o.addProperty("success", false);
            o.addProperty("force_logout", true);
            o.addProperty("message", "Seu cadastro não está ativo. Entre em contato com a central.");
        } else if ("L".equals(status) && "G".equals(t.status_taxista)) {
            // as the app's own check (ControllerActivity.podeMudarStatusTaxi): no rides before the
            // registration is approved
            o = BackendStandIn.erro("Seu cadastro ainda aguarda aprovação. Você poderá ficar livre quando ele for ativado.");
            o.addProperty("force_logout", false);
        } else {
            if ("L".equals(status) && !"L".equals(t.statusTaxi)) {
                t.naAreaDesde = System.nanoTime();
            }
            t.statusTaxi = status;
            o.addProperty("success", true);
            o.addProperty("force_logout", false);
        }
        o.addProperty("ta", String.valueOf(e.taxistasLivres()));
        return o;
    }

    private MockResponse posicao(Requisicao q) {
        return b.json(200, posicao(q.params));
    }

    /** taxi/posicao, over HTTP or WebSocket: TaxiPosicaoObj {success, response{pa, pf, tc, tn, area_id, ...}}. */
    JsonObject posicao(Map<String, String> p) {
        Taxista t = e.taxista(p.get("taxista_id"));
        if (t == null) {
            return BackendStandIn.erro("Taxista não encontrado.");
        }
        Double lat, lng;
        try {
            lat = Double.valueOf(p.get("lat"));
            lng = Double.valueOf(p.get("lng"));
        } catch (RuntimeException ex) {
            return BackendStandIn.erro("Posição inválida.");
        }
        t.lat = lat;
        t.lng = lng;
        Estado.Area a = e.areaEm(lat, lng);
        String novaArea = a == null ? null : a.id;
        if (novaArea != null && !novaArea.equals(t.areaId)) {
            t.naAreaDesde = System.nanoTime();
        }
        t.areaId = novaArea;
        RotasOferta.anunciar(b, t);
        JsonObject r = new JsonObject();
        if (a != null) {
            r.addProperty("pa", a.nome);
            r.addProperty("area_id", a.id);
            int pos = e.posicaoFila(t);
            r.addProperty("pf", pos > 0 ? String.valueOf(pos) : "");
        }
        r.addProperty("tc", String.valueOf(e.seed.intervalo_posicao_com_corrida));
        r.addProperty("tn", String.valueOf(e.seed.intervalo_posicao_sem_corrida));
        r.addProperty("travado", false);
        r.addProperty("preferencia", false);
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("response", r);
        return o;
    }

    private MockResponse verticesAreaFila(Requisicao q) {
        Estado.Area a = e.area(q.get("area_id"));
        if (a == null) {
            return erro("Área não encontrada.");
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("vertices", a.vertices);
        r.put("area_id", a.id);
        return b.ok(r);
    }

    private MockResponse atualizarToken(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        if (t == null) {
            return semTaxista();
        }
        if (q.get("user_id") == null) {
            return erro("Token não informado.");
        }
        t.pushToken = q.get("user_id");
        return b.ok(null);
    }

    private MockResponse preferencias(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        if (t == null) {
            return semTaxista();
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("filtros_pagamento", t.filtros_pagamento);
        r.put("filtros_solicitacao", t.filtros_solicitacao);
        r.put("desconto_maximo", t.desconto_maximo);
        return b.ok(r);
    }

    private MockResponse salvarFiltros(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        if (t == null) {
            return semTaxista();
        }
        Integer desconto = null;
        if (q.get("desconto_maximo") != null) {
            try {
                desconto = Integer.valueOf(q.get("desconto_maximo"));
            } catch (NumberFormatException ex) {
                desconto = -1;
            }
            if (desconto < 0 || desconto > 100) {
                return b.json(200, BackendStandIn.erroCampo("desconto_maximo", "Desconto máximo inválido."));
            }
        }
        String erro = marcarFiltros(t.filtros_solicitacao, q.get("filtros_solicitacao"));
        if (erro == null) {
            erro = marcarFiltros(t.filtros_pagamento, q.get("filtros_pagamento"));
        }
        if (erro != null) {
            return erro(erro);
        }
        if (desconto != null) {
            t.desconto_maximo = desconto;
        }
        return b.ok(null);
    }

    /** Copies "checked" of the sent filters onto the driver's own ones, by filtro_id. */
    private String marcarFiltros(List<Estado.Filtro> meus, String json) {
        if (json == null) {
            return null;
        }
        JsonElement el = JsonParser.parseString(json);
        if (!el.isJsonArray()) {
            return null;
        }
        Map<String, Integer> marcados = new HashMap<>();
        for (JsonElement f : el.getAsJsonArray()) {
            JsonObject o = f.getAsJsonObject();
            String id = o.has("filtro_id") ? o.get("filtro_id").getAsString() : null;
            boolean conhecido = false;
            for (Estado.Filtro m : meus) {
                if (m.filtro_id.equals(id)) {
                    conhecido = true;
                    int checked = o.has("checked") ? o.get("checked").getAsInt() : 0;
                    if (checked == 1 && m.status_analise != null && !"A".equals(m.status_analise)) {
                        return "O filtro \"" + m.label + "\" ainda está em análise.";
                    }
                    marcados.put(id, checked);
                }
            }
            if (!conhecido) {
                return "Filtro desconhecido: " + id;
            }
        }
        for (Estado.Filtro m : meus) {
            if (marcados.containsKey(m.filtro_id)) {
                m.checked = marcados.get(m.filtro_id);
            }
        }
        return null;
    }

    private MockResponse areasDinamicas(Requisicao q) {
        Double lat = q.getDouble("lat"), lng = q.getDouble("lng");
        List<Map<String, Object>> manuais = new ArrayList<>(), automaticas = new ArrayList<>();
        if (lat != null && lng != null) {
            for (Estado.AreaDinamica a : e.areasDinamicasProximas(lat, lng)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("tag", a.tag);
                m.put("fator", a.fator);
                (a.automatica ? automaticas : manuais).add(m);
            }
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("areas_automaticas_ativas", automaticas);
        r.put("areas_ativas", manuais);
        r.put("tpa", e.seed.tempo_polling_areas_dinamicas);
        return b.ok(r);
    }

    private MockResponse verticesAreaDinamica(Requisicao q) {
        Estado.AreaDinamica a = e.areaDinamica(q.get("tag") == null ? "" : q.get("tag"));
        if (a == null || a.automatica) {
            return erro("Área dinâmica não encontrada.");
        }
        return b.ok(Map.of("vertices", a.vertices));
    }

    /** celulas = comma-separated tags of automatic areas → {tag: ["lat,lng", ...]}. */
    private MockResponse verticesCelulas(Requisicao q) {
        Map<String, List<String>> vertexes = new LinkedHashMap<>();
        for (String tag : (q.get("celulas") == null ? "" : q.get("celulas")).split(",")) {
            Estado.AreaDinamica a = e.areaDinamica(tag.trim());
            if (a != null && a.automatica) {
                List<String> pontos = new ArrayList<>();
                for (double[] v : a.vertices) {
                    pontos.add(v[0] + "," + v[1]);
                }
                vertexes.put(a.tag, pontos);
            }
        }
        return b.ok(Map.of("vertexes", vertexes));
    }

    private MockResponse progressoDesafio(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        if (t == null) {
            return semTaxista();
        }
        for (JsonObject d : e.seed.desafios) {
            if (d.get("id").getAsString().equals(q.get("id"))) {
                return b.ok(Map.of("desafio", desafioDo(t, d)));
            }
        }
        if (q.get("id") != null) {
            return erro("Desafio não encontrado.");
        }
        // no id (the app lost it, e.g. after a new login): the challenge the driver takes part in
        // (one with a count in desafios_realizados) that is still running, if any
        for (JsonObject d : e.seed.desafios) {
            if (t.desafios_realizados != null && t.desafios_realizados.containsKey(d.get("id").getAsString())) {
                JsonObject desafio = desafioDo(t, d);
                if ("A".equals(desafio.get("status").getAsString())) {
                    return b.ok(Map.of("desafio", desafio));
                }
            }
        }
        return b.ok(Map.of());
    }

    /**
     * The seeded challenge with this driver's progress (the seeded count plus the rides finished
     * since joining) and dates (seed days relative to today): goal reached → F, not started → G,
     * period over → I.
     */
    JsonObject desafioDo(Taxista t, JsonObject d) {
        JsonObject o = d.deepCopy();
        LocalDate hoje = LocalDate.now();
        LocalDate inicio = hoje.plusDays(o.remove("dias_inicio").getAsInt());
        LocalDate fim = hoje.plusDays(o.remove("dias_fim").getAsInt());
        o.addProperty("dataInicio", inicio.toString());
        o.addProperty("dataFim", fim.toString());
        int feitas = (t.desafios_realizados == null ? 0 : t.desafios_realizados.getOrDefault(d.get("id").getAsString(), 0))
                + RotasGanhos.finalizadasDesde(e, t, t.inscricoesDesafios.get(d.get("id").getAsString()), fim);
        o.addProperty("qtdSolicitacoesRealizadas", feitas);
        if (feitas >= d.get("qtdSolicitacoesObjetivo").getAsInt()) {
            o.addProperty("status", "F");
        } else if (hoje.isBefore(inicio)) {
            o.addProperty("status", "G");
        } else if (hoje.isAfter(fim)) {
            o.addProperty("status", "I");
        }
        return o;
    }

    private MockResponse vencimentoCnh(Requisicao q) {
        Taxista t = e.taxista(q.get("id"));
        if (t == null) {
            return semTaxista();
        }
        String data = q.get("data_vencimento_cnh");
        try {
            LocalDate.parse(data == null ? "" : data);
        } catch (DateTimeParseException ex) {
            return b.json(200, BackendStandIn.erroCampo("data_vencimento_cnh", "Data de vencimento inválida."));
        }
        t.data_vencimento_cnh = data;
        return b.ok(Map.of("status_vencimento_cnh", e.statusVencimentoCnh(t)));
    }

    // ---- background: polling and the answers to pushes --------------------------------------

    /**
     * Rides waiting for acceptance (G) offered to this driver (RotasOferta.ofertavel: logged in,
     * free, last position within raio_oferta_km of the pickup, not scheduled, not rejected); plus
     * the ids of the rides waiting in the queue of the driver's area (D) and a hash of all waiting ones.
     */
    private MockResponse corridasDisponiveis(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        if (t == null) {
            return semTaxista();
        }
        JsonArray disponiveis = new JsonArray();
        JsonArray pendentesIds = new JsonArray();
        StringBuilder pendentes = new StringBuilder();
        for (Estado.Corrida c : e.seed.corridas) {
            if ("G".equals(c.status)) {
                double km = t.lat == null ? 0 : Estado.distanciaKm(t.lat, t.lng, c.lat_partida, c.lng_partida);
                if (RotasOferta.ofertavel(e, t, c)) {
                    JsonObject o = corridaJson(c);
                    // the offer event, with this driver's distance to the pickup
                    JsonObject taxistaEvento = new JsonObject();
                    taxistaEvento.addProperty("distancia_km", String.format(java.util.Locale.ROOT, "%.1f", km));
                    JsonArray taxistas = new JsonArray();
                    taxistas.add(taxistaEvento);
                    JsonObject evento = new JsonObject();
                    evento.addProperty("id", c.id + "-" + t.id);
                    evento.addProperty("data_hora", c.data_hora_solicitacao);
                    evento.add("taxistaEventoSolicitacaos", taxistas);
                    JsonArray eventos = new JsonArray();
                    eventos.add(evento);
                    o.add("eventoSolicitacaos", eventos);
                    disponiveis.add(o);
                }
            } else if ("D".equals(c.status)) {
                pendentes.append(c.id).append(';');
                if (c.area_id.equals(t.areaId)) {
                    pendentesIds.add(Integer.valueOf(c.id));
                }
            }
        }
        JsonObject r = new JsonObject();
        r.add("disponiveis", disponiveis);
        r.add("pendentes_ids", pendentesIds);
        r.addProperty("hash_pendentes", Integer.toHexString(pendentes.toString().hashCode()));
        r.addProperty("hash_programadas", "");
        r.addProperty("tempoListaDisponiveis", String.valueOf(e.seed.intervalo_lista_disponiveis));
        return b.ok(r);
    }

    /** The app reports each offered ride the driver has seen. */
    private MockResponse corridaVista(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        if (t == null) {
            return semTaxista();
        }
        Estado.Corrida c = e.corrida(q.get("id"));
        if (c == null) {
            return erro("Solicitação não encontrada.");
        }
        t.corridasVistas.add(c.id);
        return b.ok(null);
    }

    /** Rides waiting in the queues (D), with their area's name and the driver's distance to the pickup. */
    private MockResponse corridasPendentes(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        if (t == null) {
            return semTaxista();
        }
        JsonArray pendentes = new JsonArray();
        for (Estado.Corrida c : e.seed.corridas) {
            if ("D".equals(c.status)) {
                JsonObject o = corridaJson(c);
                Estado.Area a = e.area(c.area_id);
                o.addProperty("area_nome", a == null ? null : a.nome);
                if (t.lat != null) {
                    o.addProperty("distancia_km", Math.round(Estado.distanciaKm(t.lat, t.lng, c.lat_partida, c.lng_partida) * 10) / 10.0);
                }
                pendentes.add(o);
            }
        }
        return b.ok(Map.of("pendentes", pendentes));
    }

    /** Status of the rides asked for (id = "a,b"), those with this driver or still open. */
    private MockResponse statusCorridas(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        if (t == null) {
            return semTaxista();
        }
        JsonArray lista = new JsonArray();
        for (String id : (q.get("id") == null ? "" : q.get("id")).split(",")) {
            Estado.Corrida c = e.corrida(id.trim());
            if (c != null && (c.taxista_id == null || c.taxista_id.equals(t.id))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", c.id);
                o.addProperty("statusSolicitacao_status", c.status);
                o.addProperty("responsavel_cancelamento", c.responsavel_cancelamento);
                o.addProperty("estimativa_km", c.estimativa_km);
                o.add("registroCorrida", RotasCorrida.registro(c));
                lista.add(o);
            }
        }
        JsonObject r = new JsonObject();
        r.add("solicitacoes", lista);
        r.addProperty("tempoPolling", e.seed.intervalo_status_corrida);
        return b.ok(r);
    }

    /** The driver's rides accepted (A) or in progress (E); none is an empty list. */
    private MockResponse corridasAtivas(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        if (t == null) {
            return semTaxista();
        }
        JsonArray lista = new JsonArray();
        for (Estado.Corrida c : e.seed.corridas) {
            if (t.id.equals(c.taxista_id) && ("A".equals(c.status) || "E".equals(c.status))) {
                JsonObject o = corridaJson(c);
                JsonObject status = new JsonObject();
                status.addProperty("status", c.status);
                o.add("statusSolicitacao", status);
                lista.add(o);
            }
        }
        return b.ok(Map.of("solicitacoes", lista));
    }

    /** Ride finishes the app kept while offline: each of this driver's open rides named is finished. */
    private MockResponse dadosPendentes(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        if (t == null) {
            return semTaxista();
        }
        JsonElement dados;
        try {
            dados = JsonParser.parseString(q.get("dadosSolicitacoes") == null ? "" : q.get("dadosSolicitacoes"));
        } catch (RuntimeException ex) {
            return erro("Dados pendentes inválidos.");
        }
        if (!dados.isJsonArray()) {
            return erro("Dados pendentes inválidos.");
        }
        for (JsonElement d : dados.getAsJsonArray()) {
            JsonElement id = d.isJsonObject() ? d.getAsJsonObject().get("id") : null;
            Estado.Corrida c = id == null || id.isJsonNull() ? null : e.corrida(id.getAsString());
            if (c != null && t.id.equals(c.taxista_id) && ("A".equals(c.status) || "E".equals(c.status))) {
                c.status = "F";
            }
        }
        return b.ok(null);
    }

    private MockResponse logCorrida(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        if (t == null) {
            return semTaxista();
        }
        if (q.get("solicitacao_id") == null) {
            return erro("Solicitação não informada.");
        }
        t.logsCorrida.put(q.get("solicitacao_id"), q.params.get("log_corrida"));
        return b.ok(null);
    }

    private MockResponse recebimentoPush(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        if (t == null) {
            return semTaxista();
        }
        if (q.get("push_id") == null) {
            return erro("Push não informada.");
        }
        t.pushesConfirmados.add(q.get("push_id"));
        return b.ok(null);
    }

    private MockResponse logCadastro(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        if (t == null) {
            return semTaxista();
        }
        t.logsCadastro.add(q.params.get("log_cadastro"));
        return b.ok(null);
    }

    private MockResponse logAplicativo(Requisicao q) {
        Taxista t = e.taxista(q.get("id"));
        if (t == null) {
            return semTaxista();
        }
        t.logsAplicativo.add(q.get("hora_inicial") + " - " + q.get("hora_final") + ": " + q.params.get("log"));
        return b.ok(null);
    }

    /** A ride as the app's ride lists read it (the ride's own fields, under the app's JSON keys). */
    JsonObject corridaJson(Estado.Corrida c) {
        JsonObject o = b.gson.toJsonTree(c).getAsJsonObject();
        o.remove("status");
        o.remove("taxista_id");
        return o;
    }

    // ---- outside addresses ------------------------------------------------------------------

    private MockResponse viaCep(Requisicao q) {
        // Only the 8-digit path form is handled, and an empty CEP gives HTTP 400 with an HTML
        // body, as ViaCEP does for a malformed CEP.
        String cep = q.caminho.split("/")[2];
        if (!cep.matches("\\d{8}")) {
            return b.json(400, "<h1>Http 400</h1>");
        }
        Estado.Endereco en = e.enderecoPorCep(cep);
        if (en == null) {
            return b.json(200, "{\"erro\": true}");
        }
        // ViaCEP answers a known CEP with more fields, such as ibge, gia, ddd and siafi, and with
        // the real complemento. This stub sends only cep, logradouro, bairro, localidade and uf,
        // with complemento always an empty string, so code that reads the other fields gets
        // nothing here.
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("cep", cep.substring(0, 5) + "-" + cep.substring(5));
        r.put("logradouro", en.logradouro);
        r.put("complemento", "");
        r.put("bairro", en.bairro);
        r.put("localidade", en.localidade);
        r.put("uf", en.uf);
        return b.json(200, r);
    }

    /** Google-geocode style: ?latlng=lat,lng (nearest seeded address) or ?address=text. */
    private MockResponse geocode(Requisicao q) {
        // The "key" parameter is never read, so any request is answered. Google's Geocoding API
        // answers a missing or invalid key with status REQUEST_DENIED and no results.
        List<Estado.Endereco> achados = new ArrayList<>();
        if (q.get("latlng") != null) {
            // Reverse geocoding here gives at most one result, the nearest seeded address. Google
            // usually returns several results for one point, from the street address up to the
            // neighbourhood, city, state and country, so code that picks among the results never
            // meets that list here.
            String[] p = q.get("latlng").split(",");
            try {
                Estado.Endereco en = e.enderecoMaisProximo(Double.parseDouble(p[0]), Double.parseDouble(p[1]));
                if (en != null) {
                    achados.add(en);
                }
            } catch (RuntimeException ex) {
                return b.json(200, "{\"status\":\"INVALID_REQUEST\",\"results\":[]}");
            }
        } else if (q.get("address") != null) {
            achados = e.enderecosPorTexto(q.get("address"));
        } else {
            // Google also accepts a request that has only a "components" filter or a "place_id".
            // This stub knows only latlng and address and answers anything else with
            // INVALID_REQUEST.
            return b.json(200, "{\"status\":\"INVALID_REQUEST\",\"results\":[]}");
        }
        JsonArray resultados = new JsonArray();
        for (Estado.Endereco en : achados) {
            resultados.add(resultadoGeocode(en));
        }
        JsonObject o = new JsonObject();
        o.add("results", resultados);
        o.addProperty("status", achados.isEmpty() ? "ZERO_RESULTS" : "OK");
        return b.json(200, o);
    }

    private JsonObject resultadoGeocode(Estado.Endereco en) {
        JsonArray comps = new JsonArray();
        // All eight components are always sent, even when a seeded field is null, which then goes
        // out as a JSON null name. Google leaves out the components that don't apply to a result.
        comps.add(componente(en.numero, en.numero, "street_number"));
        comps.add(componente(en.logradouro, en.logradouro, "route"));
        comps.add(componente(en.bairro, en.bairro, "sublocality_level_1", "sublocality", "political"));
        comps.add(componente(en.localidade, en.localidade, "locality", "political"));
        comps.add(componente(en.localidade, en.localidade, "administrative_area_level_2", "political"));
        comps.add(componente(nomeUf(en.uf), en.uf, "administrative_area_level_1", "political"));
        comps.add(componente("Brasil", "BR", "country", "political"));
        comps.add(componente(en.cep, en.cep, "postal_code"));
        JsonObject local = new JsonObject();
        local.addProperty("lat", en.lat);
        local.addProperty("lng", en.lng);
        JsonObject geometria = new JsonObject();
        geometria.add("location", local);
        // Google sets location_type per result to ROOFTOP, RANGE_INTERPOLATED, GEOMETRIC_CENTER or
        // APPROXIMATE, and sets types to match the kind of place. Here every result is a ROOFTOP
        // street_address.
        geometria.addProperty("location_type", "ROOFTOP");
        JsonObject r = new JsonObject();
        r.add("address_components", comps);
        r.addProperty("formatted_address", en.logradouro + ", " + en.numero + " - " + en.bairro + ", "
                + en.localidade + " - " + en.uf + ", " + en.cep + ", Brasil");
        r.add("geometry", geometria);
        // Google's place_id is an opaque identifier. Here it is built from the CEP's digits and
        // the street number, so two seeded addresses with the same CEP and number share one id.
        r.addProperty("place_id", "seed-" + en.cep.replaceAll("\\D", "") + "-" + en.numero);
        JsonArray tipos = new JsonArray();
        tipos.add("street_address");
        r.add("types", tipos);
        return r;
    }

    private static JsonObject componente(String longo, String curto, String... tipos) {
        JsonObject c = new JsonObject();
        c.addProperty("long_name", longo);
        c.addProperty("short_name", curto);
        JsonArray a = new JsonArray();
        for (String t : tipos) {
            a.add(t);
        }
        c.add("types", a);
        return c;
    }

    private String nomeUf(String sigla) {
        for (Estado.Uf u : e.seed.ufs) {
            if (u.sigla.equals(sigla)) {
                return u.nome;
            }
        }
        return sigla;
    }

    /** Numeric comparison segment by segment; "21.18" &gt; "21.9". */
    static int compararVersao(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int v = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (u != v) {
                return Integer.compare(u, v);
            }
        }
        return 0;
    }
}
