/*
 * Wraps a response array of FilaPA entries, each a public nome and pos pair, plus a
 * ponto_apoio_id. The id is transient, so it is left out of Java serialization and comes back null
 * after deserializing, while response is kept.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

import java.io.Serializable;

public class ListaFilaPAObj extends DefaultObj {

    private static final long serialVersionUID = -5935759169646256397L;
    private FilaPA[] response;
    private transient String ponto_apoio_id;

    public FilaPA[] getResponse() {
        return response;
    }

    public void setResponse(FilaPA[] response) {
        this.response = response;
    }

    public String getPonto_apoio_id() {
        return ponto_apoio_id;
    }

    public void setPonto_apoio_id(String ponto_apoio_id) {
        this.ponto_apoio_id = ponto_apoio_id;
    }

    /**
     * This is an inner class, so every FilaPA is tied to an enclosing ListaFilaPAObj instance.
     */
    public class FilaPA implements Serializable {
        private static final long serialVersionUID = 2956726687745395167L;
        public String nome;
        public String pos;
    }
}
