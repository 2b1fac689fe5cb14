// Stand-in for the app's backend (tests and the start command): the sign-up calls — options by
// central, the server's checks, registrations, their photos and the central's review.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendStandIn.Requisicao;
import backend.Estado.Taxista;
import okhttp3.mockwebserver.MockResponse;

/**
 * Registrations are kept as taxista/pesquisa answers them (the taxista JSON of taxista/cadastrar
 * with the vehicle's fields at the top); "pendentes" lists the fields the central rejected, which a
 * changed value or a new photo clears. A new registration is a driver awaiting activation ("G").
 */
final class RotasCadastro {

    private static final String API = "/api/";
    /** Fields of the vehicle object of taxista/cadastrar, kept at the top of the registration. */
    private static final String[] CAMPOS_VEICULO = {"placa", "modelo", "ano_modelo", "cor", "veiculo_tipo_id", "numero_crlv", "veiculo_proprio"};

    private final BackendStandIn b;
    private final Estado e;

    RotasCadastro(Rotas r, BackendStandIn b) {
        this.b = b;
        this.e = b.estado;
        r.rota("GET", API + "configuracao/obterDadosCadastro", this::dadosCadastro);
        r.rota("GET", API + "taxista/validarCodigoIndicacao", this::validarCodigo);
        r.rota("POST", API + "taxista/validarDadosCadastro", this::validarDados);
        r.rota("POST", API + "taxista/cadastrar", this::cadastrar);
        r.rota("POST", API + "taxista/salvarFoto", this::salvarFoto);
        r.rota("GET", API + "taxista/pesquisa", this::pesquisa);
        r.rota("GET", API + "taxista/dadosPendentesCadastro", this::dadosPendentes);
    }

    /** The options, for the chosen central (or the driver's); the centrals nearest the device first. */
    private MockResponse dadosCadastro(Requisicao q) {
        Estado.Cadastro c = e.seed.cadastro;
        List<JsonObject> centrais = new ArrayList<>(c.centrais);
        Double lat = q.getDouble("lat"), lng = q.getDouble("lng");
        // (0, 0): the device has no position yet
        if (lat != null && lng != null && (lat != 0 || lng != 0)) {
            centrais.sort((x, y) -> Double.compare(distancia(x, lat, lng), distancia(y, lat, lng)));
        }
        JsonObject registro = q.get("taxista_id") == null ? null : c.registros.get(q.get("taxista_id"));
        String bandeira = registro != null ? texto(registro, "bandeira_id") : q.get("bandeira_id");
        JsonObject r = c.opcoes.deepCopy();
        JsonArray grupos = new JsonArray();
        for (JsonObject central : centrais) {
            grupos.add(central);
            if (central.get("id").getAsString().equals(bandeira) && central.has("opcoes")) {
                central.getAsJsonObject("opcoes").entrySet().forEach(o -> r.add(o.getKey(), o.getValue()));
            }
        }
        r.add("grupo_bandeiras", grupos);
        return b.ok(r);
    }

