/*
 * Gson deserializer that turns a JSON object into a HashMap: member names become keys and each
 * member value is converted to T through the deserialization context.
 */
package br.com.solnono.taxi.drivermachine.servico.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Convert a JsonObject of class T to HashMap<String, T>
 */
public class HashMapJsonAdapter<T> implements JsonDeserializer<HashMap<String, T>> {

    private final Class<T> tClass;

    public HashMapJsonAdapter(Class<T> tClass) {
        this.tClass = tClass;
    }

    @Override
    public HashMap<String, T> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        if (json.isJsonObject()) {
            HashMap<String, T> map = new HashMap<>();

            JsonObject jsonObject = json.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                String key = entry.getKey();

                // Going through the context lets any adapter registered for T apply to each value.
                T obj = context.deserialize(entry.getValue(), tClass);
                map.put(key, obj);
            }
            return map;
        }

        // Any input that is not an object, including JSON null or an array, yields null.
        return null;
    }
}
