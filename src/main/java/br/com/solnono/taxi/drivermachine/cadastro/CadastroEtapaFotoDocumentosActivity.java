/*
 * Builds the document-photo step from the server's list of documents for the chosen vehicle. Every
 * per-page answer (count, name, description, instruction, file path, attachment) reads that list
 * again and indexes it by page, while photos are stored in CadTaxiObj keyed by the document's type
 * rather than by page. A chosen photo is written to a file on a background thread while a progress
 * dialog is shown, and its path is then recorded so that hasFoto sees it. The full-screen address
 * prefers the server attachment's URL over the local file.
 */
package br.com.solnono.taxi.drivermachine.cadastro;

import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.enumerator.CadastroEtapaEnum;
import br.com.solnono.taxi.drivermachine.obj.json.BuscarCadastroTaxistaObj;
import br.com.solnono.taxi.drivermachine.obj.json.ObterDadosCadastroObj;
import br.com.solnono.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.viewmodels.FieldValidatorBaseObservable;

/**
 * Registration step with one photo page per document the server asks for the chosen vehicle type
 * (ObterDadosCadastroJson.getDocumentosPorVeiculo). Each photo is kept in CadTaxiObj under the
 * document's type.
 */
public class CadastroEtapaFotoDocumentosActivity extends CadastroEtapaFotoActivity {

    /**
     * Prefix of the local file name; the document type is appended, so each document type gets its
     * own file name.
     */
    private static final String FOTO_DOCUMENTO_FILE_NAME = "Foto_documento_";

    /**
     * Nothing is loaded or saved here in bulk: setFoto writes each photo to CadTaxiObj as soon as
     * it is chosen.
     */
    @Override
    protected void carregarDados() {
    }

    @Override
    protected void salvarDados() {
    }

    @Override
    protected FieldValidatorBaseObservable extractValidators() {
        // The step has no form fields, so there is nothing to validate.
        return null;
    }

    @Override
    public CadastroEtapaEnum etapaAtual() {
        return CadastroEtapaEnum.ETAPA_FOTO_DOCUMENTOS;
    }

    /**
     * Shows the shadow above the action button while the page content can scroll under it.
     */
    public void exibirSombraLayerActionButton(boolean exibir) {
        findViewById(R.id.viewShadow).setVisibility(exibir ? View.VISIBLE : View.GONE);
    }

    private ObterDadosCadastroObj.ObterDadosCadastroJson.Documento[] getDocumentos() {
        // Called by every per-page lookup rather than cached in this class.
        return getObterDadosCadastroJson().getDocumentosPorVeiculo(this);
    }

    private String getTipoDocumento(int posicao) {
        ObterDadosCadastroObj.ObterDadosCadastroJson.Documento[] documentos = getDocumentos();
        // Both bounds are checked; a page outside the list gives null, which makes the path and
        // attachment lookups return null instead of throwing.
        return posicao >= 0 && posicao < documentos.length ? documentos[posicao].getTipo() : null;
    }

    @Override
    protected CadastroFotoInstrucoesFragment.CadastroFotoInstrucao[] getInstrucoes() {
        return new CadastroFotoInstrucoesFragment.CadastroFotoInstrucao[] {
                new CadastroFotoInstrucoesFragment.CadastroFotoInstrucao(R.string.cadastro_instrucao_documento_inteiro, R.string.cadastro_instrucao_documento_inteiro_descricao, R.drawable.ic_captura_preview)
                , new CadastroFotoInstrucoesFragment.CadastroFotoInstrucao(R.string.cadastro_instrucao_iluminacao, R.string.cadastro_instrucao_documento_iluminacao_descricao, R.drawable.ic_iluminacao)
                , new CadastroFotoInstrucoesFragment.CadastroFotoInstrucao(R.string.cadastro_instrucao_documento_legivel, R.string.cadastro_instrucao_documento_legivel_descricao, R.drawable.ic_warning)
        };
    }

    @Override
    protected int getDescricaoInstrucoes() {
        return R.string.cadastro_foto_documentos_descricao;
    }

    @Override
    protected int getQuantidadeFotos() {
        return getDocumentos().length;
    }

