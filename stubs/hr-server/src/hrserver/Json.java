// Part of the HR server stand-in (see HrServer.java), not the real server: JSON helpers.
package hrserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/** Small helpers: building JSON, dates, numbers and pages. */
final class Json {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Json() {
    }

    /** obj("a", 1, "b", "x") = {"a":1,"b":"x"}; a Java null becomes JSON null. */
    static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) put(o, (String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static JSONArray arr(Collection<?> items) {
        JSONArray a = new JSONArray();
        for (Object item : items) a.put(item);
        return a;
    }

    /** A text value; def when the key is absent or JSON null. */
    static String str(JSONObject o, String key, String def) {
        return o == null || o.isNull(key) ? def : o.optString(key, def);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    static String now() {
        return LocalDateTime.now().format(DATE_TIME);
    }

    /** A strict "yyyy-MM-dd" date, or null. */
    static LocalDate date(String s) {
        try {
            return s.matches("\\d{4}-\\d{2}-\\d{2}") ? LocalDate.parse(s) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static double toDouble(String s, double def) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** A day count as text: "2", "0.5", "10.5". */
    static String days(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    /** Newest first by a "yyyy-MM-dd..." field, then by higher id. */
    static Comparator<JSONObject> newestFirst(final String dateKey) {
        return (a, b) -> {
            int d = b.optString(dateKey).compareTo(a.optString(dateKey));
            return d != 0 ? d : Integer.compare(b.optInt("id"), a.optInt("id"));
        };
    }

    /** Page (1-based) of a list; past the end gives an empty list. Bad or missing values take the defaults. */
    static <T> List<T> page(List<T> all, String page, String size, int defaultSize) {
        int p = Math.max(1, toInt(page, 1));
        int n = toInt(size, defaultSize);
        if (n < 1) n = defaultSize;
        long from = (long) (p - 1) * n;
        if (from >= all.size()) return new ArrayList<T>();
        return new ArrayList<T>(all.subList((int) from, (int) Math.min(all.size(), from + n)));
    }
}
