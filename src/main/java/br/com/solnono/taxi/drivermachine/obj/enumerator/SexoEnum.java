/*
 * Codes a person's gender as one letter, serialized by Gson under the same letter, and turns
 * stored strings into localized labels. The static helpers look only at the first character of the
 * input, upper-cased, so "m", "M" and "Masculino" all count as masculine. valueOf(char) is the
 * single-letter lookup that getDescription(Context, String) uses to pick out the two neutral
 * options before falling back to the masculine/feminine check.
 */
package br.com.solnono.taxi.drivermachine.obj.enumerator;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.gson.annotations.SerializedName;

public enum SexoEnum {
    @SerializedName("M")
	MASCULINO("M"),
    @SerializedName("F")
    FEMININO("F"),
    @SerializedName("N")
    NAO_INFORMAR("N"),
    @SerializedName("O")
    OUTRO("O");

	/**
	 * Single letter; getData returns it and valueOf(char) compares against its first character.
	 */
	private final String sexo;
	
	private SexoEnum(String data) {
		this.sexo = data;
	}
	
	public String getData() { 
		return sexo; 
	}
	
	/**
	 * Input that Util.ehVazio reports as empty gives false rather than an error; otherwise only
	 * the first letter counts, so "fem" is true.
	 */
	public static boolean isFeminino(String data) {
	   if (Util.ehVazio(data)) {
		   return false;
	   }
	   else {
	       return ("F".equals(data.substring(0,1).toUpperCase()));
	   }
	}
	
	public static boolean isMasculino(String data) {
		   if (Util.ehVazio(data)) {
			   return false;
		   }
		   else {
		       return ("M".equals(data.substring(0,1).toUpperCase()));
		   }
    }

    /**
     * Each current constant has its own case, so the empty default only completes the switch.
     */
    public String getDescription(Context ctx) {
        switch (this) {
            case MASCULINO:
                return ctx.getString(R.string.masculino);
            case FEMININO:
                return ctx.getString(R.string.feminino);
            case NAO_INFORMAR:
                return ctx.getString(R.string.naoInformar);
            case OUTRO:
                return ctx.getString(R.string.outro);
            default:
                return "";
        }
    }
	
	/**
	 * "N" and "O" get their own labels; anything else not starting with M, including null, is
	 * described as feminine.
	 */
	public static String getDescription(Context ctx, String sexo) {
	    // Upper-casing before charAt(0) lets "n" map to NAO_INFORMAR; an unknown letter gives
	    // null, which then falls to the checks below.
	    SexoEnum sexoEnum = Util.ehVazio(sexo) ? null : valueOf(sexo.toUpperCase().charAt(0));
	    if (sexoEnum == NAO_INFORMAR || sexoEnum == OUTRO) {
	        return sexoEnum.getDescription(ctx);
	    }
	    if (isMasculino(sexo)) {
	        return ctx.getResources().getString(R.string.masculino);
	    }
	    else {
	        return ctx.getResources().getString(R.string.feminino);
	    }
    }

    /**
     * Case-sensitive, so 'm' returns null; callers upper-case first, as getDescription does. Any
     * other character also returns null.
     */
    public static SexoEnum valueOf(char valor) {
	    if (valor == MASCULINO.getData().charAt(0)) {
	        return MASCULINO;
        }
        if (valor == FEMININO.getData().charAt(0)) {
            return FEMININO;
        }
        if (valor == NAO_INFORMAR.getData().charAt(0)) {
            return NAO_INFORMAR;
        }
        if (valor == OUTRO.getData().charAt(0))
            return OUTRO;

	    return null;
    }
}
