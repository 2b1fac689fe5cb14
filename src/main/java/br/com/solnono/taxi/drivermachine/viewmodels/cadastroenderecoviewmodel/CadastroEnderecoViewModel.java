/*
 * Backs the address step of a sign-up form. It holds the form fields, the state and city option
 * lists, and three loading flags that the view observes. Focus listeners validate a field when it
 * loses focus and clear its error when it gains focus. A valid CEP, once typing pauses, triggers a
 * ViaCep lookup that fills street and neighbourhood and then calls setEstadoCidade, which selects
 * the state, loads its cities and selects the city. State and city loads finish through a runnable
 * that runs either from the EnderecoUtil callback or at once when that call returns null.
 */
package br.com.solnono.taxi.drivermachine.viewmodels.cadastroenderecoviewmodel;

import android.app.Application;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.CheckedTextView;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.enumerator.MaskEnum;
import br.com.solnono.taxi.drivermachine.obj.json.CidadeObj;
import br.com.solnono.taxi.drivermachine.obj.optionselectorobjs.CidadeOptionSelectorItem;
import br.com.solnono.taxi.drivermachine.obj.optionselectorobjs.EstadoOptionSelectorItem;
import br.com.solnono.taxi.drivermachine.servico.core.IBasicCallback;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.servico.externalservices.ViaCepService.ViaCepObj;
import br.com.solnono.taxi.drivermachine.servico.externalservices.ViaCepService.ViaCepService;
import br.com.solnono.taxi.drivermachine.textwatchers.DoActionAfterStopTypingTextWatcher;
import br.com.solnono.taxi.drivermachine.textwatchers.MaskWeakEditTextReferenceTextWatcher;
import br.com.solnono.taxi.drivermachine.textwatchers.WeakEditTextWatcherInstantiator;
import br.com.solnono.taxi.drivermachine.util.EnderecoUtil;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.ValidatorUtil;
import br.com.solnono.taxi.drivermachine.viewmodels.CadastroBaseViewModel;

public class CadastroEnderecoViewModel extends CadastroBaseViewModel {

    /**
     * Single form instance that every listener, the CEP lookup and setEstadoCidade read and write.
     */
    private CadastroEnderecoFields endereco;
    private EstadoOptionSelectorItem[] opcoesUF;
    private CidadeOptionSelectorItem[] opcoesCidade;
    private MutableLiveData<Boolean> loadingUFs;
    private MutableLiveData<Boolean> loadingCidades;
    private MutableLiveData<Boolean> loadingEnderecoData;
    /**
     * Two-letter uppercase state code set by setEstadoCidade, or null after it clears the
     * selection.
     */
    private String ufSelecionada;

    private OnFocusChangeListener onFocusCEP;
    private OnFocusChangeListener onFocusEndereco;
    private OnFocusChangeListener onFocusNumero;
    private OnFocusChangeListener onFocusBairro;
    private OnFocusChangeListener onFocusCidade;
    private OnFocusChangeListener onFocusEstado;
    private OnClickListener onCheckSemNumero;

    private ViaCepService viaCepService = new ViaCepService();

    public CadastroEnderecoViewModel(Application application) {
        super(application);

        endereco = new CadastroEnderecoFields(application.getApplicationContext());

        // Options are built from whatever EnderecoUtil holds right now, and loadUFS can rebuild
        // them later. Cities stay empty until a state is loaded.
        opcoesUF = getListOpcoesUF();
        opcoesCidade = new CidadeOptionSelectorItem[0];

        loadingUFs = new MutableLiveData<>(false);
        loadingCidades = new MutableLiveData<>(false);
        loadingEnderecoData = new MutableLiveData<>(false);

        onFocusCEP = (v, hasFocus) -> {
            if(!hasFocus)
                endereco.isCEPValid(true);
            else
                endereco.clearErrorField(endereco.cepError);
        };

        onFocusEndereco = (v, hasFocus) -> {
            if(!hasFocus)
                endereco.isEnderecoValid(true);
            else
                endereco.clearErrorField(endereco.enderecoError);
        };

        // The number field is validated only on blur while "sem número" is unchecked. Gaining
        // focus, or blurring with the box checked, clears the error, so a checked box never leaves
        // a number error behind.
        onFocusNumero = (v, hasFocus) -> {
            if(!hasFocus && !getEndereco().isSemNumero())
                endereco.isNumeroValid(true);
            else
                endereco.clearErrorField(endereco.numeroError);
        };

        onFocusBairro = (v, hasFocus) -> {
            if(!hasFocus)
                endereco.isBairroValid(true);
            else
                endereco.clearErrorField(endereco.bairroError);
        };

        onFocusCidade = (v, hasFocus) -> {
            if(!hasFocus)
                endereco.isCidadeValid(true);
            else
                endereco.clearErrorField(endereco.cidadeError);
        };

        onFocusEstado = (v, hasFocus) -> {
            if(!hasFocus)
                endereco.isEstadoValid(true);
            else
                endereco.clearErrorField(endereco.estadoError);
        };

        // Toggles the view itself, empties the number and flips the flag to match the box, then
        // re-runs number validation with false, where the focus handlers pass true.
        onCheckSemNumero = (v) -> {
            ((CheckedTextView)v).toggle();
            endereco.setNumero(null);
            endereco.setSemNumero(!endereco.isSemNumero());
            endereco.isNumeroValid(false);
        };
    }

