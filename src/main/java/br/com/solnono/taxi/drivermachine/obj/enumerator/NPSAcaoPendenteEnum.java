/*
 * Two states parsed from text that falls back to NONE instead of failing.
 */
package br.com.solnono.taxi.drivermachine.obj.enumerator;

public enum NPSAcaoPendenteEnum {
    NONE,
    PENDING;

    public static NPSAcaoPendenteEnum toNPSAcaoPendenteEnum(String myEnumString) {
        // valueOf needs the exact constant name, so "pending" becomes NONE. Null throws and is
        // caught, which also gives NONE.
        try {
            return valueOf(myEnumString);
        } catch (Exception e) {//For error cases
            return NONE;
        }
    }
}
