// Stand-in for the app's backend (tests and the start command): the ride offer (accept, reject, shown, scheduled list) and new ride requests.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import backend.BackendStandIn.Requisicao;
import backend.Estado.Corrida;
import backend.Estado.Taxista;
import okhttp3.mockwebserver.MockResponse;

/**
 * A ride waiting for acceptance (G, not scheduled) is offered to each logged-in free driver within
 * raio_oferta_km of its pickup who did not reject it; the first accept wins it (A, with that
 * driver), a later one loses. A ride becoming offerable to a driver (a new request, or the driver's
 * position coming near) is announced to the driver once: over its /ws channel, else by push 19.
 */
final class RotasOferta {

    private static final DateTimeFormatter DATA_HORA = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final BackendStandIn b;
    private final Estado e;

    RotasOferta(Rotas r, BackendStandIn b) {
        this.b = b;
        this.e = b.estado;
        r.rota("POST", Rotas.API + "solicitacao/aceitar", this::aceitar);
        r.rota("POST", Rotas.API + "solicitacao20/rejeitada", this::rejeitada);
        r.rota("POST", Rotas.API + "solicitacao/registroExibicao", this::registroExibicao);
        r.rota("GET", Rotas.API + "solicitacao20/listaProgramadas", this::programadas);
        for (Corrida c : e.seed.corridas) {
            completar(e, c);
            if (c.agendar_em_minutos != null) {
                c.data_hora_agendada = LocalDateTime.now().plusMinutes(c.agendar_em_minutos).format(DATA_HORA);
            }
        }
    }

    /** True when the ride is offered to this driver now. */
    static boolean ofertavel(Estado e, Taxista t, Corrida c) {
        // a street-hail ride (RotasMensagem) is offered to the driver who opened it, and to no one else
        if (c.taxista_macaneta != null) {
            return "G".equals(c.status) && c.taxista_id == null && t.id.equals(c.taxista_macaneta);
        }
        return "G".equals(c.status) && c.taxista_id == null && c.data_hora_agendada == null && !t.corridasRejeitadas.contains(c.id)
                && t.logado && "L".equals(t.statusTaxi) && t.lat != null
                && Estado.distanciaKm(t.lat, t.lng, c.lat_partida, c.lng_partida) <= e.seed.raio_oferta_km;
    }

    /** Announces to the driver the rides just become offerable to them (see the class comment). */
    static void anunciar(BackendStandIn b, Taxista t) {
        for (Corrida c : b.estado.seed.corridas) {
            if (ofertavel(b.estado, t, c) && t.corridasAnunciadas.add(c.id)) {
                CanalWs canal = b.canais.get(t.id);
                if (canal != null) {
                    canal.corridaDisponivel();
                } else if (t.pushToken != null) {
                    b.pushes.add(new String[]{t.pushToken, "pid=19,id=" + c.id});
                }
            }
        }
    }

    /** A passenger's request from pickup to destination: addresses of the nearest known places, fare by distance. */
    static String novaCorrida(BackendStandIn b, double latPartida, double lngPartida, double latDestino, double lngDestino) {
        Estado e = b.estado;
        Corrida c = new Corrida();
        int id = 0;
        for (Corrida o : e.seed.corridas) {
            id = Math.max(id, Integer.parseInt(o.id));
        }
        c.id = String.valueOf(id + 1);
        c.status = "G";
        c.data_hora_solicitacao = LocalDateTime.now().format(DATA_HORA);
        Estado.Area a = e.areaEm(latPartida, lngPartida);
        c.area_id = a == null ? null : a.id;
        c.lat_partida = latPartida;
        c.lng_partida = lngPartida;
        Estado.Endereco p = e.enderecoMaisProximo(latPartida, lngPartida), d = e.enderecoMaisProximo(latDestino, lngDestino);
        c.endereco_partida = p.logradouro + ", " + p.numero;
        c.bairro_partida = p.bairro;
        c.nome_cidade_partida = p.localidade;
        c.endereco_desejado = d.logradouro + ", " + d.numero;
        c.bairro_desejado = d.bairro;
        c.nome_categoria = "Comum";
        c.tipo_pagamento = "D";
        c.estimativa_km = Math.round(Estado.distanciaKm(latPartida, lngPartida, latDestino, lngDestino) * e.seed.fator_rota * 10) / 10.0;
        c.estimativa_tempo_minutos = (int) Math.ceil(c.estimativa_km / e.seed.velocidade_media_kmh * 60);
        completar(e, c);
        double fator = c.fator == null ? 1 : Double.parseDouble(c.fator);
        c.valor_ganho = Math.round((e.seed.tarifa_bandeirada + c.estimativa_km * e.seed.tarifa_km) * fator * 100) / 100.0;
        e.seed.corridas.add(c);
        for (Taxista t : e.taxistas.values()) {
            anunciar(b, t);
        }
        return c.id;
    }

