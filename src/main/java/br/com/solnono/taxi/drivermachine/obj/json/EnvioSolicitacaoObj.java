/*
 * Base class for the ride calls that send a user id plus a payload of type S. Subclasses choose S
 * and call the two-argument constructor, because there are no setters to fill the fields later.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

/**
 * A call about one ride that sends the user id and the solicitacao as one JSON string; the reply
 * carries only success and errors. Neither value is read back from the reply.
 */
public abstract class EnvioSolicitacaoObj<S> extends DefaultObj {
    private static final long serialVersionUID = -2960417551733201954L;

    private transient String user_id;
    private transient S solicitacao;

    /**
     * Leaves both fields null.
     */
    protected EnvioSolicitacaoObj() {
    }

    protected EnvioSolicitacaoObj(String user_id, S solicitacao) {
        this.user_id = user_id;
        this.solicitacao = solicitacao;
    }

    public String getUser_id() {
        return user_id;
    }

    public S getSolicitacao() {
        return solicitacao;
    }
}
