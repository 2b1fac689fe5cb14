/*
 * Checks a codigo_indicacao against "taxista/validarCodigoIndicacao" and parses the reply into a
 * CodigoIndicacaoObj. The bandeira id is taken from registration data stored on the device, and
 * the code is taken from the object passed to enviar. The constructor disables the session token,
 * error messages and progress, and this class keeps its shared state in a field named obj.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.CodigoIndicacaoObj;
import br.com.solnono.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ValidarCodigoIndicacaoService extends CoreCommOkHttp
{
    private static final String URL = "taxista/validarCodigoIndicacao";

    private static final String BANDEIRA_ID = "bandeira_id";
    private static final String CODIGO_INDICACAO = "codigo_indicacao";

    private CodigoIndicacaoObj obj;

    public ValidarCodigoIndicacaoService(Context ctx, ICallback callback)
    {
        super(ctx, callback, URL, true);
        setShowErrorMessage(false);
        setSendSessionToken(false);
        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String jSon)
    {
        obj = new Gson().fromJson(jSon, CodigoIndicacaoObj.class);
        return obj;
    }

    @Override
    protected Map<String, Object> prepareToSend()
    {
        Map<String, Object> mapa = new HashMap<>();
        // The bandeira must already be selected and saved in CadTaxiObj before this runs, because
        // the value is read from storage at send time and sent as stored.
        addParam(mapa, BANDEIRA_ID, CadTaxiObj.carregar(ctx).getBandeiraSelecionadaId());
        addParam(mapa, CODIGO_INDICACAO, obj.getCodigoIndicacao());
        return mapa;
    }

    public boolean enviar(DefaultObj objeto)
    {
        this.obj = (CodigoIndicacaoObj) objeto;
        return super.enviar();
    }
}
