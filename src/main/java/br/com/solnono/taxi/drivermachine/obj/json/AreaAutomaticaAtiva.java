package br.com.solnono.taxi.drivermachine.obj.json;

/**
 * Same shape as AreasDinamicasJson.AreaAtiva; setHash writes the field read by getTag.
 */
public class AreaAutomaticaAtiva{

	private String tag;
	private Double fator;
	public String getTag() {
		return tag;
	}
	public void setHash(String hash) {
		this.tag = hash;
	}
	public Double getFatorDinamica() {
		return fator;
	}
	public void setFatorDinamica(Double fator) {
		this.fator = fator;
	}
	
	
}
