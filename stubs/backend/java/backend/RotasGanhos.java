// Stand-in for the app's backend (tests and the start command): earnings and ride history, activity statistics, challenges, the driver's vehicles and the rides awaiting authorisation.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.BackendStandIn.Requisicao;
import backend.Estado.Corrida;
import backend.Estado.Taxista;
import okhttp3.mockwebserver.MockResponse;

/**
 * Everything here is computed from the ride list: a driver's finished rides are those with status
 * F and the driver's taxista_id, each on the day it finished; the driver earns the final fare less
 * the discount the central's configuration gives its payment type.
 */
final class RotasGanhos {

    private static final DateTimeFormatter DATA_HORA = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Rotas r;
    private final BackendStandIn b;
    private final Estado e;

    RotasGanhos(Rotas r, BackendStandIn b) {
        this.r = r;
        this.b = b;
        this.e = b.estado;
        // the seeded history is dated from today; the challenges the seed has a driver in count
        // the rides finished from now on
        for (Corrida c : e.seed.corridas) {
            if (c.dias_atras != null) {
                String dia = LocalDate.now().minusDays(c.dias_atras) + " ";
                c.data_hora_solicitacao = dia + c.data_hora_solicitacao;
                c.data_hora_finalizacao = c.data_hora_finalizacao == null ? null : dia + c.data_hora_finalizacao;
            }
        }
        for (Taxista t : e.seed.taxistas) {
            for (String id : t.desafios_realizados.keySet()) {
                t.inscricoesDesafios.put(id, agora());
            }
        }
        r.rota("POST", "/api/taxista/obterGanhos", this::ganhosHoje);
        r.rota("GET", "/api/taxista/resumoGanhos", this::resumo);
        r.rota("POST", "/api/solicitacao/historicoTaxista", this::historico);
        r.rota("GET", "/api/taxista/obterSaldoGanhos", this::saldo);
        r.rota("GET", "/api/taxista/estatisticas", this::estatisticas);
        r.rota("GET", "/api/desafioTaxista/", this::desafios);
        r.rota("POST", "/api/desafioTaxista/participar", this::participar);
        r.rota("GET", "/api/taxista/consultarVeiculos", this::veiculos);
        r.rota("POST", "/api/taxista/alterarVeiculoAtual", this::alterarVeiculo);
        r.rota("GET", "/api/solicitacao/pendenteAutorizacao", this::pendenteAutorizacao);
        r.rota("GET", "/api/solicitacao/detalhesTaxista", this::taxistaDaCorrida);
        r.rota("POST", "/api/solicitacao/autorizar", this::autorizar);
    }

    static String agora() {
        return LocalDateTime.now().format(DATA_HORA);
    }

    private MockResponse erro(String texto) {
        return b.json(200, BackendStandIn.erro(texto));
    }

    private static String quando(Corrida c) {
        return c.data_hora_finalizacao != null ? c.data_hora_finalizacao : c.data_hora_solicitacao;
    }

    private static LocalDate dia(Corrida c) {
        return LocalDate.parse(quando(c).substring(0, 10));
    }

    private static boolean finalizadaPor(Corrida c, Taxista t) {
        return "F".equals(c.status) && t.id.equals(c.taxista_id);
    }

    /**
     * Rides the driver finished since joining a challenge (desde; null: not joined) up to its last
     * day. The seeded history is not among them: the seed's own count holds it.
     */
    static int finalizadasDesde(Estado e, Taxista t, String desde, LocalDate fim) {
        int n = 0;
        for (Corrida c : e.seed.corridas) {
            if (desde != null && c.dias_atras == null && finalizadaPor(c, t) && quando(c).compareTo(desde) >= 0 && !dia(c).isAfter(fim)) {
                n++;
            }
        }
        return n;
    }

    /** The driver's finished rides of the days de..ate, latest first. */
    private List<Corrida> finalizadas(Taxista t, LocalDate de, LocalDate ate) {
        List<Corrida> l = new ArrayList<>();
        for (Corrida c : e.seed.corridas) {
            if (finalizadaPor(c, t) && !dia(c).isBefore(de) && !dia(c).isAfter(ate)) {
                l.add(c);
            }
        }
        l.sort(Comparator.comparing(RotasGanhos::quando).reversed());
        return l;
    }

