/*
 * Maps a yes/no answer to the codes "1" and "0" and to the localized "sim"/"nao" strings, in both
 * directions. Gson reads and writes the constants by their codes. The static helpers accept raw
 * strings or chars and return null or false on empty input instead of throwing.
 */
package br.com.solnono.taxi.drivermachine.obj.enumerator;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.gson.annotations.SerializedName;

public enum AfirmacaoEnum
{
    /**
     * With SerializedName, Gson writes this constant as "1" rather than as its name, and reads "1"
     * back into it.
     */
    @SerializedName("1")
    AFIRMATIVO("1"),

    @SerializedName("0")
    NEGATIVO("0");

    private final String afirmacao;

    private AfirmacaoEnum(final String text) {
        this.afirmacao = text;
    }

    public String getData() {
        return afirmacao;
    }

    public static boolean isAfirmativo(String afirmacao) {
        if (Util.ehVazio(afirmacao)) {
            return false;
        }
        // Only the first character is compared, so "10" counts as affirmative. The ehVazio guard
        // above avoids substring failing on empty text.
        return "1".equals(afirmacao.substring(0, 1).toUpperCase());
    }

    public static boolean isNegativo(String sexo) {
        if (Util.ehVazio(sexo)) {
            return false;
        }
        return "0".equals(sexo.substring(0, 1).toUpperCase());
    }

    public static String getSigla(Context ctx, String descricao) {
        if (descricao == null) return null;
        // The match is exact, so any other non-null text, including "Sim" when the resource is
        // "sim", yields the negative code "0".
        if (descricao.equals(ctx.getResources().getString(R.string.sim))) {
            return AFIRMATIVO.getData();
        } else {
            return NEGATIVO.getData();
        }
    }

    public String getDescription(Context ctx) {

        switch (this) {
            case AFIRMATIVO:
                return ctx.getString(R.string.sim);
            case NEGATIVO:
                return ctx.getString(R.string.nao);
        }

        return "";
    }

    public static String getDescription(Context ctx, String siglaAnswer) {

        // Any non-empty code that does not start with "0" gets the "sim" text. For example "x"
        // returns "sim".
        if (Util.ehVazio(siglaAnswer)) return null;

        if (isNegativo(siglaAnswer)) {
            return ctx.getResources().getString(R.string.nao);
        }

        return ctx.getResources().getString(R.string.sim);
    }



    /**
     * Matches a single char against each code's first character and returns null for anything
     * else, such as '2'.
     */
    public static AfirmacaoEnum valueOf(char valor) {

        if (valor == AFIRMATIVO.getData().charAt(0)) {
            return AFIRMATIVO;
        }
        if (valor == NEGATIVO.getData().charAt(0)) {
            return NEGATIVO;
        }

        return null;
    }
}
