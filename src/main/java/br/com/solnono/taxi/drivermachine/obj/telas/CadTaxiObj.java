/*
 * Keeps the sign-up or profile-edit wizard as a single object serialized whole by Gson under one
 * key. carregar must run first: it builds the instance, from storage or empty, and records the
 * application context that salvar falls back on when a method has no Context. Each wizard step
 * then calls a setter, and each setter rewrites the whole JSON. setDadosFromBuscarCadastro
 * pre-fills everything before an edit, and apagar resets it. Photos are tracked three ways: local
 * file paths by document type, server attachments by the same type, and a FIFO upload queue with a
 * progress counter.
 */
package br.com.solnono.taxi.drivermachine.obj.telas;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.solnono.taxi.drivermachine.obj.enumerator.AfirmacaoEnum;
import br.com.solnono.taxi.drivermachine.obj.enumerator.FotoTypeEnum;
import br.com.solnono.taxi.drivermachine.obj.enumerator.SexoEnum;
import br.com.solnono.taxi.drivermachine.obj.json.BuscarCadastroTaxistaObj.BuscarCadastroTaxistaJson;
import br.com.solnono.taxi.drivermachine.obj.json.BuscarCadastroTaxistaObj.BuscarCadastroTaxistaJson.FotoAnexo;
import br.com.solnono.taxi.drivermachine.obj.json.SalvarFotoObj;
import br.com.solnono.taxi.drivermachine.obj.json.TratarCadastrarTaxistaObj;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * State of the driver sign-up wizard (new registration or profile edit): what every step filled,
 * the local photo files and the photos already on the server. One copy per process; every setter
 * that takes a Context stores the whole object at once as Gson JSON in "SHARED_PREFS_CADASTRO", so
 * a wizard left half-way resumes where it stopped. The queue of photos waiting for upload lives
 * only in memory (it holds the image bytes).
 */
public class CadTaxiObj {
    private static final String PREFS = "SHARED_PREFS_CADASTRO";
    /**
     * The entire wizard lives in this one key, so every save replaces the previous JSON as a
     * whole.
     */
    private static final String CHAVE = "CadTaxiObj_instance";

    /**
     * Created by carregar; apagar and setDadosFromBuscarCadastro change it in place, so screens
     * holding this reference always see current data.
     */
    private static CadTaxiObj instance;
    /**
     * Application context kept from carregar, so the changes made without a Context are stored too.
     */
    private static Context appContext;

    /**
     * The driver pressed "Cadastrar" on the login screen and has not logged in since.
     */
    private boolean cadastroAndamento;
    /**
     * Editing an existing registration instead of creating one.
     */
    private boolean alterandoCadastro;
    private String termosUsoId;
    private String politicaPrivacidadeId;
    private String bandeiraSelecionadaId;
    private String cidadeSelecionadaId;

    private String nomeCompleto;
    private String email;
    private String cpf;
    private String cnpj;
    private String telefone;
    private SexoEnum sexo;
    /**
     * Kept as epoch milliseconds so the stored JSON does not depend on the locale.
     */
    private Long dataNascimento;
    private String senha;
    private String chavePix;
    private String codigoIndicacao;

    private String cep;
    private String endereco;
    private String numero_endereco;
    private boolean enderecoSemNumero;
    private String complemento;
    private String referenciaEndereco;
    private String bairro;
    private String cidade;
    private String cidade_id;
    private String uf;

    /**
     * Zero means no vehicle type chosen; apagar resets it to that.
     */
    private int veiculo_tipo_id;
    private String placa;
    private String modelo;
    private String anoModelo;
    /**
     * Colour as its hexadecimal code, without '#'.
     */
    private String corVeiculo;
    private String numero_cnh;
    /**
     * "yyyy-MM-dd".
     */
    private String dataVencimentoCNH;
    private String crlv;
    /**
     * Localized "Sim"/"Não" as picked in the form; AfirmacaoEnum.getSigla turns it into the code.
     */
    private String veiculoProprio;
    private String cidadeEmplacamento;
    private String ufEmplacamento;
    private String cidadeIdEmplacamento;
    /**
     * Whether the chosen vehicle type has the vehicle form and the vehicle documents.
     */
    private boolean exibirFormulario = true;
    private boolean exibirDocumentoVeiculo = true;
    private boolean atualizarVeiculo;
    private boolean tipoVeiculoAlterado;

