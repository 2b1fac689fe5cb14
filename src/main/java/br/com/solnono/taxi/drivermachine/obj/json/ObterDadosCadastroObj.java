/*
 * Holds driver registration setup data. The outer object carries the taxistaId, cidadeId and
 * bandeiraId values and a latitude/longitude pair next to a parsed ObterDadosCadastroJson. That
 * nested class holds the document, vehicle, colour and bandeira-group lists plus feature switches,
 * and it also serves as a process-wide cache. carregar builds one shared instance on first call
 * from a Gson string kept in the "SHARED_PREFS" preferences, or from empty arrays and false flags,
 * and salvar writes an object back under the same key. Callers change the cached instance through
 * setters and then call salvar so the change outlasts the process.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ObterDadosCadastroObj extends DefaultObj {

    private ObterDadosCadastroJson response;
    private String taxistaId;
    private String cidadeId;
    private String bandeiraId;
    /**
     * Boxed Doubles, so latitude and longitude stay null until set, unlike a primitive that would
     * read 0.
     */
    private Double longitude;
    private Double latitude;

    public ObterDadosCadastroJson getResponse() {
        return this.response;
    }

    public void setResponse(ObterDadosCadastroJson response) {
        this.response = response;
    }

    public Double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return this.latitude;
    }

    public String getBandeiraId() {
        return this.bandeiraId;
    }

    public void setBandeiraId(String bandeira_id) {
        this.bandeiraId = bandeira_id;
    }

    public String getCidadeId() {
        return this.cidadeId;
    }

    public void setCidadeId(String cidadeId) {
        this.cidadeId = cidadeId;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getTaxistaId() {
        return this.taxistaId;
    }

    public void setTaxistaId(String taxistaId) {
        this.taxistaId = taxistaId;
    }

    /**
     * Gson maps each field by its exact name, both for incoming JSON and for the string salvar
     * stores, so renaming a field drops its value from any JSON written under the old name. When a
     * key is absent, the primitive flags read false and limite_idade_veiculo reads 0.
     */
    public static class ObterDadosCadastroJson {

        private Documento[] documentos;
        private ObterDadosCadastroObj.ObterDadosCadastroJson.GrupoBandeira[] grupo_bandeiras;
        private ObterDadosCadastroObj.ObterDadosCadastroJson.Veiculo[] veiculos;
        private ObterDadosCadastroObj.ObterDadosCadastroJson.VeiculoCor[] veiculos_cores;
        private boolean permitir_indicacao;
        private boolean exibir_dados_bancarios;
        private boolean exibir_numero_crlv;
        private boolean exibir_veiculo_proprio;
        private boolean exibir_cidade_emplacamento;
        private boolean permitir_cadastrar_senha;
        private boolean validar_dados_etapa;
        private boolean permitir_expandir_foto;
        private boolean permitir_login_aguardando_ativacao;
        private boolean exibir_cadastro_pix;

        public boolean isPermitirVencimentoCNHTaxista() {
            return permitir_vencimento_cnh_taxista;
        }

        public void setPermitirVencimentoCNHTaxista(boolean permitirVencimentoCNHTaxista) {
            this.permitir_vencimento_cnh_taxista = permitirVencimentoCNHTaxista;
        }

        private boolean permitir_cnpj_condutor;
        private boolean permitir_vencimento_cnh_taxista;
        /**
         * Shared copy handed out by carregar. Gson skips static fields, so salvar's output never
         * contains this reference.
         */
        private static ObterDadosCadastroObj.ObterDadosCadastroJson instance;
        private int limite_idade_veiculo;
        private boolean exigir_numero_crlv;
        private boolean exigir_veiculo_proprio;

        private String instrucao_documento;
        private boolean exigir_cidade_emplacamento;

        private boolean exigir_mascara_chave_pix;

        private boolean exigir_validacao_cpf_taxista;
        /**
         * Synchronized on the class so two first calls cannot each build an instance. Only the
         * first call in a process reads preferences; later calls return the cached object as is.
         * If salvar is called on a different ObterDadosCadastroJson, such as a freshly parsed
         * reply, the cache does not see that data until the next process start.
         */
        public static synchronized ObterDadosCadastroObj.ObterDadosCadastroJson carregar(Context ctx) {
            if (instance == null) {
                instance = new ObterDadosCadastroObj.ObterDadosCadastroJson();
                // The file name and the key below must match salvar exactly, or the saved data is
                // never found.
                SharedPreferences sharedPref = ctx.getSharedPreferences("SHARED_PREFS", 0);
                // The empty default covers a run where nothing was saved: Gson returns null for
                // empty input, so the copy is skipped and the defaults below apply.
                String jsonResponse = sharedPref.getString("ObterDadosCadastroJson_instance", "");
                Gson gson = new Gson();
                try {
                    ObterDadosCadastroObj.ObterDadosCadastroJson json = gson.fromJson(jsonResponse, ObterDadosCadastroObj.ObterDadosCadastroJson.class);
                    // Only the listed fields are copied. Add a line here when a field should
                    // survive a restart.
                    if (json != null) {
                        instance.documentos = json.documentos;
                        instance.grupo_bandeiras = json.grupo_bandeiras;
                        instance.veiculos = json.veiculos;
                        instance.veiculos_cores = json.veiculos_cores;
                        instance.exibir_cadastro_pix = json.exibir_cadastro_pix;
                        instance.limite_idade_veiculo = json.limite_idade_veiculo;
                        instance.permitir_cnpj_condutor = json.permitir_cnpj_condutor;
                        instance.permitir_vencimento_cnh_taxista = json.permitir_vencimento_cnh_taxista;
                        instance.permitir_indicacao = json.permitir_indicacao;
                        instance.permitir_login_aguardando_ativacao = json.permitir_login_aguardando_ativacao;
                        instance.exigir_cidade_emplacamento = json.exigir_cidade_emplacamento;
                        instance.exigir_numero_crlv = json.exigir_numero_crlv;
                        instance.exigir_veiculo_proprio = json.exigir_veiculo_proprio;
                        instance.instrucao_documento = json.instrucao_documento;
                        instance.permitir_expandir_foto = json.permitir_expandir_foto;
                        instance.exibir_dados_bancarios = json.exibir_dados_bancarios;
                        instance.exibir_numero_crlv = json.exibir_numero_crlv;
                        instance.exibir_veiculo_proprio = json.exibir_veiculo_proprio;
                        instance.exibir_cidade_emplacamento = json.exibir_cidade_emplacamento;
                        instance.permitir_cadastrar_senha = json.permitir_cadastrar_senha;
                        instance.validar_dados_etapa = json.validar_dados_etapa;
                        instance.exigir_mascara_chave_pix = json.exigir_mascara_chave_pix;
                        instance.exigir_validacao_cpf_taxista = json.exigir_validacao_cpf_taxista;
                        // Returning here skips the default block, so any list missing from the
                        // saved JSON is left as parsed rather than replaced by an empty array.
                        return instance;
                    }
                } catch (JsonSyntaxException e) {
                    CrashUtil.logException(e);
                }

                // Empty arrays let getDocumentosPorVeiculo and the map builders loop without a
                // null check when nothing usable was stored. The false and 0 values written here
                // equal what a new object already holds.
                instance.documentos = new Documento[0];
                instance.grupo_bandeiras = new ObterDadosCadastroObj.ObterDadosCadastroJson.GrupoBandeira[0];
                instance.veiculos = new ObterDadosCadastroObj.ObterDadosCadastroJson.Veiculo[0];
                instance.veiculos_cores = new ObterDadosCadastroObj.ObterDadosCadastroJson.VeiculoCor[0];
                instance.exibir_cadastro_pix = false;
                instance.limite_idade_veiculo = 0;
                instance.permitir_cnpj_condutor = false;
                instance.permitir_vencimento_cnh_taxista = false;
                instance.permitir_indicacao = false;
                instance.permitir_login_aguardando_ativacao = false;
                instance.exigir_cidade_emplacamento = false;
                instance.exigir_numero_crlv = false;
                instance.exigir_veiculo_proprio = false;
                // An empty string rather than null, so getInstrucaoDocumento gives a usable value
                // on this path.
                instance.instrucao_documento = "";
                instance.permitir_expandir_foto = false;
            }

            return instance;
        }

        /**
         * Serializes every non-static, non-transient field of this object, including the nested
         * arrays and each Veiculo's selecionado flag, under the key carregar reads. It locks on
         * this object, not on the class.
         */
        public synchronized void salvar(Context ctx) {
            SharedPreferences sharedPref = ctx.getSharedPreferences("SHARED_PREFS", 0);
            SharedPreferences.Editor editor = sharedPref.edit();
            Gson gson = new Gson();

            try {
                String jsonInvoiceListFragmentData = gson.toJson(this);
                editor.putString("ObterDadosCadastroJson_instance", jsonInvoiceListFragmentData);
            } catch (JsonIOException e) {
                // On a JsonIOException an empty string is stored, so the next cold carregar falls
                // back to defaults instead of reading an older saved value.
                editor.putString("ObterDadosCadastroJson_instance", "");
                CrashUtil.logException(e);
            }

            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a read right after this call already sees the new string.
            editor.apply();
        }

        /**
         * Checks the raw documentos array, not the category filter, so it can be true while
         * existemDocumentosParaCategoriaSelecionada is false.
         */
        public boolean temDocumento() {
            return !Util.ehVazio(this.documentos);
        }

        public ObterDadosCadastroObj.ObterDadosCadastroJson.GrupoBandeira[] getGrupo_bandeiras() {
            return this.grupo_bandeiras;
        }

        public void setGrupo_bandeiras(ObterDadosCadastroObj.ObterDadosCadastroJson.GrupoBandeira[] grupo_bandeiras) {
            this.grupo_bandeiras = grupo_bandeiras;
        }

        public ObterDadosCadastroObj.ObterDadosCadastroJson.Veiculo[] getVeiculos() {
            return this.veiculos;
        }

        public void setVeiculos(ObterDadosCadastroObj.ObterDadosCadastroJson.Veiculo[] veiculos) {
            this.veiculos = veiculos;
        }

        public ObterDadosCadastroObj.ObterDadosCadastroJson.VeiculoCor[] getVeiculos_cores() {
            return this.veiculos_cores;
        }

        /**
         * Rebuilds a map from colour hexadecimal to colour name on every call. It returns null
         * when veiculos_cores is null and an empty map for an empty array. A repeated hexadecimal
         * keeps the later entry: for [{A, x}, {A, y}], A maps to y.
         */
        public HashMap<String, String> getVeiculos_coresHexaToNomeMap() {
            if (this.veiculos_cores == null) {
                return null;
            } else {
                HashMap<String, String> map = new HashMap();
                for(VeiculoCor veiculoCor : this.veiculos_cores) {
                    map.put(veiculoCor.hexadecimal, veiculoCor.cor);
                }

                return map;
            }
        }

        public void setExibirCadastroPix(boolean valor) {
            this.exibir_cadastro_pix = valor;
        }

        public boolean isExibirCadastroPix() {
            return this.exibir_cadastro_pix;
        }

        public boolean isPermitirCnpjCondutor() {
            return permitir_cnpj_condutor;
        }

        public void setPermitirCnpjCondutor(boolean exigirCnpjCondutor) {
            this.permitir_cnpj_condutor = exigirCnpjCondutor;
        }

        /**
         * Rebuilds a map from vehicle id, boxed to Integer, to Veiculo on every call, and returns
         * null when veiculos is null. For a repeated id the later Veiculo wins. The map holds the
         * same Veiculo objects as the array, so setSelecionado on a looked-up entry changes the
         * array element as well.
         */
        public HashMap<Integer, ObterDadosCadastroObj.ObterDadosCadastroJson.Veiculo> getVeiculosIdToVeiculosMap() {
            if (this.veiculos == null) {
                return null;
            } else {
                HashMap<Integer, ObterDadosCadastroObj.ObterDadosCadastroJson.Veiculo> map = new HashMap();

                for (Veiculo veiculo : this.veiculos) {
                    map.put(veiculo.getId(), veiculo);
                }

                return map;
            }
        }

        public void setVeiculos_cores(ObterDadosCadastroObj.ObterDadosCadastroJson.VeiculoCor[] veiculos_cores) {
            this.veiculos_cores = veiculos_cores;
        }

        /**
         * Keeps personal documents plus one vehicle category, chosen from the CadTaxiObj that
         * CadTaxiObj.carregar returns. With categories [P, V, B, P], the result is [P, V, P] when
         * isExibirDocumentoVeiculo is true and [P, B, P] when it is false. Null entries are
         * skipped and order is kept. The returned array is new, so changing it leaves documentos
         * untouched.
         */
        public Documento[] getDocumentosPorVeiculo(Context ctx) {
            List<Documento> documentosPorVeiculo = new ArrayList<>();
            CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(ctx);
            // Starts from the no-plate category and switches to the plain vehicle category only
            // when CadTaxiObj asks for the vehicle document.
            String categoriaVeiculoNaoSelecionado = Documento.CATEGORIA_DOCUMENTO_VEICULO_SEM_PLACA;
            if (cadTaxiObj.isExibirDocumentoVeiculo()) {
                categoriaVeiculoNaoSelecionado = Documento.CATEGORIA_DOCUMENTO_VEICULO;
            }

            for (Documento documento : this.documentos) {
                if (documento != null && (documento.getCategoria().equals(Documento.CATEGORIA_DOCUMENTO_PESSOAL) || documento.getCategoria().equals(categoriaVeiculoNaoSelecionado)))
                    documentosPorVeiculo.add(documento);
            }

            return documentosPorVeiculo.toArray(new Documento[documentosPorVeiculo.size()]);
        }

        /**
         * Runs the full filter, including the CadTaxiObj load, on each call. It is true only when
         * at least one document passes.
         */
        public boolean existemDocumentosParaCategoriaSelecionada(Context ctx) {
            Documento[] documentos = getDocumentosPorVeiculo(ctx);
            return documentos != null && documentos.length > 0;
        }

        public Documento[] getDocumentos() {
            return this.documentos;
        }

        public void setDocumentos(Documento[] documentos) {
            this.documentos = documentos;
        }

        public String getInstrucaoDocumento() {
            return this.instrucao_documento;
        }

        public void setInstrucaoDocumento(String instrucaoDocumento) {
            this.instrucao_documento = instrucaoDocumento;
        }

        public boolean isPermitirIndicacao() {
            return this.permitir_indicacao;
        }

        public void setPermitirIndicacao(boolean permitirIndicacao) {
            this.permitir_indicacao = permitirIndicacao;
        }

        public boolean isExibirDadosBancarios() {
            return this.exibir_dados_bancarios;
        }

        public void setExibirDadosBancarios(boolean exibir_dados_bancarios) {
            this.exibir_dados_bancarios = exibir_dados_bancarios;
        }

        public boolean isExibirNumeroCRLV() {
            return this.exibir_numero_crlv;
        }

        public void setExibirNumeroCRLV(boolean exibirNumeroCrlv) {
            this.exibir_numero_crlv = exibirNumeroCrlv;
        }

        public boolean isExibirVeiculoProprio() {
            return this.exibir_veiculo_proprio;
        }

        public void setExibirVeiculoProprio(boolean exibirVeiculoProprio) {
            this.exibir_veiculo_proprio = exibirVeiculoProprio;
        }

        public boolean isExibirCidadeEmplacamento() {
            return this.exibir_cidade_emplacamento;
        }

        public void setExibirCidadeEmplacamento(boolean exibirCidadeEmplacamento) {
            this.exibir_cidade_emplacamento = exibirCidadeEmplacamento;
        }

        public boolean isPermitirCadastrarSenha() {
            return this.permitir_cadastrar_senha;
        }

        public void setPermitirCadastrarSenha(boolean permitirCadastrarSenha) {
            this.permitir_cadastrar_senha = permitirCadastrarSenha;
        }

        public boolean isExigirValidacaoCPF() { return this.exigir_validacao_cpf_taxista; }

        public void setExigirValidacaoCPF(boolean exigirValidacaoCPF) {
            this.exigir_validacao_cpf_taxista = exigirValidacaoCPF;
        }

        public boolean isValidarDadosEtapa() {
            return this.validar_dados_etapa;
        }

        public void setValidarDadosEtapa(boolean validarDadosEtapa) {
            this.validar_dados_etapa = validarDadosEtapa;
        }

        public boolean isPermitirExpandirFoto() {
            return this.permitir_expandir_foto;
        }

        public void setPermitirExpandirFoto(boolean permitirExpandirFoto) {
            this.permitir_expandir_foto = permitirExpandirFoto;
        }

        public boolean isPermitirLoginAguardandoAtivacao() {
            return permitir_login_aguardando_ativacao;
        }

        public void setPermitirLoginAguardandoAtivacao(boolean permitirLoginAguardandoAtivacao) {
            this.permitir_login_aguardando_ativacao = permitirLoginAguardandoAtivacao;
        }

        public boolean isExigirValidacaoPix() {
            return exigir_mascara_chave_pix;
        }

        public void setExigirValidacaoPix(boolean exigirValidacaoPix) {
            this.exigir_mascara_chave_pix = exigirValidacaoPix;
        }

        /**
         * 0 means no limit; see existeLimiteIdadeVeiculo.
         */
        public int getLimiteIdadeVeiculo() { return limite_idade_veiculo; }

        /**
         * Unboxes its argument, so passing null throws NullPointerException.
         */
        public void setLimiteIdadeVeiculo(Integer limiteIdadeVeiculo) { this.limite_idade_veiculo = limiteIdadeVeiculo; }

        /**
         * Zero, which is both carregar's fallback and the value when the key is absent, means no
         * limit. A limit of 5 gives true; 0 or -1 gives false.
         */
        public boolean existeLimiteIdadeVeiculo() { return limite_idade_veiculo > 0; }

        public boolean isExigirNumeroCrlv() { return exigir_numero_crlv; }

        public void setExigirNumeroCrlv(boolean exigirNumeroCrlv) { this.exigir_numero_crlv = exigirNumeroCrlv; }

        public boolean isExigirVeiculoProprio() { return exigir_veiculo_proprio; }

        public void setExigirVeiculoProprio(boolean exigirVeiculoProprio) { this.exigir_veiculo_proprio = exigirVeiculoProprio; }

        public boolean isExigirCidadeEmplacamento() { return exigir_cidade_emplacamento; }

        public void setExigirCidadeEmplacamento(boolean exigirCidadeEmplacamento) { this.exigir_cidade_emplacamento = exigirCidadeEmplacamento; }

        public class GrupoBandeira {

            private int id;
            private String nome;

            private String cidade;
            private String cidade_id;
            private String uf;

            public int getId() {
                return this.id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getNome() {
                return this.nome;
            }

            public void setNome(String nome) {
                this.nome = nome;
            }

            public String getCidade() {
                return this.cidade;
            }

            public void setCidade(String cidade) {
                this.cidade = cidade;
            }

            public String getCidadeId() {
                return this.cidade_id;
            }

            public void setCidadeId(String cidadeId) {
                this.cidade_id = cidadeId;
            }

            public String getUf() {
                return this.uf;
            }

            public void setUf(String uf) {
                this.uf = uf;
            }

        }

        /**
         * selecionado is serialized with the rest of the vehicle, so a selection made on the
         * cached instance is kept across restarts once salvar runs.
         */
        public class Veiculo {
            private int id;
            private String nome;
            private String tipo;
            private boolean exigir_cor;
            private String icone_url;
            private boolean exibir_formulario_app;
            private boolean exibir_foto_documento_app;
            private boolean selecionado;

            public int getId() {
                return this.id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getNome() {
                return this.nome;
            }

            public void setNome(String nome) {
                this.nome = nome;
            }

            public String getTipo() {
                return this.tipo;
            }

            public void setTipo(String tipo) {
                this.tipo = tipo;
            }

            public String getIcone_url() { return icone_url; }

            public void setIcone_url(String icone_url) { this.icone_url = icone_url; }

            public boolean isExigir_cor() { return exigir_cor; }

            public void setExigir_cor(boolean exigir_cor) { this.exigir_cor = exigir_cor; }

            public boolean isExibirFormulario() { return exibir_formulario_app; }

            public void setExibeFormulario(boolean exibir_formulario_app) { this.exibir_formulario_app = exibir_formulario_app; }

            public boolean isExibirFotoDocumento() { return exibir_foto_documento_app; }

            public void setExibeDocumento(boolean exibir_foto_documento_app) { this.exibir_foto_documento_app = exibir_foto_documento_app; }

            public boolean isSelecionado() {
                return selecionado;
            }

            public void setSelecionado(boolean selecionado) {
                this.selecionado = selecionado;
            }
        }

        public class VeiculoCor {
            private String hexadecimal;
            private String cor;

            public String getHexadecimal() {
                return this.hexadecimal;
            }

            public void setHexadecimal(String hexadecimal) {
                this.hexadecimal = hexadecimal;
            }

            public String getCor() {
                return this.cor;
            }

            public void setCor(String cor) {
                this.cor = cor;
            }
        }

        public class Documento {
            private String tipo;
            private String descricao_documento;
            private String instrucao_documento;
            private String nome;
            private String categoria;

            /**
             * getDocumentosPorVeiculo compares getCategoria with these codes using equals, so a
             * document whose category matches none of them is never returned by it.
             */
            public static final String CATEGORIA_DOCUMENTO_PESSOAL = "P";
            public static final String CATEGORIA_DOCUMENTO_VEICULO = "V";
            public static final String CATEGORIA_DOCUMENTO_VEICULO_SEM_PLACA = "B";

            public String getTipo() {
                return this.tipo;
            }

            public void setTipo(String tipo) {
                this.tipo = tipo;
            }

            public String getDescricaoDocumento() {
                return this.descricao_documento;
            }

            public void setDescricaoDocumento(String descricaoDocumento) {
                this.descricao_documento = descricaoDocumento;
            }

            public String getInstrucaoDocumento() {
                return this.instrucao_documento;
            }

            public String getNome() {
                return this.nome;
            }

            public void setNome(String nome) {
                this.nome = nome;
            }

            public String getCategoria() {
                return categoria;
            }

            public void setCategoria(String categoria) {
                this.categoria = categoria;
            }
        }
    }
}
