/*
 * Screen view model for the bank-details form: it owns one CadastroDadosBancariosFields instance,
 * gives it the application context and exposes one focus listener per validated field. Losing
 * focus validates that field with messages shown, and gaining focus clears its error so the user
 * types without a stale message.
 */
package br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadosbancariosviewmodel;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;

import br.com.solnono.taxi.drivermachine.viewmodels.CadastroBaseViewModel;

public class CadastroDadosBancariosViewModel extends CadastroBaseViewModel {

    /**
     * Created at construction and returned by getDadosBancarios, so views bind to this same
     * instance for the view model's lifetime.
     */
    private CadastroDadosBancariosFields dadosBancarios = new CadastroDadosBancariosFields();
    /**
     * No listener exists for the agency check digit, which also has no validator.
     */
    private View.OnFocusChangeListener onFocusNomeCompleto;
    private View.OnFocusChangeListener onFocusNumeroBanco;
    private View.OnFocusChangeListener onFocusNumeroAgencia;
    private View.OnFocusChangeListener onFocusNumeroConta;
    private View.OnFocusChangeListener onFocusDvConta;
    private View.OnFocusChangeListener onFocusOcupacaoProfissional;
    private View.OnFocusChangeListener onFocusRendaMensal;

    public CadastroDadosBancariosViewModel(@NonNull Application application) {
        super(application);
        // Set before anything can trigger validation; the application context stays valid for the
        // whole process, unlike an activity.
        dadosBancarios.setContext(application.getApplicationContext());

        // Each listener follows the same pattern and touches only its own field's error slot.
        onFocusNomeCompleto = (v, hasFocus) -> {
            if (!hasFocus) {
                dadosBancarios.isNomeCompletoValid(true);
            } else {
                dadosBancarios.clearErrorField(dadosBancarios.nomeCompletoError);
            }
        };

        // For a bank code that is not pending: focus in clears its error; typing "12" runs silent
        // validation, which fails but shows nothing because no error is displayed; focus out calls
        // isNumeroBancoValid(true) and the length message appears.
        onFocusNumeroBanco = (v, hasFocus) -> {
            if (!hasFocus) {
                dadosBancarios.isNumeroBancoValid(true);
            } else {
                dadosBancarios.clearErrorField(dadosBancarios.numeroBancoError);
            }
        };

        onFocusNumeroAgencia = (v, hasFocus) -> {
            if (!hasFocus) {
                dadosBancarios.isNumeroAgenciaValid(true);
            } else {
                dadosBancarios.clearErrorField(dadosBancarios.numeroAgenciaError);
            }
        };
        onFocusNumeroConta = (v, hasFocus) -> {
            if (!hasFocus) {
                dadosBancarios.isNumeroContaValid(true);
            } else {
                dadosBancarios.clearErrorField(dadosBancarios.numeroContaError);
            }
        };
        onFocusDvConta = (v, hasFocus) -> {
            if (!hasFocus) {
                dadosBancarios.isDvContaValid(true);
            } else {
                dadosBancarios.clearErrorField(dadosBancarios.dvContaError);
            }
        };
        onFocusOcupacaoProfissional = (v, hasFocus) -> {
            if (!hasFocus) {
                dadosBancarios.isOcupacaoProfissionalValid(true);
            } else {
                dadosBancarios.clearErrorField(dadosBancarios.ocupacaoProfissionalError);
            }
        };
        onFocusRendaMensal = (v, hasFocus) -> {
            if (!hasFocus) {
                dadosBancarios.isRendaMensalValid(true);
            } else {
                dadosBancarios.clearErrorField(dadosBancarios.rendaMensalError);
            }
        };
    }

    /**
     * The view binds field values and error slots through this object.
     */
    public CadastroDadosBancariosFields getDadosBancarios() {
        return dadosBancarios;
    }

    public View.OnFocusChangeListener getOnFocusNomeCompleto() {
        return onFocusNomeCompleto;
    }

    public View.OnFocusChangeListener getOnFocusNumeroBanco() {
        return onFocusNumeroBanco;
    }

    public View.OnFocusChangeListener getOnFocusNumeroAgencia() {
        return onFocusNumeroAgencia;
    }

    public View.OnFocusChangeListener getOnFocusNumeroConta() {
        return onFocusNumeroConta;
    }

    public View.OnFocusChangeListener getOnFocusDvConta() {
        return onFocusDvConta;
    }

    public View.OnFocusChangeListener getOnFocusRendaMensal() {
        return onFocusRendaMensal;
    }

    public View.OnFocusChangeListener getOnFocusOcupacaoProfissional() {
        return onFocusOcupacaoProfissional;
    }
}
