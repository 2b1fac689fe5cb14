/*
 * An option titled with the given estado string that holds no other data.
 */
package br.com.solnono.taxi.drivermachine.obj.optionselectorobjs;

public class EstadoOptionSelectorItem extends OptionSelectorItem {
    public EstadoOptionSelectorItem(String estado) {
        super(estado);
    }
}
