// Stand-in for the app's backend (tests and the start command): wallet and PIX pages, app reviews, panic.
package backend;

import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import backend.BackendStandIn.Requisicao;
import backend.Estado.Lancamento;
import backend.Estado.Taxista;
import okhttp3.mockwebserver.MockResponse;

/**
 * The driver's credit wallet (balance, statement by period, the PIX top-up and withdrawal pages),
 * the pending app-review and NPS questions, and panic alerts. The PIX page's script calls
 * pix/recarga and pix/saque with the page's hash_app and, through the app, the wallet's token.
 */
final class RotasCarteira {

    private static final String API = "/api/";
    private static final DateTimeFormatter DATA_HORA = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final BackendStandIn b;
    private final Estado e;

    RotasCarteira(Rotas r, BackendStandIn b) {
        this.b = b;
        this.e = b.estado;
        r.rota("GET", API + "taxista/obterSaldoCreditos", this::saldo);
        r.rota("GET", API + "taxista/obterExtratoCreditos", this::extrato);
        r.rota("GET", API + "taxista/obterExtratoCreditosQuantidade", this::extrato);
        r.rota("GET", API + "recarga/pix", q -> pagina(q, "recarga", "Recarga via PIX"));
        r.rota("GET", API + "webview/saque/pix", q -> pagina(q, "saque", "Saque via PIX"));
        r.rota("GET", API + "pix/recarga", q -> operacaoPix(q, 1));
        r.rota("GET", API + "pix/saque", q -> operacaoPix(q, -1));
        r.rota("POST", API + "avaliacao/obterPendentes", this::pendentes);
        r.rota("POST", API + "nps/salvarResposta", this::respostaNps);
        r.rota("POST", API + "avaliacao/registrarAcao", this::acaoAppReview);
        r.rota("POST", API + "taxista/panico", this::panico);
    }

    private MockResponse semTaxista() {
        return b.json(200, BackendStandIn.erro("Taxista não encontrado."));
    }

    /** First and last day of a period (PeriodoView.FiltroPeriodo sigla); null for an unknown one. */
    private static LocalDate[] periodo(String sigla) {
        LocalDate hoje = LocalDate.now();
        LocalDate semana = hoje.with(DayOfWeek.MONDAY);
        switch (sigla == null ? "" : sigla) {
            case "H": return new LocalDate[]{hoje, hoje};
            case "S": return new LocalDate[]{semana, hoje};
            case "A": return new LocalDate[]{semana.minusWeeks(1), semana.minusDays(1)};
            case "M": return new LocalDate[]{hoje.withDayOfMonth(1), hoje};
            case "O": return new LocalDate[]{hoje.withDayOfMonth(1).minusMonths(1), hoje.withDayOfMonth(1).minusDays(1)};
            default: return null;
        }
    }

    private static LocalDateTime quando(Lancamento l) {
        return l.quando != null ? l.quando : LocalDate.now().minusDays(l.dias_atras).atStartOfDay();
    }

    /** The driver's entries within the period, newest first. */
    private static List<Lancamento> noPeriodo(Taxista t, LocalDate[] p) {
        List<Lancamento> lista = new ArrayList<>();
        for (Lancamento l : t.extrato == null ? List.<Lancamento>of() : t.extrato) {
            LocalDate d = quando(l).toLocalDate();
            if (!d.isBefore(p[0]) && !d.isAfter(p[1])) {
                lista.add(l);
            }
        }
        lista.sort((x, y) -> quando(y).compareTo(quando(x)));
        return lista;
    }

    /** SaldoObj: balance, the period's sum and count, the methods and a new token for the PIX pages. */
    private MockResponse saldo(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        if (t == null) {
            return semTaxista();
        }
        LocalDate[] p = periodo(q.get("periodo"));
        if (p == null) {
            return b.json(200, BackendStandIn.erroCampo("periodo", "Período inválido."));
        }
        List<Lancamento> lista = noPeriodo(t, p);
        double noPeriodo = 0;
        for (Lancamento l : lista) {
            noPeriodo += l.valor;
        }
        t.jwtCarteira = UUID.randomUUID().toString();
        JsonObject r = e.seed.metodos_carteira.deepCopy();
        r.addProperty("saldo", t.creditos);
        r.addProperty("saldo_periodo", noPeriodo);
        r.addProperty("saldo_anterior", t.creditos - noPeriodo);
        r.addProperty("quantidade_lancamentos", lista.size());
        r.addProperty("periodo_inicio", p[0].toString());
        r.addProperty("periodo_fim", p[1].toString());
        r.addProperty("jwt", t.jwtCarteira);
        return b.ok(r);
    }

