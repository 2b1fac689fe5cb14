/*
 * Shared validation engine for form-field holders bound to layouts: a subclass supplies one
 * Validator per field, and validateFields runs them and publishes the combined result as LiveData.
 * The static helpers check a value, then write a localized message into that field's
 * ObservableField error slot or clear it. A field key listed as pending in the stored setup object
 * makes an empty value report the invalid-field message instead of only the required one.
 */
package br.com.solnono.taxi.drivermachine.viewmodels;

import android.content.Context;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.util.List;

public abstract class FieldValidatorBaseObservable extends BaseObservable {
    /**
     * Starts false, so the form reads as invalid until validateFields first runs.
     */
    private final MutableLiveData<Boolean> validFields = new MutableLiveData<>(false);

    public interface Validator {
        boolean validate();
    }

    public abstract Validator[] getValidators(boolean exibirMensagemDeErro);

    /**
     * Reloads the setup object on every call; true only when its pending list is non-empty and
     * contains this exact key.
     */
    public static boolean isPendenteAtivacao(Context ctx, String campo) {
        TaxiSetupObj taxiSetupObj = TaxiSetupObj.carregar(ctx);
        List<String> camposPendentes = taxiSetupObj.getDadosPendentes();
        if (Util.ehVazio(camposPendentes)) return false;
        return camposPendentes.contains(campo);
    }

    public void clearErrorField(ObservableField fieldError) {
        fieldError.set(null);
    }

    public boolean validateFields() {
        return validateFields(false);
    }

    public boolean validateFields(boolean exibirMensagemDeErro) {
        boolean validate = true;
        // Every validator runs, with no stop at the first failure, so each field's error slot is
        // refreshed; three validators where the second fails still all run and give false.
        for (Validator validator : getValidators(exibirMensagemDeErro)) {
            if (!validator.validate()) {
                validate = false;
            }
        }
        validFields.setValue(validate);
        return validate;
    }

    public LiveData<Boolean> getValidFields() {
        return validFields;
    }

    private static boolean isFieldNotEmpty(Context ctx, Object field, ObservableField<String> fieldError, boolean exibirMensagemDeErro) {
        boolean notEmpty = !Util.ehVazio(field);
        if (notEmpty && exibirMensagemDeErro) {
            fieldError.set(null);
        } else if (exibirMensagemDeErro) {
            fieldError.set(ctx.getString(R.string.campoEhObrigatorio));
        }
        return notEmpty;
    }

    /**
     * Returns the pending flag even for a non-empty value, but writes the invalid-field message
     * only when the value is also empty, whether or not messages were requested.
     */
    public static boolean isFieldMustChange(Context ctx, ObservableField<String> fieldError, String campo, Object field) {
        boolean mustChange = isPendenteAtivacao(ctx, campo);
        if (mustChange && Util.ehVazio(field)) {
            fieldError.set(ctx.getString(R.string.campoErradoInvalido));
        }
        return mustChange;
    }

    public static boolean validateFieldRequiredWithValidator(Context ctx, Object field, ObservableField<String> fieldError, String campo, boolean exibirMensagemDeErro,
                                                             String errorMessage, Validator validator) {
        // The pending check runs only for an empty value; an empty pending field fails with the
        // invalid-field message even with messages off, otherwise an empty field fails with the
        // required message only when messages are on.
        if (Util.ehVazio(field) && isFieldMustChange(ctx, fieldError, campo, field)) return false;
        if (!isFieldNotEmpty(ctx, field, fieldError, exibirMensagemDeErro)) return false;
        return isFieldValid(ctx, field, fieldError, campo, exibirMensagemDeErro, errorMessage, validator);
    }

    public static boolean validateFieldRequired(Context ctx, Object field, ObservableField<String> fieldError, String campo, boolean exibirMensagemDeErro) {
        // Evaluated first for its message side effect; the result equals whether the value is
        // non-empty. Empty, pending, messages on: the invalid-field text is written, then replaced
        // by the required text, and false is returned.
        boolean mustChange = isFieldMustChange(ctx, fieldError, campo, field);
        return isFieldNotEmpty(ctx, field, fieldError, exibirMensagemDeErro) || (!Util.ehVazio(field) && !mustChange);
    }

    public static boolean isFieldValid(Context ctx, Object field, ObservableField<String> fieldError, String campo,
                                       boolean exibirMensagemDeErro, String errorMessage, Validator validator) {
        boolean isValid = validator.validate();
        // Read before any write, so an error already on screen is updated while typing even when
        // messages are off.
        boolean hasError = fieldError.get() != null;
        boolean mustChange = Util.ehVazio(field) && isFieldMustChange(ctx, fieldError, campo, field);
        if (isValid) {
            fieldError.set(null);
        } else if (exibirMensagemDeErro || hasError || mustChange) {
            fieldError.set(errorMessage);
        }
        return isValid;
    }

    public static boolean validateFieldNotRequired(Context ctx, Object field, ObservableField<String> fieldError, String campo, boolean exibirMensagemDeErro,
                                                   int errorMessage, Validator validator) {
        if (Util.ehVazio(field)) {
            fieldError.set(null);
            return true;
        }
        return isFieldValid(ctx, field, fieldError, campo, exibirMensagemDeErro, ctx.getString(errorMessage), validator);
    }
}
