/*
 * Uploads a driver photo together with its type, and shows a progress message taken from the
 * string resources. enviar stores the SalvarFotoObj. prepareToSendWithFiles builds the parameters
 * from that object and from the driver id in the stored setup. prepareToReceive parses the reply
 * into a SalvarFotoObj. The session token is not sent, and retries are forced.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.SalvarFotoObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SalvarFotoService extends CoreCommOkHttp {

    protected static final String URL = "taxista/salvarFoto";

    public static final String USER_ID = "user_id";
    public static final String TAXISTA_ID = "taxista_id";

    private static final String TIPO_FOTO = "tipo_foto";
    private static final String FOTO = "foto";

    private SalvarFotoObj objeto;

    public SalvarFotoService(Context pContext, ICallback pListener) {
        super(pContext, pListener, URL, false);
        super.setSendSessionToken(false);
        setForceRetry(true);
        super.setShowProgress(true);
    }

    @Override
    protected String getProgressMessage() {
        return ctx.getString(R.string.incluindoFoto);
    }

    @Override
    protected Serializable prepareToReceive(String paramString) {
        Gson gson = new Gson();
        objeto = gson.fromJson(paramString, SalvarFotoObj.class);
        return objeto;
    }

    /**
     * Parameters are built through the files variant of the send hook, so the photo value is
     * passed to the base class as is instead of through prepareToSend.
     */
    @Override
    protected Map<String, Object> prepareToSendWithFiles() {
        HashMap<String, Object> map = new HashMap<>();

        TaxiSetupObj taxiSetupObj = TaxiSetupObj.carregar(ctx);
        // The user_id parameter carries the driver id from TaxiSetupObj, not a value taken from
        // objeto.
        addParam(map, USER_ID, taxiSetupObj.getTaxistaID());
        addParam(map, FOTO, objeto.getFoto());
        addParam(map, TIPO_FOTO, objeto.getTipo_foto());

        return map;
    }

    @Override
    public boolean enviar(DefaultObj pObjeto) {
        objeto = (SalvarFotoObj) pObjeto;
        return super.enviar();
    }
}
