package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** The server stand-in's state: the seed data, changed in memory by the requests. */
public class Db {

    public final JSONObject data;
    private final Map<String, String> sessions = new HashMap<>();
    /** Stored files (uploaded pictures, banner pictures) by name, served at /files?name=. */
    public final Map<String, byte[]> files = new HashMap<>();
    private int nextId = 1000;

    public Db(JSONObject seed) {
        this.data = seed;
    }

    public synchronized JSONArray list(String name) {
        JSONArray a = data.optJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            try {
                data.put(name, a);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return a;
    }

    public synchronized JSONObject find(String list, String key, String value) {
        JSONArray a = list(list);
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null && value != null && value.equals(o.optString(key))) return o;
        }
        return null;
    }

    public synchronized void remove(String list, JSONObject item) {
        JSONArray a = list(list);
        for (int i = 0; i < a.length(); i++) {
            if (a.opt(i) == item) {
                a.remove(i);
                return;
            }
        }
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public synchronized String login(JSONObject user) {
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, user.optString("userId"));
        return session;
    }

    public synchronized void logout(String session) {
        sessions.remove(session);
    }

    /** The signed-in user that the request names by userId and userSessionId, or null (session expired). */
    public synchronized JSONObject user(JSONObject req) {
        String userId = sessions.get(req.optString("userSessionId"));
        if (userId == null || !userId.equals(req.optString("userId"))) return null;
        return find("users", "userId", userId);
    }
}
