// Stand-in for the app's backend (tests and the start command): the /ws WebSocket channel of one logged-in driver.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Client frames are flat JSON routed by "wsc_route" (position, status, ack); answers and pushes go
 * out as the envelope {type, name, content} the app's WSManager reads.
 */
final class CanalWs extends WebSocketListener {

    static final String TIPO_ROTA = "route";
    static final String TIPO_CALLBACK = "callback";
    // message names, as in the app's ClassMessageTypeEnum (POSICAO, STATUS, PING, AVAILABLE_RIDE)
    static final String NOME_POSICAO = "position";
    static final String NOME_STATUS = "status";
    static final String NOME_PING = "ping";
    static final String NOME_CORRIDA_DISPONIVEL = "available_ride";

    private final BackendStandIn b;
    final String taxistaId;
    private WebSocket ws;
    private int proximoId = 1;
    /** msgId of every ack the app sent, in order. */
    final List<String> acks = new ArrayList<>();

    CanalWs(BackendStandIn b, String taxistaId) {
        this.b = b;
        this.taxistaId = taxistaId;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        synchronized (b) {
            ws = webSocket;
            CanalWs anterior = b.canais.put(taxistaId, this);
            if (anterior != null && anterior.ws != null) {
                anterior.ws.close(1000, "substituído por nova conexão");
            }
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String texto) {
        synchronized (b) {
            JsonObject m;
            try {
                m = JsonParser.parseString(texto).getAsJsonObject();
            } catch (RuntimeException e) {
                return;
            }
            Map<String, String> p = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> c : m.entrySet()) {
                JsonElement v = c.getValue();
                p.put(c.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
            // a frame for another driver than the one of the handshake is ignored
            if (p.get("taxista_id") != null && !taxistaId.equals(p.get("taxista_id"))) {
                return;
            }
            switch (String.valueOf(p.get("wsc_route"))) {
                case "position":
                    enviar(TIPO_ROTA, NOME_POSICAO, b.rotas.posicao(p));
                    break;
                case "status":
                    enviar(TIPO_ROTA, NOME_STATUS, b.rotas.status(p));
                    break;
                case "ack":
                    acks.add(p.get("msgId"));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        webSocket.close(1000, null);
        fechado();
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        fechado();
    }

    private void fechado() {
        synchronized (b) {
            b.canais.remove(taxistaId, this);
        }
    }

    void fechar(String motivo) {
        ws.close(1000, motivo);
    }

    void enviar(String tipo, String nome, JsonElement conteudo) {
        JsonObject o = new JsonObject();
        o.addProperty("type", tipo);
        o.addProperty("name", nome);
        o.add("content", conteudo);
        ws.send(o.toString());
    }

    /** Sends a ping the app must ack; returns its id. */
    String ping() {
        String id = String.valueOf(proximoId++);
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("name", NOME_PING);
        enviar(TIPO_CALLBACK, NOME_PING, c);
        return id;
    }

    /** Tells the app a ride is available (it then reloads the list); returns the message id. */
    String corridaDisponivel() {
        String id = String.valueOf(proximoId++);
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        enviar(TIPO_CALLBACK, NOME_CORRIDA_DISPONIVEL, c);
        return id;
    }
}
