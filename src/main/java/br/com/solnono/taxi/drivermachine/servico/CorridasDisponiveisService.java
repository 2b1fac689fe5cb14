/*
 * Fetches the rides on offer for this driver and folds the answer into app state. enviar stores
 * the request and clears the ride setup's modification flag, and prepareToSend reads the user and
 * driver ids from that request. prepareToReceive parses the response and fills the available,
 * pending and scheduled tables of the shared CorridasDisponiveisTaxiObj instance. The driver's
 * LIVRE status decides whether rides are reported as seen and whether a looping sound stops or a
 * pending alert plays.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.GCM.MessageController;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.solnono.taxi.drivermachine.obj.json.CorridasDisponiveisObj;
import br.com.solnono.taxi.drivermachine.obj.shared.PreferencesObj;
import br.com.solnono.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.obj.telas.CorridasDisponiveisTaxiObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.sound.SoundManager;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CorridasDisponiveisService extends CoreCommOkHttp {

    public static final String URL_DETALHES = "solicitacao20/listaDisponiveis";
    private static final String USER_ID = "user_id";
    private static final String TAXI_ID = "taxista_id";

    private static long lastTimestamp;
    private static CorridasDisponiveisObj staticCorridaDisponivel = null;

    public static CorridasDisponiveisObj getCorridaDisponivelPopupTaxista() {return staticCorridaDisponivel;}
    /**
     * Keeps a clone instead of the caller's reference; if clone throws, the popup value is cleared
     * to null rather than left at its previous content.
     */
    public static void setCorridasDisponiveis(CorridasDisponiveisObj obj) {
        if (obj == null) {
            staticCorridaDisponivel = null;
        } else {
            try {
                staticCorridaDisponivel = obj.clone();
            } catch (CloneNotSupportedException e) {
                staticCorridaDisponivel = null;
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the request stored by enviar until a response arrives, after which the parsed response
     * replaces it.
     */
    private CorridasDisponiveisObj objeto;

    public CorridasDisponiveisService(Context ctx, ICallback callback) {
        super(ctx, callback, URL_DETALHES, true);
        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String values) {
        // Status is read before parsing because it gates later steps: only a stored status equal
        // to LIVRE's data lets rides be reported as seen.
        boolean taxistaLivre = false;
        TaxiSetupObj taxiSetupObj = TaxiSetupObj.carregar(ctx);
        if ( StatusTaxiEnum.LIVRE.getData().equals(taxiSetupObj.getStatus().getData())) {
            taxistaLivre = true;
        }
        Gson gson = new Gson();
        objeto = gson.fromJson(values, CorridasDisponiveisObj.class);
        // Rejected rides are removed before the list reaches the shared tables, so they are
        // neither stored nor reported as seen.
        objeto.getResponse().eliminarCorridasRejeitadas();
        CorridasDisponiveisTaxiObj.getInstance().setCorridasJson(objeto.getResponse().getDisponiveis());

        if (objeto.getResponse().getAviso_credito() != null)
            taxiSetupObj.setAviso_credito(objeto.getResponse().getAviso_credito());

        //add na tabela de corridas disponíveis
        ArrayList<String> listaCorridaSolicitacaoID = CorridasDisponiveisTaxiObj.getInstance().addCorridaDisponivel(objeto.getResponse().getDisponiveis());
        // With three ids returned by addCorridaDisponivel and a free driver, three seen calls go
        // out; with a busy driver, none do.
        if (listaCorridaSolicitacaoID.size() > 0 && taxistaLivre)
            avistarCorrida(ctx, listaCorridaSolicitacaoID);

        //add na tabela de corridas pendentes
        CorridasDisponiveisTaxiObj.getInstance().addCorridaPendente(objeto.getResponse().getHash_pendentes());
        //add na tabela de corridas programadas
        CorridasDisponiveisTaxiObj.getInstance().addCorridaProgramada(objeto.getResponse().getHash_programadas());

        int[] pendentes_ids = objeto.getResponse().getPendentes_ids();

        PreferencesObj preferencesObj = PreferencesObj.getInstance(ctx);
        boolean mandarAlertaPendente = false;
        if(pendentes_ids!=null && pendentes_ids.length > 0) {
            // Every id is checked without stopping at the first match, so alertaPendente runs for
            // each one.
            for (int x=0; x<pendentes_ids.length; x++) {
                if (CorridasDisponiveisTaxiObj.getInstance().alertaPendente(pendentes_ids[x]))
                    mandarAlertaPendente = true;
            }
        } else {
            MessageController.getInstance(ctx).hidePendentesNotification();
        }
        SolicitacaoSetupObj solicitacaoSetupObj = SolicitacaoSetupObj.carregar(ctx);

        // Sem nada a alertar, interrompe o som em loop
        if (solicitacaoSetupObj != null && (solicitacaoSetupObj.isOrderAccepted() || !taxistaLivre)
                && !solicitacaoSetupObj.isDisponivelSolicitacaoEmEspera(ctx) && (!mandarAlertaPendente || !taxistaLivre)) {
            SoundManager.eliminarLoopSom();
        } else {
            if(mandarAlertaPendente && preferencesObj.isAlertaPendentes()) {
                // The pending sound plays only when alerts are enabled in preferences and the
                // setup holds no ride id; a null setup skips it.
                if(solicitacaoSetupObj != null && Util.ehVazio(solicitacaoSetupObj.getSolicitacaoID())) {
                    MessageController.getInstance(ctx).showPendentesNotification();
                    SoundManager.play(ctx, "SOLICITACAO_PENDENTE");
                }
            }
            // Pending ids, which may be null, are swapped in only on this branch, not when the
            // sound is stopped.
            CorridasDisponiveisTaxiObj.getInstance().trocaPendentes(pendentes_ids);
        }
        return objeto;
    }

    private void avistarCorrida(Context ctx, ArrayList<String> listaCorridaSolicitacaoID) {
        for (String solicitacaoID : listaCorridaSolicitacaoID) {
            AvistarCorridaService.avistarCorrida(ctx, solicitacaoID);
        }
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> postParams = new HashMap<String, Object>();

        addParam(postParams, USER_ID, objeto.getUser_id());
        addParam(postParams, TAXI_ID, objeto.getTaxista_id());
        return postParams;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        // An argument that is not a CorridasDisponiveisObj throws ClassCastException before
        // anything is sent.
        objeto = (CorridasDisponiveisObj) obj;
        SolicitacaoSetupObj.carregar(ctx).clearHouveModificacao();
        return super.enviar();
    }
}
