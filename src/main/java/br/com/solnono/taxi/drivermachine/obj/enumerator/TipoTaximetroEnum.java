/*
 * Codes the taximeter kind, physical or virtual, by one letter.
 */
package br.com.solnono.taxi.drivermachine.obj.enumerator;

public enum TipoTaximetroEnum
{
	FISICO ("F"),
	VIRTUAL ("V");
	
	private String name;
	         
	private TipoTaximetroEnum(final String forma) 
	{
        name = forma;
    }
	
	public String getData() 
	{ 
		return name; 
	}
	
	/**
	 * Compares ignoring case, so "v" gives VIRTUAL; null or an unknown letter returns null.
	 */
	public static TipoTaximetroEnum fromString(String text) 
	{
        if (text != null) 
        {
            for (TipoTaximetroEnum tte : TipoTaximetroEnum.values()) 
            {
                if (text.equalsIgnoreCase(tte.name)) 
                {
                    return tte;
                }
            }
        }
        
        return null;
    }

}
