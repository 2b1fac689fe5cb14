/*
 * Each constant holds one mask string read through getMask; CEP has eight '#', so eight digits
 * become five, a hyphen, then three.
 */
package br.com.solnono.taxi.drivermachine.obj.enumerator;

/**
 * Input masks for documents and postal codes: '#' stands for one digit, any other character is
 * inserted as typed.
 */
public enum MaskEnum {
    CPF("###.###.###-##"),
    CNPJ("##.###.###/####-##"),
    CEP("#####-###");

    private final String mask;

    MaskEnum(String mask) {
        this.mask = mask;
    }

    public String getMask() {
        return mask;
    }
}
