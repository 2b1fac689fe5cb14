/*
 * Codes the fleet type (motorcycle taxi, taxi or executive) as one letter, returned by getData.
 */
package br.com.solnono.taxi.drivermachine.obj.enumerator;

public enum TipoBandeiraEnum
{
	MOTOTAXI("M"),
	TAXI("T"),
	EXECUTIVO("E");
	
	private String tipoBandeira;
	
	private TipoBandeiraEnum(final String tpBand)
	{
		this.tipoBandeira = tpBand;
	}
	
	public String getData()
	{
		return this.tipoBandeira;
	}


}
