/*
 * Codes a bond as holder ("T") or auxiliary ("A") and gives its localized label. The helpers read
 * only the first letter, upper-cased, and treat empty input as neither.
 */
package br.com.solnono.taxi.drivermachine.obj.enumerator;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.util.Util;

public enum VinculoEnum
{
    Titular("T"),
    Auxiliar("A");

    private String vinculo;

    private VinculoEnum(final String vinculo)
    {
        this.vinculo = vinculo;
    }

    public String getData()
    {
        return this.vinculo;
    }

    public static boolean isTitular(String vinculo) {
        if (Util.ehVazio(vinculo)) {
            return false;
        }
        else {
            return ("T".equals(vinculo.substring(0,1).toUpperCase()));
        }
    }

    public static boolean isAuxiliar(String vinculo) {
        if (Util.ehVazio(vinculo)) {
            return false;
        }
        else {
            return ("A".equals(vinculo.substring(0,1).toUpperCase()));
        }
    }

    /**
     * Anything not starting with T, including empty input or "X", is described as auxiliary.
     */
    public static String getDescription(Context ctx, String vinculo) {
        if (isTitular(vinculo)) {
            return ctx.getResources().getString(R.string.titular);
        }
        else {
            return ctx.getResources().getString(R.string.auxiliar);
        }
    }
}
