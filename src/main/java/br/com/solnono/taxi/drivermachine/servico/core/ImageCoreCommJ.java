/*
 * Downloads binary data with a GET through CoreCommJ and passes the raw bytes to the subclass's
 * prepareToReceive(Object). Its result goes to the ICallback together with any error message.
 * Success and failure both take this path, and when the request ends running is cleared and the
 * progress indicator hidden.
 */
package br.com.solnono.taxi.drivermachine.servico.core;

import android.content.Context;

import com.loopj.android.http.BinaryHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;

public abstract class ImageCoreCommJ extends CoreCommJ {
	public ImageCoreCommJ(final Context ctx, final ICallback callback, final String url_service) {
		super(ctx, callback, url_service, true);
	}

	@Override
	protected int getRetryCounter() {
		return 0;
	}

	@Override
	protected Serializable prepareToReceive(String saida) { return null; }

	protected abstract Serializable prepareToReceive(Object response);

	@Override
	protected void startComm() {
		running = true;

		responseHandler = new BinaryHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				decodeResult(binaryData, null);
				running = false;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
				decodeResult(binaryData, error);
				running = false;
			}

			@Override
			public void onStart() {
				progress();
			}

			private void decodeResult(byte[] responseBody, Throwable error){
				hideProgress();

				// The byte array selects the Object overload, on failure as well as on success.
				Serializable resposta = prepareToReceive(responseBody);

				String erro = error != null ? error.getLocalizedMessage() : null;
				// A message that is literally "null" counts as no error.
				if("null".equalsIgnoreCase(erro)) erro = null;

				try{
					if (callback != null) {
						((ICallback)callback).callback(erro, resposta);
					}
				}catch(Exception ex){

				}
			}

			@Override
			public void onFinish() {
				hideProgress();
				running = false;
			}
		};
		// The handler must exist before doGet, which then runs with the freshly prepared
		// parameters.
		parametrosEntrada = prepareToSend();
		doGet();
	}
}
