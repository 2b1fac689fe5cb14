/*
 * Holds a bank-details form as bindable fields, each with an error slot and an editable flag.
 * Every setter stores the value, notifies bound views and silently revalidates the whole form
 * through the base class, so the validity LiveData follows each keystroke. setDadosBancarios fills
 * the form from a DadosBancarios object and locks each field it fills with a value, and
 * hasEditableFields tells whether anything is left for the user to change. setContext must be
 * called before any setter or check, since validation reads strings and the setup object through
 * that context.
 */
package br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadosbancariosviewmodel;

import android.content.Context;

import androidx.databinding.Bindable;
import androidx.databinding.ObservableField;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.json.TratarCadastrarTaxistaObj;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.viewmodels.FieldValidatorBaseObservable;

public class CadastroDadosBancariosFields extends FieldValidatorBaseObservable {
    /**
     * Minimum agency length, checked with >= after trimming: "123" and "12345" pass, " 12 " fails.
     */
    private static final int TAM_MIN_NUMERO_AGENCIA = 3;
    /**
     * Exact bank-code length, checked with == after trimming: "001" passes, "01" and "0001" fail.
     */
    private static final int TAM_MIN_COD_BANCO = 3;

    /**
     * Null until setContext runs; the checks call getString and load the setup object through it.
     */
    private Context ctx;
    private String nomeCompleto;
    private String numeroBanco;
    private String numeroAgencia;
    private String dvAgencia;
    private String numeroConta;
    private String dvConta;
    private String ocupacaoProfissional;
    private String rendaMensal;

    public ObservableField<String> nomeCompletoError = new ObservableField<>();
    public ObservableField<String> numeroBancoError = new ObservableField<>();
    public ObservableField<String> numeroAgenciaError = new ObservableField<>();
    public ObservableField<String> dvAgenciaErro = new ObservableField<>();
    public ObservableField<String> numeroContaError = new ObservableField<>();
    public ObservableField<String> dvContaError = new ObservableField<>();
    public ObservableField<String> rendaMensalError = new ObservableField<>();
    public ObservableField<String> ocupacaoProfissionalError = new ObservableField<>();

    /**
     * Plain fields with no change notification; setDadosBancarios sets them and hasEditableFields
     * reads them.
     */
    private boolean nomeCompletoEditable;
    private boolean numeroBancoEditable;
    private boolean numeroAgenciaEditable;
    private boolean dvAgenciaEditable;
    private boolean numeroContaEditable;
    private boolean dvContaEditable;
    private boolean rendaMensalEditable;
    private boolean ocupacaoProfissionalEditable;

