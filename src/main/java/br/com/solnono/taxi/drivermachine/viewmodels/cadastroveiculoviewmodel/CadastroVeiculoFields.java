/*
 * Holds the vehicle and driver-licence fields of a registration form, with their validation and
 * per-field editability, for Android data binding. The constructor loads the stored registration
 * (CadTaxiObj) and the registration settings (dadosCadastro), and both are shared by the setters
 * and validators that follow. Each setter stores its value, works out whether an empty field may
 * be edited, notifies bound views and calls validateFields. getValidators hands the base class one
 * lambda per field, and each lambda checks the settings before it applies the required-field
 * rules. A TextWatcher rewrites the typed plate into whichever of the supplied masks it matches
 * best.
 */
package br.com.solnono.taxi.drivermachine.viewmodels.cadastroveiculoviewmodel;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import androidx.databinding.Bindable;
import androidx.databinding.ObservableField;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.enumerator.AfirmacaoEnum;
import br.com.solnono.taxi.drivermachine.obj.json.ObterDadosCadastroObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.DateUtil;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.ValidatorUtil;
import br.com.solnono.taxi.drivermachine.viewmodels.FieldValidatorBaseObservable;

import java.util.Date;

public class CadastroVeiculoFields extends FieldValidatorBaseObservable {
    /**
     * Context used for stored-object loading, string resources and the base-class validation
     * helpers.
     */
    private final Context ctx;
    /**
     * Candidate plate masks, used both by the plate TextWatcher and by ValidatorUtil.validarPlaca.
     */
    private final String[] placaMasks;
    /**
     * Editability flags start false and become true only through their setters, mostly when a
     * field arrives empty. hasEditableFields ORs all of them.
     */
    private boolean cnhEditable, cnhValidadeEditable, placaEditable, modeloEditable, anoEditable, corEditable, uFEmplacamentoEditable, cidadeEmplacamentoEditable, crlvEditable, veiculoProprioEditable;
    /**
     * Starts false, so the colour validator passes until setIsCorRequired(true) is called.
     */
    private ObservableField<Boolean> isCorRequired = new ObservableField<>(false);

    /**
     * Field initializers such as maxDate and minDate have already run when this body starts.
     * cadTaxiObj and dadosCadastro must be loaded here because the setters and validators
     * dereference them.
     */
    public CadastroVeiculoFields(Context ctx, String[] placaMasks) {
        cadTaxiObj = CadTaxiObj.carregar(ctx);
        dadosCadastro = ObterDadosCadastroObj.ObterDadosCadastroJson.carregar(ctx);
        this.dateFormat = new ObservableField<>(DateUtil.getFormatoDataLocalizada(ctx));
        this.placaMasks = placaMasks;
        this.ctx = ctx;
    }

    // Campos bindáveis
    @Bindable
    public String getCnh() { return cnh; }

    /**
     * Editability is recomputed only when the new value is empty, so a non-empty value leaves the
     * previous flag untouched. The same pattern holds for the other field setters.
     */
    public void setCnh(String cnh) {
        this.cnh = cnh;
        if (Util.ehVazio(cnh)) {
            setCnhEditable(isPermitirEdicao("numero_cnh"));
        }
        notifyPropertyChanged(6);
        validateFields();
    }

    private String cnh;

    @Bindable
    public String getPlaca() { return placa; }

    /**
     * Works like setCnh, using the "placa" key to decide whether an empty plate may be edited.
     */
    public void setPlaca(String placa) {
        this.placa = placa;
        if (Util.ehVazio(placa)) {
            setPlacaEditable(isPermitirEdicao("placa"));
        }
        notifyPropertyChanged(29);
        validateFields();
    }

    /**
     * Loads TaxiSetupObj on every call. Outside pending-registration status every field is
     * editable. During pending status the base-class isPendenteAtivacao decides for the given
     * field key.
     */
    public boolean isPermitirEdicao(String fieldName) {
        TaxiSetupObj taxiSetup = TaxiSetupObj.carregar(ctx);
        if(taxiSetup.isStatusCadastroPendente()) {
            return isPendenteAtivacao(ctx, fieldName);
        } else {
            return true;
        }
    }

    private String placa;

    @Bindable
    public String getModelo() { return modelo; }

    public void setModelo(String modelo) {
        this.modelo = modelo;
        if (Util.ehVazio(modelo)) {
            setModeloEditable(isPermitirEdicao("modelo"));
        }
        notifyPropertyChanged(20);
        validateFields();
    }

    private String modelo;