    /** The surge of the (non-automatic) dynamic area holding the pickup. */
    private static void completar(Estado e, Corrida c) {
        for (Estado.AreaDinamica a : e.seed.areas_dinamicas) {
            if (c.fator == null && !a.automatica && Estado.dentro(a.vertices, c.lat_partida, c.lng_partida)) {
                c.fator = String.valueOf(a.fator);
            }
        }
    }

    /** The first driver to accept an offered or queued (D) ride wins it; true if t has it now. */
    static boolean aceitar(Estado e, Taxista t, Corrida c) {
        if (t.id.equals(c.taxista_id)) {
            return true;
        }
        boolean ofertada = ("G".equals(c.status) || "D".equals(c.status)) && c.taxista_id == null && c.data_hora_agendada == null && !t.corridasRejeitadas.contains(c.id);
        if (ofertada) {
            c.status = "A";
            c.taxista_id = t.id;
            t.statusTaxi = "O";
        }
        return ofertada;
    }

    /** AceitarCorridaObj.response {status_aceite V/D, message, dados_solicitacao, tempo_espera}. */
    private MockResponse aceitar(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        Corrida c = e.corrida(q.get("id"));
        if (t == null || c == null) {
            return b.json(200, BackendStandIn.erro(t == null ? "Taxista não encontrado." : "Solicitação não encontrada."));
        }
        JsonObject r = new JsonObject();
        r.addProperty("tempo_espera", 0);
        if (aceitar(e, t, c)) {
            r.addProperty("status_aceite", "V");
            JsonObject dados = b.rotas.corridaJson(c);
            JsonObject status = new JsonObject();
            status.addProperty("status", c.status);
            dados.add("statusSolicitacao", status);
            r.add("dados_solicitacao", dados);
        } else {
            r.addProperty("status_aceite", "D");
            r.addProperty("message", c.taxista_id != null ? "Esta corrida já foi aceita por outro taxista." : "Esta corrida não está mais disponível.");
        }
        return b.ok(r);
    }

    private MockResponse rejeitada(Requisicao q) {
        return registrar(q, "id", true);
    }

    private MockResponse registroExibicao(Requisicao q) {
        return registrar(q, "solicitacao_id", false);
    }

    /** Records the ride (param) as rejected or as shown by the driver. */
    private MockResponse registrar(Requisicao q, String param, boolean rejeitada) {
        Taxista t = e.taxista(q.get("taxista_id"));
        Corrida c = e.corrida(q.get(param));
        if (t == null || c == null) {
            return b.json(200, BackendStandIn.erro(t == null ? "Taxista não encontrado." : "Solicitação não encontrada."));
        }
        (rejeitada ? t.corridasRejeitadas : t.corridasExibidas).add(c.id);
        return b.ok(null);
    }

    /** Scheduled rides not yet taken, with their date, time and the minutes left until then. */
    private MockResponse programadas(Requisicao q) {
        if (e.taxista(q.get("taxista_id")) == null) {
            return b.json(200, BackendStandIn.erro("Taxista não encontrado."));
        }
        JsonArray lista = new JsonArray();
        for (Corrida c : e.seed.corridas) {
            if (c.data_hora_agendada != null && "G".equals(c.status) && c.taxista_id == null) {
                LocalDateTime quando = LocalDateTime.parse(c.data_hora_agendada, DATA_HORA);
                JsonObject o = b.rotas.corridaJson(c);
                o.addProperty("data", quando.toLocalDate().toString());
                o.addProperty("hora", String.format(Locale.ROOT, "%02d:%02d", quando.getHour(), quando.getMinute()));
                o.addProperty("antecedencia", String.valueOf(Math.max(0, Duration.between(LocalDateTime.now(), quando).toMinutes())));
                lista.add(o);
            }
        }
        JsonObject r = new JsonObject();
        r.add("programadas", lista);
        return b.ok(r);
    }
}
