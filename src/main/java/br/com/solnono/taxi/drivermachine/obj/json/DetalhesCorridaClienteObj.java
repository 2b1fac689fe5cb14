/*
 * A plain holder: DefaultObj supplies the status and errors, and the single response field has
 * only a getter, so callers must check it for null.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

/**
 * Reply of solicitacao/pendenteAutorizacao: the ride waiting for the driver's authorization, or
 * no response when there is none.
 */
public class DetalhesCorridaClienteObj extends DefaultObj {
    private static final long serialVersionUID = -5193712390647925102L;

    private DetalhesCorridaJson response;

    public DetalhesCorridaJson getResponse() {
        return response;
    }
}