    @Bindable
    public String getCidadeEmplacamento() { return cidadeEmplacamento; }

    /**
     * An empty city becomes editable only when the settings require a plating city, so an optional
     * empty city keeps its current flag.
     */
    public void setCidadeEmplacamento(String cidadeEmplacamento) {
        this.cidadeEmplacamento = cidadeEmplacamento;
        if (Util.ehVazio(cidadeEmplacamento)
            && dadosCadastro.isExigirCidadeEmplacamento()) {
            setCidadeEmplacamentoEditable(isPermitirEdicao("cidade_emplacamento"));
        }
        notifyPropertyChanged(5);
        validateFields();
    }

    /**
     * The city id is stored separately and is not validated or notified. Only the display name
     * goes through validation.
     */
    private String cidadeEmplacamento, cidadeEmplacamentoId;

    public String getCidadeIdEmplacamento() {
        return cidadeEmplacamentoId;
    }

    public void setCidadeEmplacamentoId(String cidadeEmplacamentoId) {
        this.cidadeEmplacamentoId = cidadeEmplacamentoId;
    }

    public String getCrlv() { return crlv; }

    /**
     * Unlike the other field setters, this one sends no property-change notification before
     * validating.
     */
    public void setCrlv(String crlv) {
        this.crlv = crlv;
        if (Util.ehVazio(crlv) && dadosCadastro.isExigirNumeroCrlv()) {
            setCrlvEditable(isPermitirEdicao("numero_crlv"));
        }
        validateFields();
    }

    private String crlv;

    @Bindable
    public String getVeiculoProprio() { return veiculoProprio; }

    public void setVeiculoProprio(String veiculoProprio) {
        this.veiculoProprio = veiculoProprio;
        if (Util.ehVazio(veiculoProprio) && dadosCadastro.isExigirVeiculoProprio()) {
            setVeiculoProprioEditable(isPermitirEdicao("veiculo_proprio"));
        }
        notifyPropertyChanged(40);
        validateFields();
    }

    private String veiculoProprio;

    public AfirmacaoEnum getVeiculoProprioEnum() {
        return veiculoProprioEnum;
    }

    /**
     * Keeps the enum and pushes its localized description through setVeiculoProprio, so the text
     * field, editability and validation all follow the enum choice.
     */
    public void setVeiculoProprioEnum(Context ctx, AfirmacaoEnum veiculoProprioEnum) {
        this.veiculoProprioEnum = veiculoProprioEnum;
        setVeiculoProprio(veiculoProprioEnum.getDescription(ctx));
    }

    private AfirmacaoEnum veiculoProprioEnum;

    @Bindable
    public String getUfEmplacamento() { return ufEmplacamento; }

    /**
     * A non-empty value is cut to its first two characters, so "SP - São Paulo" is stored as "SP".
     * A one-character value would throw from substring. Only an empty value can change UF
     * editability, and only when a plating city is required.
     */
    public void setUfEmplacamento(String ufEmplacamento) {
        if (Util.ehVazio(ufEmplacamento)) {
            this.ufEmplacamento = ufEmplacamento;
            if (dadosCadastro.isExigirCidadeEmplacamento()) {
                setUFEmplacamentoEditable(isPermitirEdicao("uf"));
            }
        } else {
            this.ufEmplacamento = ufEmplacamento.substring(0, 2);
        }
        notifyPropertyChanged(39);
        validateFields();
    }

    private String ufEmplacamento;

    public String getAno() { return ano; }

    /**
     * Editability is keyed on "ano_modelo", the same key isAnoValid uses.
     */
    @Bindable
    public void setAno(String ano) {
        this.ano = ano;
        if (Util.ehVazio(ano)) {
            setAnoEditable(isPermitirEdicao("ano_modelo"));
        }
        notifyPropertyChanged(1);
        validateFields();
    }

    private String ano;

    @Bindable
    public String getCor() { return cor; }

    public void setCor(String cor) {
        this.cor = cor;
        if (Util.ehVazio(cor)) {
            setCorEditable(isPermitirEdicao("cor"));
        }
        notifyPropertyChanged(10);
        validateFields();
    }

    private String cor;

    public ObservableField<Boolean> getIsCorRequired() {
        return isCorRequired;
    }

    /**
     * Updates the existing observable instead of replacing it, so views bound to getIsCorRequired
     * keep observing the same object.
     */
    public void setIsCorRequired(Boolean isCorRequired) {
        if (this.isCorRequired != null) {
            this.isCorRequired.set(isCorRequired);
        }
    }

