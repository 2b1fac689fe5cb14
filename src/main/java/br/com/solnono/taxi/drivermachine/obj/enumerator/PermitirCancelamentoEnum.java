/*
 * Maps three cancellation rules to "S", "N" and "I", and parses the codes back ignoring case.
 */
package br.com.solnono.taxi.drivermachine.obj.enumerator;

public enum  PermitirCancelamentoEnum {
    SEMPRE_PERMITIR_CANCELAR("S"),
    NAO_PERMITIR_CANCELAR("N"),
    PERMITIR_CANCELAR_ATE_INICIAR("I");

    private String indice;
    private PermitirCancelamentoEnum(final String text) {
        this.indice = text;
    }


    public static PermitirCancelamentoEnum fromString(String s) {

        if (s != null) {
            for (PermitirCancelamentoEnum pce : PermitirCancelamentoEnum.values()) {
                // "s" gives SEMPRE_PERMITIR_CANCELAR. Null or an unknown code returns null.
                if (s.equalsIgnoreCase(pce.indice)) return pce;
            }
        }

        return null;
    }

    public String getIndice() {
        return indice;
    }
}