    /** ObterExtratoObj: the period's entries, from posicao_partida (0-based) at most qtd of them when given. */
    private MockResponse extrato(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        if (t == null) {
            return semTaxista();
        }
        LocalDate[] p = periodo(q.get("periodo"));
        if (p == null) {
            return b.json(200, BackendStandIn.erroCampo("periodo", "Período inválido."));
        }
        List<Lancamento> lista = noPeriodo(t, p);
        int de = Math.min(lista.size(), q.get("posicao_partida") == null ? 0 : Integer.parseInt(q.get("posicao_partida")));
        int ate = q.get("qtd") == null ? lista.size() : Math.min(lista.size(), de + Integer.parseInt(q.get("qtd")));
        List<Map<String, Object>> itens = new ArrayList<>();
        for (Lancamento l : lista.subList(de, ate)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("nome", l.nome);
            m.put("data_hora", quando(l).format(DATA_HORA));
            m.put("estornado", "0");
            m.put("valor", l.valor);
            itens.add(m);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("data_inicio_periodo", p[0].toString());
        r.put("data_fim_periodo", p[1].toString());
        r.put("saldo_creditos", t.creditos);
        r.put("extrato", itens);
        return b.ok(r);
    }

    /** The PIX page: a form whose script calls pix/&lt;tipo&gt; and then leaves for machine:&lt;tipo&gt;_pix_close. */
    private MockResponse pagina(Requisicao q, String tipo, String titulo) {
        if (q.get("hash_app") == null) {
            return b.json(400, BackendStandIn.erro("hash_app não informado."));
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + titulo + "</title></head><body>"
                + "<h1>" + titulo + "</h1><form id=\"f\"><label>Valor (R$) <input name=\"valor\" type=\"number\" step=\"0.01\" min=\"0.01\"></label>"
                + "<button>Confirmar</button></form><p id=\"erro\"></p><script>"
                + "document.getElementById('f').onsubmit=function(ev){ev.preventDefault();"
                + "fetch('" + API + "pix/" + tipo + "?hash_app='+encodeURIComponent(new URLSearchParams(location.search).get('hash_app'))"
                + "+'&valor='+this.valor.value).then(function(r){return r.json();}).then(function(o){"
                + "if(o.success){location.href='machine:" + tipo + "_pix_close';}else{document.getElementById('erro').textContent=o.errors[0];}});};"
                + "</script></body></html>";
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html);
    }

    /** A top-up (sinal 1) or withdrawal (-1) the driver confirmed on the page: Authorization must carry the wallet's token. */
    private MockResponse operacaoPix(Requisicao q, int sinal) {
        String auth = q.header("Authorization");
        Taxista t = null;
        for (Taxista x : e.taxistas.values()) {
            if (x.jwtCarteira != null && ("Bearer " + x.jwtCarteira).equals(auth)) {
                t = x;
            }
        }
        if (t == null) {
            return b.json(401, BackendStandIn.erro("Token da carteira inválido."));
        }
        if (q.get("hash_app") == null) {
            return b.json(200, BackendStandIn.erro("hash_app não informado."));
        }
        Double valor = q.getDouble("valor");
        if (valor == null || valor <= 0) {
            return b.json(200, BackendStandIn.erroCampo("valor", "Informe um valor maior que zero."));
        }
        if (sinal < 0 && valor > t.creditos) {
            return b.json(200, BackendStandIn.erroCampo("valor", "Saldo insuficiente para o saque."));
        }
        Lancamento l = new Lancamento();
        l.nome = sinal > 0 ? "Recarga via PIX" : "Saque via PIX";
        l.valor = sinal * valor;
        l.quando = LocalDateTime.now();
        if (t.extrato == null) {
            t.extrato = new ArrayList<>();
        }
        t.extrato.add(l);
        t.creditos += l.valor;
        return b.ok(Map.of("saldo", t.creditos, "hash_app", q.get("hash_app")));
    }

    /** ObterPendentesObj: what is still to be asked of the driver. */
    private MockResponse pendentes(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        if (t == null) {
            return semTaxista();
        }
        JsonObject appReview = new JsonObject();
        appReview.addProperty("mostrar", t.app_review_pendente);
        appReview.addProperty("etapa", RegistrarAcao.PERGUNTAR.name());
        JsonObject r = new JsonObject();
        r.add("appReview", appReview);
        r.addProperty("nps_mostrar", t.nps_pendente);
        return b.ok(r);
    }

    private MockResponse respostaNps(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        if (t == null) {
            return semTaxista();
        }
        boolean negado = "true".equals(q.get("negado"));
        String nota = q.get("nota");
        if (!negado && (nota == null || !nota.matches("10|[0-9]"))) {
            return b.json(200, BackendStandIn.erroCampo("nota", "Dê uma nota de 0 a 10."));
        }
        t.respostasNps.add(negado ? "negado" : nota + (q.get("justificativa") == null ? "" : ": " + q.get("justificativa")));
        t.nps_pendente = false;
        return b.ok(null);
    }

    private enum RegistrarAcao { PERGUNTAR, FECHAR, AVALIAR }

    /** PERGUNTAR: the question was shown; FECHAR or AVALIAR answer it. */
    private MockResponse acaoAppReview(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        if (t == null) {
            return semTaxista();
        }
        RegistrarAcao acao;
        try {
            acao = RegistrarAcao.valueOf(q.get("acao") == null ? "" : q.get("acao"));
        } catch (IllegalArgumentException ex) {
            return b.json(200, BackendStandIn.erroCampo("acao", "Ação inválida."));
        }
        t.acoesAppReview.add(acao.name());
        if (acao != RegistrarAcao.PERGUNTAR) {
            t.app_review_pendente = false;
        }
        return b.ok(null);
    }

    private MockResponse panico(Requisicao q) {
        Taxista t = e.taxista(q.get("taxista_id"));
        if (t == null) {
            return semTaxista();
        }
        if (q.getDouble("lat") == null || q.getDouble("lng") == null) {
            return b.json(200, BackendStandIn.erro("Posição não informada."));
        }
        t.panicos.add(q.get("lat") + "," + q.get("lng"));
        return b.ok(null);
    }
}
