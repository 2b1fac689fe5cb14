/*
 * An OkHttp websocket listener that links connection events to the rest of the client. Every text
 * message is forwarded whole to the `WSManager` singleton. Open, close and failure events are
 * reported through the optional status listener. Opening the connection also resets `CoreCommWS`'s
 * static failure counter. Only a failure runs the failure callback; a normal close just reports
 * the connection as disconnected.
 */
package br.com.solnono.taxi.drivermachine.servico.core;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.util.CrashUtil;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class WSListener extends WebSocketListener {

    /**
     * Called without a null check in `onFailure`, so a callback must be supplied.
     */
    private final IBasicCallback onFailureCallback;
    /**
     * May be null; `updateConnectionStatus` skips it then.
     */
    private final OnUpdateStatusListener onUpdateStatusCallback;
    protected final Context ctx;

    public WSListener(Context ctx, IBasicCallback onFailCallback, OnUpdateStatusListener onUpdateStatusCallback) {
        this.ctx = ctx;
        this.onFailureCallback = onFailCallback;
        this.onUpdateStatusCallback = onUpdateStatusCallback;
    }

    public interface OnUpdateStatusListener {
        public void onUpdateConnectionStatus(boolean isConnected);
    }

    @Override
    public void onMessage(WebSocket webSocket, String message) {
        super.onMessage(webSocket, message);

        // send the message received by the full content it has in the json
        WSManager.getInstance(ctx).receiveMessage(message);

        // Logged after dispatch, so the log line appears once the manager has finished handling
        // the message.
        CrashUtil.log("Message received from ws server: " + message);
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);

        updateConnectionStatus(true);
        // A successful open clears the failure count, so earlier failures are no longer counted
        // against the next attempt.
        CoreCommWS.restartFailureEventsCount();

        CrashUtil.log("WSListener :: Connected. Message from server: " + response.message() );
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);

        updateConnectionStatus(false);
        CrashUtil.log(this.getClass().getSimpleName() + ": " + t.getMessage());

        // Runs after the status is set to false, so the callback already sees the connection as
        // disconnected.
        onFailureCallback.callback();
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);

        updateConnectionStatus(false);
        CrashUtil.log("WSListener :: Connection closed. Code: " + code + " Reason: " + reason );
    }

    private void updateConnectionStatus(boolean isConnected) {
        if (onUpdateStatusCallback != null) {
            onUpdateStatusCallback.onUpdateConnectionStatus(isConnected);
        }
    }
}
