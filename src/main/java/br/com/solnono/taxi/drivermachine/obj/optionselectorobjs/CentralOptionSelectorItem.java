/*
 * Wraps a GrupoBandeira as an option titled "city - UF", so a city of "Recife" with UF "PE" gives
 * "Recife - PE". Equality and hashing look only at the group's id and city. Two items built from
 * different GrupoBandeira objects with the same id and city therefore count as the same option.
 */
package br.com.solnono.taxi.drivermachine.obj.optionselectorobjs;

import br.com.solnono.taxi.drivermachine.obj.json.ObterDadosCadastroObj;

import java.util.Objects;

public class CentralOptionSelectorItem extends OptionSelectorItem {

    private final ObterDadosCadastroObj.ObterDadosCadastroJson.GrupoBandeira grupoBandeira;

    public CentralOptionSelectorItem(ObterDadosCadastroObj.ObterDadosCadastroJson.GrupoBandeira grupoBandeira)
    {
        super(grupoBandeira.getCidade() + " - " + grupoBandeira.getUf());
        this.grupoBandeira = grupoBandeira;
    }

    public ObterDadosCadastroObj.ObterDadosCadastroJson.GrupoBandeira getGrupoBandeira() {
        return grupoBandeira;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CentralOptionSelectorItem that = (CentralOptionSelectorItem) o;
        // The UF is not part of the comparison, so items that differ only in UF are equal.
        return grupoBandeira.getId() == that.grupoBandeira.getId() && grupoBandeira.getCidade().equals(that.grupoBandeira.getCidade());
    }

    @Override
    public int hashCode() {
        // The hash uses only id and city, matching equals.
        return Objects.hash(grupoBandeira.getId(), grupoBandeira.getCidade());
    }
}
