/*
 * Maps the one-letter code of who cancelled a request to a string resource id for display. Several
 * codes share a label: app and call-center cancellations both show the passenger text.
 * getDescricao scans values() and returns the first match. The driver code "T" instead returns
 * whatever Util.getDynamicConductor gives for the context.
 */
package br.com.solnono.taxi.drivermachine.obj.enumerator;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

public enum ResponsavelCancelamentoEnum
{
    RESPONSAVEL_CLIENTE_ESTABELECIMENTO("E", R.string.estabelecimento),
    RESPONSAVEL_CLIENTE_APP("C", R.string.passageiro),
    RESPONSAVEL_CLIENTE_CALL_CENTER("H", R.string.passageiro),
    RESPONSAVEL_TAXISTA("T", R.string.taxista),
    RESPONSAVEL_EMPRESA("M", R.string.empresa),
    RESPONSAVEL_GESTOR("G", R.string.central),
    RESPONSAVEL_SISTEMA("S", R.string.sistema);
	
	/**
	 * One-letter code compared with equals, so matching is case-sensitive.
	 */
	private String responsavelCancelamento;
	private int descricao;
	
	private ResponsavelCancelamentoEnum(final String responsavelCanc, final int desc)
	{
		this.responsavelCancelamento = responsavelCanc;
		this.descricao = desc;
	}

	public static int getDescricao(final Context ctx, final String responsavelCancelamento)
	{
	    final ResponsavelCancelamentoEnum[] rces = ResponsavelCancelamentoEnum.values();
        try
        {
            for ( ResponsavelCancelamentoEnum rce : rces )
            {
                // Checked before the per-constant match, so "T" never reaches
                // RESPONSAVEL_TAXISTA's own resource id.
                if ( responsavelCancelamento.equals(RESPONSAVEL_TAXISTA.responsavelCancelamento) )
                {
                    return Util.getDynamicConductor(ctx);
                }

                if ( rce.responsavelCancelamento.equals(responsavelCancelamento) )
                {
                    return rce.descricao;
                }
            }
        }
        catch (NullPointerException ex)
        {
            // A null code throws on equals, is logged here and then falls through to the passenger
            // label below.
            CrashUtil.logException(ex);
        }
        // Unknown codes end here too, e.g. "X" yields the passenger label.
        return R.string.passageiro;
	}

}
