/*
 * Chooses the text and icon for the main screen's buttons. Only MAPA is treated differently; every
 * other constant gets the same ride-list text and icon. Text depends on the delivery-only flag
 * loaded from ConfiguracaoTaxistaSetupObj on each call, and the icon on the vehicle type reported
 * by Util.
 */
package br.com.solnono.taxi.drivermachine.obj.enumerator;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.util.Util;

public enum StatusMainButtonEnum
{
	CHAMAR(1),
	CANCELAR(2),
	CONCLUIR(3),
	ENTRAR(4),
    INFO(5),
	MAPA(6),
    CONFIRMAR(7),
    CORRIDA(8);
	
	private int status;
	
	private StatusMainButtonEnum(final int mainButton)
	{
		this.status = mainButton;
	}
	
	public int getText(Context ctx)
	{
        // Loaded on every call, so a changed setting shows the next time the text is requested.
        boolean fazSomenteEntregas = ConfiguracaoTaxistaSetupObj.carregar(ctx).isFaz_somente_entregas();

        if (fazSomenteEntregas) {
            if (this.status == MAPA.status) {
                return R.string.mainbuttonAtividades;
            }
            return R.string.mainbuttonEntregas;
        } else {
            if (this.status == MAPA.status) {
                return R.string.mainbuttonEstatisticas;
            }
            return R.string.mainbuttonCorrida;
        }
    }
	
	public int getDrawable(Context ctx)
	{
	    if (this.status == MAPA.status) {
	        return R.drawable.ic_estatisticas;
        }
        // Moto-taxi is checked before executive taxi, so if both report true the moto icon wins.
        if (Util.isMotoTaxi(ctx)) {
	        return R.drawable.ic_corridas_mototaxi;
        }
		if (Util.isTaxiExecutivo(ctx)) {
			return R.drawable.ic_corridas_taxi_executivo;
		}
        return R.drawable.ic_corridas;
    }
	
}
