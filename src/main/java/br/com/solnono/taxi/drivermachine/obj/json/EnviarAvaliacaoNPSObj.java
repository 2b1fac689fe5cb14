/*
 * Collects the NPS answer through setters into four independent transient fields. Nothing in this
 * class checks that nota lies in 0-10 or that nota agrees with negado.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

/**
 * The driver's NPS answer (nps/salvarResposta): a 0-10 score and comment, or negado=true when the
 * driver declined to answer. The reply carries only success and errors.
 */
public class EnviarAvaliacaoNPSObj extends DefaultObj {
    private static final long serialVersionUID = -7349062883407612457L;

    private transient String taxistaId;
    /**
     * The score is held as text, for example "7", so the caller must parse it if it needs a
     * number.
     */
    private transient String nota;
    /**
     * This is boxed, so it is null until setNegado is called, and null is different from an
     * explicit false.
     */
    private transient Boolean negado;
    private transient String justificativa;

    public String getTaxistaId() {
        return taxistaId;
    }

    public void setTaxistaId(String taxistaId) {
        this.taxistaId = taxistaId;
    }

    public String getNota() {
        return nota;
    }

    public void setNota(String nota) {
        this.nota = nota;
    }

    public Boolean getNegado() {
        return negado;
    }

    public void setNegado(Boolean negado) {
        this.negado = negado;
    }

    public void setJustificativa(String justificativa) {
        this.justificativa = justificativa;
    }

    public String getJustificativa() {
        return justificativa;
    }
}
