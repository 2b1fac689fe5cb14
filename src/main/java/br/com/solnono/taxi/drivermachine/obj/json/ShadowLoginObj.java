/*
 * Two-way login record. The caller sets the transient request fields and the sender reads them
 * through their getters. The reply fills session_token and session, the only non-transient fields
 * of this class. expires_at is handed back as the raw string, and turning it into a time is left
 * to the reader.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Password login on the identity server's self-service flow. The request carries the flow id,
 * identifier and password (sent by ShadowLoginService, never serialized); the reply carries the
 * session token and its session, whose expires_at is an ISO-8601 UTC instant.
 */
public class ShadowLoginObj extends DefaultObj {

    private static final long serialVersionUID = 8723451066230159702L;
    private transient String flowId;
    private transient String identifier;
    /**
     * Transient, so the password never becomes part of this object's serialized form.
     */
    private transient String password;

    private String session_token;
    private Session session;

    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSessionToken() {
        return session_token;
    }

    public Session getSession() {
        return session;
    }

    /**
     * Static nested class, so it needs no enclosing ShadowLoginObj instance to exist.
     */
    public static class Session implements Serializable {

        private static final long serialVersionUID = -5380370367052271823L;
        private String expires_at;

        public String getExpiresAt() {
            return expires_at;
        }
    }
}
