/*
 * Wraps a CidadeJson as an option titled with its getNome_cidade value.
 */
package br.com.solnono.taxi.drivermachine.obj.optionselectorobjs;

import br.com.solnono.taxi.drivermachine.obj.json.CidadeObj;

public class CidadeOptionSelectorItem extends OptionSelectorItem {

    private CidadeObj.CidadeJson cidade;

    public CidadeOptionSelectorItem(CidadeObj.CidadeJson cidadeJson) {
        super(cidadeJson.getNome_cidade());
        cidade = cidadeJson;
    }

    public CidadeObj.CidadeJson getCidadeJson() {
        return cidade;
    }

    /**
     * Replacing the city does not update the title, which stays the name taken from the
     * constructor's city.
     */
    public void setCidadeJson(CidadeObj.CidadeJson cidadeJson) {
        this.cidade = cidadeJson;
    }
}
