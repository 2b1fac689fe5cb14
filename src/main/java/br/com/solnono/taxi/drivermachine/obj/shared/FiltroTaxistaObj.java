/*
 * A plain holder for a filter entry made of filtro_id, label, an int checked value and
 * status_analise, with clone producing an independent copy.
 */
package br.com.solnono.taxi.drivermachine.obj.shared;

public class FiltroTaxistaObj {

    private String filtro_id;
    private String label;
    private int checked;
    private String status_analise;

    public FiltroTaxistaObj(String filtro_id, String label, int checked, String status_analise) {
        this.filtro_id = filtro_id;
        this.label = label;
        this.checked = checked;
        this.status_analise = status_analise;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getFiltroId() {
        return filtro_id;
    }

    public void setFiltroId(String filtro_id) {
        this.filtro_id = filtro_id;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public String getStatusAnalise() {
        return status_analise;
    }

    public void setStatusAnalise(String status_analise) {
        this.status_analise = status_analise;
    }

    /**
     * Overrides Object.clone without calling super and without Cloneable, copying all four fields
     * through the constructor. The Strings are shared, which needs no deeper copy because String
     * is immutable.
     */
    @Override
    public FiltroTaxistaObj clone() {
        return new FiltroTaxistaObj(this.filtro_id, this.label, this.checked, this.status_analise);
    }
}
