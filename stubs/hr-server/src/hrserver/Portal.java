// Part of the HR server stand-in (see HrServer.java), not the real server: the portal and weather endpoints.
package hrserver;

import hrserver.HrServer.Call;
import hrserver.HrServer.Reply;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static hrserver.Json.obj;
import static hrserver.Json.str;

/** Portal endpoints (:80, no token; status "ok", failures "error" with msg) and the weather service. */
final class Portal {
    private Portal() {
    }

    /** The answer for a portal or weather route, or null when the route is unknown. */
    static Reply handle(String route, Call c) {
        switch (route) {
            case "api/get_quotes": return postList(c, c.st.quotes);
            case "api/get_news_category_list": return categories(c);
            case "api/get_headline_news": return postList(c, headlines(c));
            case "api/get_news_by_category": return byCategory(c);
            case "api/get_news_detail": return detail(c);
            case "api/get_news_rating": return ratings(c);
            case "api/post_news_rating": return rate(c);
            case "api/get_news_comments": return comments(c);
            case "api/new_comment": return newComment(c);
            case "api/get_all_message": return messages(c);
            case "data/2.5/weather": return weather(c);
            default: return null;
        }
    }

    private static Reply ok(Object... keysAndValues) {
        JSONObject o = obj("status", "ok");
        for (int i = 0; i < keysAndValues.length; i += 2) Json.put(o, (String) keysAndValues[i], keysAndValues[i + 1]);
        return new Reply(200, o);
    }

    private static Reply error(String msg, Object... keysAndValues) {
        JSONObject o = obj("status", "error", "msg", msg, "error", msg);
        for (int i = 0; i < keysAndValues.length; i += 2) Json.put(o, (String) keysAndValues[i], keysAndValues[i + 1]);
        return new Reply(200, o);
    }

    // ---------------------------------------------------------------- news and quotes

    private static JSONObject categoryJson(Call c, JSONObject cat) {
        int count = 0;
        for (JSONObject p : c.st.posts) if (p.optString("category").equals(cat.optString("slug"))) count++;
        return obj("id", cat.optInt("id"), "slug", str(cat, "slug", ""), "title", str(cat, "title", ""),
                "description", str(cat, "description", ""), "parent", 0, "post_count", count);
    }

    /** A post (news or quote) with the full key set the dashboard slider needs; "read" only when readerId is given. */
    private static JSONObject postJson(Call c, JSONObject p, String readerId) {
        String id = p.optString("id"), content = str(p, "content", ""), attachment = str(p, "attachment", "");
        JSONObject cat = Store.find(c.st.categories, "slug", p.optString("category"));
        JSONObject a = Store.find(c.st.authors, "id", p.optString("author"));
        JSONObject author = obj("id", a == null ? 0 : a.optInt("id"), "slug", str(a, "slug", ""),
                "name", str(a, "name", ""), "first_name", str(a, "first_name", ""), "last_name", str(a, "last_name", ""),
                "nickname", str(a, "nickname", ""), "url", str(a, "url", ""), "description", str(a, "description", ""));
        JSONArray attachments = new JSONArray();
        if (!attachment.isEmpty()) {
            attachments.put(obj("id", p.optInt("id") * 100 + 1, "url", c.img(attachment), "slug", attachment.replace(".png", ""),
                    "title", attachment, "mime_type", attachment.endsWith(".jpg") ? "image/jpeg" : "image/png"));
        }
        JSONArray comments = new JSONArray();
        for (JSONObject k : c.st.newsComments) {
            if (k.optString("post_id").equals(id)) {
                comments.put(obj("id", k.optInt("id"), "name", str(k, "name", ""), "date", str(k, "date", ""),
                        "content", str(k, "content", ""), "parent", 0));
            }
        }
        String slug = str(p, "slug", "");
        JSONObject o = obj("id", p.optInt("id"), "type", "post", "slug", slug, "url", c.base + "?p=" + id,
                "status", "publish", "title", str(p, "title", ""), "title_plain", str(p, "title", ""),
                "content", content, "excerpt", content.split("\n")[0],
                "date", str(p, "date", ""), "modified", str(p, "modified", str(p, "date", "")),
                "categories", cat == null ? new JSONArray() : new JSONArray().put(categoryJson(c, cat)),
                "tags", new JSONArray(), "author", author, "comments", comments, "attachments", attachments,
                "comment_count", comments.length(), "comment_status", "open", "custom_fields", new JSONObject());
        if (readerId != null) Json.put(o, "read", String.valueOf(c.st.reads.contains(id + "/" + readerId)));
        return o;
    }