    public String getCorHexadecimal() {
        return corHexadecimal;
    }

    /**
     * The hex value is stored before setCor runs, so the notification and validation fired by
     * setCor already see the matching hex.
     */
    public void setCorWithHexadecimal(String nome, String hex) {
        this.corHexadecimal = hex;
        setCor(nome);
    }

    private String corHexadecimal;

    /**
     * Wrapped in an ObservableField so bound views can update it directly. The setter additionally
     * calls validateFields.
     */
    private final ObservableField<Date> cnhVencimento = new ObservableField<>();

    /**
     * Computed once from DateUtil when the object is built and not refreshed afterwards.
     */
    public final ObservableField<Date> maxDate = new ObservableField<>(DateUtil.getDataCNHVencimentoMaximaPossivel(10));
    public final ObservableField<Date> minDate = new ObservableField<>(DateUtil.getDataCNHVencimentoMinimoPossivel(1));

    public ObservableField<Date> getCnhVencimento() {
        return cnhVencimento;
    }

    public void setCnhVencimento(Date cnhVencimento) {
        this.cnhVencimento.set(cnhVencimento);
        validateFields();
    }

    /**
     * Each error field is passed, together with its field key, into the base-class validation
     * helpers. isAnoValid also clears anoError directly.
     */
    public ObservableField<String> cnhError = new ObservableField<>();
    public ObservableField<String> placaError = new ObservableField<>();
    public ObservableField<String> modeloError = new ObservableField<>();
    public ObservableField<String> anoError = new ObservableField<>();
    public ObservableField<String> corError = new ObservableField<>();
    /**
     * Set by the plate watcher to a LengthFilter as long as the best-matching mask.
     */
    public ObservableField<InputFilter.LengthFilter> placaFilter = new ObservableField<>();
    public ObservableField<String> cnhVencimentoError = new ObservableField<>();
    public ObservableField<String> cidadeEmplacamentoError = new ObservableField<>();
    public ObservableField<String> ufEmplacamentoError = new ObservableField<>();
    public ObservableField<String> crlvError = new ObservableField<>();
    public ObservableField<String> veiculoProprioError = new ObservableField<>();

    /**
     * Localized date pattern from DateUtil, set in the constructor.
     */
    public ObservableField<String> dateFormat;

    private CadTaxiObj cadTaxiObj;
    private ObterDadosCadastroObj.ObterDadosCadastroJson dadosCadastro;

    @Override
    public Validator[] getValidators(boolean setMessage) {
        // During a registration change, messages are requested even when the caller passed
        // setMessage=false. The colour validator is the only one that still uses the raw
        // setMessage.
        boolean editingOrSetMessage = cadTaxiObj.isAlterandoCadastro() || setMessage;
        // Each lambda returns true when the settings hide or do not require its field. For
        // example, with isExibirCidadeEmplacamento false, both the city and the state checks pass
        // without running.
        return new Validator[]{
                () -> {
                    if (isCorRequired.get() != null &&
                            isCorRequired.get().equals(true)) {
                        return isCorValid(setMessage);
                    }
                    return true;
                },
                () -> {
                    if (dadosCadastro.isPermitirVencimentoCNHTaxista()) {
                        return isCNHVencimentoValido(editingOrSetMessage);
                    }
                    return true;
                },
                () -> {
                    if (dadosCadastro.isExibirCidadeEmplacamento()) {
                        return isCidadeValid(editingOrSetMessage);
                    }
                    return true;
                },
                () -> {
                    if (dadosCadastro.isExibirCidadeEmplacamento()) {
                        return isEstadoValid(editingOrSetMessage);
                    }
                    return true;
                },
                () -> {
                    if (dadosCadastro.isExibirNumeroCRLV()) {
                        return isCrlvValid(editingOrSetMessage);
                    }
                    return true;
                },
                () -> {
                    // Both the display flag and the requirement flag are checked here, and
                    // isVeiculoProprioValid checks the requirement again.
                    if (dadosCadastro.isExibirVeiculoProprio() &&
                            dadosCadastro.isExigirVeiculoProprio()) {
                        return isVeiculoProprioValid(editingOrSetMessage);
                    }
                    return true;
                },
                () -> {
                    return isPlacaValid(editingOrSetMessage);
                },
                () -> {
                    return isModeloValid(editingOrSetMessage);
                },
                () -> {
                    return isAnoValid(editingOrSetMessage);
                },
                () -> {
                    return isCNHValid(editingOrSetMessage);
                }
        };
    }

