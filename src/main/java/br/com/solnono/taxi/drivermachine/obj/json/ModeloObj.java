/*
 * Adds nothing to DefaultObj except its own serialVersionUID.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

public class ModeloObj extends DefaultObj {

    private static final long serialVersionUID = -2527700773801244150L;
}
