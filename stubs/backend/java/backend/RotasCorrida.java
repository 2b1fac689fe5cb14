// Stand-in for the app's backend (tests and the start command): the ride in progress, from the driver's steps to its end.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import backend.BackendStandIn.Requisicao;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * Details, steps (RegistroCorridaEnum), pickup code, finish, cancellation, calls through the
 * central, near-destination report and technical sheet of the rides a driver has (status A
 * accepted, E in progress); each changes the ride in Estado.
 */
final class RotasCorrida {

    private static final String API = "/api/";

    private final Rotas r;
    private final BackendStandIn b;
    private final Estado e;

    RotasCorrida(Rotas r, BackendStandIn b) {
        this.r = r;
        this.b = b;
        this.e = b.estado;
        r.rota("GET", API + "solicitacao20/detalhes", this::detalhes);
        r.rota("POST", API + "solicitacao/registroCorrida", this::registro);
        r.rota("POST", API + "solicitacao/validarCodigoInicioSolicitacao", this::codigoInicio);
        r.rota("POST", API + "solicitacao/finalizar", this::finalizar);
        r.rota("GET", API + "motivoCancelamento/taxista", q -> b.ok(e.seed.motivos_cancelamento));
        r.rota("POST", API + "solicitacao/cancelamento", this::cancelar);
        r.rota("GET", API + "solicitacao/ligarViaIntegracao", this::ligar);
        r.rota("GET", API + "taxi/registrarProximidadeDestino", this::proximidade);
        r.rota("GET", API + "solicitacao/fichaTecnica", this::fichaTecnica);
        r.rota("POST", API + "solicitacao/registroDistancia", this::trajeto);
        r.rota("POST", API + "solicitacao/finalizarTrajeto", this::trajeto);
        r.rota("GET", API + "solicitacao/NotificarPagamentoPixPresencial", this::pixPresencial);
        r.rota("POST", API + "solicitacao/validarCodigoPedido", this::codigoPedido);
        r.rota("POST", API + "solicitacao/enderecoDestino", this::enderecoDestino);
    }

    /** RegistroCorridaObj of the ride's last step; a ride in progress with none had its passenger on board. */
    static JsonObject registro(Estado.Corrida c) {
        JsonObject o = new JsonObject();
        o.addProperty("registro", c.registro != null ? c.registro : "E".equals(c.status) ? "E" : null);
        return o;
    }

    /** The driver's ride of that id, accepted or in progress; null otherwise. */
    private Estado.Corrida ativa(String taxistaId, String id) {
        Estado.Corrida c = id == null ? null : e.corrida(id);
        return c != null && taxistaId != null && taxistaId.equals(c.taxista_id)
                && ("A".equals(c.status) || "E".equals(c.status)) ? c : null;
    }

    private MockResponse erro(String texto) {
        return b.json(200, BackendStandIn.erro(texto));
    }

    private MockResponse semCorrida() {
        return erro("Solicitação não encontrada ou não está mais ativa.");
    }

    /** DetalhesCorridaJson: the ride's fields, its status, the destination's position (from the seeded addresses) and the brand's rules. */
    private MockResponse detalhes(Requisicao q) {
        String id = q.get("id");
        if (id == null) {
            for (Estado.Corrida c : e.seed.corridas) {
                if (ativa(q.get("taxista_id"), c.id) != null) {
                    id = c.id;
                }
            }
        }
        Estado.Corrida c = ativa(q.get("taxista_id"), id);
        if (c == null) {
            return id != null ? r.ganhos.detalhes(q) : semCorrida();
        }
        JsonObject o = b.gson.toJsonTree(c).getAsJsonObject();
        o.remove("taxista_id");
        JsonObject status = new JsonObject();
        status.addProperty("status", o.remove("status").getAsString());
        o.add("statusSolicitacao", status);
        List<Estado.Endereco> destino = c.endereco_desejado == null ? List.of() : e.enderecosPorTexto(c.endereco_desejado);
        if (!destino.isEmpty()) {
            o.addProperty("lat_desejado", destino.get(0).lat);
            o.addProperty("lng_desejado", destino.get(0).lng);
        }
        o.addProperty("tipo_pagamento_tipo", c.tipo_pagamento);
        if (o.has("solicitacao_paradas")) {
            o.getAsJsonArray("solicitacao_paradas").forEach(p -> p.getAsJsonObject().remove("codigo_confirmacao"));
        }
        o.addProperty("exigir_codigo_inicio_solicitacao", c.codigo_inicio_solicitacao != null);
        o.addProperty("permite_mensagem_cliente", true);
        JsonObject bandeira = new JsonObject();
        bandeira.addProperty("exibir_ficha_tecnica", true);
        bandeira.addProperty("permitir_cancelamento_taxista", "S");
        o.add("bandeira_chamada", bandeira);
        return b.ok(o);
    }

