/*
 * Submits a new driver registration to "taxista/cadastrar" and parses the reply into a
 * TratarCadastrarTaxistaObj. The whole taxista object goes out as one JSON string parameter. Its
 * dados_bancarios section is stripped unless the registration data stored on the device says bank
 * details are being updated. The terms and privacy-policy ids are added only when present, and the
 * progress text depends on which app variant Util reports.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.TratarCadastrarTaxistaObj;
import br.com.solnono.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TratarCadastrarTaxistaService extends CoreCommOkHttp
{
    private static final String URL = "taxista/cadastrar";

    private static final String USER_ID = "user_id";
    private static final String TAXISTA = "taxista";
    private static final String TERMOS_USO_ENVIADO = "termos_uso_enviado";
    private static final String TERMOS_USO_ID = "termos_uso_id";
    private static final String POLITICA_PRIVACIDADE_ID = "politica_privacidade_id";

    private TratarCadastrarTaxistaObj objeto;

    public TratarCadastrarTaxistaService(Context ctx, ICallback callback)
    {
        super(ctx, callback, URL, false);
        setSendSessionToken(false);
        setShowProgress(true);
    }

    @Override
    protected String getProgressMessage()
    {
        // The checks run in order, so if both isMotoTaxi and isTaxiExecutivo returned true the
        // moto-taxi text would win; when neither is true it falls back to the taxi-driver text.
        int mensagem;
        if (Util.isMotoTaxi(ctx))
            mensagem = R.string.cadastrandoMotoTaxista;
        else if (Util.isTaxiExecutivo(ctx))
            mensagem = R.string.cadastrandoMotorista;
        else
            mensagem = R.string.cadastrandoTaxista;
        return ctx.getString(mensagem);
    }

    @Override
    protected Serializable prepareToReceive(String jSon)
    {
        objeto = new Gson().fromJson(jSon, TratarCadastrarTaxistaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend()
    {
        Gson gson = new Gson();
        // Loaded from device storage on every send, and only its isAtualizarDadosBancarios flag is
        // used here.
        final CadTaxiObj obj = CadTaxiObj.carregar(ctx);

        Map<String, Object> mapa = new HashMap<>();
        addParam(mapa, USER_ID, objeto.getUser_id());

        addParam(mapa, TERMOS_USO_ENVIADO, objeto.getTermo_enviado());
        String json;
        // The driver object is serialized with Gson into a single JSON string, so the server
        // receives it as one value rather than as separate parameters.
        json = gson.toJson(objeto.getTaxista());
        // Example: with the flag false, a taxista JSON that holds a dados_bancarios object is sent
        // with that object removed; with the flag true it is sent unchanged.
        if (!obj.isAtualizarDadosBancarios())
            json = Util.removeObjectFromJson(json, "dados_bancarios");
        addParam(mapa, TAXISTA, json);
        // These two ids are left out of the map entirely when null, rather than being sent empty.
        if (objeto.getTermos_uso_id() != null)
            addParam(mapa, TERMOS_USO_ID, objeto.getTermos_uso_id());
        if (objeto.getPolitica_privacidade_id() != null)
            addParam(mapa, POLITICA_PRIVACIDADE_ID, objeto.getPolitica_privacidade_id());

        return mapa;
    }

    public boolean enviar(DefaultObj objeto)
    {
        this.objeto = (TratarCadastrarTaxistaObj) objeto;
        return super.enviar();
    }
}
