/*
 * Links challenge status letters to string resources for their on-screen label. getLabelForStatus
 * reads the status of a DesafioObj and tests each constant in turn with exact, case-sensitive
 * comparison, returning the first matching label. FINALIZADO shows the "concluido" text and
 * INATIVO the "incompleto" text.
 */
package br.com.solnono.taxi.drivermachine.obj.enumerator;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.telas.DesafioObj;

public enum StatusDesafioEnum
{
	DISPONIVEL("D", R.string.disponivel),
	ATIVO("A", R.string.ativo),
	PAUSADO("P", R.string.pausado),
	FINALIZADO("F", R.string.concluido),
	CANCELADO("C", R.string.cancelado),
	PROGRAMADO("G", R.string.programado),
	INATIVO("I", R.string.incompleto);
	
	/**
	 * Letter stored on the challenge; compared with equals from the constant side, so a null
	 * status never throws.
	 */
	private String status;
	private int label;

	private StatusDesafioEnum(final String status, final int label)
	{
		this.status = status;
		this.label = label;
	}
	
	public String getStatus()
	{
		return this.status;
	}
	
	public int getLabel()
	{
		return this.label;
	}

	/**
	 * A status that matches no letter, or a null one, returns 0, which is not a valid resource id,
	 * so callers must check before using it.
	 */
	public static int getLabelForStatus(DesafioObj desafio) {
        String status = desafio.getStatus();

        if (DISPONIVEL.getStatus().equals(status)) {
            return DISPONIVEL.label;
        }
        if (ATIVO.getStatus().equals(status)) {
            return ATIVO.label;
        }
        if (PAUSADO.getStatus().equals(status)) {
            return PAUSADO.label;
        }
        if (FINALIZADO.getStatus().equals(status)) {
            return FINALIZADO.label;
        }
        if (CANCELADO.getStatus().equals(status)) {
            return CANCELADO.label;
        }
        if (PROGRAMADO.getStatus().equals(status)) {
            return PROGRAMADO.label;
        }
        if (INATIVO.getStatus().equals(status)) {
            return INATIVO.label;
        }

        return 0;
    }
}
