// Stand-in for the app's backend (tests and the start command): chat, queues and support points,
// street-hail rides and the address suggestions they use.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import backend.BackendStandIn.Requisicao;
import backend.Estado.Conversa;
import backend.Estado.Corrida;
import backend.Estado.Mensagem;
import backend.Estado.Taxista;
import okhttp3.mockwebserver.MockResponse;

/** Handlers of the mensagem/*, queue and street-hail paths, registered in Rotas. */
final class RotasMensagem {

    private static final DateTimeFormatter DATA_HORA = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final BackendStandIn b;
    private final Estado e;

    RotasMensagem(Rotas r, BackendStandIn b) {
        this.b = b;
        this.e = b.estado;
        r.rota("GET", Rotas.API + "mensagem/listaConversas", this::listaConversas);
        r.rota("GET", Rotas.API + "mensagem/conversaSolicitacao", this::conversaSolicitacao);
        r.rota("GET", Rotas.API + "mensagem/listaMensagens", q -> mensagens(q, "ultima"));
        r.rota("GET", Rotas.API + "mensagem/listaAnteriores", q -> mensagens(q, "primeira"));
        r.rota("POST", Rotas.API + "mensagem/enviaMensagem", this::enviaMensagem);
        r.rota("GET", Rotas.API + "mensagem/listaMensagensPersonalizadas", q -> b.ok(e.seed.mensagens_prontas));
        r.rota("GET", Rotas.API + "taxista/listaFilas", this::listaFilas);
        r.rota("GET", Rotas.API + "taxista/filaArea", q -> {
            Estado.Area a = e.area(q.get("area_id"));
            return fila(a == null ? null : t -> a.id.equals(t.areaId), false, "Área não encontrada.");
        });
        r.rota("GET", Rotas.API + "taxista/filaPontoApoio", q -> fila(perto(e.seed.pontos_apoio, q.get("ponto_apoio_id")), false,
                "Ponto de apoio não encontrado."));
        r.rota("GET", Rotas.API + "taxista/filaFilaTaxista", q -> fila(perto(e.seed.filas, q.get("fila_fila_taxista_id")), true,
                "Fila não encontrada."));
        r.rota("GET", Rotas.API + "solicitacao/pesquisaCliente", this::pesquisaCliente);
        r.rota("GET", Rotas.API + "solicitacao20/configuracaoMacaneta", q -> b.ok(e.seed.macaneta));
        r.rota("POST", Rotas.API + "solicitacao20/nova", this::novaCorrida);
        r.rota("GET", "/maps/api/place/autocomplete/json", this::sugestoesEndereco);
    }

    private MockResponse erro(String texto) {
        return b.json(200, BackendStandIn.erro(texto));
    }

    // ---- chat -------------------------------------------------------------------------------

    /** The driver's conversations: the group ones, the private one and those of the driver's open rides. */
    private MockResponse listaConversas(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        if (t == null) {
            return erro("Taxista não encontrado.");
        }
        JsonArray lista = new JsonArray();
        for (Conversa c : e.seed.conversas) {
            if (visivel(c, t) && !encerrada(c)) {
                lista.add(conversaJson(c, t));
            }
        }
        return b.ok(lista);
    }

    /** A ride's conversation with its passenger (made on first use), with its newest messages. */
    private MockResponse conversaSolicitacao(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        Corrida corrida = e.corrida(q.get("solicitacao_id"));
        if (t == null || corrida == null || !t.id.equals(corrida.taxista_id)) {
            return erro("Corrida não encontrada.");
        }
        Conversa c = e.conversaDe("S", t, corrida, corrida.nome_passageiro);
        JsonObject o = conversaJson(c, t);
        o.add("mensagens", pagina(c, t, -1, true));
        return b.ok(o);
    }

    /**
     * listaMensagens (ultima: the newest after that sequence; below 0, the last page) and
     * listaAnteriores (primeira: the page before that sequence). Reading them marks them read.
     */
    private MockResponse mensagens(Requisicao q, String parametro) {
        Taxista t = e.taxista(q.get("taxista_id"));
        Conversa c = e.conversa(q.get("conversa_id"));
        if (t == null || c == null || !visivel(c, t)) {
            return erro("Conversa não encontrada.");
        }
        int limite;
        try {
            limite = Integer.parseInt(q.get(parametro));
        } catch (NumberFormatException ex) {
            return erro("Parâmetro inválido: " + parametro + ".");
        }
        return b.ok(pagina(c, t, limite, "ultima".equals(parametro)));
    }