    /** Days of a period (PeriodoView.FiltroPeriodo sigla; weeks start on Sunday); null if unknown. */
    static LocalDate[] periodo(String sigla) {
        LocalDate hoje = LocalDate.now();
        LocalDate domingo = hoje.minusDays(hoje.getDayOfWeek().getValue() % 7);
        LocalDate mesPassado = hoje.withDayOfMonth(1).minusMonths(1);
        switch (sigla == null ? "" : sigla) {
            case "H": return new LocalDate[]{hoje, hoje};
            case "S": return new LocalDate[]{domingo, hoje};
            case "A": return new LocalDate[]{domingo.minusDays(7), domingo.minusDays(1)};
            case "M": return new LocalDate[]{hoje.withDayOfMonth(1), hoje};
            case "O": return new LocalDate[]{mesPassado, hoje.withDayOfMonth(1).minusDays(1)};
            default: return null;
        }
    }

    private static double centavos(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Discount (percent) of the ride's payment type in the configuration. */
    private double desconto(Corrida c) {
        for (JsonElement tp : e.seed.configuracao.getAsJsonObject("response").getAsJsonArray("tipo_pagamento")) {
            if (tp.getAsJsonObject().get("tipo").getAsString().equals(c.tipo_pagamento)) {
                return tp.getAsJsonObject().get("desconto").getAsDouble();
            }
        }
        return 0;
    }

    private double ganho(Corrida c) {
        return centavos(c.valor_final * (1 - desconto(c) / 100));
    }

    // ---- earnings and history ---------------------------------------------------------------

    /** ObterGanhosObj: what the driver earned today (the main screen's earnings button). */
    private MockResponse ganhosHoje(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        if (t == null) {
            return erro("Taxista não encontrado.");
        }
        double total = 0;
        for (Corrida c : finalizadas(t, LocalDate.now(), LocalDate.now())) {
            total += ganho(c);
        }
        return b.ok(Map.of("saldo_ganhos", centavos(total)));
    }

    /** ResumoGanhosObj: rides and earnings of the period, one entry per day (a value on the days with rides). */
    private MockResponse resumo(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        LocalDate[] p = periodo(q.get("periodo"));
        if (t == null || p == null) {
            return erro(t == null ? "Taxista não encontrado." : "Período inválido.");
        }
        Map<LocalDate, Double> porDia = new HashMap<>();
        double total = 0;
        List<Corrida> corridas = finalizadas(t, p[0], p[1]);
        for (Corrida c : corridas) {
            porDia.merge(dia(c), ganho(c), Double::sum);
            total += ganho(c);
        }
        List<Map<String, Object>> dias = new ArrayList<>();
        for (LocalDate d = p[0]; !d.isAfter(p[1]); d = d.plusDays(1)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("data", d.toString());
            m.put("valor", porDia.containsKey(d) ? centavos(porDia.get(d)) : null);
            dias.add(m);
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("quantidade_corridas", corridas.size());
        o.put("saldo_ganhos_periodo", centavos(total));
        o.put("resumo", dias);
        return b.ok(o);
    }

    /**
     * SaldoObj.response of the earnings: those of the period (saldo_periodo, by payment type),
     * those before it (saldo_anterior) and the balance at its end (saldo).
     */
    private MockResponse saldo(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        LocalDate[] p = periodo(q.get("periodo"));
        if (t == null || p == null) {
            return erro(t == null ? "Taxista não encontrado." : "Período inválido.");
        }
        double noPeriodo = 0, anterior = 0;
        Map<String, Double> porPagamento = new LinkedHashMap<>();
        List<Corrida> corridas = finalizadas(t, p[0], p[1]);
        for (Corrida c : corridas) {
            noPeriodo += ganho(c);
            porPagamento.merge(e.seed.nomes_pagamento.getOrDefault(c.tipo_pagamento, c.tipo_pagamento), ganho(c), Double::sum);
        }
        for (Corrida c : finalizadas(t, LocalDate.MIN, p[0].minusDays(1))) {
            anterior += ganho(c);
        }
        List<Map<String, Object>> formas = new ArrayList<>();
        porPagamento.forEach((nome, v) -> formas.add(Map.of("titulo", nome, "saldo", centavos(v))));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("resumo", List.of(Map.of("label", "ganho_em_solicitacao", "saldo", centavos(noPeriodo), "categoria", 1, "quantidade_lancamentos", corridas.size())));
        o.put("resumo_forma_pagamento", formas);
        o.put("saldo_anterior", centavos(anterior));
        o.put("saldo_periodo", centavos(noPeriodo));
        o.put("saldo", centavos(anterior + noPeriodo));
        o.put("periodo_inicio", p[0].toString());
        o.put("periodo_fim", p[1].toString());
        o.put("quantidade_lancamentos", corridas.size());
        return b.ok(o);
    }

    /** SolicitacaoHistoricoTaxistaJson[]: qtd finished rides of the days asked, from posicao_partida (1 = first). */
    private MockResponse historico(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        if (t == null) {
            return erro("Taxista não encontrado.");
        }
        List<Corrida> l;
        int inicio, qtd;
        try {
            l = finalizadas(t, LocalDate.parse(q.get("data_inicial")), LocalDate.parse(q.get("data_final")));
            inicio = Math.max(0, Integer.parseInt(q.get("posicao_partida")) - 1);
            qtd = Integer.parseInt(q.get("qtd"));
        } catch (DateTimeParseException | NumberFormatException | NullPointerException ex) {
            return erro("Parâmetros de consulta inválidos.");
        }
        List<Map<String, Object>> pagina = new ArrayList<>();
        for (Corrida c : l.subList(Math.min(inicio, l.size()), Math.min(inicio + Math.max(qtd, 0), l.size()))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.id);
            m.put("categoria", c.nome_categoria);
            m.put("data_hora_solicitacao", c.data_hora_solicitacao);
            m.put("valor_ganho_motorista", ganho(c));
            m.put("valor_corrida", c.valor_final);
            m.put("estimativa_km", c.estimativa_km);
            m.put("endereco_partida", c.endereco_partida);
            m.put("bairro_partida", c.bairro_partida);
            m.put("nome_cidade_partida", c.nome_cidade_partida);
            m.put("lat_partida", c.lat_partida);
            m.put("lng_partida", c.lng_partida);
            m.put("endereco_destino", c.endereco_desejado);
            m.put("bairro_destino", c.bairro_desejado);
            m.put("tipo_operacao", "P");
            pagina.add(m);
        }
        return b.ok(pagina);
    }

    /** DetalhesCorridaJson of one of the driver's rides; a finished one with its fare, earnings and payment. */
    /** A ride of the driver that is no longer active (the ride screen's own answer is RotasCorrida's). */
    MockResponse detalhes(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        Corrida c = e.corrida(q.get("id"));
        if (t == null || c == null || !t.id.equals(c.taxista_id)) {
            return erro("Solicitação não encontrada.");
        }
        return b.ok(detalhesJson(c));
    }

    private JsonObject detalhesJson(Corrida c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("data_hora_solicitacao", c.data_hora_solicitacao);
        JsonObject status = new JsonObject();
        status.addProperty("status", c.status);
        status.addProperty("nome", e.seed.nomes_status.get(c.status));
        o.add("statusSolicitacao", status);
        o.addProperty("origem_solicitacao_id", c.origem_solicitacao_id);
        o.addProperty("tipo_operacao", "P");
        o.addProperty("endereco_partida", c.endereco_partida);
        o.addProperty("bairro_partida", c.bairro_partida);
        o.addProperty("nome_cidade_partida", c.nome_cidade_partida);
        o.addProperty("lat_partida", c.lat_partida);
        o.addProperty("lng_partida", c.lng_partida);
        o.addProperty("endereco_desejado", c.endereco_desejado);
        o.addProperty("bairro_desejado", c.bairro_desejado);
        o.addProperty("nome_passageiro", c.nome_passageiro);
        o.addProperty("observacao", c.observacao);
        o.addProperty("nome_categoria", c.nome_categoria);
        String pagamento = e.seed.nomes_pagamento.getOrDefault(c.tipo_pagamento, c.tipo_pagamento);
        o.addProperty("tipo_pagamento", pagamento);
        o.addProperty("tipo_pagamento_tipo", c.tipo_pagamento);
        if ("F".equals(c.status)) {
            double desconto = desconto(c), ganho = ganho(c);
            o.addProperty("endereco_destino", c.endereco_desejado);
            o.addProperty("bairro_destino", c.bairro_desejado);
            o.addProperty("perc_desconto", desconto);
            o.addProperty("valor_corrida", String.valueOf(c.valor_final));
            o.addProperty("valor_ganho", String.valueOf(ganho));
            List<Map<String, Object>> ganhos = new ArrayList<>();
            ganhos.add(item("Valor da corrida", c.valor_final, null));
            if (desconto > 0) {
                ganhos.add(item("Desconto " + pagamento, centavos(ganho - c.valor_final), String.format(java.util.Locale.ROOT, "%.0f%%", desconto)));
            }
            o.add("detalhes_ganhos", b.gson.toJsonTree(ganhos));
            o.add("detalhes_pagamento", b.gson.toJsonTree(List.of(item(pagamento, ganho, null))));
        }
        return o;
    }

    /** ItemExtratoObj. */
    private static Map<String, Object> item(String label, double valor, String descricao) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("label", label);
        m.put("valor", valor);
        m.put("label_descricao", descricao);
        return m;
    }

