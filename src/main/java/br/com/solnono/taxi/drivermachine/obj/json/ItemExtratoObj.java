/*
 * Holds one item made of a label, a double value and a description label. The constructor sets all
 * three and no setters exist.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

public class ItemExtratoObj {
    private String label;
    /**
     * This is a binary double, so decimal amounts may carry small rounding differences.
     */
    private double valor;
    private String label_descricao;

    public ItemExtratoObj(String label, double valor, String label_descricao) {
        this.label = label;
        this.valor = valor;
        this.label_descricao = label_descricao;
    }

    public String getLabel() {
        return label;
    }

    public double getValor() {
        return valor;
    }

    public String getLabelDescricao() {
        return label_descricao;
    }

}
