/*
 * Runs a photo registration step as a small pager driven by paginaAtual. onCreate fills the shared
 * CadastroFotoViewModel, loads the subclass data and opens the first page; afterwards onClick and
 * voltar move one page at a time through exibirPagina, which swaps the centre fragment and
 * recomputes the action button. A capture page reports the chosen image through onConfirmarFoto,
 * which subclasses persist in setFoto, and registers a listener through
 * setRequestLoadImageListener so loadImage can push an image back to it. Subclasses supply the
 * photo count, the texts and the storage, while this class only tracks the page and the button
 * state.
 */
package br.com.solnono.taxi.drivermachine.cadastro;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.json.BuscarCadastroTaxistaObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.util.ImageUtil;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.viewmodels.cadastrofotoviewmodel.CadastroFotoViewModel;

/**
 * Base of the registration steps made of photos. The step shows an instructions page (skipped
 * when editing) and then one CadastroFotoCapturaFragment page per photo; the action button walks
 * through the pages and, on the last one, runs the normal step action. Subclasses say how many
 * photos there are and where each one is read from and written to.
 */
public abstract class CadastroEtapaFotoActivity extends CadastroBaseActivity {

    /**
     * Page shown in the centre: PAGINA_INSTRUCOES or the index of a photo.
     */
    private static final int PAGINA_INSTRUCOES = -1;

