/*
 * All four values are transient and set through setters before the call. The list of ignored rides
 * only matters for inactivity logouts and can be left null for other logouts.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

import java.util.ArrayList;

/**
 * Driver logout ("taxista/logout"): push token, login, driver id and, for inactivity logouts, the
 * ride ids the driver ignored. The reply only carries the DefaultObj fields; the login is copied
 * back by the service.
 */
public class LogoutTaxistaObj extends DefaultObj {

    private static final long serialVersionUID = -3600343712431185622L;
    private transient String user_id;
    private transient String login;
    /**
     * The driver id, kept separate from the login above.
     */
    private transient String id;
    private transient ArrayList<String> solicitacoesIgnoradas;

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<String> getSolicitacoesIgnoradas() {
        return solicitacoesIgnoradas;
    }

    /**
     * Keeps the list that is passed in, not a copy, so ride ids added to it afterwards are
     * included.
     */
    public void setSolicitacoesIgnoradas(ArrayList<String> solicitacoesIgnoradas) {
        this.solicitacoesIgnoradas = solicitacoesIgnoradas;
    }
}
