/*
 * Wraps a Veiculo from ObterDadosCadastroObj as an option titled with getNome. The vehicle is
 * fixed at construction, and the title is taken from it only once.
 */
package br.com.solnono.taxi.drivermachine.obj.optionselectorobjs;

import br.com.solnono.taxi.drivermachine.obj.json.ObterDadosCadastroObj;

public class VeiculoOptionSelectorItem extends OptionSelectorItem{

    private ObterDadosCadastroObj.ObterDadosCadastroJson.Veiculo veiculo;

    public VeiculoOptionSelectorItem(ObterDadosCadastroObj.ObterDadosCadastroJson.Veiculo veiculo) {
        super(veiculo.getNome());
        this.veiculo = veiculo;
    }

    public ObterDadosCadastroObj.ObterDadosCadastroJson.Veiculo getVeiculo() {
        return veiculo;
    }
}
