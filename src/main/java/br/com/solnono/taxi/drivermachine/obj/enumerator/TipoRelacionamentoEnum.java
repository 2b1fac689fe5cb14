/*
 * Codes a relationship mark by letter: blocked, favourite, or mark removed.
 */
package br.com.solnono.taxi.drivermachine.obj.enumerator;

import br.com.solnono.taxi.drivermachine.util.Util;

public enum TipoRelacionamentoEnum
{
	BLOQUEADO("B"),
	REMOVER_MARCACAO("N"),
	FAVORITO("F");
	
	private String tpRel;
	
	private TipoRelacionamentoEnum(final String tpRel)
	{
		this.tpRel = tpRel;
	}
	
	public String getData()
	{
		return this.tpRel;
	}
	
	/**
	 * Looks only at the first letter, ignoring case, so "f" and "Favorito" are both true; empty
	 * input is false. REMOVER_MARCACAO has no such check.
	 */
	public static boolean isFavorito(String tipoRel) {
	   if (Util.ehVazio(tipoRel)) {
		   return false;
	   }
	   else {
	       return ("F".equals(tipoRel.substring(0,1).toUpperCase()));
	   }
	}
	
	public static boolean isBloqueado(String tipoRel) {
		   if (Util.ehVazio(tipoRel)) {
			   return false;
		   }
		   else {
		       return ("B".equals(tipoRel.substring(0,1).toUpperCase()));
		   }
	}

}
