/*
 * Carries a request for area vertices, keyed by driver, bandeira and a celulas string, and the
 * reply that maps each key to a list of vertex strings. user_id is transient, so default Java
 * serialization leaves it out. The other request fields and the reply are kept.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

import java.util.HashMap;
import java.util.List;

public class AreaDinamicaAutomaticaVerticesObj extends DefaultObj {


private transient String user_id;

private String taxista_id,bandeira_id;

private String celulas;

private AreaDinamicaVerticesJson response;

public AreaDinamicaVerticesJson getResponse() {
	return response;
}

public void setResponse(AreaDinamicaVerticesJson response) {
	this.response = response;
}


public String getUserId() {
	return user_id;
}

public void setUserId(String userId) {
	user_id = userId;
}

public String getTaxistaId() {
	return taxista_id;
}

public void setTaxistaId(String taxistaId) {
	taxista_id = taxistaId;
}

public String getBandeiraId() {
	return bandeira_id;
}

public void setBandeiraId(String bandeiraId) {
	bandeira_id = bandeiraId;
}

public String getCelulas() {
	return celulas;
}

public void setCelulas(String celulas) {
	this.celulas = celulas;
}

/**
 * An inner, non-static class, so each instance needs an enclosing
 * AreaDinamicaAutomaticaVerticesObj. The map is null until set, and the getter returns the same
 * map object, so changes made through it show up in this reply.
 */
public class AreaDinamicaVerticesJson{
	
	private HashMap<String, List<String>> vertexes;

	public HashMap<String, List<String>> getVertexes() {
		return vertexes;
	}

	public void setVertexes(HashMap<String, List<String>> vertexes) {
		this.vertexes = vertexes;
	}
	
	
	
}


}
