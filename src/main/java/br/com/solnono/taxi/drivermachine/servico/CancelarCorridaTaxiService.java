/*
 * Cancels a ride for the driver. enviar stores the CancelarCorridaTaxiObj and flags the saved
 * SolicitacaoSetupObj as modified. It then fills in the current GPS position and the app version
 * before starting the request, and prepareToSend maps eight fields into parameters.
 * prepareToReceive parses the reply and copies the request's ride id into it, because the parsed
 * object replaces the request.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.CancelarCorridaTaxiObj;
import br.com.solnono.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.location.LocationGooglePlayRetriever;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CancelarCorridaTaxiService extends CoreCommOkHttp {

    private static final String URL = "solicitacao/cancelamento";
    private static final String USER_ID = "user_id";
    private static final String TAXI_ID = "taxista_id";
    private static final String SOLICITACAO_ID = "id";
    private static final String MOTIVO_CANCELAMENTO_ID = "motivo_cancelamento_id";
    private static final String LATITUDE = "lat";
    private static final String LONGITUDE = "lng";
    private static final String CONFIRMOU_MENSAGEM_CANCELAMENTO = "confirmou_mensagem_cancelamento";
    private static final String VERSAO = "versao";

    private CancelarCorridaTaxiObj objeto;

    public CancelarCorridaTaxiService(Context ctx, ICallback icallback) {
        super(ctx, icallback, URL, false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String json) {
        // The id must be read here, before the next line overwrites objeto and the request is
        // lost.
        String solicitacaoId = objeto.getId();
        objeto = new Gson().fromJson(json, CancelarCorridaTaxiObj.class);
        // Gives the reply the cancelled ride's id, overwriting any id the JSON carried, so the
        // callback knows which ride it concerns.
        objeto.setId(solicitacaoId);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> paramsAux = new HashMap<>();
        addParam(paramsAux, USER_ID, objeto.getUser_id());
        addParam(paramsAux, TAXI_ID, objeto.getTaxista_id());
        addParam(paramsAux, SOLICITACAO_ID, objeto.getId());
        addParam(paramsAux, MOTIVO_CANCELAMENTO_ID, objeto.getMotivo_cancelamento_id());
        addParam(paramsAux, LATITUDE, objeto.getLatitude());
        addParam(paramsAux, LONGITUDE, objeto.getLongitude());
        // Sent as the caller set it, since enviar does not fill this flag.
        addParam(paramsAux, CONFIRMOU_MENSAGEM_CANCELAMENTO, objeto.getConfirmouMensagemCancelamento());
        addParam(paramsAux, VERSAO, objeto.getVersao());
        return paramsAux;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        this.objeto = (CancelarCorridaTaxiObj)obj;
        SolicitacaoSetupObj solicitacaoSetupObj = SolicitacaoSetupObj.carregar(ctx);
        // Marks the stored request setup as changed before sending, whatever the outcome of the
        // request.
        solicitacaoSetupObj.setHouveModificacao();

        LocationGooglePlayRetriever locationGooglePlayRetriever = LocationGooglePlayRetriever.getInstance(ctx);
        // The position is read from the location singleton at send time and overwrites any
        // coordinates the caller set.
        objeto.setLatitude(locationGooglePlayRetriever.getCurrentGPSData().getLatitude());
        objeto.setLongitude(locationGooglePlayRetriever.getCurrentGPSData().getLongitude());
        // The version is filled here too, so callers only need to set the ids, the reason and the
        // confirmation flag.
        objeto.setVersao(ManagerUtil.getAppVersion(ctx));
        return super.enviar();
    }
}
