/*
 * Pairs a transient request with the parsed reply in response. The request is the user id and ride
 * id, set through the constructor or the setters. The reply's single value is the polyline string.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Path recorded for a ride (solicitacao/trajeto), as an encoded polyline.
 */
public class TrajetoObj extends DefaultObj {
    private static final long serialVersionUID = 5630921887430652841L;

    private transient String user_id;
    private transient String id;
    /**
     * Null until a reply is parsed into it.
     */
    private TrajetoJson response;

    public TrajetoObj() {
    }

    public TrajetoObj(String user_id, String id) {
        this.user_id = user_id;
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public TrajetoJson getResponse() {
        return response;
    }

    /**
     * Non-static inner class. The polyline comes back exactly as received, so decoding it into
     * points is up to the caller.
     */
    public class TrajetoJson implements Serializable {
        private static final long serialVersionUID = -8512604466125870143L;
        private String trajeto_polyline;

        public String getTrajeto_polyline() {
            return trajeto_polyline;
        }
    }
}
