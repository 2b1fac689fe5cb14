/*
 * Binds two payment constants to the one-letter codes "B" and "C", returned by getData.
 */
package br.com.solnono.taxi.drivermachine.obj.enumerator;

public enum FormaPagamentoEnum {
	BOLETO("B"),
	CREDITO("C");
	
	private String fp;
	  private FormaPagamentoEnum(final String text) {
	        this.fp = text;
	    }
	 
	    public String getData() {
	        return fp;
	    }
}
