/*
 * Sends the data_vencimento_cnh date to taxista/registrarVencimentoCNH and parses the reply into
 * VencimentoCNHObj. enviar(DefaultObj) only keeps the passed object. prepareToSend then loads the
 * FCM token, driver id and bandeira id from stored setup and takes just the date from that object.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.VencimentoCNHObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RegistrarVencimentoCNHService extends CoreCommOkHttp {

    private static final String URL = "taxista/registrarVencimentoCNH";
    private static final String USER_ID = "user_id";
    private static final String ID = "id";
    private static final String BANDEIRA_ID = "bandeira_id";
    private static final String DATA_VENCIMENTO_CNH = "data_vencimento_cnh";

    private VencimentoCNHObj objeto;

    public RegistrarVencimentoCNHService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setShowProgress(true);
        // Progress is shown, while error messages are suppressed for this request.
        setShowErrorMessage(false);
    }

    @Override
    protected Serializable prepareToReceive(String json) {
        Gson gson = new Gson();
        objeto = gson.fromJson(json, VencimentoCNHObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<String, Object>();

        // Ids are read from storage when the parameters are built, not when enviar is called, so
        // they reflect the setup at send time.
        FcmConfigObj fcmConfig = FcmConfigObj.carregar(ctx);
        TaxiSetupObj taxiSetup = TaxiSetupObj.carregar(ctx);
        addParam(params, USER_ID, fcmConfig.getToken());
        addParam(params, ID, taxiSetup.getTaxistaID());
        addParam(params, BANDEIRA_ID, taxiSetup.getBandeira_id());
        addParam(params, DATA_VENCIMENTO_CNH, objeto.getDataVencimentoCnh());
        return params;
    }

    @Override
    public boolean enviar(DefaultObj obj) {

        this.objeto = (VencimentoCNHObj) obj;
        // Calls the no-argument enviar, which this class does not override, so the call reaches
        // the base implementation.
        return enviar();
    }

}
