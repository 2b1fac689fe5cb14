/*
 * Wraps an AfirmacaoEnum value as a selectable option. The option's title is the enum's
 * description for the given Context, and setAfirmacao refreshes that title.
 */
package br.com.solnono.taxi.drivermachine.obj.optionselectorobjs;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.enumerator.AfirmacaoEnum;

public class AfirmacaoOptionSelectorItem extends OptionSelectorItem {
    private AfirmacaoEnum afirmacao;

    public AfirmacaoOptionSelectorItem(Context context, AfirmacaoEnum afirmacao) {
        super(afirmacao.getDescription(context));
        this.afirmacao = afirmacao;
    }

    public AfirmacaoEnum getAfirmacao() {
        return afirmacao;
    }

    /**
     * The Context is needed here because the title is worked out again from the new value's
     * description.
     */
    public void setAfirmacao(Context context, AfirmacaoEnum afirmacao) {
        this.afirmacao = afirmacao;
        setOptionTitle(afirmacao.getDescription(context));
    }
}
