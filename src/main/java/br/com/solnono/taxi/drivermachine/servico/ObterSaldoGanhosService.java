/*
 * Requests the earnings balance through ObterSaldoService with its own endpoint path, and exposes
 * that path through the static getURL so it can be read without an instance.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

public class ObterSaldoGanhosService extends ObterSaldoService {

	private final static String URL = "taxista/obterSaldoGanhos";

	public ObterSaldoGanhosService(Context ctx, ICallback callback) {
		super(ctx, URL, callback);
	}

	public static String getURL() {
		return URL;
	}
}
