/*
 * Carries two transient strings, the user id and the login, which are set through plain setters
 * before the call. No other state is kept.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

/**
 * Password-reset request for a login ("taxista/esqueci"). The reply only carries the DefaultObj
 * fields.
 */
public class EsqueciSenhaObj extends DefaultObj {

    private static final long serialVersionUID = -2379935102457911245L;
    private transient String user_id;
    /**
     * This is the account whose password is to be reset. Nothing here checks it for null or empty.
     */
    private transient String login;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }
}