    public boolean isCNHValid(boolean setMessage) {
        return validateFieldRequired(ctx, cnh, cnhError, "numero_cnh", setMessage);
    }

    /**
     * The plate must be present and must pass ValidatorUtil.validarPlaca against the same masks
     * the watcher formats with. R.string.placaInvalida is the message used when that check fails.
     */
    public boolean isPlacaValid(boolean setMessage) {
        return validateFieldRequiredWithValidator(ctx, placa, placaError, "placa", setMessage, ctx.getString(R.string.placaInvalida), () -> ValidatorUtil.validarPlaca(placa, placaMasks));
    }

    public boolean isModeloValid(boolean setMessage) {
        return validateFieldRequired(ctx, modelo, modeloError, "modelo", setMessage);
    }

    public boolean isAnoValid(boolean setMessage) {
        // This skips validation when a vehicle age limit exists and the year is unchanged from the
        // stored registration. Note that isPendenteAtivacao receives the year field name here.
        if (dadosCadastro.existeLimiteIdadeVeiculo()
                && !Util.ehVazio(ano)
                && !isPendenteAtivacao(ctx, "ano_modelo")
                && ano.equals(cadTaxiObj.getAnoModelo())) {
            anoError.set(null);
            return true;
        }
        // validarAno runs before the required check, and its errorMessage and isValid are captured
        // into the validator lambda.
        ValidatorUtil.ValidatorResult result = ValidatorUtil.validarAno(ctx, ano, dadosCadastro.getLimiteIdadeVeiculo());
        return validateFieldRequiredWithValidator(ctx, ano, anoError, "ano_modelo", setMessage,  result.errorMessage, () -> result.isValid);
    }

    public boolean isCorValid(boolean setMessage) {
        return validateFieldRequired(ctx, cor, corError, "cor", setMessage);
    }

    /**
     * Reads the date from the observable, so a date set directly on getCnhVencimento() is
     * validated too.
     */
    public boolean isCNHVencimentoValido(boolean setMessage) {
        return validateFieldRequired(ctx, getCnhVencimento().get(), cnhVencimentoError, "data_vencimento_cnh", setMessage);
    }

    /**
     * Called only when the CRLV number is displayed. If it is displayed but not required, it
     * passes even when empty.
     */
    public boolean isCrlvValid(boolean setMessage) {
        if (dadosCadastro.isExigirNumeroCrlv()) {
            return validateFieldRequired(ctx, crlv, crlvError, "numero_crlv", setMessage);
        }
        return true;
    }

    public boolean isVeiculoProprioValid(boolean setMessage) {
        if (dadosCadastro.isExigirVeiculoProprio()) {
            return validateFieldRequired(ctx, veiculoProprio, veiculoProprioError, "veiculo_proprio", setMessage);
        }
        return true;
    }

    /**
     * The city becomes required once a UF is chosen, even when the settings don't demand it. For
     * example, with the requirement off and UF "SP", an empty city fails, while an empty UF and
     * empty city pass.
     */
    public boolean isCidadeValid(boolean setMessage) {
        if (dadosCadastro.isExigirCidadeEmplacamento() ||
                !Util.ehVazio(ufEmplacamento)) {
            return validateFieldRequired(ctx, cidadeEmplacamento, cidadeEmplacamentoError, "cidade_emplacamento", setMessage);
        }
        return true;
    }

    /**
     * Uses the key "estado", while UF editability in setUfEmplacamento uses "uf".
     */
    public boolean isEstadoValid(boolean setMessage) {
        if (dadosCadastro.isExigirCidadeEmplacamento()) {
            return validateFieldRequired(ctx, ufEmplacamento, ufEmplacamentoError, "estado", setMessage);
        }
        return true;
    }

    // Campos Editáveis
    public void setCnhEditable(boolean cnhEditable) {
        this.cnhEditable = cnhEditable;
    }

    public boolean isCNHEditable() {
        return cnhEditable;
    }

    /**
     * Backs the cnhValidadeEditable flag. setCnhVencimento never changes it, so only this setter
     * does.
     */
    public void setCnhVencimentoEditable(boolean cnhVencimentoEditable) {
        this.cnhValidadeEditable = cnhVencimentoEditable;
    }

    public boolean isCNHVencimentoEditable() {
        return cnhValidadeEditable;
    }

    public void setPlacaEditable(boolean placaEditable) {
        this.placaEditable = placaEditable;
    }

    public boolean isPlacaEditable() {
        return placaEditable;
    }

    public void setModeloEditable(boolean modeloEditable) {
        this.modeloEditable = modeloEditable;
    }