    private MockResponse enviaMensagem(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        Conversa c = e.conversa(q.get("conversa_id"));
        if (t == null || c == null || !visivel(c, t)) {
            return erro("Conversa não encontrada.");
        }
        String texto = q.get("texto") == null ? "" : q.get("texto").trim();
        if (encerrada(c)) {
            return erro("Esta conversa foi encerrada.");
        }
        if (texto.isEmpty()) {
            return erro("Digite a mensagem.");
        }
        if (texto.length() > e.seed.tamanho_maximo_mensagem) {
            return erro("A mensagem passa de " + e.seed.tamanho_maximo_mensagem + " caracteres. Escreva uma mais curta.");
        }
        Mensagem m = new Mensagem();
        m.dt = LocalDateTime.now().format(DATA_HORA);
        m.au = t.nome;
        m.tu = "3";
        m.tx = texto;
        m.taxista_id = t.id;
        c.mensagens.add(m);
        t.lidas.put(c.id, c.mensagens.size());
        JsonArray lista = new JsonArray();
        lista.add(mensagemJson(m, c.mensagens.size(), t));
        return b.ok(lista);
    }

    /**
     * The central (solicitacaoId null: the driver's private conversation) or a ride's passenger
     * writes to the driver: stored, and pushed to the driver's device as a chat push (pid 17).
     */
    static void mensagemAoTaxista(BackendStandIn b, Taxista t, String solicitacaoId, String texto) {
        Estado e = b.estado;
        Corrida corrida = solicitacaoId == null ? null : e.corrida(solicitacaoId);
        if (solicitacaoId != null && (corrida == null || !t.id.equals(corrida.taxista_id))) {
            throw new IllegalArgumentException("no ride " + solicitacaoId + " with driver " + t.id);
        }
        Conversa c = corrida == null ? e.conversaDe("P", t, null, "Central de atendimento")
                : e.conversaDe("S", t, corrida, corrida.nome_passageiro);
        Mensagem m = new Mensagem();
        m.dt = LocalDateTime.now().format(DATA_HORA);
        m.au = corrida == null ? "Central" : corrida.nome_passageiro;
        m.tu = corrida == null ? "1" : "2";
        m.tx = texto;
        c.mensagens.add(m);
        if (t.logado && t.pushToken != null) {
            // the text last: it may hold commas
            b.pushes.add(new String[]{t.pushToken, "pid=17,id=msg-" + c.id + "-" + c.mensagens.size() + ",cid=" + c.id
                    + (corrida == null ? "" : ",sid=" + corrida.id) + ",sq=" + c.mensagens.size() + ",tu=" + m.tu + ",dt=" + m.dt
                    + ",au=" + m.au + ",tx=" + m.tx});
        }
    }

    private static boolean visivel(Conversa c, Taxista t) {
        return "G".equals(c.tipo) || t.id.equals(c.taxista_id);
    }

    /** A ride's conversation ends with the ride (no longer accepted or in progress). */
    private boolean encerrada(Conversa c) {
        Corrida corrida = c.solicitacao_id == null ? null : e.corrida(c.solicitacao_id);
        return c.solicitacao_id != null && (corrida == null || !("A".equals(corrida.status) || "E".equals(corrida.status)));
    }