    /**
     * Starts as an empty object and is kept non-null by setDadosBancarios,
     * setDadosFromBuscarCadastro and apagar.
     */
    private TratarCadastrarTaxistaObj.DadosBancarios dadosBancarios = new TratarCadastrarTaxistaObj.DadosBancarios();
    /**
     * Bank data is sent to taxista/cadastrar only when the bank step saved it.
     */
    private boolean atualizarDadosBancarios;

    /**
     * Local files of the photos taken in this wizard.
     */
    private String pathFotoRosto;
    /**
     * Keyed by the document type string; the same keys index fotosAnexoDocumentos.
     */
    private HashMap<String, String> pathFotosDocumentos = new HashMap<>();
    /**
     * Photos already on the server (edit mode, or sent one by one).
     */
    private FotoAnexo fotoRostoAnexo;
    private HashMap<String, FotoAnexo> fotosAnexoDocumentos = new HashMap<>();

    /**
     * Transient, so Gson skips it: the queue is never written to the preferences and is lost when
     * the process ends.
     */
    private transient ArrayList<SalvarFotoObj> fotosPendentesEnvio = new ArrayList<>();
    /**
     * How many photos were queued since the queue was last cleared, for the "sent x/y" progress.
     */
    private transient int qtdInicialFotosPendentesEnvio;

    private CadTaxiObj() {
    }

    /**
     * The stored wizard, read once per process; an empty wizard when nothing is stored.
     */
    public static synchronized CadTaxiObj carregar(Context ctx) {
        // Only the first Context is kept, as its application context, so no Activity is retained
        // by the static field.
        if (appContext == null) {
            appContext = ctx.getApplicationContext();
        }
        if (instance == null) {
            String json = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(CHAVE, null);
            try {
                // A missing key gives a fresh wizard; malformed JSON is logged and also gives a
                // fresh wizard, losing the stored progress instead of failing the caller.
                instance = json != null ? new Gson().fromJson(json, CadTaxiObj.class) : null;
            } catch (JsonSyntaxException e) {
                CrashUtil.logException(e);
                instance = null;
            }
            if (instance == null) {
                instance = new CadTaxiObj();
            }
            // Runs for both restored and fresh instances so collections and bank data are never
            // null afterwards.
            instance.completarNulos();
        }
        return instance;
    }

    /**
     * Gson leaves the transient queue and absent collections null.
     */
    private void completarNulos() {
        // Later code calls get, put and clear on these directly, e.g. putFoto and apagar, with no
        // null checks of its own.
        if (fotosPendentesEnvio == null) fotosPendentesEnvio = new ArrayList<>();
        if (pathFotosDocumentos == null) pathFotosDocumentos = new HashMap<>();
        if (fotosAnexoDocumentos == null) fotosAnexoDocumentos = new HashMap<>();
        if (dadosBancarios == null) dadosBancarios = new TratarCadastrarTaxistaObj.DadosBancarios();
    }

    private synchronized void salvar(Context ctx) {
        // With a null ctx the context from carregar is used; if carregar never ran, nothing is
        // stored and the change stays in memory only.
        Context c = ctx != null ? ctx : appContext;
        if (c == null) return;
        SharedPreferences.Editor editor = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(CHAVE, new Gson().toJson(this));
        editor.apply();
    }

