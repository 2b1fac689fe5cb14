/*
 * Single-value payload with no setter; getId returns the id as parsed, or null when the callback
 * carries none.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import java.io.Serializable;

/**
 * Content of a websocket "available ride" callback. Its id is sent back in the ack before the
 * available rides are fetched.
 */
public class WsAvailableRideObj implements Serializable {

    private static final long serialVersionUID = 1862316390727911049L;
    private String id;

    public String getId() {
        return id;
    }
}
