/*
 * Codes a driver account's status as one letter: active, rejected, inactive, suspended or awaiting
 * activation.
 */
package br.com.solnono.taxi.drivermachine.obj.enumerator;

public enum StatusTaxistaEnum
{
	ATIVO("A"),
	REJEITADO("R"),
	INATIVO("I"),
	SUSPENSO("S"),
	AGUARDANDO_ATIVACAO("G");
	
	private String status;
	
	private StatusTaxistaEnum(final String mainButton)
	{
		this.status = mainButton;
	}
		
	public String getData()
	{
		return this.status;
	}
	
	/**
	 * Tests the letters in declaration order with exact, case-sensitive equals; lower-case input
	 * such as "a", an unknown letter or null returns null, so callers need a null check.
	 */
	public static StatusTaxistaEnum getEnumData(final String status)
	{
		if (StatusTaxistaEnum.ATIVO.getData().equals(status))
		{
			return StatusTaxistaEnum.ATIVO;
		}
		else if (StatusTaxistaEnum.REJEITADO.getData().equals(status))
		{
			return StatusTaxistaEnum.REJEITADO; 
		}
		else if (StatusTaxistaEnum.INATIVO.getData().equals(status))
		{
			return StatusTaxistaEnum.INATIVO;
		}
		else if (StatusTaxistaEnum.SUSPENSO.getData().equals(status))
		{
			return StatusTaxistaEnum.SUSPENSO;  
		}
        else if (StatusTaxistaEnum.AGUARDANDO_ATIVACAO.getData().equals(status))
        {
            return StatusTaxistaEnum.AGUARDANDO_ATIVACAO;
        }
		
		return null;
	}

}