    /**
     * Starts on the instructions page; exibirPagina is its only writer, so it always names the
     * page that was last put on screen.
     */
    private int paginaAtual = PAGINA_INSTRUCOES;
    /**
     * Registered by the capture page on screen; while it is null, loadImage does nothing.
     */
    private CadastroFotoCapturaFragment.RequestLoadImageListener requestLoadImageListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_etapa_foto);

        CadastroFotoViewModel viewModel = new ViewModelProvider(this).get(CadastroFotoViewModel.class);
        // Keeps isEditActive computed; the capture page reads its value before allowing a new photo.
        viewModel.getIsEditActive().observe(this, editActive -> {});
        // These three inputs are all set before the first page is created below, so a capture page
        // opened at once in edit mode already finds them in the model.
        viewModel.setIsEditMode(isEditMode());
        viewModel.setIsEditAllowed(getConfigSetupObj().isPermite_alterar_cadastro_pelo_app());
        viewModel.setIsCadastroPendente(TaxiSetupObj.carregar(this).isStatusCadastroPendente());

        inicializarView();
        carregarDados();

        // In edit mode the instructions are skipped and the step opens on photo 0; passing null
        // shows that first page without a slide animation.
        exibirPagina(isEditMode() ? 0 : PAGINA_INSTRUCOES, null);
    }

    protected abstract CadastroFotoInstrucoesFragment.CadastroFotoInstrucao[] getInstrucoes();

    /**
     * String resource shown above the instruction rows; 0 for none.
     */
    protected abstract int getDescricaoInstrucoes();

    protected abstract int getQuantidadeFotos();

    protected abstract String getSubtitulo(int posicao);

    protected abstract String getDescricaoDocumento(int posicao);

    protected abstract String getInstrucaoDocumento(int posicao);

    protected abstract boolean isPermitirFotoPdf();

    protected abstract Drawable getFoto(int posicao);

    public abstract Drawable getFotoComprimida(int posicao, int novoTamanho);

    /**
     * Local file of the photo at posicao; null or empty when none was taken.
     */
    public abstract String getCaminhoFoto(int posicao);

    /**
     * Photo already sent to the server for posicao, or null.
     */
    protected abstract BuscarCadastroTaxistaObj.BuscarCadastroTaxistaJson.FotoAnexo getFotoAnexo(int posicao);

    /**
     * Stores the photo chosen for posicao; indicarUpload writes it to a local file so it is sent
     * with the registration, false only keeps it for display.
     */
    protected abstract void setFoto(int posicao, Drawable bitmapDrawable, boolean indicarUpload);

    /**
     * Address of the photo for the full-screen view: the uploaded attachment or the local file.
     */
    protected abstract String getUrlFoto(int posicao);

    public void setRequestLoadImageListener(CadastroFotoCapturaFragment.RequestLoadImageListener requestLoadImageListener) {
        this.requestLoadImageListener = requestLoadImageListener;
    }

    public boolean hasFoto(int posicao) {
        // Counts only a local file path; a photo already sent to the server is checked separately
        // through getFotoAnexo.
        return !Util.ehVazio(getCaminhoFoto(posicao));
    }

    /**
     * Asks the capture page showing posicao to display foto.
     */
    protected void loadImage(BitmapDrawable foto, int posicao) {
        if (requestLoadImageListener != null) {
            requestLoadImageListener.onRequestLoadImage(foto, posicao);
        }
    }

    /**
     * Scales the photo so its shorter side is at most novoTamanho pixels; null stays null.
     */
    protected Drawable comprimirFoto(BitmapDrawable foto, int novoTamanho) {
        // Guards both a missing drawable and a drawable with no bitmap, so ImageUtil never
        // receives null.
        if (foto == null || foto.getBitmap() == null) {
            return null;
        }
        Bitmap reduzida = ImageUtil.redimensionarImagem(foto.getBitmap(), novoTamanho);
        // A null result from redimensionarImagem is passed on as null instead of being wrapped in
        // an empty drawable.
        return reduzida == null ? null : new BitmapDrawable(getResources(), reduzida);
    }

    /**
     * Called by the capture page when the user picked a photo for the page on screen.
     */
    public void onConfirmarFoto(BitmapDrawable fotoEscolhida) {
        // A photo can only belong to a photo page, so a confirmation that arrives while the
        // instructions show is dropped.
        if (paginaAtual == PAGINA_INSTRUCOES) {
            return;
        }
        setFoto(paginaAtual, fotoEscolhida, true);
        // Unlocks leaving the page as soon as a photo is chosen, the same rule exibirPagina
        // applies when a page is entered.
        setBtnActionEnabled(true);
    }

    @Override
    protected boolean isSubEtapaIntermediaria() {
        // True on the instructions page (-1) and on every photo but the last; with 3 photos, pages
        // -1, 0 and 1 are intermediate and page 2 is not.
        return paginaAtual < getQuantidadeFotos() - 1;
    }

    /**
     * The action button moves on to the next page; on the last photo it runs the step action.
     */
    @Override
    public void onClick(View v) {
        // Same test as isSubEtapaIntermediaria: with 3 photos a tap on the instructions shows page
        // 0, a tap on page 1 shows page 2, and a tap on page 2 falls through to the base step
        // action.
        if (paginaAtual < getQuantidadeFotos() - 1) {
            exibirPagina(paginaAtual + 1, true);
        } else {
            super.onClick(v);
        }
    }

    /**
     * Back goes to the previous page; from the first page shown it leaves the step.
     */
    @Override
    public void voltar() {
        // Mirrors the start page chosen in onCreate, so in edit mode back from photo 0 leaves the
        // step instead of reaching the skipped instructions.
        int primeiraPagina = isEditMode() ? 0 : PAGINA_INSTRUCOES;
        if (paginaAtual > primeiraPagina) {
            exibirPagina(paginaAtual - 1, false);
        } else {
            super.voltar();
        }
    }

    /**
     * avancando picks the slide direction; null shows the page without animation.
     */
    private void exibirPagina(int pagina, Boolean avancando) {
        // Updated before the fragment and the button are built, because isSubEtapaIntermediaria
        // and later onConfirmarFoto read it.
        paginaAtual = pagina;

        Fragment fragment = pagina == PAGINA_INSTRUCOES
                ? CadastroFotoInstrucoesFragment.newInstance(getDescricaoInstrucoes(), getInstrucoes())
                : CadastroFotoCapturaFragment.newInstance(pagina);
        if (avancando == null) {
            carregarCenterFragment(fragment);
        } else if (avancando) {
            carregarCenterFragmentWithForwardAnimation(fragment);
        } else {
            carregarCenterFragmentWithBackAnimation(fragment);
        }

        // The button title depends on isSubEtapaIntermediaria, so it is rebuilt for each page.
        loadBottomActionButton();
        // A photo page can only be left once it has a photo, taken now or sent before.
        if (pagina != PAGINA_INSTRUCOES) {
            setBtnActionEnabled(hasFoto(pagina) || getFotoAnexo(pagina) != null);
        } else {
            setBtnActionEnabled(true);
        }
    }
}