    /**
     * Empties the wizard in place, so references held by the screens see the empty state. The
     * "registration in progress" flag is kept; the upload queue is emptied only when
     * apagarFotosPendentes is true, so photos left to send later keep going.
     */
    public synchronized void apagar(Context ctx, boolean apagarFotosPendentes) {
        // cadastroAndamento is deliberately not in this list, so the in-progress flag survives the
        // reset.
        alterandoCadastro = false;
        termosUsoId = null;
        politicaPrivacidadeId = null;
        bandeiraSelecionadaId = null;
        cidadeSelecionadaId = null;

        nomeCompleto = null;
        email = null;
        cpf = null;
        cnpj = null;
        telefone = null;
        sexo = null;
        dataNascimento = null;
        senha = null;
        chavePix = null;
        codigoIndicacao = null;

        cep = null;
        endereco = null;
        numero_endereco = null;
        enderecoSemNumero = false;
        complemento = null;
        referenciaEndereco = null;
        bairro = null;
        cidade = null;
        cidade_id = null;
        uf = null;

        veiculo_tipo_id = 0;
        // Vehicle fields are cleared through the same helper apagarDadosVeiculo uses, then the
        // type and display flags return to their initial values.
        limparVeiculo();
        exibirFormulario = true;
        exibirDocumentoVeiculo = true;
        atualizarVeiculo = false;
        tipoVeiculoAlterado = false;

        dadosBancarios = new TratarCadastrarTaxistaObj.DadosBancarios();
        atualizarDadosBancarios = false;

        pathFotoRosto = null;
        pathFotosDocumentos.clear();
        fotoRostoAnexo = null;
        fotosAnexoDocumentos.clear();
        // When false, queued photos and their progress count remain so an upload already under way
        // can finish.
        if (apagarFotosPendentes) {
            apagarFotosPendentesEnvio();
        }
        salvar(ctx);
    }

    private void limparVeiculo() {
        placa = null;
        modelo = null;
        anoModelo = null;
        corVeiculo = null;
        numero_cnh = null;
        dataVencimentoCNH = null;
        crlv = null;
        veiculoProprio = null;
        cidadeEmplacamento = null;
        ufEmplacamento = null;
        cidadeIdEmplacamento = null;
    }

    /**
     * Fills the wizard from the registration stored on the server, before an edit. The photos
     * already sent become the server photos; no local file is kept.
     */
    public void setDadosFromBuscarCadastro(Context ctx, BuscarCadastroTaxistaJson cadastro) {
        // A null registration changes nothing and writes nothing.
        if (cadastro == null) return;
        bandeiraSelecionadaId = cadastro.getBandeira_id();
        nomeCompleto = cadastro.getNome();
        email = cadastro.getEmail();
        cpf = cadastro.getCpf();
        cnpj = cadastro.getCnpj();
        telefone = cadastro.getTelefone();
        sexo = cadastro.getSexo();
        // The server's date text is parsed by Util.getSQLDate; if that gives null, the birth date
        // is cleared.
        Date nascimento = Util.getSQLDate(cadastro.getData_nascimento());
        dataNascimento = nascimento != null ? nascimento.getTime() : null;
        chavePix = cadastro.getChave_pix();
        codigoIndicacao = cadastro.getCodigo_indicacao();

        cep = cadastro.getCep();
        endereco = cadastro.getEndereco();
        numero_endereco = cadastro.getNumero_endereco();
        enderecoSemNumero = cadastro.isEndereco_sem_numero();
        complemento = cadastro.getComplemento();
        referenciaEndereco = cadastro.getReferencia_endereco();
        bairro = cadastro.getBairro();
        // When the server sends no city, the previous city, city id and UF are kept rather than
        // cleared; the same holds for the plate city below.
        if (cadastro.getCidade() != null) {
            cidade = cadastro.getCidade().getNome_cidade();
            cidade_id = cadastro.getCidade().getId();
            uf = cadastro.getCidade().getUf();
        }

        veiculo_tipo_id = cadastro.getVeiculo_tipo_id();
        placa = cadastro.getPlaca();
        modelo = cadastro.getModelo();
        anoModelo = cadastro.getAno_modelo();
        corVeiculo = cadastro.getCor();
        numero_cnh = cadastro.getNumero_cnh();
        dataVencimentoCNH = cadastro.getData_vencimento_cnh();
        crlv = cadastro.getNumero_crlv();
        // The server value is turned into the localized text the form shows, the reverse of what
        // the veiculoProprio field comment describes.
        veiculoProprio = AfirmacaoEnum.getDescription(ctx, cadastro.getVeiculo_proprio());
        if (cadastro.getCidade_emplacamento() != null) {
            cidadeEmplacamento = cadastro.getCidade_emplacamento().getNome_cidade();
            cidadeIdEmplacamento = cadastro.getCidade_emplacamento().getId();
            ufEmplacamento = cadastro.getCidade_emplacamento().getUf();
        }

        // A missing bank block becomes an empty one so getDadosBancarios stays non-null.
        dadosBancarios = cadastro.getDados_bancarios() != null ? cadastro.getDados_bancarios() : new TratarCadastrarTaxistaObj.DadosBancarios();
        // Reset so bank data that came from the server is not sent back unless the bank step saves
        // it again.
        atualizarDadosBancarios = false;

        fotoRostoAnexo = cadastro.getFoto_rosto();
        pathFotoRosto = null;
        // Copied into a new map so later put and remove calls here do not change the map inside
        // cadastro.
        fotosAnexoDocumentos = cadastro.getFotos_documentos() != null ? new HashMap<>(cadastro.getFotos_documentos()) : new HashMap<>();
        // An edit starts with no local photo files; only server attachments exist until new photos
        // are taken.
        pathFotosDocumentos = new HashMap<>();
        salvar(ctx);
    }

