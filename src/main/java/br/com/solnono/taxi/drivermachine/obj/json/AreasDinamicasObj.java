/*
 * Carries a dynamic-areas request (the driver id and a latitude/longitude) and its reply. The
 * reply lists active areas and automatic active areas, each a tag with a factor, plus a polling
 * interval. The two arrays hold types of the same shape but different classes, so code that reads
 * both lists must handle each one separately.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

public class AreasDinamicasObj extends DefaultObj {

private transient String user_id;

private String taxista_id;

/**
 * Primitive doubles, so a position that was never set is sent as 0.0, 0.0 rather than left out.
 */
private double latitude,longitude;

private AreasDinamicasJson response;


public String getUser_id() {
	return user_id;
}

public void setUser_id(String user_id) {
	this.user_id = user_id;
}

public String getTaxista_id() {
	return taxista_id;
}

public void setTaxista_id(String taxista_id) {
	this.taxista_id = taxista_id;
}

public double getLatitude() {
	return latitude;
}

public void setLatitude(double latitude) {
	this.latitude = latitude;
}

public double getLongitude() {
	return longitude;
}

public void setLongitude(double longitude) {
	this.longitude = longitude;
}


public AreasDinamicasJson getResponse() {
	return response;
}

public void setResponse(AreasDinamicasJson response) {
	this.response = response;
}

public class AreasDinamicasJson {


	private AreaAutomaticaAtiva[] areas_automaticas_ativas;
	private AreaAtiva[] areas_ativas;
	
	/**
	 * Read and written through getTempoPolling and setTempoPolling, whose parameter name gives the
	 * unit as seconds. It is primitive, so it reads 0 when not set.
	 */
	private int tpa;
	
	public int getTempoPolling() {
		return tpa;
	}
	public void setTempoPolling(int tempoSegundos) {
		this.tpa = tempoSegundos;
	}
	
	public AreaAtiva[] getAreasAtivas() {
		return areas_ativas;
	}
	public void setAreasAtivas(AreaAtiva[] areasAtivas) {
		this.areas_ativas = areasAtivas;
	}
	
	public class AreaAtiva {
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
	
	/**
	 * Nothing in this class assigns this array, so it is null unless the field is filled from
	 * outside these accessors.
	 */
	public AreaAutomaticaAtiva[] getAreasAutomaticasAtivas() {
		return areas_automaticas_ativas;
	}



}


}
