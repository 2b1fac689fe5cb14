/*
 * Holds a response whose only content is an array of DesafioObj, read through getResponse and then
 * getDesafios. Neither level has setters, so values arrive only by filling the fields directly.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.telas.DesafioObj;

public class ObterDesafiosObj extends DefaultObj{

    private ObterDesafiosJson response;

    public ObterDesafiosJson getResponse() {
        return this.response;
    }

    public static class ObterDesafiosJson {
        private DesafioObj[] desafios;


        public DesafioObj[] getDesafios() {
            return this.desafios;
        }
    }
}
