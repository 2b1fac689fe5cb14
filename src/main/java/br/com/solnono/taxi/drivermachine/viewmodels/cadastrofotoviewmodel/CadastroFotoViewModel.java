/*
 * Holds the state of a photo step in sign-up: its texts, the chosen photo drawable, loading and
 * profile-capture flags, and click listeners that the view supplies. addIcon and stringEnviarFoto
 * are derived from the chosen photo. They switch from the "add" icon and label to the "edit" ones
 * once a drawable is set, and back again when it is set to null. The setters use setValue, so
 * LiveData requires them to be called on the main thread.
 */
package br.com.solnono.taxi.drivermachine.viewmodels.cadastrofotoviewmodel;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.viewmodels.CadastroBaseViewModel;

import kotlin.jvm.functions.Function1;

public class CadastroFotoViewModel extends CadastroBaseViewModel {

    private View.OnClickListener onClickEnviarFoto;
    private View.OnClickListener onClickFoto;

    /**
     * Private mutable holders, exposed read-only through the LiveData fields below.
     */
    private final MutableLiveData<String> mutableStringSubtitulo = new MutableLiveData<>();
    private final MutableLiveData<String> mutableStringDescricao = new MutableLiveData<>();
    private final MutableLiveData<String> mutableStringInstrucao = new MutableLiveData<>();

    public LiveData<String> stringSubtitulo = mutableStringSubtitulo;
    public LiveData<String> stringDescricao = mutableStringDescricao;
    public LiveData<String> stringInstrucao = mutableStringInstrucao;

    /**
     * Starts as false. It is read through getIsCapturingProfile and written through
     * setIsCapturingProfile.
     */
    private final MutableLiveData<Boolean> isCapturingProfile = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> mutableFotoLoading = new MutableLiveData<>();
    public MutableLiveData<Drawable> mutableDrawableFotoEscolhida = new MutableLiveData<>();
    public LiveData<Drawable> drawableFotoEscolhida = mutableDrawableFotoEscolhida;
    public MutableLiveData<Boolean> getExibirFotoUsuario = new MutableLiveData<>();

    public CadastroFotoViewModel(Application application) {
        super(application);



    }

    public void setSubtitulo(String subtitulo) {
        mutableStringSubtitulo.setValue(subtitulo);
    }

    public void setDescricao(String descricao) {
        mutableStringDescricao.setValue(descricao);
    }

    public void setInstrucao(String instrucao) {
        mutableStringInstrucao.setValue(instrucao);
    }

    public void setFotoEscolhida(Drawable fotoEscolhida) {
        mutableDrawableFotoEscolhida.setValue(fotoEscolhida);
    }

    public void setFotoLoading(boolean fotoLoading) {
        mutableFotoLoading.setValue(fotoLoading);
    }

    public LiveData<Boolean> getIsCapturingProfile() {
        return isCapturingProfile;
    }

    public void setIsCapturingProfile(Boolean capturingProfile) {
        isCapturingProfile.setValue(capturingProfile);
    }

    /**
     * Reads the source's current value rather than input. Both hold the same drawable when the map
     * is dispatched, and the result updates only while it has an active observer.
     */
    public LiveData<Drawable> addIcon = Transformations.map(mutableDrawableFotoEscolhida, (Function1<Drawable, Drawable>) input -> {
        if (mutableDrawableFotoEscolhida.getValue() != null)
            return AppCompatResources.getDrawable(getApplication().getApplicationContext(), R.drawable.ic_edit);
        else
            return AppCompatResources.getDrawable(getApplication().getApplicationContext(), R.drawable.ic_add);
    });

    /**
     * Same rule as addIcon: the "edit" label when a photo is set, the "add" label when it is null.
     */
    public LiveData<String> stringEnviarFoto = Transformations.map(mutableDrawableFotoEscolhida, (Function1<Drawable, String>) input -> {
        if (mutableDrawableFotoEscolhida.getValue() != null)
            return getApplication().getString(R.string.editar_arquivo);
        else
            return getApplication().getString(R.string.adicionar_arquivo);
    });

    public void setTextoEnviarFoto(String textEnviarFoto){
    }

    public View.OnClickListener getOnClickEnviarFoto() {
        return onClickEnviarFoto;
    }

    /**
     * Listeners are stored as given, and the getters return null until the view sets them.
     */
    public void setOnClickEnviarFoto(View.OnClickListener onClickEnviarFoto) {
        this.onClickEnviarFoto = onClickEnviarFoto;
    }

    public View.OnClickListener getOnClickFoto() {
        return onClickFoto;
    }

    public void setOnClickFoto(View.OnClickListener onClickFoto) {
        this.onClickFoto = onClickFoto;
    }

    /**
     * Computed when called rather than observed, so the caller must ask again after the photo
     * changes: GONE with no photo, VISIBLE otherwise.
     */
    public int exibirFotoUsuario(){
        if (mutableDrawableFotoEscolhida.getValue() == null)
            return View.GONE;
        else
            return View.VISIBLE;
    }

    public MutableLiveData<Boolean> getGetExibirFotoUsuario() {
        return getExibirFotoUsuario;
    }
}