    private JsonObject conversaJson(Conversa c, Taxista t) {
        int lidas = t.lidas.getOrDefault(c.id, 0);
        int naoLidas = 0;
        for (int i = lidas; i < c.mensagens.size(); i++) {
            if (!t.id.equals(c.mensagens.get(i).taxista_id)) {
                naoLidas++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("tipo", c.tipo);
        o.addProperty("assunto", c.assunto);
        o.addProperty("solicitacao_id", c.solicitacao_id);
        o.addProperty("nao_lidas", String.valueOf(naoLidas));
        o.addProperty("ultimo_sequencial", String.valueOf(c.mensagens.size()));
        o.addProperty("encerrada", encerrada(c));
        return o;
    }

    /**
     * Newer (those after limite; all of the last page when limite &lt; 0) or older (the page
     * before limite) messages, oldest first; the driver has now read up to the newest sent.
     */
    private JsonArray pagina(Conversa c, Taxista t, int limite, boolean novas) {
        int total = c.mensagens.size(), pagina = e.seed.mensagens_por_pagina;
        int de = novas ? (limite < 0 ? Math.max(0, total - pagina) : Math.min(limite, total)) : Math.max(0, Math.min(limite - 1, total) - pagina);
        int ate = novas ? total : Math.max(de, Math.min(limite - 1, total));
        JsonArray lista = new JsonArray();
        for (int i = de; i < ate; i++) {
            lista.add(mensagemJson(c.mensagens.get(i), i + 1, t));
        }
        if (ate > t.lidas.getOrDefault(c.id, 0)) {
            t.lidas.put(c.id, ate);
        }
        return lista;
    }

    private static JsonObject mensagemJson(Mensagem m, int sequencial, Taxista t) {
        JsonObject o = new JsonObject();
        o.addProperty("eu", t.id.equals(m.taxista_id));
        o.addProperty("au", m.au);
        o.addProperty("dt", m.dt);
        o.addProperty("tx", m.tx);
        o.addProperty("sq", String.valueOf(sequencial));
        o.addProperty("tu", m.tu);
        return o;
    }

    // ---- queues and support points ----------------------------------------------------------

    /** Areas, support points and queues, each with how many drivers wait in it. */
    private MockResponse listaFilas(Requisicao q) {
        JsonArray areas = new JsonArray();
        for (Estado.Area a : e.seed.areas) {
            areas.add(filaJson(a.id, a.nome, e.fila(t -> a.id.equals(t.areaId)).size()));
        }
        JsonObject r = new JsonObject();
        r.add("areas", areas);
        r.add("pontos", pontos(e.seed.pontos_apoio));
        r.add("filas", pontos(e.seed.filas));
        return b.ok(r);
    }

    private JsonArray pontos(List<Estado.PontoFila> pontos) {
        JsonArray lista = new JsonArray();
        for (Estado.PontoFila p : pontos) {
            lista.add(filaJson(p.id, p.nome, e.fila(perto(pontos, p.id)).size()));
        }
        return lista;
    }

    private static JsonObject filaJson(String id, String nome, int taxistas) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("nome", nome);
        o.addProperty("taxistas", String.valueOf(taxistas));
        return o;
    }

    /** Drivers within the radius of that support point or queue; null for an unknown id. */
    private static Predicate<Taxista> perto(List<Estado.PontoFila> pontos, String id) {
        for (Estado.PontoFila p : pontos) {
            if (p.id.equals(id)) {
                return t -> Estado.distanciaKm(p.lat, p.lng, t.lat, t.lng) <= p.raio_km;
            }
        }
        return null;
    }

    /** The vehicles waiting, in order: [{nome, pos}] (a queue's also with preferencia and travado). */
    private MockResponse fila(Predicate<Taxista> naFila, boolean comTrava, String desconhecida) {
        if (naFila == null) {
            return erro(desconhecida);
        }
        JsonArray lista = new JsonArray();
        for (Taxista t : e.fila(naFila)) {
            JsonObject o = new JsonObject();
            o.addProperty("nome", t.nome);
            o.addProperty("pos", String.valueOf(lista.size() + 1));
            if (comTrava) {
                o.addProperty("preferencia", false);
                o.addProperty("travado", false);
            }
            lista.add(o);
        }
        return b.ok(lista);
    }

    // ---- street-hail rides ------------------------------------------------------------------

    /** A passenger by phone: digits compared without leading zeros ("(011) 9..." is "(11) 9..."). */
    private MockResponse pesquisaCliente(Requisicao q) {
        String telefone = digitos(q.get("telefone"));
        for (Estado.Cliente c : e.seed.clientes) {
            if (!telefone.isEmpty() && telefone.equals(digitos(c.telefone))) {
                Map<String, String> r = new LinkedHashMap<>();
                r.put("id", c.id);
                r.put("nome", c.nome);
                return b.ok(r);
            }
        }
        return erro("Nenhum passageiro cadastrado com este telefone.");
    }

    private static String digitos(String texto) {
        return texto == null ? "" : texto.replaceAll("\\D", "").replaceFirst("^0+", "");
    }

    /**
     * The driver opens a ride for the passenger at the curb: it waits for acceptance (G), offered
     * to that driver only (RotasOferta.ofertavel), who is told of it as of any ride (RotasOferta.anunciar).
     */
    private MockResponse novaCorrida(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        if (t == null) {
            return erro("Taxista não encontrado.");
        }
        JsonObject s;
        try {
            s = JsonParser.parseString(q.get("solicitacao") == null ? "" : q.get("solicitacao")).getAsJsonObject();
        } catch (RuntimeException ex) {
            return erro("Solicitação inválida.");
        }
        if (!s.has("lat_partida") || !s.has("lng_partida")) {
            return erro("Posição de partida não informada.");
        }
        JsonObject config = e.seed.configuracao.getAsJsonObject("response");
        if (config.get("exigirDadosMacaneta").getAsBoolean() && (texto(s, "nome_passageiro") == null || texto(s, "telefone_passageiro") == null)) {
            return erro("Informe o nome e o telefone do passageiro.");
        }
        if (config.get("exigirEnderecoPassageiroMacaneta").getAsBoolean() && texto(s, "endereco_desejado") == null) {
            return erro("Informe o destino do passageiro.");
        }
        Corrida c = new Corrida();
        int maior = 9000;
        for (Corrida o : e.seed.corridas) {
            maior = Math.max(maior, Integer.parseInt(o.id));
        }
        c.id = String.valueOf(maior + 1);
        c.status = "G";
        c.taxista_macaneta = t.id;
        c.data_hora_solicitacao = LocalDateTime.now().format(DATA_HORA);
        c.nome_passageiro = texto(s, "nome_passageiro");
        c.endereco_partida = texto(s, "endereco_partida");
        c.bairro_partida = texto(s, "bairro_partida");
        c.nome_cidade_partida = texto(s, "nome_cidade_partida");
        c.lat_partida = s.get("lat_partida").getAsDouble();
        c.lng_partida = s.get("lng_partida").getAsDouble();
        Estado.Area a = e.areaEm(c.lat_partida, c.lng_partida);
        c.area_id = a == null ? null : a.id;
        c.endereco_desejado = texto(s, "endereco_desejado");
        c.bairro_desejado = texto(s, "bairro_desejado");
        if (s.has("lat_desejado") && s.has("lng_desejado")) {
            c.estimativa_km = Math.round(Estado.distanciaKm(c.lat_partida, c.lng_partida,
                    s.get("lat_desejado").getAsDouble(), s.get("lng_desejado").getAsDouble()) * 10) / 10.0;
        }
        c.observacao = "";
        c.tipo_pagamento = "D";
        for (JsonElement cat : e.seed.macaneta.getAsJsonArray("categorias")) {
            if (s.has("categoria_id") && cat.getAsJsonObject().get("id").getAsString().equals(s.get("categoria_id").getAsString())) {
                c.nome_categoria = cat.getAsJsonObject().get("texto").getAsString();
            }
        }
        e.seed.corridas.add(c);
        RotasOferta.anunciar(b, t);
        return b.ok(Map.of("id", c.id));
    }

    private static String texto(JsonObject o, String campo) {
        JsonElement v = o.get(campo);
        return v == null || v.isJsonNull() || v.getAsString().trim().isEmpty() ? null : v.getAsString().trim();
    }

    /** Places-autocomplete style: the seeded addresses matching every word typed. */
    private MockResponse sugestoesEndereco(Requisicao q) {
        // Only the input parameter is read here, so a key, language, location or session token
        // never changes the answer; the Google Places autocomplete service instead turns away a
        // request without a valid key (REQUEST_DENIED) and answers INVALID_REQUEST when input is
        // missing, where this stub gives an empty ZERO_RESULTS list.
        List<Estado.Endereco> achados = q.get("input") == null ? new ArrayList<>() : e.enderecosPorTexto(q.get("input"));
        JsonArray previsoes = new JsonArray();
        for (Estado.Endereco en : achados) {
            JsonObject formatacao = new JsonObject();
            formatacao.addProperty("main_text", en.logradouro + ", " + en.numero);
            formatacao.addProperty("secondary_text", en.bairro + ", " + en.localidade + " - " + en.uf);
            // Each prediction here carries only description, place_id and structured_formatting;
            // the Places service also sends fields such as matched_substrings, terms and types,
            // and its place_id is an opaque identifier rather than one built from the postal code
            // and street number.
            JsonObject p = new JsonObject();
            p.addProperty("description", en.logradouro + ", " + en.numero + " - " + en.bairro + ", " + en.localidade + " - " + en.uf);
            p.addProperty("place_id", "seed-" + en.cep.replaceAll("\\D", "") + "-" + en.numero);
            p.add("structured_formatting", formatacao);
            previsoes.add(p);
        }
        JsonObject o = new JsonObject();
        o.add("predictions", previsoes);
        o.addProperty("status", achados.isEmpty() ? "ZERO_RESULTS" : "OK");
        return b.json(200, o);
    }
}