    public boolean isModeloEditable() {
        return modeloEditable;
    }

    public void setAnoEditable(boolean anoEditable) {
        this.anoEditable = anoEditable;
    }

    public boolean isAnoEditable() {
        return anoEditable;
    }

    public void setCorEditable(boolean corEditable) {
        this.corEditable = corEditable;
    }

    public boolean isCorEditable() {
        return corEditable;
    }

    public void setUFEmplacamentoEditable(boolean uFEmplacamentoEditable) {
        this.uFEmplacamentoEditable = uFEmplacamentoEditable;
    }

    public boolean isUFEmplacamentoEditable() {
        return uFEmplacamentoEditable;
    }

    public void setCidadeEmplacamentoEditable(boolean cidadeEmplacamentoEditable) {
        this.cidadeEmplacamentoEditable = cidadeEmplacamentoEditable;
    }

    public boolean isCidadeEmplacamentoEditable() {
        return cidadeEmplacamentoEditable;
    }

    public void setCrlvEditable(boolean crlvEditable) {
        this.crlvEditable = crlvEditable;
    }

    public boolean isNumeroCrlvEditable() {
        return crlvEditable;
    }

    public void setVeiculoProprioEditable(boolean veiculoProprioEditable) {
        this.veiculoProprioEditable = veiculoProprioEditable;
    }

    public boolean isVeiculoProprioEditable() {
        return veiculoProprioEditable;
    }

    /**
     * True if any single field is editable. All flags false means nothing on the form can be
     * edited.
     */
    public boolean hasEditableFields() {
        return cnhEditable ||
                cnhValidadeEditable ||
                placaEditable ||
                modeloEditable ||
                anoEditable ||
                corEditable ||
                uFEmplacamentoEditable ||
                cidadeEmplacamentoEditable ||
                crlvEditable ||
                veiculoProprioEditable;
    }

    // Normaliza a placa digitada e aplica a máscara que melhor corresponde ao texto
    @Bindable
    public TextWatcher placaTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                // Example: typing "abc-1d" gives "ABC1D" before any mask is applied.
                String onlyLettersOrDigits =
                        editable.toString()
                                .toUpperCase()
                                .replaceAll("[^A-Z0-9]", "");

                // With no masks the method returns without formatting, so the typed text stays as
                // it is.
                if (placaMasks == null || placaMasks.length == 0) return;

                String finalMask = null;
                int finalMaxMatch = -1;

                // Uses a strict greater-than, so on equal match lengths the earliest mask in the
                // array wins.
                for (int i = 0; i < placaMasks.length; i++) {
                    String mask = placaMasks[i];
                    int maxMatch = Util.alfanumericStringMatchesMask(onlyLettersOrDigits, mask);

                    if (maxMatch > finalMaxMatch) {
                        finalMask = mask;
                        finalMaxMatch = maxMatch;
                    }
                }

                // If every mask scores -1 or less, finalMask stays null, and the resulting
                // exception is caught and logged below.
                placaFilter.set(new InputFilter.LengthFilter(finalMask.length()));

                // Only the prefix that matched the chosen mask is kept. If the normalized text is
                // "ABC1D" and the match length is 4, "ABC1" is formatted.
                String formatted = Util.maskFormat(onlyLettersOrDigits.substring(0, finalMaxMatch), finalMask);

                // Replacing the Editable fires this watcher again. The equality check makes that
                // second pass leave the text alone, which stops the loop.
                if(!formatted.equals(editable.toString())) {
                    editable.replace(0, editable.length(), formatted);
                    validateFields();
                }
                // Assigns the field directly, bypassing setPlaca, so no editability check or
                // property notification happens on this path.
                placa = formatted;

            } catch (Exception e) {
                // Any failure while formatting is logged and the text is left as typed.
                CrashUtil.logException(e);
            }
        }
    };

    /**
     * These required getters tolerate a null dadosCadastro and report false, unlike the
     * validators, which dereference it.
     */
    public boolean isVeiculoProprioRequired() {
        return dadosCadastro != null && dadosCadastro.isExigirVeiculoProprio();
    }

    public boolean isCrlvRequired() {
        return dadosCadastro != null && dadosCadastro.isExigirNumeroCrlv();
    }

    public boolean isCidadeEmplacamentoRequired() {
        return dadosCadastro != null && dadosCadastro.isExigirCidadeEmplacamento();
    }

    public boolean isVencimentoCNHRequired() {
        return dadosCadastro != null && dadosCadastro.isPermitirVencimentoCNHTaxista();
    }
}
