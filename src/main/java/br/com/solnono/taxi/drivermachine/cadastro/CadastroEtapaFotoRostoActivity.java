/*
 * Implements the face-photo step of driver registration on top of the shared photo-step base
 * class. The step has exactly one photo, at position 0, and does not accept PDFs. The photo is
 * held in two places: a file path stored in CadTaxiObj, and an in-memory drawable in
 * fotoRostoComprimida, with comprimirFoto marking when that drawable still needs compressing.
 * setFoto fills the cache and, when an upload is requested, writes the image to a file on a
 * background thread and records its path; getFotoComprimida serves the cache and falls back to the
 * stored file. In edit mode, onCreate downloads the already-submitted photo with Glide and passes
 * it through setFoto and loadImage, reporting progress to the view model.
 */
package br.com.solnono.taxi.drivermachine.cadastro;

import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.enumerator.CadastroEtapaEnum;
import br.com.solnono.taxi.drivermachine.obj.json.BuscarCadastroTaxistaObj;
import br.com.solnono.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.viewmodels.FieldValidatorBaseObservable;
import br.com.solnono.taxi.drivermachine.viewmodels.cadastrofotoviewmodel.CadastroFotoViewModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class CadastroEtapaFotoRostoActivity extends CadastroEtapaFotoActivity {

    /**
     * Name passed to the file writer, together with the "cadastro_uploads" argument, whenever the
     * photo is saved.
     */
    private static final String FOTO_ROSTO_FILE_NAME = "Foto_rosto";
    /**
     * Cache for position 0: it holds the raw drawable right after setFoto, and the compressed
     * result once getFotoComprimida has run with comprimirFoto set.
     */
    private Drawable fotoRostoComprimida = null;
    /**
     * True while fotoRostoComprimida still holds an uncompressed drawable; set by setFoto and by a
     * cache miss, and cleared as soon as compression runs.
     */
    private boolean comprimirFoto = false;
    private CadastroFotoViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model is fetched only after super.onCreate, and is flagged so it knows this
        // screen captures the profile photo.
        this.viewModel = new ViewModelProvider(this).get(CadastroFotoViewModel.class);
        this.viewModel.setIsCapturingProfile(true);
        // The photo already on the server is fetched only in edit mode; a new registration starts
        // with no photo.
        if (isEditMode()) {
            carregarArquivoImagem();
        }
    }

    @Override
    protected void carregarDados() {
    }

    @Override
    protected void salvarDados() {
    }

    @Override
    protected FieldValidatorBaseObservable extractValidators() {
        return null;
    }

    @Override
    public CadastroEtapaEnum etapaAtual() {
        return CadastroEtapaEnum.ETAPA_FOTO_ROSTO;
    }

    private void carregarArquivoImagem() {
        // The attachment comes from the saved registration, and nothing is requested when it is
        // null or its URL is empty.
        BuscarCadastroTaxistaObj.BuscarCadastroTaxistaJson.FotoAnexo fotoRostoAnexo = CadTaxiObj.carregar(this).getFotoRostoAnexo();
        if (fotoRostoAnexo != null && !Util.ehVazio(fotoRostoAnexo.getUrl())) {
            Glide.with(this)
                    .asDrawable()
                    .load(fotoRostoAnexo.getUrl())
                    .into(new CustomTarget<Drawable>() {

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // Passing indicarUpload false only caches the downloaded drawable and
                            // marks it for compression; it writes no file and leaves the stored
                            // path unchanged.
                            setFoto(0, resource, false);
                            // The cast requires Glide to deliver a BitmapDrawable for this URL.
                            loadImage((BitmapDrawable) resource, 0);
                            viewModel.setFotoLoading(false);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onLoadStarted(@Nullable Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                            // The loading flag is set when the request starts and cleared on
                            // success or failure, so the view model's loading state brackets the
                            // download.
                            viewModel.setFotoLoading(true);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            viewModel.setFotoLoading(false);
                        }
                    });
        }
    }

    @Override
    protected CadastroFotoInstrucoesFragment.CadastroFotoInstrucao[] getInstrucoes() {
        // Three instruction cards are shown, covering face framing, lighting and accessories; each
        // has a title, a description and an icon.
        return new CadastroFotoInstrucoesFragment.CadastroFotoInstrucao[] {
                new CadastroFotoInstrucoesFragment.CadastroFotoInstrucao(R.string.cadastro_instrucao_rosto, R.string.cadastro_instrucao_rosto_descricao, R.drawable.ic_foto_rosto)
                , new CadastroFotoInstrucoesFragment.CadastroFotoInstrucao(R.string.cadastro_instrucao_iluminacao, R.string.cadastro_instrucao_iluminacao_descricao, R.drawable.ic_iluminacao)
                , new CadastroFotoInstrucoesFragment.CadastroFotoInstrucao(R.string.cadastro_instrucao_acessorios, R.string.cadastro_instrucao_acessorios_descricao, R.drawable.ic_acessorios)
        };
    }

    @Override
    protected String getDescricaoDocumento(int posicao) {
        return null;
    }

    @Override
    protected String getInstrucaoDocumento(int posicao) {
        return null;
    }

    @Override
    protected String getSubtitulo(int posicao) {
        return null;
    }

    @Override
    protected boolean isPermitirFotoPdf() {
        return false;
    }

    @Override
    protected int getDescricaoInstrucoes() {
        return R.string.cadastro_foto_rosto_descricao;
    }

    /**
     * Only position 0 exists, so every position switch in this class returns null for any other
     * index.
     */
    @Override
    protected int getQuantidadeFotos() {
        return 1;
    }

    /**
     * Reads the bitmap back from the file path stored in CadTaxiObj, and returns null when no path
     * is saved.
     */
    @Override
    protected Drawable getFoto(int posicao) {
        switch (posicao) {
            case 0:
                String pathFotoRosto = getCaminhoFoto(posicao);
                if (!Util.ehVazio(pathFotoRosto)) {
                    Drawable drawable = ManagerUtil.readBitmapDrawableFromFile(pathFotoRosto, this);
                    return drawable;
                }
                return null;
        }
        return null;
    }

    /**
     * Example: after setFoto(0, d, true) the cache holds d and the flag is true, so the first call
     * compresses d to novoTamanho, caches the result and clears the flag. A later call returns
     * that same cached result without recompressing, even if novoTamanho differs. On an empty
     * cache, the photo is read from the stored file and compressed.
     */
    @Override
    public Drawable getFotoComprimida(int posicao, int novoTamanho) {
        switch (posicao) {
            case 0:
                Drawable drawable = fotoRostoComprimida;
                if (fotoRostoComprimida == null) {
                    drawable = getFoto(posicao);
                    comprimirFoto = true;
                }
                if (comprimirFoto) {
                    fotoRostoComprimida = super.comprimirFoto((BitmapDrawable) drawable, novoTamanho);
                    comprimirFoto = false;
                }
                return fotoRostoComprimida;
            default:
                return null;
        }
    }

    @Override
    public String getCaminhoFoto(int posicao) {
        switch (posicao) {
            case 0:
                return CadTaxiObj.carregar(this).getPathFotoRosto();
            default:
                return null;
        }
    }

    /**
     * The position argument is not used; the face attachment is returned for any index.
     */
    @Override
    protected BuscarCadastroTaxistaObj.BuscarCadastroTaxistaJson.FotoAnexo getFotoAnexo(int posicao) {
        return CadTaxiObj.carregar(this).getFotoRostoAnexo();
    }

    /**
     * A null drawable clears the stored path. A non-null drawable with indicarUpload set shows a
     * modal progress dialog, then writes the file off the UI thread. The path is saved only after
     * the write returns a non-empty path. The dismissal is posted back to the main looper because
     * the dialog belongs to the UI thread.
     */
    @Override
    protected void setFoto(int posicao, Drawable bitmapDrawable, boolean indicarUpload) {
        switch (posicao) {
            case 0:
                // The cache is replaced and flagged for recompression even when the new drawable
                // is null.
                this.fotoRostoComprimida = bitmapDrawable;
                this.comprimirFoto = true;
                if (bitmapDrawable != null) {
                    if (indicarUpload) {
                        ProgressDialog progressDialog = Util.createProgressDialog(this, R.string.processando, R.string.mensagemAguarde);
                        progressDialog.show();
                        new Thread(() -> {
                            String path = ManagerUtil.writeBitmapDrawableToFile(FOTO_ROSTO_FILE_NAME, "cadastro_uploads", (BitmapDrawable) bitmapDrawable, CadastroEtapaFotoRostoActivity.this);
                            // If the write returns an empty path, the dismiss is posted and this
                            // returns without saving the path.
                            if (Util.ehVazio(path)) {
                                new Handler(Looper.getMainLooper()).post(progressDialog::dismiss);
                                return;
                            }
                            // Inside the lambda, this still refers to the activity, so the
                            // registration object is loaded and saved with the activity as
                            // context.
                            CadTaxiObj.carregar(this).setFotoRosto(this, path);
                            new Handler(Looper.getMainLooper()).post(progressDialog::dismiss);
                        }).start();
                    }
                } else {
                    CadTaxiObj.carregar(this).setFotoRosto(this, null);
                }
        }
    }

    /**
     * Prefers the server attachment URL, and falls back to the local file path when there is no
     * attachment or its URL is empty; cadTaxiObj is an inherited field.
     */
    @Override
    protected String getUrlFoto(int posicao) {

        if (cadTaxiObj.getFotoRostoAnexo() != null && !Util.ehVazio(cadTaxiObj.getFotoRostoAnexo().getUrl())) {
            return cadTaxiObj.getFotoRostoAnexo().getUrl();
        }

        return cadTaxiObj.getPathFotoRosto();
    }

    @Override
    public void voltar() {
        // A fragment on this activity's back stack is popped first; the step itself is left only
        // when the back stack is empty.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.voltar();
        }
    }
}