    /**
     * A step of the driver: arrived (C) and boarded (E, after the pickup code when the ride asks
     * one) while accepted; stop (R), finish signalled (F) and passenger out (S) while in progress;
     * the others (surroundings, long wait) change nothing.
     */
    private MockResponse registro(Requisicao q) {
        Estado.Corrida c = ativa(q.get("taxista_id"), q.get("id"));
        String r = q.get("registro");
        if (c == null || r == null) {
            return semCorrida();
        }
        boolean aceita = "A".equals(c.status);
        if (("C".equals(r) || "E".equals(r)) != aceita && "CERSF".contains(r)) {
            return erro(aceita ? "O passageiro ainda não embarcou." : "A corrida já foi iniciada.");
        }
        if ("E".equals(r) && c.codigo_inicio_solicitacao != null && !c.codigo_inicio_validado) {
            return erro("Informe o código de início da corrida.");
        }
        JsonObject parada = "R".equals(r) ? parada(c, q.get("solicitacao_parada_id")) : null;
        if ("R".equals(r) && (parada == null || parada.has("confirmada"))) {
            return erro("Parada não encontrada.");
        }
        if (parada != null && parada.has("codigo_confirmacao") && !parada.has("codigo_validado")) {
            return erro("Informe o código de confirmação do pedido.");
        }
        if (parada != null) {
            parada.addProperty("confirmada", true);
        }
        if ("CERSF".contains(r)) {
            c.registro = r;
        }
        if ("E".equals(r)) {
            c.status = "E";
        }
        JsonObject status = new JsonObject();
        status.addProperty("status", c.status);
        status.addProperty("nome", "E".equals(c.status) ? "Em andamento" : "Aceita");
        JsonObject o = new JsonObject();
        o.add("status_solicitacao", status);
        if (c.solicitacao_paradas != null) {
            JsonArray abertas = new JsonArray();
            c.solicitacao_paradas.stream().filter(p -> !p.has("confirmada")).forEach(abertas::add);
            o.add("solicitacao_paradas", abertas);
        }
        return b.ok(o);
    }

    /** The ride's stop of that id, or null. */
    private static JsonObject parada(Estado.Corrida c, String id) {
        return c.solicitacao_paradas == null || id == null ? null
                : c.solicitacao_paradas.stream().filter(p -> id.equals(p.get("id").getAsString())).findFirst().orElse(null);
    }

    /** The code of the order a stop delivers, as its client gives it to the driver. */
    private MockResponse codigoPedido(Requisicao q) {
        Estado.Corrida c = ativa(q.get("taxista_id"), q.get("solicitacao_id"));
        JsonObject parada = c == null || !"E".equals(c.status) ? null : parada(c, q.get("solicitacao_parada_id"));
        if (parada == null || parada.has("confirmada")) {
            return semCorrida();
        }
        if (!parada.has("codigo_confirmacao") || !parada.get("codigo_confirmacao").getAsString().equals(q.get("codigo_confirmacao"))) {
            return erro("Código do pedido inválido. Confira com o cliente.");
        }
        parada.addProperty("codigo_validado", true);
        return b.ok(null);
    }

    private MockResponse codigoInicio(Requisicao q) {
        Estado.Corrida c = ativa(q.get("taxista_id"), q.get("id"));
        if (c == null || !"A".equals(c.status)) {
            return semCorrida();
        }
        if (c.codigo_inicio_solicitacao == null || !c.codigo_inicio_solicitacao.equals(q.get("codigo_inicio_solicitacao"))) {
            return erro("Código inválido. Confira com o passageiro.");
        }
        c.codigo_inicio_validado = true;
        return b.ok(null);
    }

    /** solicitacao = FinalizarCorridaObj.Solicitacao {id, taxista_id, lat, lng, data_hora}: a ride in progress ends (F). */
    private MockResponse finalizar(Requisicao q) {
        JsonObject s;
        try {
            JsonElement el = JsonParser.parseString(q.get("solicitacao") == null ? "" : q.get("solicitacao"));
            s = el.getAsJsonObject();
        } catch (RuntimeException ex) {
            return erro("Dados da finalização inválidos.");
        }
        Estado.Corrida c = ativa(texto(s, "taxista_id"), texto(s, "id"));
        if (c == null || !"E".equals(c.status)) {
            return semCorrida();
        }
        if (c.finalizacao_sem_resposta) {
            return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
        }
        c.status = "F";
        c.registro = "S";
        String dataHora = texto(s, "data_hora");
        c.data_hora_finalizacao = dataHora != null ? dataHora
                : LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        c.valor_final = c.valor_ganho;
        return b.ok(null);
    }

