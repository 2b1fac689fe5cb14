/*
 * Requests the progress of one challenge by its numeric id and receives a DesafioObj wrapped in
 * ProgressoDesafioJson.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.telas.DesafioObj;

public class ProgressoDesafioObj extends DefaultObj {

    private Integer id;
    private ProgressoDesafioJson response;

    public ProgressoDesafioObj() {

    }

    public Integer getId() { return id; }

    public void setId(Integer id) { this.id = id; }

    public ProgressoDesafioJson getResponse() {
        return response;
    }

    /**
     * Static nested class, so it can be created without an outer object; desafio is null until it
     * is filled.
     */
    public static class ProgressoDesafioJson {

        private DesafioObj desafio;

        public ProgressoDesafioJson() {

        }

        public DesafioObj getDesafio() { return desafio; }
    }

}
