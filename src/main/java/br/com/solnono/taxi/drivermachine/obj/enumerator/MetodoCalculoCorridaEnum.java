/*
 * Maps three fare-calculation methods to the one-letter codes "R", "V" and "S". fromString parses
 * those codes back.
 */
package br.com.solnono.taxi.drivermachine.obj.enumerator;

public enum MetodoCalculoCorridaEnum {

    PRE_CALCULADO_FIXO("R"),
    PRE_CALCULADO_VARIVEL("V"),
    POS_CALCULADO("S");

    /**
     * This private field holds the code, while name() still returns the constant's identifier. Use
     * getData for the code.
     */
    private String name;

    private MetodoCalculoCorridaEnum(final String text) {
        this.name = text;
    }

    public String getData() {
        return name;
    }

    public static MetodoCalculoCorridaEnum fromString(String s) {

        if (s != null) {
            for (MetodoCalculoCorridaEnum pec : MetodoCalculoCorridaEnum.values()) {
                // The match ignores case, so "r" gives PRE_CALCULADO_FIXO. Null or an unknown code
                // returns null.
                if (s.equalsIgnoreCase(pec.name)) return pec;
            }
        }

        return null;
    }
}
