/*
 * Holds one id; it has no setter, so the shown code never assigns it.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

public class ShadowLoginFlowObj extends DefaultObj {
	
	private String id;

	public String getId() {
		return id;
	}
	
}
