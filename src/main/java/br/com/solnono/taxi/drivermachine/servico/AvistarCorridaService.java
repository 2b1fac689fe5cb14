/*
 * Tells the server that the driver has seen an offered ride, with setForceRetry(true) and no
 * progress screen. The static avistarCorrida is the entry point. It checks the shared
 * CorridasDisponiveisTaxiObj set of seen ride ids and sends a request only when the id is not
 * already there. Its callback drops the id again when the reply is missing or unsuccessful, so a
 * later call sends again.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.AvistarCorridaObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.obj.telas.CorridasDisponiveisTaxiObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AvistarCorridaService extends CoreCommOkHttp {

    private static final String URL = "solicitacao20/vista";
    private static final String TAXI_ID = "taxista_id";
    private static final String SOLICITACAO_ID = "id";
    private static final String VISUALIZADO = "visualizado";

    private AvistarCorridaObj objeto;

    public AvistarCorridaService(Context ctx, ICallback icallback) {
        super(ctx, icallback, URL, false);
        // serviço em background
        // dessa forma não será exibido a tela de progresso
        // quando chamar este serviço
        setForceRetry(true);
        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String json) {
        // Parsing replaces the request held in objeto with the reply, so the same field serves
        // both directions.
        objeto = new Gson().fromJson(json, AvistarCorridaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> paramsAux = new HashMap<>();
        // Only the driver id and the ride id go into the parameters.
        addParam(paramsAux, TAXI_ID, objeto.getTaxista_id());
        addParam(paramsAux, SOLICITACAO_ID, objeto.getId());
        return paramsAux;
    }

    @Override
    public boolean enviar(final DefaultObj obj) {
        this.objeto = (AvistarCorridaObj)obj;
        return super.enviar();
    }

    /**
     * Returns true when the ride is already marked as seen or when enviar accepts the request, and
     * false when enviar refuses. Example: the first call for id "42" sends a request and records
     * "42". A second call returns true at once, with no request.
     */
    public static boolean avistarCorrida(Context ctx, final String solicitacaoId) {
        final CorridasDisponiveisTaxiObj corridasDisponiveisObj = CorridasDisponiveisTaxiObj.getInstance();
        if (!CorridasDisponiveisTaxiObj.getInstance().isCorridaDisponivelVisualizada(solicitacaoId)) {
            AvistarCorridaService service = new AvistarCorridaService(ctx, new ICallback() {
                @Override
                public void callback(String msgErro, Serializable obj) {
                    // A null reply or isSuccess false removes the mark, so the ride counts as
                    // unseen again.
                    if (obj == null) {
                        corridasDisponiveisObj.removeCorridaDisponivelVisualizada(solicitacaoId);
                    } else if (!((AvistarCorridaObj)obj).isSuccess()) {
                        corridasDisponiveisObj.removeCorridaDisponivelVisualizada(solicitacaoId);
                    }
                }
            });

            TaxiSetupObj taxiSetup = TaxiSetupObj.carregar(ctx);

            AvistarCorridaObj avistarObj = new AvistarCorridaObj();
            avistarObj.setId(solicitacaoId);
            avistarObj.setTaxista_id(taxiSetup.getTaxistaID());

            // The id is marked only after enviar returns true. On false nothing is recorded and
            // the method returns false.
            if (service.enviar(avistarObj)) {
                corridasDisponiveisObj.addCorridaDisponivelVisualizada(solicitacaoId);
                return true;
            }
        } else {
            return true;
        }
        return false;
    }
}
