/*
 * Filled through setters. The user id and the photo bytes are transient, and finalidade is the
 * only field that is not.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

/**
 * Request for the "foto/nova" upload: the sender's push token, what the photo is for and the JPEG
 * bytes. The reply only carries the DefaultObj fields; finalidade is put back by the service.
 */
public class FotoObj extends DefaultObj {

    private static final long serialVersionUID = -1938015536467349157L;
    private transient String user_id;
    private String finalidade;
    private transient byte[] foto;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFinalidade() {
        return finalidade;
    }

    public void setFinalidade(String finalidade) {
        this.finalidade = finalidade;
    }

    public byte[] getFoto() {
        return foto;
    }

    /**
     * Stores the array itself, not a copy, so changing that array afterwards also changes what
     * getFoto returns.
     */
    public void setFoto(byte[] foto) {
        this.foto = foto;
    }
}
