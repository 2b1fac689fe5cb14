/*
 * ICallback that can also receive a Throwable through onIncompletePost.
 */
package br.com.solnono.taxi.drivermachine.servico.core;

public interface ICallbackIncompletePost extends ICallback {
	void onIncompletePost(final Throwable error);
}