    private static List<JSONObject> sorted(List<JSONObject> items, String dateKey) {
        List<JSONObject> out = new ArrayList<JSONObject>(items);
        Collections.sort(out, Json.newestFirst(dateKey));
        return out;
    }

    private static List<JSONObject> headlines(Call c) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject p : c.st.posts) if (p.optBoolean("headline")) out.add(p);
        return out;
    }

    /** Quotes and headlines: every post in one page, newest first. */
    private static Reply postList(Call c, List<JSONObject> posts) {
        JSONArray a = new JSONArray();
        for (JSONObject p : sorted(posts, "date")) a.put(postJson(c, p, null));
        return ok("count", a.length(), "count_total", a.length(), "pages", 1, "posts", a);
    }

    private static Reply categories(Call c) {
        JSONArray a = new JSONArray();
        for (JSONObject cat : c.st.categories) a.put(categoryJson(c, cat));
        return ok("count", a.length(), "categories", a);
    }

    private static Reply byCategory(Call c) {
        JSONObject cat = Store.find(c.st.categories, "slug", c.p("slug"));
        if (cat == null) return error("Unknown category", "count", 0, "pages", 0, "posts", new JSONArray());
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (JSONObject p : c.st.posts) if (p.optString("category").equals(c.p("slug"))) all.add(p);
        all = sorted(all, "date");
        int size = c.st.newsPageSize;
        JSONArray a = new JSONArray();
        for (JSONObject p : Json.page(all, c.p("page"), "", size)) a.put(postJson(c, p, c.p("user_id")));
        return ok("count", a.length(), "count_total", all.size(), "pages", (all.size() + size - 1) / size,
                "category", categoryJson(c, cat), "posts", a);
    }

    private static JSONObject findPost(Call c, String id) {
        JSONObject p = Store.find(c.st.posts, "id", id);
        return p != null ? p : Store.find(c.st.quotes, "id", id);
    }

    /** Marks the post read for user_id (when given). */
    private static Reply detail(Call c) {
        JSONObject p = findPost(c, c.p("news_id"));
        if (p == null) return error("News not found", "count", 0, "posts", new JSONArray());
        if (!c.p("user_id").isEmpty()) c.st.reads.add(p.optString("id") + "/" + c.p("user_id"));
        JSONObject post = postJson(c, p, c.p("user_id").isEmpty() ? null : c.p("user_id"));
        return ok("count", 1, "posts", new JSONArray().put(post));
    }

    private static Reply ratings(Call c) {
        if (findPost(c, c.p("post_id")) == null) return error("News not found", "data", new JSONArray());
        JSONArray a = new JSONArray();
        for (JSONObject r : c.st.ratings) {
            if (r.optString("post_id").equals(c.p("post_id"))) {
                a.put(obj("id", r.optString("id"), "post_id", r.optString("post_id"), "user_id", r.optString("user_id"),
                        "name", str(r, "name", ""), "rating", String.valueOf(r.optInt("rating")), "date", str(r, "date", "")));
            }
        }
        return ok("count", a.length(), "data", a);
    }

    /** One rating per (post, user): a second one replaces the first. "4.0" is stored as 4; 1..5 after rounding. */
    private static Reply rate(Call c) {
        JSONObject post = findPost(c, c.p("post_id"));
        if (post == null) return error("News not found");
        if (c.p("user_id").isEmpty()) return error("user_id is required");
        double value = Json.toDouble(c.p("rating_value"), Double.NaN);
        long rating = Double.isNaN(value) ? 0 : Math.round(value);
        if (rating < 1 || rating > 5) return error("Rating must be between 1 and 5");
        JSONObject r = null;
        for (JSONObject x : c.st.ratings) {
            if (x.optString("post_id").equals(post.optString("id")) && x.optString("user_id").equals(c.p("user_id"))) r = x;
        }
        if (r == null) {
            r = obj("id", Store.nextId(c.st.ratings), "post_id", post.optInt("id"), "user_id", c.p("user_id"));
            c.st.ratings.add(r);
        }
        Json.put(r, "name", c.p("name"));
        Json.put(r, "rating", (int) rating);
        Json.put(r, "date", Json.now());
        return ok("msg", "Rating saved", "data", obj("post_id", post.optString("id"), "user_id", c.p("user_id"),
                "rating", String.valueOf(rating)));
    }

    private static JSONObject newsCommentJson(JSONObject k) {
        return obj("id", k.optString("id"), "post_id", k.optString("post_id"), "user_id", k.optString("user_id"),
                "name", str(k, "name", ""), "email", str(k, "email", ""), "content", str(k, "content", ""),
                "date", str(k, "date", ""), "source", str(k, "source", ""));
    }

    /** Oldest first. */
    private static Reply comments(Call c) {
        if (findPost(c, c.p("post_id")) == null) return error("News not found", "data", new JSONArray());
        JSONArray a = new JSONArray();
        for (JSONObject k : c.st.newsComments) if (k.optString("post_id").equals(c.p("post_id"))) a.put(newsCommentJson(k));
        return ok("count", a.length(), "data", a);
    }

    private static Reply newComment(Call c) {
        JSONObject post = findPost(c, c.p("post_id"));
        if (post == null) return error("News not found");
        if (c.p("content").isEmpty()) return error("Comment must not be empty");
        JSONObject k = obj("id", Store.nextId(c.st.newsComments), "post_id", post.optInt("id"), "user_id", c.p("user_id"),
                "name", c.p("name"), "email", c.p("email"), "content", c.p("content"), "date", Json.now(),
                "source", c.p("source"));
        c.st.newsComments.add(k);
        return ok("msg", "Comment added", "data", newsCommentJson(k));
    }

    // ---------------------------------------------------------------- messages

    /** company: to = the user's company_id; division: to = department_id; personal: to = the user's id. Newest first. */
    private static Reply messages(Call c) {
        JSONObject u = c.st.user(c.p("user_id"));
        JSONArray company = new JSONArray(), division = new JSONArray(), personal = new JSONArray();
        if (u == null) return error("Unknown user", "company", company, "division", division, "personal", personal);
        for (JSONObject m : sorted(c.st.messages, "created_date")) {
            String type = m.optString("type"), to = m.optString("to");
            JSONObject item = obj("id", m.optString("id"), "from", m.optInt("from"),
                    "from_name", Store.fullName(c.st.user(m.optString("from"))), "to", m.optInt("to"),
                    "message", str(m, "message", ""), "created_date", str(m, "created_date", ""));
            if (type.equals("company") && to.equals(u.optString("company_id"))) company.put(item);
            else if (type.equals("division") && to.equals(u.optString("department_id"))) division.put(item);
            else if (type.equals("personal") && to.equals(u.optString("id"))) personal.put(item);
        }
        return ok("company", company, "division", division, "personal", personal);
    }

    // ---------------------------------------------------------------- weather

    /** The nearest seeded place; temp in °C for units=metric, °F for imperial, else Kelvin (as OpenWeatherMap). */
    private static Reply weather(Call c) {
        // No appid parameter is read, so requests without a key succeed here. OpenWeatherMap
        // answers 401 when a request has no valid API key.
        double lat = Json.toDouble(c.p("lat"), Double.NaN), lon = Json.toDouble(c.p("lon"), Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lon)) return new Reply(400, obj("cod", "400", "message", "wrong latitude or longitude"));
        JSONObject best = null;
        double bestDist = Double.MAX_VALUE;
        for (JSONObject p : c.st.places) {
            double dLat = p.optDouble("lat") - lat, dLon = (p.optDouble("lon") - lon) * Math.cos(Math.toRadians(lat));
            double d = dLat * dLat + dLon * dLon;
            if (d < bestDist) {
                bestDist = d;
                best = p;
            }
        }
        if (best == null) return new Reply(404, obj("cod", "404", "message", "city not found"));
        double t = best.optDouble("temp");
        if (c.p("units").equals("imperial")) t = t * 9 / 5 + 32;
        else if (!c.p("units").equals("metric")) t = t + 273.15;
        t = Math.round(t * 100) / 100.0;
        // The reply carries only coord, a weather entry with description and icon, main.temp, name
        // and cod. OpenWeatherMap's current-weather reply also includes the weather id and main,
        // humidity, pressure, wind and sys, which are all absent here.
        return new Reply(200, obj("coord", obj("lon", best.optDouble("lon"), "lat", best.optDouble("lat")),
                "weather", new JSONArray().put(obj("description", str(best, "description", ""), "icon", str(best, "icon", ""))),
                "main", obj("temp", t), "name", str(best, "name", ""), "cod", 200));
    }
}
