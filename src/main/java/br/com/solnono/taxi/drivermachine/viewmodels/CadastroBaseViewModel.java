/*
 * Holds the LiveData flags shared by registration screens: which fields to show, whether editing
 * is possible, and the Pix, CNPJ and indicação options. Most flags only hold what their setter
 * stores. isEditActive is recomputed from isEditMode and isEditAllowed through MediatorLiveData
 * sources, so it updates only while it has an active observer. isPermitirIndicacao is recomputed
 * directly by the setters of permitirIndicacao and isEditMode. Every setter uses setValue, so
 * calls must come from the main thread.
 */
package br.com.solnono.taxi.drivermachine.viewmodels;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import br.com.solnono.taxi.drivermachine.obj.enumerator.AfirmacaoEnum;
import br.com.solnono.taxi.drivermachine.obj.optionselectorobjs.AfirmacaoOptionSelectorItem;

/**
 * Base presentation model para cadastro conteúdo comum de cadastros
 */
public class CadastroBaseViewModel extends AndroidViewModel {

    private final MutableLiveData<Boolean> isEditAllowed;
    private final MutableLiveData<Boolean> isEditMode;
    private final MutableLiveData<Boolean> isCadastroPixAllowed;
    /**
     * Derived edit state. isCadastroPendente is read here but is not a source, so changing it
     * alone does not recompute this value.
     */
    private final MediatorLiveData<Boolean> isEditActive;
    private final MutableLiveData<Boolean> permitirCnpjCondutor;
    private final MutableLiveData<Boolean> permitirIndicacao;
    private final MediatorLiveData<Boolean> isPermitirCNHTaxista;
    private final MediatorLiveData<Boolean> isExibirCrlv;
    private final MediatorLiveData<Boolean> isExigirValidacaoPix;
    private Context ctx;
    private final MediatorLiveData<Boolean> isExibirVeiculoProprio;
    private final MediatorLiveData<Boolean> isExibirCidadeEmplacamento;
    private final MediatorLiveData<Boolean> isCadastroPendente;
    private final MutableLiveData<Boolean> isPermitirIndicacao;

    /**
     * Field initializers run after super(application), so getApplication() is already set when
     * these yes/no items are built.
     */
    private AfirmacaoOptionSelectorItem[] opcoesAfirmacao = {
            new AfirmacaoOptionSelectorItem(getApplication().getApplicationContext(), AfirmacaoEnum.AFIRMATIVO),
            new AfirmacaoOptionSelectorItem(getApplication().getApplicationContext(), AfirmacaoEnum.NEGATIVO)
    };

    public CadastroBaseViewModel(Application application) {
        super(application);

        isEditAllowed = new MutableLiveData<>(false);
        isEditMode = new MutableLiveData<>(false);
        isCadastroPendente = new MediatorLiveData<>(false);
        isCadastroPixAllowed = new MutableLiveData<>(false);
        isEditActive = new MediatorLiveData<>();
        permitirCnpjCondutor = new MutableLiveData<>(false);
        permitirIndicacao = new MutableLiveData<>(false);

        // Recomputed when edit mode changes. Mode false gives true. Mode true, allowed true and
        // pendente false gives true. Mode true with pendente true gives false.
        isEditActive.addSource(isEditMode, edicaoModo -> {
            boolean pendente = isCadastroPendente.getValue() != null ? isCadastroPendente.getValue() : false;
            isEditActive.setValue(!edicaoModo || (isEditAllowed.getValue() != null && isEditAllowed.getValue() && !pendente));
        });

        // Recomputed when permission changes, with pendente folded into the mode test. Mode true
        // and pendente true makes edicaoModo false, so the result is true whatever allowed is.
        isEditActive.addSource(isEditAllowed, edicaoPermitido -> {
            boolean pendente = isCadastroPendente.getValue() != null ? isCadastroPendente.getValue() : false;
            boolean edicaoModo = isEditMode.getValue() != null && isEditMode.getValue() && !pendente;
            isEditActive.setValue(!edicaoModo || edicaoPermitido);
        });

        // These flags hold what their setters set; none of them has a source.
        isPermitirCNHTaxista = new MediatorLiveData<>();
        // Created without a value, so getValue() returns null until the setter runs; the same
        // holds for the other mediators below.
        isExibirCrlv = new MediatorLiveData<>();
        isExibirVeiculoProprio = new MediatorLiveData<>();
        isExibirCidadeEmplacamento = new MediatorLiveData<>();
        ctx = application.getApplicationContext();
        isExigirValidacaoPix = new MediatorLiveData<>();
        // Starts false and changes only when atualizarPermitirIndicacao runs.
        isPermitirIndicacao = new MutableLiveData<>(false);
    }

