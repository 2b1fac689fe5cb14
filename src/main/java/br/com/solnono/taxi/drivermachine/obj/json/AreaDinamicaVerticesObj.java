/*
 * Holds both sides of one lookup. setUser_id, setTaxista_id and setTag fill the request. After the
 * reply is parsed, getResponse gives the nested AreaDinamicaVerticesJson and its vertex array.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

/**
 * Request for the outline of one dynamic-pricing area, by its tag; the reply holds the area's
 * vertices as [latitude, longitude] pairs.
 */
public class AreaDinamicaVerticesObj extends DefaultObj {

    private static final long serialVersionUID = -1471092981716528830L;
    /**
     * Transient: left out of Java serialization, so a deserialized copy has all three request
     * fields null.
     */
    private transient String user_id;
    private transient String taxista_id;
    private transient String tag;

    /**
     * Null until a reply is parsed into it; check it before calling getVertices.
     */
    private AreaDinamicaVerticesJson response;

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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public AreaDinamicaVerticesJson getResponse() {
        return response;
    }

    public static class AreaDinamicaVerticesJson implements java.io.Serializable {

        private static final long serialVersionUID = 3342617302496124775L;
        /**
         * Null when the reply has no vertices.
         */
        private double[][] vertices;

        /**
         * Returns the held array, not a copy; vertices[0][1] is the first vertex's longitude, and
         * editing an entry changes this object.
         */
        public double[][] getVertices() {
            return vertices;
        }
    }
}
