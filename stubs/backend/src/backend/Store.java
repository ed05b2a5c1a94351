// Part of the backend stand-in (see Backend.java): the in-memory store, seeded from data/*.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Store {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final JsonObject data;
    /** bearer token -> user */
    final Map<String, JsonObject> tokens = new HashMap<>();
    int nextId = 10000;

    /** Seeds the store from each area's data file; a list that several files give is joined. */
    Store(Iterable<String> jsonFiles) {
        data = new JsonObject();
        for (String json : jsonFiles) {
            JsonObject part = JsonParser.parseString(json).getAsJsonObject();
            for (String k : part.keySet()) {
                if (part.get(k).isJsonArray() && data.has(k)) data.getAsJsonArray(k).addAll(part.getAsJsonArray(k));
                else data.add(k, part.get(k));
            }
        }
        JsonObject defaults = data.getAsJsonObject("userDefaults");
        for (JsonElement e : list("users")) {
            JsonObject u = e.getAsJsonObject();
            for (String k : defaults.keySet()) if (!u.has(k)) u.add(k, defaults.get(k).deepCopy());
        }
    }

    JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    JsonObject find(String list, String key, String value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equalsIgnoreCase(value)) return o;
        }
        return null;
    }

    String newId() { return String.valueOf(nextId++); }

    String newToken(JsonObject user) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, user);
        return t;
    }

    /** The signed-in user of a request ("Authorization: Bearer <token>"), or null. */
    JsonObject user(Backend.Req r) {
        if (r.auth == null || !r.auth.startsWith("Bearer ")) return null;
        return tokens.get(r.auth.substring(7).trim());
    }

    /** A list in Json.NET's reference format, as the app's parsers read it: {"$id":"1","$values":[{"$id":"2",...}]}. */
    static JsonObject refList(Iterable<? extends JsonElement> items) {
        JsonObject o = new JsonObject();
        o.addProperty("$id", "1");
        JsonArray values = new JsonArray();
        int id = 2;
        for (JsonElement e : items) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("$id", String.valueOf(id++));
            values.add(c);
        }
        o.add("$values", values);
        return o;
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }
}