    public LiveData<Boolean> getIsEditMode() {
        return isEditMode;
    }

    /**
     * Also recomputes isPermitirIndicacao right away. isEditActive follows only through its
     * source, while it is observed.
     */
    public void setIsEditMode(Boolean editMode) {
        if (isEditMode != null) {
            isEditMode.setValue(editMode);
            atualizarPermitirIndicacao();
        }
    }

    public LiveData<Boolean> getIsEditAllowed() {
        return isEditAllowed;
    }

    public void setIsEditAllowed(Boolean editEnabled) {
        if (isEditAllowed != null) {
            isEditAllowed.setValue(editEnabled);
        }
    }

    public LiveData<Boolean> isCadastroPendente() {
        return isCadastroPendente;
    }

    /**
     * Does not trigger isEditActive; the new value is used the next time edit mode or permission
     * changes.
     */
    public void setIsCadastroPendente(Boolean cadastroPendente) {
        if (isCadastroPendente != null) {
            isCadastroPendente.setValue(cadastroPendente);
        }
    }

    public LiveData<Boolean> isPermitirCNHTaxista() {
        return isPermitirCNHTaxista;
    }

    public void setPermitirCNHTaxista(Boolean isPermiteCNHTaxista) {
        if (isPermitirCNHTaxista != null) {
            isPermitirCNHTaxista.setValue(isPermiteCNHTaxista);
        }
    }

    public LiveData<Boolean> isExibirCrlv() {
        return isExibirCrlv;
    }

    public void setIsExibirCrlv(Boolean isExibir) {
        if (isExibirCrlv != null) {
            isExibirCrlv.setValue(isExibir);
        }
    }

    public LiveData<Boolean> isExibirVeiculoProprio() {
        return isExibirVeiculoProprio;
    }

    public void setIsExibirVeiculoProprio(Boolean isExibir) {
        if (isExibirVeiculoProprio != null) {
            isExibirVeiculoProprio.setValue(isExibir);
        }
    }

    public LiveData<Boolean> isExibirCidadeEmplacamento() {
        return isExibirCidadeEmplacamento;
    }

    public void setIsExibirCidadeEmplacamento(Boolean isExibir) {
        if (isExibirCidadeEmplacamento != null) {
            isExibirCidadeEmplacamento.setValue(isExibir);
        }
    }

    public LiveData<Boolean> isExigirValidacaoPix() {
        return isExigirValidacaoPix;
    }

    public void setIsExigirValidacaoPix(Boolean exigir) {
        if (isExigirValidacaoPix != null) {
            isExigirValidacaoPix.setValue(exigir);
        }
    }

    /**
     * Returns the mediator type itself, not a plain LiveData like the other getters.
     */
    public MediatorLiveData<Boolean> getIsEditActive() {
        return isEditActive;
    }
    /**
     * Writes isCadastroPixAllowed, the flag returned by isCadastroPixAllowed().
     */
    public void setIsExibirCadastroPix(boolean visivel) {
        if (isCadastroPixAllowed != null) {
            isCadastroPixAllowed.setValue(visivel);
        }
    }

    public LiveData<Boolean> isCadastroPixAllowed() {
        return isCadastroPixAllowed;
    }

    public LiveData<Boolean> isPermitirCnpjCondutor() {
         return permitirCnpjCondutor;
    }

    public void setIsPermitirCnpjCondutor(boolean permitir) {
        if (permitirCnpjCondutor != null) {
            permitirCnpjCondutor.setValue(permitir);
        }
    }

    /**
     * Kept up to date by the setters of permitirIndicacao and isEditMode. It is true only when
     * indicacao is allowed and edit mode is explicitly false, never null.
     */
    public LiveData<Boolean> isPermitirIndicacao() {
        return isPermitirIndicacao;
    }

    private void atualizarPermitirIndicacao() {
        // TRUE.equals and FALSE.equals never match null. For example, permitir true and mode false
        // gives true, while permitir true and mode still null gives false.
        isPermitirIndicacao.setValue((Boolean.TRUE.equals(permitirIndicacao.getValue()) && Boolean.FALSE.equals(isEditMode.getValue())));
    }

    /**
     * Recomputes the derived flag after storing, so it reflects the new value immediately.
     */
    public void setPermitirIndicacao(boolean permitir) {
        if (permitirIndicacao != null) {
            permitirIndicacao.setValue(permitir);
            atualizarPermitirIndicacao();
        }
    }

    /**
     * Returns the array field itself, so changes to it are seen by every caller.
     */
    public AfirmacaoOptionSelectorItem[] getOpcoesAfirmacao() {
        return opcoesAfirmacao;
    }
}
