/*
 * Adds no fields of its own, so reading the reply fills only what DefaultObj declares.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

/**
 * Reply of the "idioma" call. Only the common DefaultObj fields are read from it.
 */
public class IdiomaObj extends DefaultObj {

    private static final long serialVersionUID = 6153282750140920472L;
}
