// Stand-in for the app's backend (tests and the start command): the calls behind the menu screens
// (password change, notification centre, referrals) and the pages the menu links to.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendStandIn.Requisicao;
import backend.Estado.Taxista;
import okhttp3.mockwebserver.MockResponse;

final class RotasMenu {

    private final BackendStandIn b;
    private final Estado e;

    RotasMenu(Rotas r, BackendStandIn b) {
        this.b = b;
        this.e = b.estado;
        r.rota("POST", "/api/taxista/trocaSenha", this::trocaSenha);
        r.rota("GET", "/api/notificacaoCondutor/obterNotificacoes", this::notificacoes);
        r.rota("GET", "/api/indicacao/progresso", this::indicacoes);
        for (Map.Entry<String, String> p : e.seed.paginas_menu.entrySet()) {
            r.rota("GET", p.getKey(), q -> new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(p.getValue()));
        }
    }

    /** The configuration's links to pages of this server ("/path") made absolute. */
    static void enderecosDoServidor(JsonObject config, String raiz) {
        List<JsonObject> links = new ArrayList<>();
        if (config.get("painelPersonalizado") instanceof JsonObject) {
            links.add(config.getAsJsonObject("painelPersonalizado"));
        }
        if (config.get("itensMenuPersonalizavel") instanceof JsonArray) {
            config.getAsJsonArray("itensMenuPersonalizavel").forEach(i -> links.add(i.getAsJsonObject()));
        }
        for (JsonObject o : links) {
            for (String chave : new String[]{"url", "urlAcesso"}) {
                if (o.has(chave) && o.get(chave).getAsString().startsWith("/")) {
                    o.addProperty(chave, raiz + o.get(chave).getAsString());
                }
            }
        }
    }

    /** Id of the driver's newest notification, 0 with none. */
    static int ultimaNotificacao(Estado e, String taxistaId) {
        int id = 0;
        for (JsonObject n : e.seed.notificacoes) {
            if (taxistaId.equals(n.get("taxista_id").getAsString())) {
                id = Math.max(id, n.get("id").getAsInt());
            }
        }
        return id;
    }

    /** The central sends a driver a notification; returns its id (the push's "id"). */
    static int notificar(Estado e, String taxistaId, String titulo, String mensagem) {
        int id = 0;
        for (JsonObject n : e.seed.notificacoes) {
            id = Math.max(id, n.get("id").getAsInt());
        }
        JsonObject n = new JsonObject();
        n.addProperty("id", id + 1);
        n.addProperty("taxista_id", taxistaId);
        n.addProperty("titulo", titulo);
        n.addProperty("mensagem", mensagem);
        n.addProperty("dataMensagem", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        e.seed.notificacoes.add(n);
        return id + 1;
    }

    /** Checks the current password and the server's rules, then keeps the new password. */
    private MockResponse trocaSenha(Requisicao q) {
        Taxista t = e.taxistaPorLogin(q.get("login"));
        String nova = q.get("nova_senha");
        if (t == null) {
            return erro("Taxista não encontrado.");
        }
        if (!t.senha.equals(q.get("senha_atual"))) {
            return erro("Senha atual incorreta.");
        }
        if (nova == null || !nova.equals(q.get("confirmacao"))) {
            return erro("A confirmação não confere com a nova senha.");
        }
        if (nova.equals(t.senha)) {
            return erro("A nova senha deve ser diferente da atual.");
        }
        if (nova.length() < 8 || !nova.matches("(?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[^A-Za-z0-9]).*")) {
            return erro("A senha não atende aos requisitos de segurança.");
        }
        t.senha = nova;
        return b.ok(null);
    }

    /** The driver's notifications, newest first. */
    private MockResponse notificacoes(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        if (t == null) {
            return erro("Taxista não encontrado.");
        }
        List<JsonObject> lista = new ArrayList<>();
        for (JsonObject n : e.seed.notificacoes) {
            if (t.id.equals(n.get("taxista_id").getAsString())) {
                JsonObject c = n.deepCopy();
                c.remove("taxista_id");
                lista.add(c);
            }
        }
        lista.sort((x, y) -> y.get("id").getAsInt() - x.get("id").getAsInt());
        return b.ok(Map.of("notificacoes", lista));
    }

    /**
     * One page (pagina from 1, por_pagina drivers) of the drivers this driver referred, with the
     * reward campaigns they count towards; the total earned is the sum of the finished ones (C).
     */
    private MockResponse indicacoes(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        int pagina;
        try {
            pagina = Integer.parseInt(q.get("pagina") == null ? "" : q.get("pagina"));
        } catch (NumberFormatException ex) {
            return erro("Página inválida.");
        }
        if (t == null || pagina < 1) {
            return erro(t == null ? "Taxista não encontrado." : "Página inválida.");
        }
        JsonObject ind = e.seed.indicacao;
        int porPagina = ind.get("por_pagina").getAsInt();
        List<JsonObject> dele = new ArrayList<>();
        double ganho = 0;
        for (JsonElement i : ind.getAsJsonArray("indicados")) {
            JsonObject o = i.getAsJsonObject();
            if (t.id.equals(o.get("indicador_id").getAsString())) {
                dele.add(o);
                ganho += "C".equals(o.get("status").getAsString()) ? o.get("progressoValor").getAsDouble() : 0;
            }
        }
        JsonArray indicados = new JsonArray();
        JsonArray recompensas = new JsonArray();
        for (JsonObject o : dele.subList(Math.min(dele.size(), (pagina - 1) * porPagina), Math.min(dele.size(), pagina * porPagina))) {
            JsonObject c = o.deepCopy();
            c.remove("indicador_id");
            indicados.add(c);
            for (JsonElement r : ind.getAsJsonArray("recompensas")) {
                if (r.getAsJsonObject().get("id").equals(o.get("recompensaId")) && !recompensas.contains(r)) {
                    recompensas.add(r);
                }
            }
        }
        JsonObject r = new JsonObject();
        r.add("contabilizadoAPartir", ind.get("contabilizadoAPartir"));
        r.addProperty("ganhoTotal", String.format(java.util.Locale.ROOT, "%.2f", ganho));
        r.add("indicados", indicados);
        r.add("recompensas", recompensas);
        return b.ok(r);
    }

    private MockResponse erro(String texto) {
        return b.json(200, BackendStandIn.erro(texto));
    }
}
