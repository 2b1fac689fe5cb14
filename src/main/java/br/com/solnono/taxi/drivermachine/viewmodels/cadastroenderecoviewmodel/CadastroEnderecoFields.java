/*
 * Holds the address step's inputs and their error messages as a data-binding observable. Each
 * setter stores its value, and the bindable ones also notify the binding; every setter except
 * setCidadeId then calls validateFields from FieldValidatorBaseObservable, so the rules re-run on
 * each edit. There are two rule sets. The full set from getValidators includes the house number.
 * The set used by validarCamposCepService replaces the number check with one that always passes.
 * Required-field checks identify fields by keys such as "cep" or "numero_endereco", and the same
 * style of key is passed to isPendenteAtivacao for the pending-activation queries.
 */
package br.com.solnono.taxi.drivermachine.viewmodels.cadastroenderecoviewmodel;

import android.content.Context;

import androidx.databinding.Bindable;
import androidx.databinding.ObservableField;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.ValidatorUtil;
import br.com.solnono.taxi.drivermachine.viewmodels.FieldValidatorBaseObservable;

public class CadastroEnderecoFields extends FieldValidatorBaseObservable {

    private String cep;
    private String endereco;
    private String numero;
    /**
     * When true, the number becomes optional: isNumeroValid passes and clears numeroError.
     */
    private boolean semNumero;
    private String complemento;
    private String referenciaEndereco;
    private String bairro;
    private String cidade;
    /**
     * Stored without a change notification or validation, and no rule reads it.
     */
    private String cidadeId;
    private String estado;


    /**
     * Error text for each checked field; null is the no-error state, as isNumeroValid shows when
     * it clears numeroError.
     */
    public ObservableField<String> cepError = new ObservableField<>();
    public ObservableField<String> enderecoError = new ObservableField<>();
    public ObservableField<String> numeroError = new ObservableField<>();
    public ObservableField<String> bairroError = new ObservableField<>();
    public ObservableField<String> cidadeError = new ObservableField<>();
    public ObservableField<String> estadoError = new ObservableField<>();


    /**
     * Used to load string resources and passed to every base-class check.
     */
    private Context ctx;


    public CadastroEnderecoFields(Context ctx) {
        this.ctx = ctx;
    }

    @Bindable
    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
        notifyPropertyChanged(3);
        validateFields();
    }

    @Bindable
    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
        notifyPropertyChanged(15);
        validateFields();
    }

    @Bindable
    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
        notifyPropertyChanged(23);
        validateFields();
    }

    @Bindable
    public boolean isSemNumero() {
        return semNumero;
    }

    public void setSemNumero(boolean semNumero) {
        this.semNumero = semNumero;
        notifyPropertyChanged(32);
        validateFields();
    }

    public String getComplemento() {
        return complemento;
    }

    /**
     * Not bindable, so the binding gets no notification; validation still re-runs, though no rule
     * reads this field.
     */
    public void setComplemento(String complemento) {
        this.complemento = complemento;
        validateFields();
    }

    public String getReferenciaEndereco() {
        return referenciaEndereco;
    }

    public void setReferenciaEndereco(String referenciaEndereco) {
        this.referenciaEndereco = referenciaEndereco;
        validateFields();
    }

    @Bindable
    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
        notifyPropertyChanged(2);
        validateFields();
    }

    @Bindable
    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
        notifyPropertyChanged(4);
        validateFields();
    }

    public String getCidadeId() {
        return cidadeId;
    }

    public void setCidadeId(String cidadeId) {
        this.cidadeId = cidadeId;
    }

    @Bindable
    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        // Keeps only the first two characters, so "SP - São Paulo" becomes "SP"; a non-empty value
        // therefore needs at least two characters. A value that Util.ehVazio reports as empty is
        // stored as given.
        if (!Util.ehVazio(estado))
            this.estado = estado.substring(0, 2);
        else
            this.estado = estado;
        notifyPropertyChanged(16);
        validateFields();
    }

    @Override
    public Validator[] getValidators(boolean setMessage) {
        // This is the path the base class uses: all six rules, with the number included.
        return getValidators(setMessage, true);
    }

    /**
     * Runs the rules for the address fields, with the number rule replaced by an always-true one,
     * so a missing number raises no error here. The boolean results are discarded, and callers see
     * outcomes only through the error fields.
     */
    public void validarCamposCepService(boolean setMessage) {
        for (Validator validator : getValidators(setMessage, false)) {
            validator.validate();
        }
    }

    /**
     * The last lambda captures incluirNumero, so the number choice is fixed when the array is
     * built.
     */
    private Validator[] getValidators(boolean setMessage, boolean incluirNumero) {
        return new Validator[]{
                () -> isCEPValid(setMessage),
                () -> isEnderecoValid(setMessage),
                () -> isBairroValid(setMessage),
                () -> isCidadeValid(setMessage),
                () -> isEstadoValid(setMessage),
                () -> {
                    if (incluirNumero) {
                        return isNumeroValid(setMessage);
                    } else {
                        return true;
                    }
                }
        };
    }


    public boolean isCEPValid(boolean setMessage) {
        // Besides the required check, the value must pass ValidatorUtil.validaCEP, with
        // R.string.cepInvalido as the message for that failure.
        return validateFieldRequiredWithValidator(
                ctx, cep, cepError, "cep", setMessage,
                ctx.getString(R.string.cepInvalido),
                () -> ValidatorUtil.validaCEP(cep));
    }

    public boolean isEnderecoValid(boolean setMessage) {
        return validateFieldRequired(ctx, endereco, enderecoError, "endereco", setMessage);
    }

    public boolean isBairroValid(boolean setMessage) {
        return validateFieldRequired(ctx, bairro, bairroError, "bairro", setMessage);
    }

    public boolean isCidadeValid(boolean setMessage) {
        return validateFieldRequired(ctx, cidade, cidadeError, "nome_cidade", setMessage);
    }

    public boolean isEstadoValid(boolean setMessage) {
        return validateFieldRequired(ctx, estado, estadoError, "estado", setMessage);
    }

    public boolean isNumeroValid(boolean setMessage) {
        // Returns true even when numero holds text, and clears the error whatever setMessage is.
        if (semNumero) {
            numeroError.set(null);
            return true;
        } else {
            return validateFieldRequired(ctx, numero, numeroError, "numero_endereco", setMessage);
        }
    }

    /**
     * Each pending query passes a field key to the base class; the keys for cep, bairro,
     * numero_endereco and endereco match those used by the required checks.
     */
    public boolean isCepPendente() {
        return isPendenteAtivacao(ctx, "cep");
    }

    public boolean isBairroPendente() {
        return isPendenteAtivacao(ctx, "bairro");
    }

    public boolean isReferenciaPendente() {
        return isPendenteAtivacao(ctx, "referencia_endereco");
    }

    public boolean isNumeroPendente() {
        return isPendenteAtivacao(ctx, "numero_endereco");
    }

    public boolean isComplementoPendente() {
        return isPendenteAtivacao(ctx, "complemento");
    }

    public boolean isEnderecoPendente() {
        return isPendenteAtivacao(ctx, "endereco");
    }

}
