/*
 * Validates the driver's registration data by posting it to the taxista/validarDadosCadastro
 * endpoint and parsing the reply as a DefaultObj. enviar(DefaultObj) stores the data object and
 * then calls the inherited enviar(). prepareToSend builds the parameters from saved FCM,
 * registration and setup objects plus the stored data object. The constructor asks for a progress
 * indicator and turns the automatic error message off.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.DadosValidacaoCadastroObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ValidarDadosCadastroService extends CoreCommOkHttp {

    /**
     * Null until enviar(DefaultObj) sets it; prepareToSend dereferences it, so the object must be
     * stored before the request body is built.
     */
    private DadosValidacaoCadastroObj objeto;
    private static final String ID = "id";

    private static final String BANDEIRA_ID = "bandeira_id";
    private static final String URL = "taxista/validarDadosCadastro";
    private static final String USER_ID = "user_id";
    private String NOME = "nome";
    private String TELEFONE = "telefone";
    private String CPF = "cpf";
    private String DATA_NASCIMENTO = "data_nascimento";
    private String EMAIL = "email";

    public ValidarDadosCadastroService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setShowProgress(true);
        setShowErrorMessage(false);
    }

    @Override
    protected Serializable prepareToReceive(String content) {
        Gson gson = new Gson();
        return gson.fromJson(content, DefaultObj.class);
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<>();
        FcmConfigObj fcmConfigObj = FcmConfigObj.carregar(ctx);
        CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(ctx);
        // The user_id comes from the saved FCM token and is added unconditionally, with no
        // emptiness check like the other fields.
        addParam(params, USER_ID, fcmConfigObj.getToken());
        if(!Util.ehVazio(cadTaxiObj.getBandeiraSelecionadaId())){
            addParam(params, BANDEIRA_ID, cadTaxiObj.getBandeiraSelecionadaId());
        }

        // The taxista id is sent only when an existing registration is being edited; a new
        // registration goes without it.
        if(cadTaxiObj.isAlterandoCadastro()){
            TaxiSetupObj taxiSetupObj = TaxiSetupObj.carregar(ctx);
            addParam(params, ID, taxiSetupObj.getTaxistaID());
        }

        // Each personal field is added only when non-empty, so blank fields are left out of the
        // request instead of being sent as empty values.
        if(!Util.ehVazio(objeto.getNome())){
            addParam(params, NOME, objeto.getNome());
        }
        if(!Util.ehVazio(objeto.getTelefone())){
            addParam(params, TELEFONE, objeto.getTelefone());
        }
        if(!Util.ehVazio(objeto.getCpf())){
            addParam(params, CPF, objeto.getCpf());
        }
        if(!Util.ehVazio(objeto.getDataNascimento())){
            addParam(params, DATA_NASCIMENTO, objeto.getDataNascimento());
        }
        if(!Util.ehVazio(objeto.getEmail())){
            addParam(params, EMAIL, objeto.getEmail());
        }

        return params;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        // The cast throws ClassCastException for any other DefaultObj subtype; the field is set
        // before enviar() so prepareToSend can read it.
        this.objeto = (DadosValidacaoCadastroObj) objeto;
        return enviar();
    }
}