    public void setContext(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public Validator[] getValidators(boolean exibirMensagemDeErro) {
        // The order here is the order validateFields runs the checks; the agency check digit has
        // no entry, so it never affects the validity LiveData.
        return new Validator[]{
                () -> isNomeCompletoValid(exibirMensagemDeErro),
                () -> isNumeroBancoValid(exibirMensagemDeErro),
                () -> isNumeroAgenciaValid(exibirMensagemDeErro),
                () -> isNumeroContaValid(exibirMensagemDeErro),
                () -> isDvContaValid(exibirMensagemDeErro),
                () -> isOcupacaoProfissionalValid(exibirMensagemDeErro),
                () -> isRendaMensalValid(exibirMensagemDeErro)
        };
    }

    @Bindable
    public String getNomeCompleto() {
        return nomeCompleto;
    }

    public void setNomeCompleto(String nomeCompleto) {
        this.nomeCompleto = nomeCompleto;
        // Notify bound views of this property, then revalidate every field with messages off; for
        // fields with a format rule an error already shown is still refreshed.
        notifyPropertyChanged(21);
        validateFields();
    }

    @Bindable
    public String getNumeroBanco() {
        return numeroBanco;
    }

    public void setNumeroBanco(String numeroBanco) {
        this.numeroBanco = numeroBanco;
        notifyPropertyChanged(25);
        validateFields();
    }

    @Bindable
    public String getNumeroAgencia() {
        return numeroAgencia;
    }

    public void setNumeroAgencia(String numeroAgencia) {
        this.numeroAgencia = numeroAgencia;
        notifyPropertyChanged(24);
        validateFields();
    }

    @Bindable
    public String getDvAgencia() {
        return dvAgencia;
    }

    public void setDvAgencia(String dvAgencia) {
        this.dvAgencia = dvAgencia;
        notifyPropertyChanged(12);
        validateFields();
    }

    @Bindable
    public String getNumeroConta() {
        return numeroConta;
    }

    public void setNumeroConta(String numeroConta) {
        this.numeroConta = numeroConta;
        notifyPropertyChanged(26);
        validateFields();
    }

    @Bindable
    public String getDvConta() {
        return dvConta;
    }

    public void setDvConta(String dvConta) {
        this.dvConta = dvConta;
        notifyPropertyChanged(13);
        validateFields();
    }

    @Bindable
    public String getRendaMensal() {
        return rendaMensal;
    }

    public void setRendaMensal(String rendaMensal) {
        this.rendaMensal = rendaMensal;
        notifyPropertyChanged(31);
        validateFields();
    }

    @Bindable
    public String getOcupacaoProfissional() {
        return ocupacaoProfissional;
    }

    public void setOcupacaoProfissional(String ocupacaoProfissional) {
        this.ocupacaoProfissional = ocupacaoProfissional;
        notifyPropertyChanged(27);
        validateFields();
    }

    /**
     * The key passed to each check is matched against the setup object's pending list.
     */
    public boolean isNomeCompletoValid(boolean exibirMensagemDeErro) {
        return validateFieldRequired(ctx, nomeCompleto, nomeCompletoError, "nome_completo", exibirMensagemDeErro);
    }

    public boolean isNumeroBancoValid(boolean exibirMensagemDeErro) {
        // The lambda runs only after the value has passed the non-empty check, so it can trim the
        // value directly.
        return validateFieldRequiredWithValidator(ctx, numeroBanco, numeroBancoError, "numero_banco", exibirMensagemDeErro,
                ctx.getString(R.string.menos_tres_digitos), () -> numeroBanco.trim().length() == TAM_MIN_COD_BANCO);
    }

    /**
     * Uses the minimum-digits message, while the bank code uses its own message for the
     * exact-length rule.
     */
    public boolean isNumeroAgenciaValid(boolean exibirMensagemDeErro) {
        return validateFieldRequiredWithValidator(ctx, numeroAgencia, numeroAgenciaError, "numero_agencia", exibirMensagemDeErro,
                ctx.getString(R.string.minimo_tres_digitos), () -> numeroAgencia.trim().length() >= TAM_MIN_NUMERO_AGENCIA);
    }

    public boolean isNumeroContaValid(boolean exibirMensagemDeErro) {
        // Account number, account check digit, occupation and name are only checked for presence;
        // no format or length rule applies.
        return validateFieldRequired(ctx, numeroConta, numeroContaError, "numero_conta", exibirMensagemDeErro);
    }

    public boolean isDvContaValid(boolean exibirMensagemDeErro) {
        return validateFieldRequired(ctx, dvConta, dvContaError, "dv_conta", exibirMensagemDeErro);
    }

    public boolean isRendaMensalValid(boolean exibirMensagemDeErro) {
        // Strips zeros, dots, commas and whitespace and passes if anything is left: "0,00" becomes
        // empty and gets the zero-income message, while "1.500,00" leaves "15" and passes.
        return validateFieldRequiredWithValidator(ctx, rendaMensal, rendaMensalError, "renda_mensal", exibirMensagemDeErro,
                ctx.getString(R.string.renda_mensal_zero), () -> Util.ehVazio(rendaMensal) || !rendaMensal.replaceAll("[0.,\\s]", "").isEmpty());
    }

    public boolean isOcupacaoProfissionalValid(boolean exibirMensagemDeErro) {
        return validateFieldRequired(ctx, ocupacaoProfissional, ocupacaoProfissionalError, "ocupacao_profissional", exibirMensagemDeErro);
    }

    public void setDadosBancarios(TratarCadastrarTaxistaObj.DadosBancarios dadosBancarios) {
        // Without data, every field becomes editable and the current values are left as they are.
        if (dadosBancarios == null) {
            setNomeCompletoEditable(true);
            setNumeroBancoEditable(true);
            setNumeroAgenciaEditable(true);
            setDvAgenciaEditable(true);
            setNumeroContaEditable(true);
            setDvContaEditable(true);
            setRendaMensalEditable(true);
            setOcupacaoProfissionalEditable(true);
        } else {
            // Each value goes through its setter, so each copy notifies views and revalidates the
            // whole form; a field is locked only when a non-empty value was copied into it.
            setNomeCompleto(dadosBancarios.getNomeCompleto());
            setNomeCompletoEditable(Util.ehVazio(dadosBancarios.getNomeCompleto()));

            setNumeroBanco(dadosBancarios.getNumeroBanco());
            setNumeroBancoEditable(Util.ehVazio(dadosBancarios.getNumeroBanco()));

            setNumeroAgencia(dadosBancarios.getNumeroAgencia());
            setNumeroAgenciaEditable(Util.ehVazio(dadosBancarios.getNumeroAgencia()));

            setDvAgencia(dadosBancarios.getDvAgencia());
            setDvAgenciaEditable(Util.ehVazio(dadosBancarios.getDvAgencia()));

            setNumeroConta(dadosBancarios.getNumeroConta());
            setNumeroContaEditable(Util.ehVazio(dadosBancarios.getNumeroConta()));

            setDvConta(dadosBancarios.getDvConta());
            setDvContaEditable(Util.ehVazio(dadosBancarios.getDvConta()));

            String mRendaMensal = dadosBancarios.getRendaMensal();
            // The field stays editable unless a positive income is copied into it.
            setRendaMensalEditable(true);
            if (!Util.ehVazio(mRendaMensal)) {
                // Float.parseFloat throws NumberFormatException on a non-numeric string, and the
                // exception leaves this method; a zero or negative income is not copied, so the
                // field keeps its previous value.
                if (Float.parseFloat(mRendaMensal) > 0) {
                    setRendaMensalEditable(false);
                    // A whole value drops its decimal part, so "1500.0" becomes "1500" and "1500"
                    // stays as is; a fractional one such as "1500.5" goes through the currency
                    // formatter.
                    if (Float.parseFloat(mRendaMensal) % 1 == 0) {
                        setRendaMensal(mRendaMensal.contains(".") ?
                                mRendaMensal.substring(0, mRendaMensal.indexOf(".")): mRendaMensal);
                    } else {
                        setRendaMensal(Util.formatarValorMoeda(Float.valueOf(mRendaMensal)));
                    }
                }
            }

            setOcupacaoProfissional(dadosBancarios.getOcupacaoProfissional());
            setOcupacaoProfissionalEditable(Util.ehVazio(dadosBancarios.getOcupacaoProfissional()));
        }
    }

    public boolean isNomeCompletoEditable() {
        return nomeCompletoEditable;
    }

    public void setNomeCompletoEditable(boolean nomeCompletoEditable) {
        this.nomeCompletoEditable = nomeCompletoEditable;
    }

    public boolean isNumeroBancoEditable() {
        return numeroBancoEditable;
    }

    public void setNumeroBancoEditable(boolean numeroBancoEditable) {
        this.numeroBancoEditable = numeroBancoEditable;
    }

    public boolean isNumeroAgenciaEditable() {
        return numeroAgenciaEditable;
    }

    public void setNumeroAgenciaEditable(boolean numeroAgenciaEditable) {
        this.numeroAgenciaEditable = numeroAgenciaEditable;
    }

    public boolean isDvAgenciaEditable() {
        return dvAgenciaEditable;
    }

    public void setDvAgenciaEditable(boolean dvAgenciaEditable) {
        this.dvAgenciaEditable = dvAgenciaEditable;
    }

    public boolean isNumeroContaEditable() {
        return numeroContaEditable;
    }

    public void setNumeroContaEditable(boolean numeroContaEditable) {
        this.numeroContaEditable = numeroContaEditable;
    }

    public boolean isDvContaEditable() {
        return dvContaEditable;
    }

    public void setDvContaEditable(boolean dvContaEditable) {
        this.dvContaEditable = dvContaEditable;
    }

    public boolean isRendaMensalEditable() {
        return rendaMensalEditable;
    }

    public void setRendaMensalEditable(boolean rendaMensalEditable) {
        this.rendaMensalEditable = rendaMensalEditable;
    }

    public boolean isOcupacaoProfissionalEditable() {
        return ocupacaoProfissionalEditable;
    }

    public void setOcupacaoProfissionalEditable(boolean ocupacaoProfissionalEditable) {
        this.ocupacaoProfissionalEditable = ocupacaoProfissionalEditable;
    }

    /**
     * True when at least one of the eight editable flags is set, the agency check digit flag
     * included.
     */
    public boolean hasEditableFields() {
        return  isNomeCompletoEditable() || isNumeroBancoEditable() || isNumeroAgenciaEditable() ||
                isDvAgenciaEditable() || isNumeroContaEditable() || isDvContaEditable() ||
                isRendaMensalEditable() || isOcupacaoProfissionalEditable();
    }
}
