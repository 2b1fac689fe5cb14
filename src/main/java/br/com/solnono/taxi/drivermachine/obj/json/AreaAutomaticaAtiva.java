/*
 * Pairs an area tag with a boxed Double factor, read and written through getFatorDinamica and
 * setFatorDinamica. The factor stays null until set.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

/**
 * Same shape as AreasDinamicasJson.AreaAtiva.
 */
public class AreaAutomaticaAtiva{

	private String tag;
	private Double fator;
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public Double getFatorDinamica() {
		return fator;
	}
	public void setFatorDinamica(Double fator) {
		this.fator = fator;
	}
	
	
}
