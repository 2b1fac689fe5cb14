/*
 * Backs the personal-data step of a sign-up form. It owns one CadastroDadosPessoaisFields instance
 * that holds the values and error messages, plus one focus listener per input, which the view
 * attaches through the getters. The listeners tie validation to focus: leaving a field runs its
 * check with messages on, and entering it clears that field's error so a stale message is not
 * shown while typing. The gender choices are built once here and exposed as an array. Pix handling
 * depends on the isExigirValidacaoPix flag inherited from CadastroBaseViewModel.
 */
package br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadospessoaisviewmodel;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;

import br.com.solnono.taxi.drivermachine.obj.enumerator.SexoEnum;
import br.com.solnono.taxi.drivermachine.obj.optionselectorobjs.SexoOptionSelectorItem;
import br.com.solnono.taxi.drivermachine.util.PixKeyValidator;
import br.com.solnono.taxi.drivermachine.viewmodels.CadastroBaseViewModel;

public class CadastroDadosPessoaisViewModel extends CadastroBaseViewModel {

    private SexoOptionSelectorItem[] opcoesGenero;

    private CadastroDadosPessoaisFields dadosPessoais;


    private View.OnFocusChangeListener onFocusNomeCompleto;
    private View.OnFocusChangeListener onFocusEmail;
    private View.OnFocusChangeListener onFocusSenha;
    private View.OnFocusChangeListener onFocusConfirmacaoSenha;
    private View.OnFocusChangeListener onFocusCPF;
    private View.OnFocusChangeListener onFocusCNPJ;
    private View.OnFocusChangeListener onFocusTelefone;


    private View.OnFocusChangeListener onFocusDataNascimento;
    private View.OnFocusChangeListener onFocusGenero;
    private View.OnFocusChangeListener onFocusPix;

    public CadastroDadosPessoaisViewModel(@NonNull Application application) {
        super(application);

        // The selector offers these four options in this array order: masculino, feminino, outro,
        // não informar.
        opcoesGenero = new SexoOptionSelectorItem[]{new SexoOptionSelectorItem(application.getApplicationContext(), SexoEnum.MASCULINO),
                new SexoOptionSelectorItem(application.getApplicationContext(), SexoEnum.FEMININO),
                new SexoOptionSelectorItem(application.getApplicationContext(), SexoEnum.OUTRO),
                new SexoOptionSelectorItem(application.getApplicationContext(), SexoEnum.NAO_INFORMAR)};

        dadosPessoais = new CadastroDadosPessoaisFields(application.getApplicationContext());


        // Pattern shared by the listeners below: hasFocus false means the user left the field, so
        // the check runs with setMessage true and shows any error; true means the user entered it,
        // so only that field's error is cleared.
        onFocusNomeCompleto = (v, hasFocus) -> {
            if (!hasFocus) {
                dadosPessoais.isNomeCompletoValid(true);
            } else {
                dadosPessoais.clearErrorField(dadosPessoais.nomeError);
            }
        };

        onFocusEmail = (v, hasFocus) -> {
            if (!hasFocus) {
                dadosPessoais.isEmailValid(true);
            } else {
                dadosPessoais.clearErrorField(dadosPessoais.emailError);
            }
        };

        onFocusSenha = (v, hasFocus) -> {
            if (!hasFocus) {
                // Unlike the other checks, the password check receives the focused view's own
                // Context as well.
                dadosPessoais.isSenhaValid(v.getContext(), true);
            } else {
                dadosPessoais.clearErrorField(dadosPessoais.senhaError);
            }
        };

        onFocusConfirmacaoSenha = (v, hasFocus) -> {
            if (!hasFocus) {
                dadosPessoais.isConfirmacaoSenhaValid(true);
            } else {
                dadosPessoais.clearErrorField(dadosPessoais.confirmacaoSenhaError);
            }
        };

        onFocusCPF = (v, hasFocus) -> {
            if (!hasFocus) {
                dadosPessoais.isCPFValid(true);
            } else {
                dadosPessoais.clearErrorField(dadosPessoais.cpfError);
            }
        };

        onFocusCNPJ = (v, hasFocus) -> {
            if (!hasFocus) {
                dadosPessoais.isCNPJValid(true);
            } else {
                dadosPessoais.clearErrorField(dadosPessoais.cnpjErro);
            }
        };

        onFocusTelefone = (v, hasFocus) -> {
            if (!hasFocus) {
                dadosPessoais.isTelefoneContatoValido(true);
            } else {
                dadosPessoais.clearErrorField(dadosPessoais.telefoneContatoError);
            }
        };

        // Shows the date error only on blur, but runs validateFields on every focus change in both
        // directions, and never clears the date error on entry.
        onFocusDataNascimento = (v, hasFocus) -> {
            if (!hasFocus) {
                dadosPessoais.isDataNascimentoValido(true);
            }
            dadosPessoais.validateFields();
        };

        // Gender has no clearing branch, so gaining focus leaves an existing error in place.
        onFocusGenero = (v, hasFocus) -> {
            if (!hasFocus) {
                dadosPessoais.isGeneroValido(true);
            }
        };

        onFocusPix = (v, hasFocus) -> {
            if (!hasFocus) {
                // Boolean.TRUE.equals treats a null LiveData value as false, so when the flag is
                // unset the key is neither reformatted nor validated on blur.
                if (Boolean.TRUE.equals(isExigirValidacaoPix().getValue())) {
                    // The key is normalized with PixKeyValidator.formatarCampo and written back
                    // before isPixValido runs, so the check sees the formatted value.
                    dadosPessoais.setPix(PixKeyValidator.formatarCampo(dadosPessoais.getPix()));
                    dadosPessoais.isPixValido(true);
                }
            } else {
                // Clearing on entry happens whatever the flag's value.
                dadosPessoais.clearErrorField(dadosPessoais.pixError);
            }
        };
    }

    /**
     * The same instance lives as long as the view model; bindings and focus listeners both read
     * and write it, so they share state.
     */
    public CadastroDadosPessoaisFields getDadosPessoais() {
        return dadosPessoais;
    }

    public View.OnFocusChangeListener getOnFocusNomeCompleto() {
        return onFocusNomeCompleto;
    }

    public View.OnFocusChangeListener getOnFocusEmail() {
        return onFocusEmail;
    }

    public View.OnFocusChangeListener getOnFocusSenha() {
        return onFocusSenha;
    }

    public View.OnFocusChangeListener getOnFocusConfirmacaoSenha() {
        return onFocusConfirmacaoSenha;
    }

    public View.OnFocusChangeListener getOnFocusCPF() {
        return onFocusCPF;
    }

    public View.OnFocusChangeListener getOnFocusCNPJ() {
        return onFocusCNPJ;
    }

    public View.OnFocusChangeListener getOnFocusTelefone() {
        return onFocusTelefone;
    }

    public SexoOptionSelectorItem[] getOpcoesGenero() {
        return opcoesGenero;
    }

    public View.OnFocusChangeListener getOnFocusDataNascimento() {
        return onFocusDataNascimento;
    }

    public View.OnFocusChangeListener getOnFocusGenero() {
        return onFocusGenero;
    }

    public View.OnFocusChangeListener getOnFocusPix() {
        return onFocusPix;
    }
}