    // ---- statistics -------------------------------------------------------------------------

    private static Double mediaAvaliacoes(Estado e, Taxista t) {
        int n = 0;
        double soma = 0;
        for (Corrida c : e.seed.corridas) {
            if (finalizadaPor(c, t) && c.avaliacao != null) {
                n++;
                soma += c.avaliacao;
            }
        }
        return n == 0 ? null : Math.round(soma / n * 10) / 10.0;
    }

    /**
     * EstatisticasObj. Offered: the rides seen or rejected and those accepted (with the driver);
     * acceptance over the offered, cancellation over the accepted.
     */
    private MockResponse estatisticas(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        if (t == null) {
            return erro("Taxista não encontrado.");
        }
        Set<String> ofertadas = new HashSet<>(t.corridasVistas);
        ofertadas.addAll(t.corridasRejeitadas);
        int aceitas = 0, finalizadas = 0, canceladas = 0;
        for (Corrida c : e.seed.corridas) {
            if (t.id.equals(c.taxista_id)) {
                ofertadas.add(c.id);
                aceitas++;
                finalizadas += "F".equals(c.status) ? 1 : 0;
                canceladas += "C".equals(c.status) ? 1 : 0;
            }
        }
        Double media = mediaAvaliacoes(e, t);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("avaliacao_media", media == null ? 0 : media);
        o.put("taxa_aceitacao", ofertadas.isEmpty() ? 0 : 100.0 * aceitas / ofertadas.size());
        o.put("taxa_cancelamento", aceitas == 0 ? 0 : 100.0 * canceladas / aceitas);
        o.put("corridas_finalizadas", finalizadas);
        o.put("corridas_canceladas", canceladas);
        o.put("corridas_rejeitadas", t.corridasRejeitadas.size());
        return b.ok(o);
    }