    public CadastroEnderecoFields getEndereco() {
        return endereco;
    }

    public OnFocusChangeListener getOnFocusCEP() {
        return onFocusCEP;
    }

    public OnFocusChangeListener getOnFocusEndereco() {
        return onFocusEndereco;
    }

    public OnFocusChangeListener getOnFocusBairro() {
        return onFocusBairro;
    }

    public OnFocusChangeListener getOnFocusCidade() {
        return onFocusCidade;
    }

    public OnFocusChangeListener getOnFocusEstado() {
        return onFocusEstado;
    }

    public OnFocusChangeListener getOnFocusNumero() {
        return onFocusNumero;
    }

    public OnClickListener getOnCheckSemNumero() {
        return onCheckSemNumero;
    }

    /**
     * The loading flag goes up first. The runnable rebuilds opcoesUF and lowers the flag, either
     * from the EnderecoUtil callback or right away when setListaUFs returns null.
     */
    public void loadUFS() {
        loadingUFs.setValue(true);

        Runnable runnable = () -> {
            opcoesUF = getListOpcoesUF();
            loadingUFs.setValue(false);
        };

        if(EnderecoUtil.setListaUFs(getApplication().getApplicationContext(), true, (result, data) -> runnable.run()) == null)
            runnable.run();
    }

    /**
     * A uf shorter than two characters does nothing: no progress, no load and no callback. Only
     * the first two characters are used, so "SP - São Paulo" loads "SP".
     */
    private void loadCidades(String uf, boolean showProgress, final ICallback callback){
        if(uf.length() >= 2) {
            if (showProgress)
                loadingCidades.setValue(true);

            final String ufCode = uf.substring(0, 2);

            Runnable runnable = () -> {
                opcoesCidade = getListOpcoesCidade(ufCode);
                // An empty result shows a toast, but the progress flag is still lowered and the
                // callback still runs.
                if(opcoesCidade.length <= 0)
                    Toast.makeText(getApplication().getApplicationContext(), R.string.erroCarregarCidades, Toast.LENGTH_LONG).show();

                if (showProgress)
                    loadingCidades.setValue(false);

                if(callback != null)
                    callback.callback(null, null);
            };

            if (EnderecoUtil.setCidadesFromUF(getApplication().getApplicationContext(), ufCode, (result, data) -> runnable.run()) == null)
                runnable.run();
        }
    }


    /**
     * Public entry point that skips empty input, always shows progress and passes no callback.
     */
    public void loadCidades(String uf){
        if(!Util.ehVazio(uf))
            loadCidades(uf, true, null);
    }

    /**
     * The CEP mask watcher comes first, then the watcher that starts the address lookup.
     */
    public final WeakEditTextWatcherInstantiator[] getWeakEditTextWatcherInstantiators(){
        return new WeakEditTextWatcherInstantiator[]{cepTextWatcherInstantiator, cepLoadEnderecoTextWatcherInstantiator};
    }

    private EstadoOptionSelectorItem[] getListOpcoesUF() {
        String[] arr = EnderecoUtil.getStringArrayUFs();
        EstadoOptionSelectorItem[] list = new EstadoOptionSelectorItem[arr.length];
        for(int i = 0; i < arr.length; i++)
            list[i] = new EstadoOptionSelectorItem(arr[i]);

        return list;
    }

    /**
     * A null result from EnderecoUtil becomes an empty array, so callers can rely on length
     * checks.
     */
    private CidadeOptionSelectorItem[] getListOpcoesCidade(String uf) {
        CidadeObj.CidadeJson[] arr = EnderecoUtil.getCidadesFromUF(uf);
        if(arr == null)
            return new CidadeOptionSelectorItem[0];

        CidadeOptionSelectorItem[] list = new CidadeOptionSelectorItem[arr.length];
        for(int i = 0; i < arr.length; i++)
            list[i] = new CidadeOptionSelectorItem(arr[i]);

        return list;
    }

