/*
 * Holds one incoming websocket message as Gson decodes it. `type` and `name` let the receiver pick
 * a handler. `content` is kept as raw JSON and converted later into the class that the given
 * `ClassMessageTypeEnum` names.
 */
package br.com.solnono.taxi.drivermachine.servico.core;

import br.com.solnono.taxi.drivermachine.util.CrashUtil;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

public class WSIncomingMessage {

    private String type;
    private String name;
    private JsonElement content;

    public Object getResponseAsObject(ClassMessageTypeEnum jsonType) {

            Gson gson = new Gson();

            try {
                // The caller casts the result to the class it expects; a syntax error is logged
                // and turned into null, so callers must null-check.
                return gson.fromJson(content, jsonType.getTypeClass());

            } catch (JsonSyntaxException e) {
                CrashUtil.logException(e);
                return null;
            }
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setContent(JsonElement content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

}
