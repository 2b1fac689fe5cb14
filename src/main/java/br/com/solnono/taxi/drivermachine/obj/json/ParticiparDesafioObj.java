/*
 * Holds one challenge-join exchange. The caller sets the transient id, through the constructor or
 * setId, and the sender puts it in the request. The parsed reply lands in response and is read
 * back through getResponse.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

/**
 * Joins the driver to a challenge (desafioTaxista/participar); the reply carries the challenge
 * with its new status.
 */
public class ParticiparDesafioObj extends DefaultObj {
    private static final long serialVersionUID = 8843361076212452219L;

    /**
     * Id of the driver's challenge entry, sent as desafio_taxista_id.
     */
    private transient Integer id;
    /**
     * Null until a reply is parsed into it, and also when the reply leaves it out.
     */
    private ProgressoDesafioObj.ProgressoDesafioJson response;

    public ParticiparDesafioObj() {
    }

    public ParticiparDesafioObj(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public ProgressoDesafioObj.ProgressoDesafioJson getResponse() {
        return response;
    }
}
