/*
 * Holds the state of the personal-data registration form for Android data binding, and decides
 * which of its fields pass validation. Each value setter stores the input, fires
 * notifyPropertyChanged for its binding id and then calls the inherited validateFields;
 * getValidators supplies the per-field checks. Error texts live in ObservableFields, while
 * password-rule indicators and the password-permission flag live in LiveData. The constructor
 * loads the registration configuration and the current taxi-registration state once, and these
 * decide whether the CNPJ, password and PIX checks apply. Text watchers are injected through
 * setters and read back through bindable getters.
 */
package br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadospessoaisviewmodel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.databinding.Bindable;
import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import br.com.solnono.taxi.drivermachine.BR;
import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.enumerator.MaskEnum;
import br.com.solnono.taxi.drivermachine.obj.enumerator.SexoEnum;
import br.com.solnono.taxi.drivermachine.obj.json.ObterDadosCadastroObj;
import br.com.solnono.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.solnono.taxi.drivermachine.textwatchers.BrPhoneNumberFormatterTextWatcher;
import br.com.solnono.taxi.drivermachine.textwatchers.MaskWeakEditTextReferenceTextWatcher;
import br.com.solnono.taxi.drivermachine.textwatchers.WeakEditTextReferenceTextWatcher;
import br.com.solnono.taxi.drivermachine.textwatchers.WeakEditTextWatcherInstantiator;
import br.com.solnono.taxi.drivermachine.util.IdentifierUtil;
import br.com.solnono.taxi.drivermachine.util.PasswordValidator;
import br.com.solnono.taxi.drivermachine.util.PixKeyValidator;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.ValidatorUtil;
import br.com.solnono.taxi.drivermachine.viewmodels.FieldValidatorBaseObservable;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public class CadastroDadosPessoaisFields extends FieldValidatorBaseObservable {

    /**
     * Required length of a referral code. It is enforced twice: LengthFilter in getInputFilters
     * stops typing after 6 characters, and isCodigoIndicacaoValido accepts only exactly 6.
     */
    public static final int DIGITOS_COD_INDICACAO = 6;
    /**
     * Minimum age in years, passed to Util.getDataMinimaPossivel to build maxDate for the
     * birth-date field.
     */
    private static final int IDADE_MINIMA = 14;
    private Context ctx;
    /**
     * Only setCodigoValido changes this flag. It starts false, so a non-empty referral code fails
     * isCodigoIndicacaoValido until the flag is set to true.
     */
    private boolean isCodigoValido;
    /**
     * These four watchers come from the caller and are only returned by the bindable getters.
     * Their setters do not notify binding, so they must be set before the layout first reads them.
     */
    private TextWatcher codIndicacaoTxtWatcher;
    private TextWatcher onTextChangedSenha;
    private TextWatcher onTextChangedConfirmacaoSenha;
    private TextWatcher onTextChangedPix;
    /**
     * Starts false. setPix turns it on, but only when PIX validation is required and the stored
     * value is empty. Nothing in this class turns it back off except setPixEditable.
     */
    private boolean pixEditable;
    private final ObterDadosCadastroObj.ObterDadosCadastroJson dadosCadastro;
    private final CadTaxiObj cadTaxiObj;
    /**
     * Read only by the PIX validator while an existing registration is being altered. The first
     * run passes true as setMessage and flips this to false, so only that first run can show a PIX
     * error, whatever setMessage the caller gave.
     */
    private boolean primeiraVezVerificandoCampos = true;

    public CadastroDadosPessoaisFields(Context context) {
        this.ctx = context;

        // Both configuration objects must be loaded before the password flag below reads them.
        // Because that flag uses LiveData.setValue, the constructor must run on the main thread.
        this.dadosCadastro = ObterDadosCadastroObj.ObterDadosCadastroJson.carregar(context);
        this.cadTaxiObj = CadTaxiObj.carregar(ctx);

        // Senha só pode ser cadastrada durante o cadastro e se a configuração permitir
        setPermitirCadastrarSenha(cadTaxiObj.isCadastrando() && dadosCadastro.isPermitirCadastrarSenha());
    }

    public void setTextWatcherCodIndicacao(TextWatcher txtWacher){
        this.codIndicacaoTxtWatcher = txtWacher;
    }

    public void setTextWatcherSenha(TextWatcher txtWatcher){
        this.onTextChangedSenha = txtWatcher;
    }

    public void setTextWatcherConfirmacaoSenha(TextWatcher txtWatcher){
        this.onTextChangedConfirmacaoSenha = txtWatcher;
    }
    
    public void setTextWatcherPix(TextWatcher txtWatcher){
        this.onTextChangedPix = txtWatcher;
    }

    /**
     * Each entry returns true when its field is acceptable. Whether a check also shows an error
     * text depends on setMessage, except the referral-code entry, which takes no flag and never
     * sets a message.
     */
    @Override
    public Validator[] getValidators(final boolean setMessage) {
        return new Validator[]{
                () -> isNomeCompletoValid(setMessage),
                () -> isEmailValid(setMessage),
                () -> isCPFValid(setMessage),
                () -> {
                    // CNPJ is only checked when the configuration allows a driver CNPJ.
                    if(dadosCadastro.isPermitirCnpjCondutor()){
                        isCNPJValid(setMessage);
                    }
                    return true;
                },
                () -> isTelefoneContatoValido(setMessage),
                () -> isGeneroValido(setMessage),
                () -> isDataNascimentoValido(setMessage),
                this::isCodigoIndicacaoValido,
                () -> {
                    // Boolean.TRUE.equals treats a LiveData value that was never set (null) as
                    // false, so the password checks are skipped unless the flag is explicitly
                    // true.
                    if (Boolean.TRUE.equals(isPermitirCadastrarSenha.getValue())) {
                        return isSenhaValid(ctx, setMessage);
                    }
                    return true;
                },
                () -> {
                    if (Boolean.TRUE.equals(isPermitirCadastrarSenha.getValue())) {
                        return isConfirmacaoSenhaValid(setMessage);
                    }
                    return true;
                },
                () -> {
                    if (Boolean.TRUE.equals(dadosCadastro.isExigirValidacaoPix())) {
                        // When altering an existing registration, the first-run flag replaces
                        // setMessage. This keeps later automatic revalidations from re-posting the
                        // PIX error.
                        if(cadTaxiObj.isAlterandoCadastro()) {
                            boolean state = primeiraVezVerificandoCampos;
                            primeiraVezVerificandoCampos = false;
                            return isPixValido(state);
                        }else {
                            return isPixValido(setMessage);
                        }
                    }
                    return true;
                },

        };
    }

    private String nome;

    @Bindable
    public String getNome() {
        return nome;
    }

    /**
     * Every field setter follows the same order: store, notify, revalidate. Notifying first means
     * the view already holds the new value when the validators run.
     */
    public void setNome(String nome) {
        this.nome = nome;
        this.notifyPropertyChanged(BR.nome);
        validateFields();
    }

    private String email;

    @Bindable
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
        this.notifyPropertyChanged(BR.email);
        validateFields();
    }

    private String senha;

    @Bindable
    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
        this.notifyPropertyChanged(BR.senha);
        validateFields();
    }

    /** Confirmação da senha - deve ser igual ao campo senha */
    private String confirmacaoSenha;

    @Bindable
    public String getConfirmacaoSenha() {
        return confirmacaoSenha;
    }

    public void setConfirmacaoSenha(String confirmacaoSenha) {
        this.confirmacaoSenha = confirmacaoSenha;
        this.notifyPropertyChanged(br.com.solnono.taxi.drivermachine.BR.confirmacaoSenha);
        validateFields();
    }

    private String cpf;

    @Bindable
    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
        this.notifyPropertyChanged(BR.cpf);
        validateFields();
    }

    private String cnpj;

    @Bindable
    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
        this.notifyPropertyChanged(BR.cnpj);
        validateFields();
    }

    private String telefoneContato;

    @Bindable
    public String getTelefoneContato() {
        return telefoneContato;
    }

    public void setTelefoneContato(String telefone) {
        this.telefoneContato = telefone;
        this.notifyPropertyChanged(BR.telefoneContato);
        validateFields();
    }

    private String genero;
    private SexoEnum generoEnum;

    @Bindable
    public String getGenero() {
        return genero;
    }

    public SexoEnum getGeneroEnum() {
        return generoEnum;
    }

    /**
     * Called directly with the text, and also through setGeneroEnum. Only the enum path updates
     * generoEnum, so a direct call can leave the two out of step.
     */
    public void setGenero(String genero) {
        this.genero = genero;
        this.notifyPropertyChanged(BR.genero);
        validateFields();
    }

    private String codigoIndicacao;

    @Bindable
    public String getCodigoIndicacao() {
        return codigoIndicacao;
    }

    /**
     * Unlike the other setters, this one does not call validateFields, so editing the referral
     * code alone does not trigger revalidation.
     */
    public void setCodigoIndicacao(String codigoIndicacao) {
        this.codigoIndicacao = codigoIndicacao;
        this.notifyPropertyChanged(BR.codigoIndicacao);
    }

    /**
     * The enum is stored first, then its localized description goes through setGenero, which
     * notifies and revalidates. getDescription is called on the argument, so a null genero throws
     * NullPointerException.
     */
    public void setGeneroEnum(Context ctx, SexoEnum genero) {
        this.generoEnum = genero;
        this.setGenero(genero.getDescription(ctx));
    }

    private String pix;

    @Bindable
    public String getPix() {
        // When PIX validation is required, the view reads a formatted value while the field keeps
        // the raw text that setPix stored.
        if (Boolean.TRUE.equals(dadosCadastro.isExigirValidacaoPix())) {
            return PixKeyValidator.formatarCampo(pix);
        }
        return pix;
    }
    
    public void setPix(String pix) {
        this.pix = pix;
        // An empty PIX under mandatory validation unlocks the field for editing, so the driver can
        // fill it in.
        if (Boolean.TRUE.equals(dadosCadastro.isExigirValidacaoPix()) && Util.ehVazio(pix)) {
            setPixEditable(true);
        }
        this.notifyPropertyChanged(BR.pix);
        validateFields();
    }

    public ObservableField<String> nomeError = new ObservableField<>();

    public ObservableField<String> codigoIndicacaoError = new ObservableField<>();

    /**
     * Posting to the main looper lets these error setters be called from any thread. The
     * ObservableField changes later, not before the method returns.
     */
    public void setNomeError(String messageError) {
        new Handler(Looper.getMainLooper()).post(() -> this.nomeError.set(messageError));
    }

    public boolean isNomeCompletoValid(boolean setMessage) {
        return validateFieldRequired(ctx, nome, nomeError, "nome", setMessage);
    }

    public ObservableField<String> emailError = new ObservableField<>();

    public void setEmailError(String messageError) {
        new Handler(Looper.getMainLooper()).post(() -> this.emailError.set(messageError));
    }

    public boolean isEmailValid(boolean setMessage) {
        return validateFieldRequiredWithValidator(ctx, email, emailError, "email", setMessage,
                ctx.getString(R.string.emailInvalido), () -> ValidatorUtil.validarEmail(email));
    }

    public ObservableField<String> senhaError = new ObservableField<>();

    /**
     * A valid password clears the error. An invalid one sets the message only when setMessage is
     * true, so with false the previous text stays as it was. Unlike the posted setters, this
     * writes the field on the caller's thread.
     */
    public boolean isSenhaValid(Context ctx, boolean setMessage) {
        boolean isValid = PasswordValidator.isValid(senha);
        
        if (isValid) {
            clearErrorField(senhaError);
        } else if (setMessage) {
            senhaError.set(ctx.getString(R.string.senha_nao_atende_requisitos));
        }
        
        return isValid;
    }

    public ObservableField<String> confirmacaoSenhaError = new ObservableField<>();

    /**
     * Requires a non-empty password that equals the confirmation exactly. For example, senha
     * "Abc1!" with an empty confirmation gives campoEhObrigatorio, and with "abc1!" gives
     * senhas_nao_conferem. An empty password with confirmation "x" also gives the mismatch text.
     */
    public boolean isConfirmacaoSenhaValid(boolean setMessage) {
        boolean isValid = !Util.ehVazio(senha) && senha.equals(confirmacaoSenha);
        
        if (isValid) {
            clearErrorField(confirmacaoSenhaError);
        } else if (setMessage) {
            int mensagemErro = Util.ehVazio(confirmacaoSenha) 
                ? R.string.campoEhObrigatorio 
                : R.string.senhas_nao_conferem;
            confirmacaoSenhaError.set(ctx.getString(mensagemErro));
        }
        
        return isValid;
    }

    private MutableLiveData<Boolean> isSenhaTamanhoMinimoValid = new MutableLiveData<>();

    public LiveData<Boolean> isSenhaTamanhoMinimoValid() {
        return isSenhaTamanhoMinimoValid;
    }

    /**
     * Each rule indicator is true only when the password is non-empty and the error list is empty
     * or lacks its own code. For senha "abc" with errors [TAMANHO_MINIMO, MINIMO_NUMERO], this one
     * becomes false while the uppercase indicator becomes true. setValue requires the main thread.
     */
    public void setSenhaTamanhoMinimoValid(List<String> erros) {
        boolean isValid = !Util.ehVazio(senha) && (Util.ehVazio(erros) || !erros.contains("TAMANHO_MINIMO"));
        isSenhaTamanhoMinimoValid.setValue(isValid);
    }

    private MutableLiveData<Boolean> isSenhaMinimoNumeroValid = new MutableLiveData<>();

    public LiveData<Boolean> isSenhaMinimoNumeroValid() {
        return isSenhaMinimoNumeroValid;
    }

    public void setSenhaMinimoNumeroValid(List<String> erros) {
        boolean isValid = !Util.ehVazio(senha) && (Util.ehVazio(erros) || !erros.contains("MINIMO_NUMERO"));
        isSenhaMinimoNumeroValid.setValue(isValid);
    }

    private MutableLiveData<Boolean> isSenhaCaractereMaiusculoValid = new MutableLiveData<>();

    public LiveData<Boolean> isSenhaCaractereMaiusculoValid() {
        return isSenhaCaractereMaiusculoValid;
    }

    public void setSenhaCaractereMaiusculoValid(List<String> erros) {
        boolean isValid = !Util.ehVazio(senha) && (Util.ehVazio(erros) || !erros.contains("CARACTERE_MAIUSCULO"));
        isSenhaCaractereMaiusculoValid.setValue(isValid);
    }

    private MutableLiveData<Boolean> isSenhaCaractereMinusculoValid = new MutableLiveData<>();

    public LiveData<Boolean> isSenhaCaractereMinusculoValid() {
        return isSenhaCaractereMinusculoValid;
    }

    public void setSenhaCaractereMinusculoValid(List<String> erros) {
        boolean isValid = !Util.ehVazio(senha) && (Util.ehVazio(erros) || !erros.contains("CARACTERE_MINUSCULO"));
        isSenhaCaractereMinusculoValid.setValue(isValid);
    }

    private MutableLiveData<Boolean> isSenhaCaractereEspecialValid = new MutableLiveData<>();

    public LiveData<Boolean> isSenhaCaractereEspecialValid() {
        return isSenhaCaractereEspecialValid;
    }

    public void setSenhaCaractereEspecialValid(List<String> erros) {
        boolean isValid = !Util.ehVazio(senha) && (Util.ehVazio(erros) || !erros.contains("CARACTERE_ESPECIAL"));
        isSenhaCaractereEspecialValid.setValue(isValid);
    }

    /**
     * A public field and a getter share this name. Code with direct access can call setValue
     * without going through setPermitirCadastrarSenha.
     */
    public MutableLiveData<Boolean> isPermitirCadastrarSenha = new MutableLiveData<>();

    public LiveData<Boolean> isPermitirCadastrarSenha() {
        return isPermitirCadastrarSenha;
    }

    public void setPermitirCadastrarSenha(boolean permitir) {
        isPermitirCadastrarSenha.setValue(permitir);
    }

    public ObservableField<String> cpfError = new ObservableField<>();

    public void setCpfError(String messageError) {
        new Handler(Looper.getMainLooper()).post(() -> this.cpfError.set(messageError));
    }

    /**
     * CPF is required. The text is trimmed and reduced to digits before validaCPF, so mask
     * characters such as dots and dashes do not affect the check.
     */
    public boolean isCPFValid(boolean setMessage) {
        return validateFieldRequiredWithValidator(ctx, cpf, cpfError, "cpf", setMessage,
                ctx.getString(R.string.cpfinvalido), () -> IdentifierUtil.validaCPF(Util.extractOnlyNumbers(cpf.trim())));
    }

    public ObservableField<String> cnpjErro = new ObservableField<>();

    /**
     * Uses the not-required base variant and passes a string resource id rather than a resolved
     * message, unlike the required checks.
     */
    public boolean isCNPJValid(boolean setMessage) {
        return validateFieldNotRequired(ctx, cnpj, cnpjErro, "cnpj", setMessage, R.string.cnpjinvalido,
                () -> IdentifierUtil.validaCNPJ(Util.extractOnlyNumbers(cnpj.trim())));
    }

    public ObservableField<String> generoError = new ObservableField<>();

    public boolean isGeneroValido(boolean setMessage){
        return validateFieldRequired(ctx, genero, generoError, "sexo", setMessage);
    }
    
    public ObservableField<String> pixError = new ObservableField<>();

    public boolean isPixValido(boolean setMessage){
        // When PIX validation is off, this returns true without touching pixError.
        if (!dadosCadastro.isExigirValidacaoPix()) return true;
        
        return validateFieldRequiredWithValidator(ctx, pix, pixError, "chave_pix", setMessage,
                ctx.getString(R.string.chave_pix_invalida), () -> ValidatorUtil.validarPix(pix));
    }

    /**
     * Bound directly with no setter, so changing the date does not call validateFields from this
     * class; it is only checked when the validators run.
     */
    public final ObservableField<Date> dataNascimento = new ObservableField<>();
    public ObservableField<String> dataNascimentoError = new ObservableField<>();

    /**
     * Computed once when the object is built, from IDADE_MINIMA, and used as the latest date the
     * field offers.
     */
    public final ObservableField<Date> maxDate = new ObservableField<>(Util.getDataMinimaPossivel(IDADE_MINIMA));

    public void setDataNascimentoError(String messageError) {
        new Handler(Looper.getMainLooper()).post(() -> this.dataNascimentoError.set(messageError));
    }

    public boolean isDataNascimentoValido(boolean setMessage){
        return validateFieldRequired(ctx, dataNascimento.get(), dataNascimentoError, "data_nascimento", setMessage);
    }

    public boolean isTelefoneContatoValido(boolean setMessage){
        return validateFieldRequiredWithValidator(ctx, telefoneContato, telefoneContatoError, "telefone", setMessage,
                ctx.getString(R.string.telefoneInvalido), () -> ValidatorUtil.validaNumeroTelefone(telefoneContato));
    }

    public ObservableField<String> telefoneContatoError = new ObservableField<>();


    public void setTelefoneContatoError(String messageError) {
        new Handler(Looper.getMainLooper()).post(() -> this.telefoneContatoError.set(messageError));
    }

    /**
     * Each instantiate call builds a new watcher holding only a weak reference to its EditText, so
     * a watcher does not keep a destroyed view alive.
     */
    public WeakEditTextWatcherInstantiator telefoneContatoTextWatcherInstantiator = new WeakEditTextWatcherInstantiator() {
        @Override
        public WeakEditTextReferenceTextWatcher instantiate(WeakReference<EditText> editText) {
            return new BrPhoneNumberFormatterTextWatcher(editText);
        }
    };

    /**
     * An empty code counts as valid because it is optional. Otherwise "ABC12" fails on length, and
     * "ABC123" passes only if setCodigoValido(true) was called.
     */
    public boolean isCodigoIndicacaoValido(){
        if(Util.ehVazio(codigoIndicacao)){
            return true;
        }

        return codigoIndicacao.length() == DIGITOS_COD_INDICACAO && isCodigoValido;
    }

    public WeakEditTextWatcherInstantiator cpfTextWatcherInstantiator = new WeakEditTextWatcherInstantiator() {
        @Override
        public WeakEditTextReferenceTextWatcher instantiate(WeakReference<EditText> editText) {
            return new MaskWeakEditTextReferenceTextWatcher(editText, MaskEnum.CPF);
        }
    };

    public WeakEditTextWatcherInstantiator cnpjTextWatcherInstantiator = new WeakEditTextWatcherInstantiator() {
        @Override
        public WeakEditTextReferenceTextWatcher instantiate(WeakReference<EditText> editText) {
            return new MaskWeakEditTextReferenceTextWatcher(editText, MaskEnum.CNPJ);
        }
    };

    public boolean isPixEditable() {
        return pixEditable;
    }

    public void setPixEditable(boolean pixEditable) {
        this.pixEditable = pixEditable;

    }

    @Bindable
    public TextWatcher getTextWatcherCodIndicacao(){
        return codIndicacaoTxtWatcher;
    }

    @Bindable
    public TextWatcher getTextWatcherSenha(){
        return onTextChangedSenha;
    }

    @Bindable
    public TextWatcher getTextWatcherConfirmacaoSenha(){
        return onTextChangedConfirmacaoSenha;
    }

    @Bindable
    public TextWatcher getTextWatcherPix(){
        return onTextChangedPix;
    }

    @Bindable
    public InputFilter[] getInputFilters(){
        // Returns the uppercased text of each inserted chunk as its replacement, which also drops
        // any spans from the source. Returning a non-null value always replaces the input, even
        // when it is already uppercase.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            String resultingText = source.toString().toUpperCase();
            return resultingText;
        };

        // The uppercase filter comes first and the length cap second. Each call builds a new array
        // and a new filter instance.
        return new InputFilter[]{
                filter,
                new InputFilter.LengthFilter(DIGITOS_COD_INDICACAO)
        };
    }

    public void setCodigoValido(boolean codigoValido){
        isCodigoValido = codigoValido;
    }

    /**
     * These pending checks pass the same field keys that the validators use ("nome", "email",
     * "telefone", and so on) to the inherited isPendenteAtivacao.
     */
    public boolean isNomePendente() {
        return isPendenteAtivacao(ctx, "nome");
    }

    public boolean isEmailPendente() {
        return isPendenteAtivacao(ctx, "email");
    }

    public boolean isTelefonePendente() {
        return isPendenteAtivacao(ctx, "telefone");
    }

    public boolean isDataNascimentoPendente() {
        return isPendenteAtivacao(ctx, "data_nascimento");
    }

    public boolean isCpfPendente() {
        return isPendenteAtivacao(ctx, "cpf");
    }

    public boolean isCnpjPendente() {
        return isPendenteAtivacao(ctx, "cnpj");
    }

    public boolean isPixPendente() {
        return isPendenteAtivacao(ctx, "chave_pix");
    }

    public boolean isGeneroPendente() {
        return isPendenteAtivacao(ctx, "sexo");
    }

    /**
     * Verifica se há pelo menos um campo editável
     * Somente o PIX pode ser editado
     */
    public boolean hasEditableFields() {
        return isPixEditable();
    }

    /**
     * Verifica se a validação do campo PIX é exigida pela configuração de cadastro
     */
    public boolean isPixRequired() {
        // The null check means a missing configuration reports PIX as not required, while the
        // other PIX paths call dadosCadastro without this guard.
        return dadosCadastro != null && dadosCadastro.isExigirValidacaoPix();
    }
}
