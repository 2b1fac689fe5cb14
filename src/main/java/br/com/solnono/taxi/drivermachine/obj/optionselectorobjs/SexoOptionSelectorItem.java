/*
 * Wraps a SexoEnum as an option titled with its description for the given Context. setSexo swaps
 * the value and works out the title again.
 */
package br.com.solnono.taxi.drivermachine.obj.optionselectorobjs;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.enumerator.SexoEnum;

public class SexoOptionSelectorItem extends OptionSelectorItem {
    private SexoEnum sexo;

    public SexoOptionSelectorItem(Context context, SexoEnum sexo) {
        super(sexo.getDescription(context));
        this.sexo = sexo;
    }

    public SexoEnum getSexo() {
        return sexo;
    }

    /**
     * The Context is needed to resolve the new value's description into the title.
     */
    public void setSexo(Context context, SexoEnum sexo) {
        this.sexo = sexo;
        setOptionTitle(sexo.getDescription(context));
    }
}
