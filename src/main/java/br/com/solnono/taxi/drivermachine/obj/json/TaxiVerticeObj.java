/*
 * Holds the request and reply for an area's vertices. The outer object carries the user, driver
 * and area ids. The inner TaxiVerticeJson, attached through setResponse, carries the returned
 * vertex rows and area id.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

public class TaxiVerticeObj extends DefaultObj {

    private String user_id;
    private String taxista_id;
    private String area_id;

    public String getUser_id() {
        return this.user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTaxista_id() {
        return this.taxista_id;
    }

    public void setTaxista_id(String taxista_id) {
        this.taxista_id = taxista_id;
    }

    public String getArea_id() {
        return this.area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    private TaxiVerticeJson response;

    public TaxiVerticeJson getResponse() {
        return this.response;
    }

    public void setResponse(TaxiVerticeJson response) {
        this.response = response;
    }

    public class TaxiVerticeJson {
        /**
         * Rows of doubles kept as received; getVertices returns this same array, so a caller's
         * edits change this object.
         */
        private double[][] vertices;
        private String area_id;

        public double[][] getVertices() {
            return vertices;
        }
        public void setVertices(double[][] vertices) {
            this.vertices = vertices;
        }
        public String getArea_id() {
            return area_id;
        }
        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }
    }
}