    // ---- challenges -------------------------------------------------------------------------

    /** The challenge as this driver sees it: a running one not joined yet is available (D). */
    private JsonObject desafio(Taxista t, JsonObject d) {
        JsonObject o = r.desafioDo(t, d);
        if (!t.inscricoesDesafios.containsKey(d.get("id").getAsString()) && "A".equals(o.get("status").getAsString())) {
            o.addProperty("status", "D");
        }
        return o;
    }

    private MockResponse desafios(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        if (t == null) {
            return erro("Taxista não encontrado.");
        }
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject d : e.seed.desafios) {
            l.add(desafio(t, d));
        }
        return b.ok(Map.of("desafios", l));
    }

    /** Joins an available challenge; its progress counts the rides finished from now on. */
    private MockResponse participar(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        if (t == null) {
            return erro("Taxista não encontrado.");
        }
        for (JsonObject d : e.seed.desafios) {
            String id = d.get("id").getAsString();
            if (id.equals(q.get("desafio_taxista_id"))) {
                if (!"D".equals(desafio(t, d).get("status").getAsString())) {
                    return erro("Este desafio não está disponível para participação.");
                }
                t.desafios_realizados.put(id, 0);
                t.inscricoesDesafios.put(id, agora());
                return b.ok(Map.of("desafio", r.desafioDo(t, d)));
            }
        }
        return erro("Desafio não encontrado.");
    }

    // ---- vehicles ---------------------------------------------------------------------------

    /** MeusVeiculosObj.response: the driver's vehicles, the one in use being the one whose plate the driver has. */
    private Map<String, Object> veiculosDo(Taxista t) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Estado.Veiculo v : e.seed.veiculos) {
            if (t.id.equals(v.taxista_id)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", v.id);
                m.put("veiculo_tipo_id", v.veiculo_tipo_id);
                m.put("modelo", v.modelo);
                m.put("cor", v.cor);
                m.put("placa", v.placa);
                m.put("em_uso", v.placa.equals(t.placa));
                l.add(m);
            }
        }
        return Map.of("veiculos", l);
    }

    private MockResponse veiculos(Requisicao q) {
        Taxista t = e.taxista(q.get("id"));
        return t == null ? erro("Taxista não encontrado.") : b.ok(veiculosDo(t));
    }

    /** The chosen vehicle becomes the driver's: plate, model and year of the profile. */
    private MockResponse alterarVeiculo(Requisicao q) {
        Taxista t = e.taxista(q.get("id"));
        if (t == null) {
            return erro("Taxista não encontrado.");
        }
        for (Estado.Veiculo v : e.seed.veiculos) {
            if (t.id.equals(v.taxista_id) && String.valueOf(v.id).equals(q.get("veiculo_id"))) {
                if (v.bloqueio != null) {
                    return erro(v.bloqueio);
                }
                t.placa = v.placa;
                t.modelo = v.modelo;
                t.ano_modelo = v.ano_modelo;
                return b.ok(veiculosDo(t));
            }
        }
        return erro("Veículo não encontrado.");
    }

    // ---- authorisations ---------------------------------------------------------------------

    /** DetalhesCorridaClienteObj: the first ride awaiting this driver's authorisation; no response when none. */
    private MockResponse pendenteAutorizacao(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        if (t == null) {
            return erro("Taxista não encontrado.");
        }
        for (Corrida c : e.seed.corridas) {
            if (t.id.equals(c.autorizacao_taxista_id) && "P".equals(c.autorizacao)) {
                return b.ok(detalhesJson(c));
            }
        }
        return b.ok(null);
    }

    /** DetalhesTaxistaObj: the driver who made the ride (id) and the vehicle in use. */
    private MockResponse taxistaDaCorrida(Requisicao q) {
        Corrida c = e.corrida(q.get("id"));
        Taxista m = c == null ? null : e.taxista(c.taxista_id);
        if (m == null) {
            return erro("Solicitação não encontrada.");
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", m.id);
        o.put("nome", m.nome);
        o.put("modelo", m.modelo);
        o.put("placa", m.placa);
        for (Estado.Veiculo v : e.seed.veiculos) {
            if (v.placa.equals(m.placa)) {
                o.put("cor", v.cor);
            }
        }
        o.put("avaliacao_media", mediaAvaliacoes(e, m));
        return b.ok(o);
    }

    /** solicitacao = {id, taxista_id, autorizada}: the answer of the driver the ride awaits. */
    private MockResponse autorizar(Requisicao q) {
        JsonObject s;
        try {
            s = JsonParser.parseString(q.get("solicitacao")).getAsJsonObject();
        } catch (RuntimeException ex) {
            return erro("Solicitação inválida.");
        }
        Corrida c = s.has("id") ? e.corrida(s.get("id").getAsString()) : null;
        if (c == null || !"P".equals(c.autorizacao) || !s.has("taxista_id") || !s.get("taxista_id").getAsString().equals(c.autorizacao_taxista_id)) {
            return erro("Esta corrida não aguarda a sua autorização.");
        }
        c.autorizacao = s.has("autorizada") && s.get("autorizada").getAsBoolean() ? "A" : "R";
        return b.ok(null);
    }
}
