/*
 * Holds a report period chooser. The view adds nothing to LinearLayout beyond its three
 * constructors. The nested FiltroPeriodo enum maps each period to a one-letter code and back.
 */
package br.com.solnono.taxi.drivermachine.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Period chooser of the earnings and statement screens. Holds FiltroPeriodo, the periods the
 * server accepts in the "periodo" parameter.
 */
public class PeriodoView extends LinearLayout {

    public PeriodoView(Context context) {
        super(context);
    }

    public PeriodoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PeriodoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Period filter, identified towards the server and in intent extras by its sigla.
     */
    public enum FiltroPeriodo {
        ULTIMO_MES("O"),
        ESTE_MES("M"),
        ULTIMA_SEMANA("A"),
        ESTA_SEMANA("S"),
        HOJE("H");

        private final String sigla;

        FiltroPeriodo(String sigla) {
            this.sigla = sigla;
        }

        public String getSigla() {
            return sigla;
        }

        /**
         * Case-sensitive lookup; null for an unknown or null sigla.
         */
        public static FiltroPeriodo getFiltroPeriodoFromSigla(String sigla) {
            // Linear scan over the five constants. equals is called on the constant's own sigla,
            // so a null argument fails every comparison and reaches the null return instead of
            // throwing.
            for (FiltroPeriodo filtro : values()) {
                if (filtro.sigla.equals(sigla)) {
                    return filtro;
                }
            }
            // Callers must handle null: an unknown code, a lower-case code and an empty string all
            // end here.
            return null;
        }
    }
}
