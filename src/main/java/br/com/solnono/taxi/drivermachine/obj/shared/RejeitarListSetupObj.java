/*
 * Tracks, in memory only, the ride request IDs and event request IDs the driver has rejected, so
 * the rest of the app can skip offers already turned down. Adding a request ID for the first time
 * stops the looping sound and sends the rejection to the server with the current driver ID. Both
 * sets start empty in getInstance and are lost when the process ends.
 */
package br.com.solnono.taxi.drivermachine.obj.shared;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.json.RejeitarCorridaObj;
import br.com.solnono.taxi.drivermachine.servico.RejeitarCorridaService;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.sound.SoundManager;

import java.io.Serializable;
import java.util.HashSet;

public class RejeitarListSetupObj {

    private static RejeitarListSetupObj instance;
    //--------------------------------------------------------------------------------------------------------------
    private HashSet<String> listaSolicitacaoID;
    /**
     * Event IDs are only recorded locally; no server call is made for them.
     */
    private HashSet<String> listaEventoSolicitacaoID;
    //--------------------------------------------------------------------------------------------------------------

    private RejeitarListSetupObj() {
    }

    public static synchronized RejeitarListSetupObj getInstance() {
        if (null == instance) {
            //Estancia a classe
            instance = new RejeitarListSetupObj();
            //Carrega os atributos

            instance.listaSolicitacaoID = new HashSet<>();
            instance.listaEventoSolicitacaoID = new HashSet<>();
        }
        return instance;
    }

    /**
     * The looping sound is stopped on every call, even for an ID already in the set.
     */
    public void addSolicitacaoID(Context context, String chamadaID) {
        SoundManager.eliminarLoopSom();
        //so registra a rejeicao na primeira vez que o ID entra na lista
        if (listaSolicitacaoID.add(chamadaID)) {
            registrarRejeicao(context, chamadaID);
        }
    }

    public boolean isSolicitacaoIDRejected(String chamadaID) {
        return listaSolicitacaoID.contains(chamadaID);
    }

    /**
     * The context is not used; this adds the ID to the local set and nothing more.
     */
    public void addEventoSolicitacaoID(Context context, String chamadaID) {
        listaEventoSolicitacaoID.add(chamadaID);
    }

    public boolean isEventoSolicitacaoIDRejected(String chamadaID) {
        return listaEventoSolicitacaoID.contains(chamadaID);
    }


    public int qtdSolicitacoesNaLista() {
        return listaSolicitacaoID.size();
    }


    private void registrarRejeicao(Context context, String solID) {
        // The callback ignores both the error and the result, so a failed send is not retried and
        // the ID stays marked as rejected.
        RejeitarCorridaService rejeitarCorridaService = new RejeitarCorridaService(context, new ICallback() {
            @Override
            public void callback(String msgErro, Serializable serializable) {
            }
        });

        // The driver ID comes from the saved taxi setup, read at the moment of the rejection.
        TaxiSetupObj taxiObj = TaxiSetupObj.carregar(context);
        RejeitarCorridaObj obj = new RejeitarCorridaObj();
        obj.setId(solID);
        obj.setTaxista_id(taxiObj.getTaxistaID());

        rejeitarCorridaService.enviar(obj);
    }

    /**
     * Returns the live set, so changes made through it skip the server call that addSolicitacaoID
     * makes.
     */
    public HashSet<String> getListaSolicitacaoIds() {
        return listaSolicitacaoID;
    }


}
