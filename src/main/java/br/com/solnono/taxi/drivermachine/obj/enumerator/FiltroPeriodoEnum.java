/*
 * Lists five period filters. Each has a one-letter code and a name resource, and the filters can
 * be stepped through in declaration order. Neighbors are looked up by index, with null past either
 * end. A code is turned back into a constant by an exact, case-sensitive match.
 */
package br.com.solnono.taxi.drivermachine.obj.enumerator;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.R;

@Deprecated
public enum FiltroPeriodoEnum {

    ULTIMO_MES("O", R.string.filtro_periodo_mes_passado),
    ESTE_MES("M", R.string.filtro_periodo_este_mes),
    ULTIMA_SEMANA("A", R.string.filtro_periodo_semana_passada),
    ESTA_SEMANA("S", R.string.filtro_periodo_esta_semana),
    HOJE("H", R.string.filtro_periodo_hoje);

    private String sigla;
    private int resNome;
    /**
     * -1 means the index has not been filled in yet. getOrdem sets it for all constants at once.
     */
    private int _ordem = -1;

    FiltroPeriodoEnum(String sigla, int resId) {
        this.sigla = sigla;
        resNome = resId;
    }

    public String getSigla() {
        return sigla;
    }

    public String getNome(Context c) {
        return c.getString(resNome);
    }

    public int getOrdem() {
        // The first call on any constant stores each constant's declaration index, so HOJE gets 4.
        // This gives the same result as ordinal().
        if (_ordem < 0) {
            for (int i = 0, values = values().length; i < values; i++) {
                values()[i]._ordem = i;
            }
        }

        return _ordem;
    }

    public FiltroPeriodoEnum getAnterior() {

        int ordemAnterior = getOrdem() - 1;
        // Before the first constant, ULTIMO_MES, the index is -1 and the result is null.
        return getFiltroPeriodoAtIndex(ordemAnterior);
    }

    public FiltroPeriodoEnum getProximo() {

        int ordemProximo = getOrdem() + 1;
        return getFiltroPeriodoAtIndex(ordemProximo);
    }

    public static FiltroPeriodoEnum getFiltroPeriodoAtIndex(int index) {

        if (index < 0 || index >= values().length) return null;

        return values()[index];
    }

    public static FiltroPeriodoEnum getFiltroPeriodoFromSigla(String periodoSigla) {

        for (int i = 0, values = values().length; i < values; i++) {
            // The match is case-sensitive, so "h" returns null, while isEqualTo compares codes
            // ignoring case. A null code matches nothing and returns null.
            if (values()[i].getSigla().equals(periodoSigla)) return values()[i];
        }

        return null;
    }

    public boolean isEqualTo(FiltroPeriodoEnum fpe) {
        if (fpe == null) return false;
        return getSigla().equalsIgnoreCase(fpe.getSigla());
    }
}
