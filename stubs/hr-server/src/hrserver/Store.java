// Part of the HR server stand-in (see HrServer.java), not the real server: the in-memory state seeded from data.json.
package hrserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The in-memory state: a copy of data.json plus sessions, read flags and uploaded pictures. */
final class Store {
    private static final SecureRandom RANDOM = new SecureRandom();

    final int newsPageSize;
    final List<JSONObject> users, leaveTypes, leaves, overtime, messages;
    final List<JSONObject> categories, authors, posts, quotes, ratings, newsComments, places;

    final Map<String, String> sessions = new HashMap<String, String>(); // access_token -> user id
    final Set<String> reads = new HashSet<String>();                    // "postId/userId"
    final Map<String, byte[]> uploads = new HashMap<String, byte[]>();  // image name -> bytes

    Store(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        newsPageSize = Math.max(1, root.optInt("news_page_size", 3));
        users = list(root, "users");
        leaveTypes = list(root, "leave_types");
        leaves = list(root, "leaves");
        overtime = list(root, "overtime");
        messages = list(root, "messages");
        categories = list(root, "news_categories");
        authors = list(root, "authors");
        posts = list(root, "posts");
        quotes = list(root, "quotes");
        ratings = list(root, "news_ratings");
        newsComments = list(root, "news_comments");
        places = list(root, "weather_places");
        for (JSONObject o : overtime) {
            if (o.optJSONArray("comments") == null) Json.put(o, "comments", new JSONArray());
        }
    }

    private static List<JSONObject> list(JSONObject root, String key) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray a = root.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.optJSONObject(i));
        return out;
    }

    /** The first item whose key has this value as text, or null. */
    static JSONObject find(List<JSONObject> items, String key, String value) {
        for (JSONObject o : items) {
            if (!o.isNull(key) && o.optString(key).equals(value)) return o;
        }
        return null;
    }

    JSONObject user(String id) {
        return find(users, "id", id);
    }

    /** The user an access_token belongs to, or null. */
    JSONObject sessionUser(String token) {
        String id = token.isEmpty() ? null : sessions.get(token);
        return id == null ? null : user(id);
    }

    static String fullName(JSONObject u) {
        return u == null ? "" : (Json.str(u, "firstname", "") + " " + Json.str(u, "lastname", "")).trim();
    }

    /** True when user userId reports to manager managerId. */
    boolean reportsTo(String userId, String managerId) {
        JSONObject u = user(userId);
        return u != null && !managerId.isEmpty() && u.optString("reporting_manager").equals(managerId);
    }

    static int nextId(List<JSONObject> items) {
        int max = 0;
        for (JSONObject o : items) max = Math.max(max, o.optInt("id"));
        return max + 1;
    }

    int nextOvertimeCommentId() {
        int max = 0;
        for (JSONObject o : overtime) {
            JSONArray cs = o.optJSONArray("comments");
            for (int i = 0; i < cs.length(); i++) max = Math.max(max, cs.optJSONObject(i).optInt("id"));
        }
        return max + 1;
    }

    static String newToken() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }
}
