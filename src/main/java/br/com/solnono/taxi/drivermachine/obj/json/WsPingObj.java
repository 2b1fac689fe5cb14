/*
 * Parsed ping payload; only id has a getter, and it is null when the payload carries no id.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import java.io.Serializable;

/**
 * Content of a websocket "ping" callback. Its id is sent back in the ack.
 */
public class WsPingObj implements Serializable {

    private static final long serialVersionUID = -4493557960829018377L;
    private String id;
    private String name;

    public String getId() {
        return id;
    }
}
