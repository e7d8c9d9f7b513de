// Part of the backend stand-in: the in-memory state, seeded from seed.json. Each top-level key of the
// seed file is a collection (a JSON array of objects); routes read and change them here.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Db {
    public final JsonObject data;
    /** mids of the members signed in. */
    public final Set<String> online = new HashSet<>();
    /** SMS codes "sent", by mobile + ":" + type (the server stands in for the SMS gateway). */
    public final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();

    Db(File seed) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public JsonArray all(String collection) {
        if (!data.has(collection)) {
            data.add(collection, new JsonArray());
        }
        return data.getAsJsonArray(collection);
    }

    /** The first object of the collection whose field equals value (as text), or null. */
    public JsonObject find(String collection, String field, String value) {
        for (JsonObject o : where(collection, field, value)) {
            return o;
        }
        return null;
    }

    /** The objects of the collection whose field equals value (as text); under the lock the handlers hold, so a test may read while a request runs. */
    public synchronized List<JsonObject> where(String collection, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : all(collection)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                out.add(o);
            }
        }
        return out;
    }

    /** The next free id of the collection's numeric id field. */
    public int nextId(String collection, String field) {
        int max = 0;
        for (JsonElement e : all(collection)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field)) {
                max = Math.max(max, o.get(field).getAsInt());
            }
        }
        return max + 1;
    }

    /** Makes, keeps and logs a 4-digit SMS code for the mobile and type. */
    public String sendCode(String mobile, String type) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(mobile + ":" + type, code);
        System.out.println("[sms] to " + mobile + " (" + type + "): " + code);
        return code;
    }

    public boolean checkCode(String mobile, String type, String code) {
        return !code.isEmpty() && code.equals(codes.get(mobile + ":" + type));
    }
}