    // region Controle do fluxo

    public boolean isCadastrando() {
        return cadastroAndamento;
    }

    public void setCadastroAndamento(Context ctx, boolean cadastroAndamento) {
        // Every setter below follows this pattern: change one field, then serialize and write the
        // whole object.
        this.cadastroAndamento = cadastroAndamento;
        salvar(ctx);
    }

    public boolean isAlterandoCadastro() {
        return alterandoCadastro;
    }

    public void setAlterandoCadastro(Context ctx, boolean alterandoCadastro) {
        this.alterandoCadastro = alterandoCadastro;
        salvar(ctx);
    }

    public String getTermosUsoId() {
        return termosUsoId;
    }

    public void setTermosUsoId(Context ctx, String termosUsoId) {
        this.termosUsoId = termosUsoId;
        salvar(ctx);
    }

    public String getPolicaPrivacidadeId() {
        return politicaPrivacidadeId;
    }

    public void setPolicaPrivacidadeId(Context ctx, String politicaPrivacidadeId) {
        this.politicaPrivacidadeId = politicaPrivacidadeId;
        salvar(ctx);
    }

    public String getBandeiraSelecionadaId() {
        return bandeiraSelecionadaId;
    }

    public void setBandeiraSelecionadaId(Context ctx, String bandeiraSelecionadaId) {
        this.bandeiraSelecionadaId = bandeiraSelecionadaId;
        salvar(ctx);
    }

    public String getCidadeSelecionadaId() {
        return cidadeSelecionadaId;
    }

    public void setCidadeSelecionadaId(Context ctx, String cidadeSelecionadaId) {
        this.cidadeSelecionadaId = cidadeSelecionadaId;
        salvar(ctx);
    }

    // endregion

    // region Dados pessoais

    public String getNomeCompleto() {
        return nomeCompleto;
    }

