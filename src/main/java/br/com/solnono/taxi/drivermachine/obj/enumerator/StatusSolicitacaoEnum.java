/*
 * Codes the status of a ride request by one letter and rules which status changes are accepted.
 * checkTransition looks up the old status among the constants and, if that constant lists allowed
 * targets, accepts only those. isSolicitacaoAtiva reads the stored request through
 * SolicitacaoSetupObj and reports whether its status is an open one; getFromString turns a letter
 * back into a constant.
 */
package br.com.solnono.taxi.drivermachine.obj.enumerator;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.taxi.drivermachine.util.Util;

public enum StatusSolicitacaoEnum
{
	PENDENTE("D", null),
	AGUARDANDO_ACEITE("G", null),
	ACEITO("A", null),
	EM_ANDAMENTO("E", new String[]{"D", "F", "C"}),
	FINALIZADO ("F", null),
	NAO_ATENDIDO ("N", null),
    CANCELADO ("C", null),
    EM_ESPERA("S", null);

    private String status;
    /**
     * Allowed next statuses; null means no restriction. Only EM_ANDAMENTO sets a list.
     */
    private String[] transitions;
	
	private StatusSolicitacaoEnum(final String status, final String[] transitions)
	{
		this.status = status;
		this.transitions = transitions;
	}

    // Only statuses with a transition list restrict the change; all others allow it.
    public static boolean checkTransition(String oldStatus, String newStatus) {
        // A missing old status accepts anything, a missing new one is refused, and an unchanged
        // status is always accepted.
        if (oldStatus == null) {
            return true;
        }
        if (newStatus == null) {
            return false;
        }
        if (oldStatus.equals(newStatus)) {
            return true;
        }

        StatusSolicitacaoEnum[] sses = StatusSolicitacaoEnum.values();
        for (StatusSolicitacaoEnum sse : sses) {
            // The old status matches ignoring case, but targets below are compared exactly. Trace:
            // old "E", new "F" is true; old "E", new "A" is false; old "e", new "f" is false.
            if (sse.getData().equalsIgnoreCase(oldStatus)) {
                if (sse.transitions == null) {
                    return true;
                }
                for (int i = 0; i < sse.transitions.length; i++) {
                    if (sse.transitions[i].equals(newStatus)) {
                        return true;
                    }
                }
                return false;
            }
        }
        // An old status that is no known letter, e.g. "Z", accepts any change.
        return true;
    }

	public String getData()
	{
		return this.status;
	}

	public static boolean isSolicitacaoAtiva(Context ctx) {
	    SolicitacaoSetupObj solicitacaoSetupObj = SolicitacaoSetupObj.carregar(ctx);
        boolean retorno = false;
        // No stored request id means nothing is active, checked before touching the request
        // object.
        if (Util.ehVazio(solicitacaoSetupObj.getSolicitacaoID())) {
            return false;
        }
	    try {
            // Any exception in this chain, such as a missing request or status object, leaves the
            // result false.
            String status = solicitacaoSetupObj.getSolicitacao().getStatusSolicitacao().getStatus();
            // Open statuses are pending, awaiting acceptance, accepted, in progress and on hold;
            // finished, unattended and cancelled are not.
            if (ACEITO.getData().equals(status) ||
                AGUARDANDO_ACEITE.getData().equals(status) ||
                PENDENTE.getData().equals(status) ||
                EM_ANDAMENTO.getData().equals(status) ||
                EM_ESPERA.getData().equals(status)) {
                retorno = true;
            }
        }
        catch (Exception e) {
        }
        return retorno;
    }

	/**
	 * Exact, case-sensitive lookup; null or an unknown letter returns null.
	 */
	public static StatusSolicitacaoEnum getFromString(String siglaStatus) {
		
		StatusSolicitacaoEnum[] sses = StatusSolicitacaoEnum.values();
		for (int i = 0; i < sses.length; i++) {
			if (sses[i].getData().equals(siglaStatus)) {
				return sses[i];
			}
		}
		
		return null;
	}

}
