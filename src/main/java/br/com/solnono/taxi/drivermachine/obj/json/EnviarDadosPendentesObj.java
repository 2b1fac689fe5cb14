/*
 * All three values are built in at once because there is no no-argument constructor. The class has
 * no setters, so the ids are fixed at construction.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

import java.util.ArrayList;

/**
 * Batch of ride data kept offline ("solicitacao/enviarDadosPendentes"). The list goes out as one
 * JSON string; the reply only carries the DefaultObj fields.
 */
public class EnviarDadosPendentesObj extends DefaultObj {

    private static final long serialVersionUID = 6212807016458335981L;
    private transient String userId;
    private transient String taxistaId;
    /**
     * The constructor keeps the list it is given, not a copy, so items added to that list later
     * also appear through getDadosSolicitacoes.
     */
    private transient ArrayList<FinalizarCorridaObj.Solicitacao> dadosSolicitacoes;

    public EnviarDadosPendentesObj(String userId, String taxistaId, ArrayList<FinalizarCorridaObj.Solicitacao> dadosSolicitacoes) {
        this.userId = userId;
        this.taxistaId = taxistaId;
        this.dadosSolicitacoes = dadosSolicitacoes;
    }

    public String getUserId() {
        return userId;
    }

    public String getTaxistaId() {
        return taxistaId;
    }

    public ArrayList<FinalizarCorridaObj.Solicitacao> getDadosSolicitacoes() {
        return dadosSolicitacoes;
    }
}
