/*
 * Requests the credit balance by reusing ObterSaldoService unchanged and supplying only its own
 * endpoint path; the caller passes a SaldoObj to enviar.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

public class ObterSaldoCreditosService extends ObterSaldoService {

	private final static String URL = "taxista/obterSaldoCreditos";

	public ObterSaldoCreditosService(Context ctx, ICallback callback) {
		super(ctx, URL, callback);
	}
}