    @Override
    protected String getSubtitulo(int posicao) {
        ObterDadosCadastroObj.ObterDadosCadastroJson.Documento[] documentos = getDocumentos();
        // Only the upper bound is tested here, unlike getTipoDocumento; a page past the end of the
        // list yields null.
        return posicao < documentos.length ? documentos[posicao].getNome() : null;
    }

    @Override
    protected String getDescricaoDocumento(int posicao) {
        ObterDadosCadastroObj.ObterDadosCadastroJson.Documento[] documentos = getDocumentos();
        return posicao < documentos.length ? documentos[posicao].getDescricaoDocumento() : null;
    }

    @Override
    protected String getInstrucaoDocumento(int posicao) {
        ObterDadosCadastroObj.ObterDadosCadastroJson.Documento[] documentos = getDocumentos();
        return posicao < documentos.length ? documentos[posicao].getInstrucaoDocumento() : null;
    }

    @Override
    protected boolean isPermitirFotoPdf() {
        return true;
    }

    @Override
    protected Drawable getFoto(int posicao) {
        // Decodes the stored file on each call; nothing is kept in memory between calls.
        return ManagerUtil.readBitmapDrawableFromFile(getCaminhoFoto(posicao), this);
    }

    @Override
    public Drawable getFotoComprimida(int posicao, int novoTamanho) {
        // The cast holds when getFoto yields a BitmapDrawable or null; for a missing photo
        // comprimirFoto then returns null.
        return comprimirFoto((BitmapDrawable) getFoto(posicao), novoTamanho);
    }

    @Override
    public String getCaminhoFoto(int posicao) {
        String tipo = getTipoDocumento(posicao);
        // The path is looked up by document type, so two pages share a photo only if the list
        // repeats a type.
        return tipo == null ? null : CadTaxiObj.carregar(this).getPathFoto(tipo);
    }

    @Override
    protected BuscarCadastroTaxistaObj.BuscarCadastroTaxistaJson.FotoAnexo getFotoAnexo(int posicao) {
        String tipo = getTipoDocumento(posicao);
        return tipo == null ? null : CadTaxiObj.carregar(this).getFotoAnexoDocumento(tipo);
    }

    /**
     * Writes the photo off the main thread and records its path under the document type; a null
     * drawable removes the document's photo.
     */
    @Override
    protected void setFoto(int posicao, Drawable bitmapDrawable, boolean indicarUpload) {
        final String tipo = getTipoDocumento(posicao);
        if (tipo == null) {
            // A page with no document type has nowhere to store the photo, so the call is ignored.
            return;
        }
        if (bitmapDrawable == null) {
            // Clearing happens at once on the calling thread, with no dialog and no file written.
            CadTaxiObj.carregar(this).putFoto(this, tipo, null);
            return;
        }
        if (!indicarUpload) {
            // A display-only photo is not written, so no path is recorded and hasFoto keeps its
            // previous answer.
            return;
        }
        // The dialog is shown on the main thread before the write begins and is closed only after
        // the path has been recorded.
        ProgressDialog progressDialog = Util.createProgressDialog(this, R.string.processando, R.string.mensagemAguarde);
        progressDialog.show();
        new Thread(() -> {
            String path = ManagerUtil.writeBitmapDrawableToFile(FOTO_DOCUMENTO_FILE_NAME + tipo, "cadastro_uploads", (BitmapDrawable) bitmapDrawable, CadastroEtapaFotoDocumentosActivity.this);
            if (!Util.ehVazio(path)) {
                // An empty path means the write gave no file; the previous path, if any, is then
                // left in place.
                CadTaxiObj.carregar(this).putFoto(this, tipo, path);
            }
            // Views may only be touched on the main thread, so the dismiss is posted there; it
            // runs whether or not the write produced a path.
            new Handler(Looper.getMainLooper()).post(progressDialog::dismiss);
        }).start();
    }

    @Override
    protected String getUrlFoto(int posicao) {
        BuscarCadastroTaxistaObj.BuscarCadastroTaxistaJson.FotoAnexo anexo = getFotoAnexo(posicao);
        // A server attachment with a URL wins; otherwise the local file path is used, which may
        // itself be null.
        if (anexo != null && !Util.ehVazio(anexo.getUrl())) {
            return anexo.getUrl();
        }
        return getCaminhoFoto(posicao);
    }
}
