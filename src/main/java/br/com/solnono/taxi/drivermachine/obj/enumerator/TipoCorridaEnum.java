/*
 * Numeric ids for the ride lists: available, pending and scheduled.
 */
package br.com.solnono.taxi.drivermachine.obj.enumerator;

public enum TipoCorridaEnum
{
	DISPONIVEIS(1),
	PENDENTES(2),
	PROGRAMADAS(3);
	
	private int tipo;
	
	private TipoCorridaEnum(final int id)
	{
		this.tipo = id;
	}
	
	public int getID()
	{
		return this.tipo;
	}
	
	/**
	 * Any id other than 1 or 2, e.g. 0 or 7, falls back to PROGRAMADAS, so this never returns
	 * null.
	 */
	public static TipoCorridaEnum getEnumFromID(final int id)
	{
		if (id == TipoCorridaEnum.DISPONIVEIS.getID())
		{
			return TipoCorridaEnum.DISPONIVEIS; 
		}
		else if (id == TipoCorridaEnum.PENDENTES.getID())
		{
			return TipoCorridaEnum.PENDENTES; 
		}
		
		return TipoCorridaEnum.PROGRAMADAS;
	}

}
