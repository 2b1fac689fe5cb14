/*
 * Wraps a response array of FilaArea entries, each a public nome and pos string, together with an
 * area_id. area_id is transient, so Java serialization drops it and it reads back as null.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

import java.io.Serializable;

public class ListaFilaAreaObj extends DefaultObj {

    private static final long serialVersionUID = -5935759169646256397L;
    private FilaArea[] response;
    private transient String area_id;

    public FilaArea[] getResponse() {
        return response;
    }

    public void setResponse(FilaArea[] response) {
        this.response = response;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    /**
     * This is an inner, non-static class, so creating one needs an enclosing ListaFilaAreaObj, and
     * each instance keeps a reference to that object.
     */
    public class FilaArea implements Serializable {
        private static final long serialVersionUID = 2956726687745395167L;
        public String nome;
        public String pos;
    }
}