    /** solicitacao = {id, taxista_id, endereco_desejado, bairro_desejado, ...}: where the driver's ride under way or just finished ended. */
    private MockResponse enderecoDestino(Requisicao q) {
        JsonObject s;
        try {
            s = JsonParser.parseString(q.get("solicitacao")).getAsJsonObject();
        } catch (RuntimeException ex) {
            return erro("Dados do destino inválidos.");
        }
        Estado.Corrida c = ativaOuFinalizada(texto(s, "taxista_id"), texto(s, "id"));
        if (c == null || texto(s, "endereco_desejado") == null) {
            return semCorrida();
        }
        c.endereco_destino = texto(s, "endereco_desejado");
        c.bairro_destino = texto(s, "bairro_desejado");
        return b.ok(null);
    }

    private static String texto(JsonObject o, String chave) {
        return o.has(chave) && !o.get(chave).isJsonNull() ? o.get(chave).getAsString() : null;
    }

    private MockResponse cancelar(Requisicao q) {
        Estado.Corrida c = ativa(q.get("taxista_id"), q.get("id"));
        if (c == null) {
            return semCorrida();
        }
        String motivo = q.get("motivo_cancelamento_id");
        if (motivo != null && e.seed.motivos_cancelamento.stream().noneMatch(m -> motivo.equals(m.get("id").getAsString()))) {
            return erro("Motivo de cancelamento inválido.");
        }
        c.status = "C";
        c.responsavel_cancelamento = "T";
        c.motivo_cancelamento_id = motivo;
        return b.ok(null);
    }

    /** The central connects the driver and the passenger of the ride. */
    private MockResponse ligar(Requisicao q) {
        Estado.Corrida c = ativa(q.get("taxista_id"), q.get("solicitacao_id"));
        if (c == null) {
            return semCorrida();
        }
        c.ligacoes_via_integracao++;
        return b.ok(null);
    }

    /** ProximidadeDestinoObj {success, time}: whether the driver is near the ride's destination. */
    private MockResponse proximidade(Requisicao q) {
        Estado.Corrida c = ativa(q.get("taxista_id"), q.get("solicitacao_id"));
        if (c == null) {
            return semCorrida();
        }
        c.proximo_destino = "true".equals(q.get("proximo"));
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("time", (int) (System.currentTimeMillis() / 1000));
        return b.json(200, o);
    }

    /** The driver's ride of that id in progress or just finished (its trip and destination come at the finish); null otherwise. */
    private Estado.Corrida ativaOuFinalizada(String taxistaId, String id) {
        Estado.Corrida c = id == null ? null : e.corrida(id);
        return c != null && "EF".contains(c.status) && c.taxista_id.equals(taxistaId) ? c : null;
    }

    /** The trip measured on the device, while the ride is in progress or just finished: km run and, at the end, its path. */
    private MockResponse trajeto(Requisicao q) {
        Estado.Corrida c = ativaOuFinalizada(q.get("taxista_id"), q.get("id"));
        if (c == null) {
            return semCorrida();
        }
        try {
            c.distancia_percorrida = Double.valueOf(q.get("distancia"));
        } catch (RuntimeException ex) {
            return erro("Distância inválida.");
        }
        if (q.get("trajeto_corrida") != null) {
            c.trajeto_corrida = q.get("trajeto_corrida");
        }
        return b.ok(null);
    }

    /** A ride paid by Pix in person (X) that the driver has finished: the passenger is to pay it now. */
    private MockResponse pixPresencial(Requisicao q) {
        Estado.Corrida c = q.get("solicitacao_id") == null ? null : e.corrida(q.get("solicitacao_id"));
        if (c == null || !"F".equals(c.status) || !c.taxista_id.equals(q.get("taxista_id"))) {
            return semCorrida();
        }
        if (!"X".equals(c.tipo_pagamento)) {
            return erro("A corrida não é paga com Pix presencial.");
        }
        c.pix_presencial_notificado = true;
        return b.ok(null);
    }

    /** The ride's sheet, a page of its own fields. */
    private MockResponse fichaTecnica(Requisicao q) {
        Estado.Corrida c = q.get("solicitacao_id") == null ? null : e.corrida(q.get("solicitacao_id"));
        if (c == null) {
            return new MockResponse().setResponseCode(404).setBody("Solicitação não encontrada.");
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>Ficha técnica " + c.id + "</title></head><body>"
                + "<h1>Solicitação " + c.id + "</h1><p>Passageiro: " + c.nome_passageiro + "</p>"
                + "<p>Partida: " + c.endereco_partida + " - " + c.bairro_partida + "</p>"
                + "<p>Destino: " + c.endereco_desejado + " - " + c.bairro_desejado + "</p>"
                + "<p>Categoria: " + c.nome_categoria + " · Estimativa: " + c.estimativa_km + " km</p></body></html>";
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html);
    }
}