    public LiveData<Boolean> getLoadingUFs() {
        return loadingUFs;
    }

    public LiveData<Boolean> getLoadingCidades() {
        return loadingCidades;
    }

    public LiveData<Boolean> getLoadingEnderecoData() {
        return loadingEnderecoData;
    }

    public CidadeOptionSelectorItem[] getOpcoesCidade() {
        return opcoesCidade;
    }

    public EstadoOptionSelectorItem[] getOpcoesUF() {
        return opcoesUF;
    }

    public String getUfSelecionada() {
        return ufSelecionada;
    }

    public void setUfSelecionada(String ufSelecionada){
        this.ufSelecionada = ufSelecionada;
    }

    /**
     * Clears state, city, city id and the selected UF before matching, so any failed match leaves
     * them empty. The callback fires once: right away for bad input or when no state matches,
     * otherwise after the cities load.
     */
    public void setEstadoCidade(String ufValue, String cidade, IBasicCallback callback) {
        endereco.setEstado(null);
        endereco.setCidade(null);
        endereco.setCidadeId(null);
        setUfSelecionada(null);

        if(Util.ehVazio(ufValue) || ufValue.length() < 2 || Util.ehVazio(cidade)) {
            if(callback != null)
                callback.callback();

            return;
        }

        boolean success = false;
        // For example, "sp" becomes "SP", which is compared against the first two characters of
        // each state title.
        String uf = ufValue.substring(0, 2).toUpperCase();
        if(opcoesUF.length > 0) {
            // The loop does not stop at a match, so every other state is deselected as well.
            for (EstadoOptionSelectorItem estadoItem : opcoesUF) {
                estadoItem.setSelected(false);
                if (estadoItem.getOptionTitle().substring(0,2).equalsIgnoreCase(uf)){
                    success = true;
                    estadoItem.setSelected(true);
                    setUfSelecionada(uf);
                    endereco.setEstado(uf);

                    loadCidades(uf, true, (result, data) -> {
                        // The city is matched by title, ignoring case. On a match, both the name
                        // and the id from its CidadeJson are stored.
                        if(opcoesCidade.length > 0){
                            for (CidadeOptionSelectorItem cidadeItem : opcoesCidade) {
                                cidadeItem.setSelected(false);
                                if (cidadeItem.getOptionTitle().equalsIgnoreCase(cidade)) {
                                    cidadeItem.setSelected(true);
                                    endereco.setCidade(cidade);
                                    endereco.setCidadeId(cidadeItem.getCidadeJson().getId());
                                }
                            }
                        }

                        if (callback != null)
                            callback.callback();
                    });
                }
            }
        }

        // This runs only when no state matched, because on a match the city-load callback invokes
        // it.
        if(!success && callback != null)
            callback.callback();
    }

    //TextWatchers

    private final WeakEditTextWatcherInstantiator cepTextWatcherInstantiator = (reference) -> new MaskWeakEditTextReferenceTextWatcher(reference, MaskEnum.CEP);

    /**
     * Runs 300 ms after typing stops. Only a CEP that passes validaCEP reaches the service.
     */
    private final WeakEditTextWatcherInstantiator cepLoadEnderecoTextWatcherInstantiator = (reference) -> new DoActionAfterStopTypingTextWatcher(reference, 300, (cep) -> {
        if (ValidatorUtil.validaCEP(cep)) {

            viaCepService.obterDadosPorCep(cep, new ViaCepService.ViaCepServiceCallback() {
                @Override
                public void onSuccess(ViaCepObj viaCepObj) {
                    // Street and neighbourhood are filled first. Field validation runs only in
                    // setEstadoCidade's callback, after the city selection is settled.
                    loadingEnderecoData.setValue(false);

                    endereco.setEndereco(viaCepObj.getLogradouro());
                    endereco.setBairro(viaCepObj.getBairro());

                    //Define o Estado e a Cidade.
                    setEstadoCidade(viaCepObj.getUf(), viaCepObj.getLocalidade(), () -> endereco.validarCamposCepService(true));
                }

                @Override
                public void onError() {
                    loadingEnderecoData.setValue(false);
                }
            });

            // The flag is raised after the request is issued, and both callbacks lower it.
            loadingEnderecoData.setValue(true);
        }
    });
}