    public void setNomeCompleto(Context ctx, String nomeCompleto) {
        this.nomeCompleto = nomeCompleto;
        salvar(ctx);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(Context ctx, String email) {
        this.email = email;
        salvar(ctx);
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(Context ctx, String cpf) {
        this.cpf = cpf;
        salvar(ctx);
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(Context ctx, String cnpj) {
        this.cnpj = cnpj;
        salvar(ctx);
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(Context ctx, String telefone) {
        this.telefone = telefone;
        salvar(ctx);
    }

    public SexoEnum getSexo() {
        return sexo;
    }

    public void setSexo(Context ctx, SexoEnum sexo) {
        this.sexo = sexo;
        salvar(ctx);
    }

    public Date getDataNascimento() {
        // A new Date is built on each call, so changing the returned object never alters the
        // stored milliseconds.
        return dataNascimento != null ? new Date(dataNascimento) : null;
    }

    public void setDataNascimento(Context ctx, Date dataNascimento) {
        // A null date stores null, which getDataNascimento returns as null.
        this.dataNascimento = dataNascimento != null ? dataNascimento.getTime() : null;
        salvar(ctx);
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(Context ctx, String senha) {
        this.senha = senha;
        salvar(ctx);
    }

    public String getChavePix() {
        return chavePix;
    }

    public void setChavePix(Context ctx, String chavePix) {
        this.chavePix = chavePix;
        salvar(ctx);
    }

    public String getCodigoIndicacao() {
        return codigoIndicacao;
    }

    public void setCodigoIndicacao(Context ctx, String codigoIndicacao) {
        this.codigoIndicacao = codigoIndicacao;
        salvar(ctx);
    }

    // endregion

    // region Endereço

    public String getCep() {
        return cep;
    }

    public void setCep(Context ctx, String cep) {
        this.cep = cep;
        salvar(ctx);
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(Context ctx, String endereco) {
        this.endereco = endereco;
        salvar(ctx);
    }

    public String getNumero_endereco() {
        return numero_endereco;
    }

    public void setNumero_endereco(Context ctx, String numero_endereco) {
        this.numero_endereco = numero_endereco;
        salvar(ctx);
    }

    public boolean isEnderecoSemNumero() {
        return enderecoSemNumero;
    }

    public void setEnderecoSemNumero(Context ctx, boolean enderecoSemNumero) {
        this.enderecoSemNumero = enderecoSemNumero;
        salvar(ctx);
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(Context ctx, String complemento) {
        this.complemento = complemento;
        salvar(ctx);
    }

    public String getReferenciaEndereco() {
        return referenciaEndereco;
    }

    public void setReferenciaEndereco(Context ctx, String referenciaEndereco) {
        this.referenciaEndereco = referenciaEndereco;
        salvar(ctx);
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(Context ctx, String bairro) {
        this.bairro = bairro;
        salvar(ctx);
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(Context ctx, String cidade) {
        this.cidade = cidade;
        salvar(ctx);
    }

    public String getCidade_id() {
        return cidade_id;
    }

    public void setCidade_id(Context ctx, String cidade_id) {
        this.cidade_id = cidade_id;
        salvar(ctx);
    }

    public String getUf() {
        return uf;
    }

    public void setUf(Context ctx, String uf) {
        this.uf = uf;
        salvar(ctx);
    }

    // endregion

    // region Veículo

    /**
     * 0 while no vehicle type was chosen.
     */
    public int getVeiculo_tipo_id() {
        return veiculo_tipo_id;
    }

    public void setVeiculo_tipo_id(Context ctx, int veiculo_tipo_id) {
        this.veiculo_tipo_id = veiculo_tipo_id;
        salvar(ctx);
    }

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(Context ctx, String placa) {
        this.placa = placa;
        salvar(ctx);
    }

    public String getModelo() {
        return modelo;
    }

    public void setModelo(Context ctx, String modelo) {
        this.modelo = modelo;
        salvar(ctx);
    }

    public String getAnoModelo() {
        return anoModelo;
    }

    public void setAnoModelo(Context ctx, String anoModelo) {
        this.anoModelo = anoModelo;
        salvar(ctx);
    }

    public String getCorVeiculo() {
        return corVeiculo;
    }

    public void setCorVeiculo(Context ctx, String corVeiculo) {
        this.corVeiculo = corVeiculo;
        salvar(ctx);
    }

    public String getNumero_cnh() {
        return numero_cnh;
    }

    public void setNumero_cnh(Context ctx, String numero_cnh) {
        this.numero_cnh = numero_cnh;
        salvar(ctx);
    }

    /**
     * "yyyy-MM-dd", or null.
     */
    public String getDataVencimentoCNH() {
        return dataVencimentoCNH;
    }

    public void setDataVencimentoCNH(Context ctx, Date dataVencimentoCNH) {
        // The Date is formatted by Util.getSQLDate on the way in, so the getter returns text, not
        // a Date.
        this.dataVencimentoCNH = Util.getSQLDate(dataVencimentoCNH);
        salvar(ctx);
    }

    public String getCrlv() {
        return crlv;
    }

    public void setCrlv(Context ctx, String crlv) {
        this.crlv = crlv;
        salvar(ctx);
    }

    public String getVeiculoProprio() {
        return veiculoProprio;
    }

    public void setVeiculoProprio(Context ctx, String veiculoProprio) {
        this.veiculoProprio = veiculoProprio;
        salvar(ctx);
    }

    public String getCidadeEmplacamento() {
        return cidadeEmplacamento;
    }

    public void setCidadeEmplacamento(Context ctx, String cidadeEmplacamento) {
        this.cidadeEmplacamento = cidadeEmplacamento;
        salvar(ctx);
    }

    public String getUfEmplacamento() {
        return ufEmplacamento;
    }

    public void setUfEmplacamento(Context ctx, String ufEmplacamento) {
        this.ufEmplacamento = ufEmplacamento;
        salvar(ctx);
    }

    public String getCidadeIdEmplacamento() {
        return cidadeIdEmplacamento;
    }

    public void setCidadeIdEmplacamento(Context ctx, String cidadeIdEmplacamento) {
        this.cidadeIdEmplacamento = cidadeIdEmplacamento;
        salvar(ctx);
    }

    public boolean isExibirFormulario() {
        return exibirFormulario;
    }

    public void setExibirFormulario(Context ctx, boolean exibirFormulario) {
        this.exibirFormulario = exibirFormulario;
        salvar(ctx);
    }

    public boolean isExibirDocumentoVeiculo() {
        return exibirDocumentoVeiculo;
    }

    public void setExibirDocumentoVeiculo(Context ctx, boolean exibirDocumentoVeiculo) {
        this.exibirDocumentoVeiculo = exibirDocumentoVeiculo;
        salvar(ctx);
    }

    public void setAtualizarVeiculo(Context ctx, boolean atualizarVeiculo) {
        this.atualizarVeiculo = atualizarVeiculo;
        salvar(ctx);
    }

    public void setTipoVeiculoAlterado(Context ctx, boolean tipoVeiculoAlterado) {
        this.tipoVeiculoAlterado = tipoVeiculoAlterado;
        salvar(ctx);
    }

    /**
     * Clears every vehicle form field (plate, model, year, colour, licence, CRLV, ownership and
     * plate city), for a vehicle type without the form. The type id and flags stay.
     */
    public void apagarDadosVeiculo() {
        // No Context parameter, so salvar falls back on the context kept by carregar.
        limparVeiculo();
        salvar(null);
    }

    // endregion

    // region Dados bancários

    /**
     * Never null; empty fields until the bank step is saved.
     */
    public TratarCadastrarTaxistaObj.DadosBancarios getDadosBancarios() {
        return dadosBancarios;
    }

    public void setDadosBancarios(Context ctx, TratarCadastrarTaxistaObj.DadosBancarios dadosBancarios) {
        // A null argument becomes an empty object, keeping the never-null rule of
        // getDadosBancarios.
        this.dadosBancarios = dadosBancarios != null ? dadosBancarios : new TratarCadastrarTaxistaObj.DadosBancarios();
        salvar(ctx);
    }

    public boolean isAtualizarDadosBancarios() {
        return atualizarDadosBancarios;
    }

    public void setAtualizarDadosBancarios(Context ctx, boolean atualizarDadosBancarios) {
        this.atualizarDadosBancarios = atualizarDadosBancarios;
        salvar(ctx);
    }

    // endregion

    // region Fotos

    /**
     * tipo_foto of the face photo in taxista/salvarFoto.
     */
    public static String getTipoFotoRosto() {
        return FotoTypeEnum.FOTO_ROSTO.getData();
    }

    public String getPathFotoRosto() {
        return pathFotoRosto;
    }

    public void setFotoRosto(Context ctx, String path) {
        this.pathFotoRosto = path;
        salvar(ctx);
    }

    /**
     * Local file of a document photo by document type; null when none was taken.
     */
    public String getPathFoto(String tipo) {
        return pathFotosDocumentos.get(tipo);
    }

    /**
     * A null path removes the document photo.
     */
    public void putFoto(Context ctx, String tipo, String path) {
        // Removing on null lets getPathFoto return null for that type again.
        if (path == null) {
            pathFotosDocumentos.remove(tipo);
        } else {
            pathFotosDocumentos.put(tipo, path);
        }
        salvar(ctx);
    }

    /**
     * Drops the local files of every document photo, e.g. after a vehicle type change.
     */
    public void removerFotosDocumentos(Context ctx) {
        pathFotosDocumentos.clear();
        salvar(ctx);
    }

    public FotoAnexo getFotoRostoAnexo() {
        return fotoRostoAnexo;
    }

    public void setFotoRostoAnexo(Context ctx, FotoAnexo fotoRostoAnexo) {
        this.fotoRostoAnexo = fotoRostoAnexo;
        salvar(ctx);
    }

    public FotoAnexo getFotoAnexoDocumento(String tipo) {
        return fotosAnexoDocumentos.get(tipo);
    }

    public void putFotoAnexoDocumento(Context ctx, String tipo, FotoAnexo fotoAnexo) {
        // Same rule as putFoto: a null attachment removes the entry for that type.
        if (fotoAnexo == null) {
            fotosAnexoDocumentos.remove(tipo);
        } else {
            fotosAnexoDocumentos.put(tipo, fotoAnexo);
        }
        salvar(ctx);
    }

    // endregion

    // region Fila de envio de fotos

    public synchronized void addFotoPendenteEnvio(SalvarFotoObj foto) {
        // The queue is not persisted, so no Context is needed; each add also raises the progress
        // total.
        fotosPendentesEnvio.add(foto);
        qtdInicialFotosPendentesEnvio++;
    }

    /**
     * The oldest photo still to send, or null when the queue is empty.
     */
    public synchronized SalvarFotoObj getProximaFotoPendenteEnvio() {
        // The head is returned without removal, so repeated calls give the same photo until
        // removerPrimeiraFotoPendenteEnvio runs.
        return fotosPendentesEnvio.isEmpty() ? null : fotosPendentesEnvio.get(0);
    }

    public synchronized void removerPrimeiraFotoPendenteEnvio() {
        // An empty queue is a no-op; the initial count is not lowered, e.g. queue 3, remove 1:
        // size 2, initial 3, so 3 - 2 = 1 photo sent of 3.
        if (!fotosPendentesEnvio.isEmpty()) {
            fotosPendentesEnvio.remove(0);
        }
    }

    public synchronized List<SalvarFotoObj> getFotosPendentesEnvio() {
        // A copy, so callers can iterate without holding the lock while the queue changes.
        return new ArrayList<>(fotosPendentesEnvio);
    }

    public synchronized int getQtdFotosPendentesEnvio() {
        return fotosPendentesEnvio.size();
    }

    public synchronized int getQtdInicialFotosPendentesEnvio() {
        return qtdInicialFotosPendentesEnvio;
    }

    public synchronized void apagarFotosPendentesEnvio() {
        fotosPendentesEnvio.clear();
        // Resetting the total with the queue starts the next batch's progress from zero.
        qtdInicialFotosPendentesEnvio = 0;
    }

    // endregion
}
