/*
 * Numeric ids for the kinds of message sender, plus a short bracketed tag for each used in
 * display.
 */
package br.com.solnono.taxi.drivermachine.obj.enumerator;

import br.com.solnono.taxi.drivermachine.util.Util;

public enum TipoMensagemEnum
{
    GESTOR_GERAL(1),
    CLIENTE(2),
    TAXISTA(3),
    GESTOR_REVENDA(4),
    GESTOR_BANDEIRA(5),
	GESTOR_EMPRESA(6);

	private int tipo;
	
	private TipoMensagemEnum(final int id)
	{
		this.tipo = id;
	}
	
	public int getID()
	{
		return this.tipo;
	}
	
	/**
	 * Takes the id as text. If Util.ehNumeroValido rejects it the tag is empty; ids 1 to 5 get
	 * their own tags, and any other number, 6 or e.g. 42, ends up as "(GE)".
	 */
	public static String getStringFromID(final String id)
	{
		if (!Util.ehNumeroValido(id)) {
			return "";
		}

		int idN = Integer.valueOf(id);
        if (idN == TipoMensagemEnum.GESTOR_GERAL.getID()) {
            return "(GG)";
        }
        if (idN == TipoMensagemEnum.CLIENTE.getID()) {
            return "(C)";
        }
        if (idN == TipoMensagemEnum.TAXISTA.getID()) {
            return "(T)";
        }
        if (idN == TipoMensagemEnum.GESTOR_REVENDA.getID()) {
            return "(GR)";
        }
        if (idN == TipoMensagemEnum.GESTOR_BANDEIRA.getID()) {
            return "(GB)";
        }
        
		return "(GE)";
	}

}