    private MockResponse validarCodigo(Requisicao q) {
        String codigo = q.get("codigo_indicacao");
        Taxista dono = codigo == null ? null : e.taxista(e.seed.cadastro.codigos_indicacao.get(codigo.trim().toUpperCase()));
        if (dono == null || !dono.bandeira_id.equals(q.get("bandeira_id"))) {
            return b.json(200, BackendStandIn.erro("Código de indicação inválido."));
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("codigo_indicacao", codigo);
        return b.json(200, o);
    }

    private MockResponse validarDados(Requisicao q) {
        JsonObject erros = conferir(q.get("id"), q.get("cpf"), q.get("email"), q.get("data_nascimento"));
        return erros != null ? b.json(200, erros) : b.ok(null);
    }

    /** The server's own checks: CPF and e-mail of another driver, age under 18. Null when all pass. */
    private JsonObject conferir(String id, String cpf, String email, String nascimento) {
        JsonArray erros = new JsonArray();
        for (Taxista t : e.taxistas.values()) {
            if (t.id.equals(id)) {
                continue;
            }
            if (cpf != null && cpf.replaceAll("\\D", "").equals(t.cpf)) {
                erros.add(erroCampo("cpf", "CPF já cadastrado."));
            }
            if (email != null && email.trim().equalsIgnoreCase(t.email)) {
                erros.add(erroCampo("email", "E-mail já cadastrado."));
            }
        }
        if (nascimento != null && Period.between(LocalDate.parse(nascimento.substring(0, 10)), LocalDate.now()).getYears() < 18) {
            erros.add(erroCampo("data_nascimento", "É preciso ter 18 anos ou mais."));
        }
        if (erros.size() == 0) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.add("validationErrors", erros);
        return o;
    }

    private static JsonObject erroCampo(String campo, String texto) {
        return BackendStandIn.erroCampo(campo, texto).getAsJsonArray("validationErrors").get(0).getAsJsonObject();
    }

    /** A new registration (no id) or a change to the driver's own. */
    private MockResponse cadastrar(Requisicao q) {
        if (q.get("taxista") == null) {
            return b.json(200, BackendStandIn.erro("Dados do taxista ausentes."));
        }
        JsonObject enviado = JsonParser.parseString(q.get("taxista")).getAsJsonObject();
        String id = texto(enviado, "id");
        JsonObject erros = conferir(id, texto(enviado, "cpf"), texto(enviado, "email"), texto(enviado, "data_nascimento"));
        if (erros != null) {
            return b.json(200, erros);
        }
        Taxista t = id == null ? novoTaxista(enviado) : e.taxista(id);
        if (t == null) {
            return b.json(200, BackendStandIn.erro("Taxista não encontrado."));
        }
        JsonObject anterior = e.seed.cadastro.registros.getOrDefault(t.id, new JsonObject());
        JsonObject registro = anterior.deepCopy();
        JsonObject veiculo = enviado.has("veiculo") ? enviado.remove("veiculo").getAsJsonObject() : new JsonObject();
        for (String campo : CAMPOS_VEICULO) {
            if (veiculo.has(campo)) {
                enviado.add(campo, veiculo.get(campo));
            }
        }
        if (texto(veiculo, "cidade_emplacamento") != null) {
            enviado.add("cidade_emplacamento", cidade(texto(veiculo, "cidade_emplacamento"), null, null));
        }
        if (enviado.has("cidade")) {
            JsonObject ci = enviado.getAsJsonObject("cidade");
            enviado.add("cidade", cidade(texto(ci, "id"), texto(ci, "nome_cidade"), texto(ci, "uf_id")));
        }
        String senha = texto(enviado, "senha");
        enviado.remove("senha");
        enviado.entrySet().forEach(c -> {
            if (!c.getValue().isJsonNull()) {
                registro.add(c.getKey(), c.getValue());
            }
        });
        registro.addProperty("id", t.id);
        // a rejected field the driver changed goes back to review
        if (registro.has("pendentes")) {
            JsonArray pendentes = new JsonArray();
            for (JsonElement p : registro.getAsJsonArray("pendentes")) {
                if (String.valueOf(valor(anterior, p.getAsString())).equals(String.valueOf(valor(registro, p.getAsString())))) {
                    pendentes.add(p);
                }
            }
            registro.add("pendentes", pendentes);
        }
        e.seed.cadastro.registros.put(t.id, registro);
        t.nome = texto(registro, "nome");
        t.email = texto(registro, "email");
        t.cpf = texto(registro, "cpf") == null ? null : texto(registro, "cpf").replaceAll("\\D", "");
        t.modelo = texto(registro, "modelo");
        t.placa = texto(registro, "placa");
        t.ano_modelo = texto(registro, "ano_modelo");
        t.data_vencimento_cnh = texto(registro, "data_vencimento_cnh");
        if (senha != null) {
            t.senha = senha;
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", t.id);
        for (String exigir : new String[]{"exigir_numero_crlv", "exigir_cidade_emplacamento", "exigir_veiculo_proprio"}) {
            r.add(exigir, e.seed.cadastro.opcoes.get(exigir));
        }
        r.addProperty("exigir_dados_bancarios", false);
        return b.ok(r);
    }

    private Taxista novoTaxista(JsonObject enviado) {
        Taxista t = new Taxista();
        int maior = 0;
        for (String id : e.taxistas.keySet()) {
            maior = Math.max(maior, Integer.parseInt(id));
        }
        t.id = String.valueOf(maior + 1);
        t.status_taxista = "G";
        t.bandeira_id = texto(enviado, "bandeira_id");
        for (JsonObject c : e.seed.cadastro.centrais) {
            if (c.get("id").getAsString().equals(t.bandeira_id)) {
                t.nome_bandeira = c.get("nome").getAsString();
            }
        }
        t.categorias = new String[]{"Comum"};
        t.data_cadastro = LocalDate.now() + " 00:00:00";
        t.desconto_maximo = 0;
        t.filtros_pagamento = new ArrayList<>();
        t.filtros_solicitacao = new ArrayList<>();
        t.permitir_vencimento_cnh_taxista = true;
        t.desafios_realizados = new HashMap<>();
        e.seed.taxistas.add(t);
        e.taxistas.put(t.id, t);
        return t;
    }

    /** A city as the registration keeps it, from its id or from its name and state id. */
    private JsonObject cidade(String id, String nome, String ufId) {
        JsonObject o = new JsonObject();
        for (Estado.Cidade c : e.seed.cidades) {
            if (c.id.equals(id) || (id == null && c.nome_cidade.equalsIgnoreCase(nome) && c.uf_id.equals(ufId))) {
                id = c.id;
                nome = c.nome_cidade;
                ufId = c.uf_id;
            }
        }
        o.addProperty("id", id);
        o.addProperty("nome_cidade", nome);
        for (Estado.Uf uf : e.seed.ufs) {
            if (uf.id.equals(ufId)) {
                o.addProperty("uf", uf.sigla);
            }
        }
        return o;
    }

    /** A photo of the driver: face ("1") or a document, by tipo_foto; it clears that photo's rejection. */
    private MockResponse salvarFoto(Requisicao q) {
        String id = q.get("user_id") != null ? q.get("user_id") : q.get("taxista_id");
        JsonObject registro = id == null ? null : e.seed.cadastro.registros.get(id);
        byte[] foto = q.arquivos.get("foto");
        String tipo = q.get("tipo_foto");
        if (e.fotosAFalhar > 0) {
            e.fotosAFalhar--;
            return b.json(503, BackendStandIn.erro("Serviço indisponível."));
        }
        if (registro == null || foto == null || tipo == null) {
            return b.json(200, BackendStandIn.erro("Foto ou taxista ausente."));
        }
        e.fotos.computeIfAbsent(id, k -> new HashMap<>()).put(tipo, foto);
        JsonObject anexo = new JsonObject();
        anexo.addProperty("id", id + "-" + tipo);
        anexo.addProperty("url", q.raiz() + "/fotos/" + id + "-" + tipo + ".jpg");
        anexo.addProperty("valid", true);
        if ("1".equals(tipo)) {
            registro.add("foto_rosto", anexo);
        } else {
            if (!registro.has("fotos_documentos")) {
                registro.add("fotos_documentos", new JsonObject());
            }
            registro.getAsJsonObject("fotos_documentos").add(tipo, anexo);
        }
        if (registro.has("pendentes")) {
            registro.getAsJsonArray("pendentes").remove(new com.google.gson.JsonPrimitive("1".equals(tipo) ? "foto_rosto_id" : "documentos"));
        }
        JsonObject r = anexo.deepCopy();
        r.addProperty("exigir_documentos_pagamento_automatico", false);
        return b.ok(r);
    }

    private MockResponse pesquisa(Requisicao q) {
        JsonObject registro = q.get("id") == null ? null : e.seed.cadastro.registros.get(q.get("id"));
        if (registro == null) {
            return b.json(200, BackendStandIn.erro("Cadastro não encontrado."));
        }
        JsonObject r = registro.deepCopy();
        r.remove("pendentes");
        return b.ok(r);
    }

    private MockResponse dadosPendentes(Requisicao q) {
        JsonObject registro = q.get("id") == null ? null : e.seed.cadastro.registros.get(q.get("id"));
        if (registro == null) {
            return b.json(200, BackendStandIn.erro("Cadastro não encontrado."));
        }
        JsonObject r = new JsonObject();
        r.add("dados_pendentes", registro.has("pendentes") ? registro.get("pendentes") : new JsonArray());
        return b.ok(r);
    }

    /** A field of the registration, at its top or inside its city or bank data. */
    static JsonElement valor(JsonObject registro, String campo) {
        for (String dentro : new String[]{null, "cidade", "dados_bancarios"}) {
            JsonObject o = dentro == null ? registro : registro.has(dentro) ? registro.getAsJsonObject(dentro) : null;
            if (o != null && o.has(campo)) {
                return o.get(campo);
            }
        }
        return null;
    }

    private static String texto(JsonObject o, String campo) {
        JsonElement v = o.get(campo);
        return v == null || v.isJsonNull() || v.getAsString().isEmpty() ? null : v.getAsString();
    }

    private static double distancia(JsonObject central, double lat, double lng) {
        return Estado.distanciaKm(lat, lng, central.get("lat").getAsDouble(), central.get("lng").getAsDouble());
    }
}
