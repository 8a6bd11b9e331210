// Part of the HR server stand-in (see HrServer.java), not the real server: the SSO endpoints (auth, profile, leave, overtime).
package hrserver;

import hrserver.HrServer.Call;
import hrserver.HrServer.Reply;
import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static hrserver.Json.obj;
import static hrserver.Json.str;

/** SSO endpoints (:82): auth, profile, leave and overtime. Status is "true"/"false"; data is always present. */
final class Sso {
    static final String PENDING = "Pending for approval";

    /** The 37 login / user-info fields, in the app's order. */
    private static final String[] LOGIN_KEYS = {"id", "emprole", "userstatus", "firstname", "lastname", "userfullname",
            "emailaddress", "contactnumber", "empipaddress", "backgroundchk_status", "emptemplock", "empreasonlocked",
            "emplockeddate", "createdby", "modifiedby", "createddate", "modifieddate", "isactive", "employeeId",
            "modeofentry", "other_modeofentry", "entrycomments", "rccandidatename", "selecteddate",
            "candidatereferredby", "company_id", "profileimg", "jobtitle_id", "tourflag", "themes", "group_id",
            "reporting_manager", "is_orghead", "businessunit_id", "department_id", "position_id", "access_token"};

    /** Routes that need user_id + access_token. */
    private static final Set<String> CHECKED = new HashSet<String>(Arrays.asList(
            "api/view_profile", "api/change_password", "api/update_profile", "api/update_profile_picture",
            "api/leave_type/list", "api/leave_request/list", "api/leave_request/create", "api/leave_request/cancel",
            "api/leave_request/available", "api/leave/list",
            "api/leave/approve", "api/leave/reject",
            "api/overtime_request/list", "api/overtime_request/listsubordinate", "api/overtime_request/claim",
            "api/overtime_request/unclaim", "api/overtime/approve", "api/overtime/reject",
            "api/overtime_request/add_comment", "api/overtime_request/view"));

    private Sso() {
    }

    /** The answer for an SSO route, or null when the route is not an SSO one. */
    static Reply handle(String route, Call c) {
        switch (route) {
            case "auth/token": return ok("", obj("token", Store.newToken()));
            case "auth/login": return login(c);
            case "auth/user-info": return userInfo(c);
            case "auth/logout": return logout(c);
        }
        if (!CHECKED.contains(route)) return null;
        JSONObject me = c.st.sessionUser(c.p("access_token"));
        if (me == null || !me.optString("id").equals(c.p("user_id"))) return fail("Invalid access token");
        switch (route) {
            case "api/view_profile": return ok("", profile(c, me));
            case "api/change_password": return changePassword(c, me);
            case "api/update_profile": return updateProfile(c, me);
            case "api/update_profile_picture": return updatePicture(c, me);
            case "api/leave_type/list": return leaveTypes(c);
            case "api/leave_request/list": return leaveList(c, me);
            case "api/leave_request/create": return leaveCreate(c, me);
            case "api/leave_request/cancel": return leaveCancel(c, me);
            case "api/leave_request/available": return leaveAvailable(c, me);
            case "api/leave/list": return leaveSubordinates(c, me);
            case "api/leave/approve": return leaveDecide(c, me, "Approved");
            case "api/leave/reject": return leaveDecide(c, me, "Rejected");
            case "api/overtime_request/list": return overtimeList(c, me);
            case "api/overtime_request/listsubordinate": return overtimeSubordinates(c, me);
            case "api/overtime_request/claim": return overtimeClaim(c, me);
            case "api/overtime_request/unclaim": return overtimeUnclaim(c, me);
            case "api/overtime/approve": return overtimeDecide(c, me, "Approved");
            case "api/overtime/reject": return overtimeDecide(c, me, "Rejected");
            case "api/overtime_request/add_comment": return overtimeComment(c, me);
            default: return overtimeView(c, me); // api/overtime_request/view
        }
    }

    static Reply ok(String msg, Object data) {
        return new Reply(200, obj("status", "true", "msg", msg, "data", data));
    }

    static Reply fail(String msg) {
        return new Reply(200, obj("status", "false", "msg", msg, "data", null));
    }

    // ---------------------------------------------------------------- auth and profile

    private static Reply login(Call c) {
        String password = c.params.get("password");
        for (JSONObject u : c.st.users) {
            if (u.optString("username").equals(c.p("username")) && u.optString("password").equals(password)) {
                String token = Store.newToken();
                c.st.sessions.put(token, u.optString("id"));
                return ok("Login successful", loginData(c, u, token));
            }
        }
        return fail("Invalid username or password");
    }

    private static Reply userInfo(Call c) {
        JSONObject u = c.st.sessionUser(c.p("access_token"));
        return u == null ? fail("Invalid access token") : ok("", loginData(c, u, c.p("access_token")));
    }

    private static Reply logout(Call c) {
        JSONObject u = c.st.sessionUser(c.p("access_token"));
        if (u == null || (!c.p("user_id").isEmpty() && !u.optString("id").equals(c.p("user_id")))) {
            return fail("Invalid access token");
        }
        c.st.sessions.remove(c.p("access_token"));
        return ok("Logged out", null);
    }

    private static JSONObject loginData(Call c, JSONObject u, String token) {
        JSONObject d = new JSONObject();
        for (String k : LOGIN_KEYS) {
            String v;
            if (k.equals("userfullname")) v = Store.fullName(u);
            else if (k.equals("profileimg")) v = c.img(str(u, "profileimg", ""));
            else if (k.equals("access_token")) v = token;
            else v = str(u, k, "");
            Json.put(d, k, v);
        }
        return d;
    }

    private static JSONObject profile(Call c, JSONObject u) {
        return obj("user_id", u.optString("id"), "profile_img", c.img(str(u, "profileimg", "")),
                "userfullname", Store.fullName(u), "firstname", str(u, "firstname", ""),
                "lastname", str(u, "lastname", ""), "emailaddress", str(u, "emailaddress", ""),
                "employeeId", str(u, "employeeId", ""),
                "division", u.isNull("division") ? null : u.optString("division"),
                "position", u.isNull("position") ? null : u.optString("position"));
    }

    private static Reply changePassword(Call c, JSONObject me) {
        String oldPw = c.params.get("old_password"), newPw = c.params.get("new_password");
        String confirm = c.params.get("confirm_password");
        if (oldPw == null || !oldPw.equals(me.optString("password"))) return fail("Old password is wrong");
        if (newPw == null || newPw.isEmpty()) return fail("New password must not be empty");
        if (!newPw.equals(confirm)) return fail("New password and confirmation do not match");
        Json.put(me, "password", newPw);
        Json.put(me, "modifieddate", Json.now());
        return ok("Password changed", null);
    }

    private static Reply updateProfile(Call c, JSONObject me) {
        String first = c.params.containsKey("first_name") ? c.p("first_name") : str(me, "firstname", "");
        String last = c.params.containsKey("last_name") ? c.p("last_name") : str(me, "lastname", "");
        String email = c.params.containsKey("email_address") ? c.p("email_address") : str(me, "emailaddress", "");
        if (first.isEmpty()) return fail("First name must not be empty");
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+")) return fail("Email address is not valid");
        Json.put(me, "firstname", first);
        Json.put(me, "lastname", last);
        Json.put(me, "emailaddress", email);
        Json.put(me, "modifieddate", Json.now());
        return ok("Profile updated", profile(c, me));
    }

    private static Reply updatePicture(Call c, JSONObject me) {
        String b64 = c.p("profile_picture");
        int comma = b64.indexOf(',');
        if (b64.startsWith("data:") && comma > 0) b64 = b64.substring(comma + 1); // data:image/png;base64,...
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(b64.replace(' ', '+')); // an unescaped '+' arrives as ' '
        } catch (IllegalArgumentException e) {
            return fail("Profile picture is not valid base64");
        }
        String ext;
        if (bytes.length > 3 && (bytes[0] & 0xff) == 0xFF && (bytes[1] & 0xff) == 0xD8 && (bytes[2] & 0xff) == 0xFF) ext = "jpg";
        else if (bytes.length > 8 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') ext = "png";
        else return fail("Profile picture must be a JPEG or PNG image");
        String name = "upload-" + me.optString("id") + "-" + (c.st.uploads.size() + 1) + "." + ext;
        c.st.uploads.put(name, bytes);
        Json.put(me, "profileimg", name);
        Json.put(me, "modifieddate", Json.now());
        return ok("Profile picture updated", obj("profile_img", c.img(name)));
    }

    // ---------------------------------------------------------------- leave

    private static Reply leaveTypes(Call c) {
        JSONArray a = new JSONArray();
        for (JSONObject t : c.st.leaveTypes) a.put(obj("id", t.optInt("id"), "leavetype", str(t, "leavetype", "")));
        return ok("", a);
    }

    /** A leave row with every field E7 and E12 read; id and user_id are JSON ints, the rest text. */
    private static JSONObject leaveJson(Call c, JSONObject l) {
        String userId = l.optString("user_id");
        JSONObject type = Store.find(c.st.leaveTypes, "id", l.optString("leavetypeid"));
        String days = str(l, "no_of_days", "0");
        String created = str(l, "createddate", "");
        return obj("id", l.optInt("id"), "user_id", l.optInt("user_id"),
                "userfullname", Store.fullName(c.st.user(userId)),
                "reason", str(l, "reason", ""), "approver_comments", str(l, "approver_comments", ""),
                "leavetypeid", str(l, "leavetypeid", ""), "leavetype", type == null ? "" : str(type, "leavetype", ""),
                "leaveday", str(l, "leaveday", "1"), "from_date", str(l, "from_date", ""),
                "to_date", str(l, "to_date", ""), "leavestatus", str(l, "leavestatus", ""),
                "rep_mang_id", str(l, "rep_mang_id", ""), "no_of_days", days,
                "appliedleavescount", str(l, "appliedleavescount", days), "is_sat_holiday", str(l, "is_sat_holiday", "0"),
                "createdby", str(l, "createdby", userId), "modifiedby", str(l, "modifiedby", userId),
                "createddate", created, "modifieddate", str(l, "modifieddate", created),
                "applieddate", str(l, "applieddate", created), "isactive", str(l, "isactive", "1"));
    }

    private static JSONArray leaveArray(Call c, List<JSONObject> rows) {
        JSONArray a = new JSONArray();
        for (JSONObject l : rows) a.put(leaveJson(c, l));
        return a;
    }

    private static Reply leaveList(Call c, JSONObject me) {
        List<JSONObject> own = new ArrayList<JSONObject>();
        for (JSONObject l : c.st.leaves) if (l.optString("user_id").equals(me.optString("id"))) own.add(l);
        Collections.sort(own, Json.newestFirst("createddate"));
        return ok("", leaveArray(c, Json.page(own, c.p("page"), c.p("page_size"), 10)));
    }

    private static Reply leaveCreate(Call c, JSONObject me) {
        JSONObject type = Store.find(c.st.leaveTypes, "id", c.p("leavetype_id"));
        if (type == null) return fail("Unknown leave type");
        if (c.p("from_date").isEmpty() || c.p("to_date").isEmpty()) return fail("From date and to date are required");
        LocalDate from = Json.date(c.p("from_date")), to = Json.date(c.p("to_date"));
        if (from == null || to == null) return fail("Dates must be in the form yyyy-MM-dd");
        if (to.isBefore(from)) return fail("To date must not be before from date");
        String leaveday = c.p("leaveday").isEmpty() ? "1" : c.p("leaveday");
        if (!leaveday.equals("1") && !leaveday.equals("2")) return fail("Leave day must be 1 (full day) or 2 (half day)");
        long span = ChronoUnit.DAYS.between(from, to) + 1;
        if (leaveday.equals("2") && span != 1) return fail("A half day leave must start and end on the same day");
        String days = Json.days(leaveday.equals("2") ? 0.5 : span);
        String now = Json.now(), uid = me.optString("id");
        JSONObject l = obj("id", Store.nextId(c.st.leaves), "user_id", me.optInt("id"),
                "leavetypeid", type.optString("id"), "leaveday", leaveday,
                "from_date", from.toString(), "to_date", to.toString(), "no_of_days", days,
                "reason", c.p("reason"), "leavestatus", PENDING, "approver_comments", "",
                "rep_mang_id", str(me, "reporting_manager", "0"), "createdby", uid, "modifiedby", uid,
                "createddate", now, "modifieddate", now, "applieddate", now);
        c.st.leaves.add(l);
        return ok("Leave request submitted", leaveJson(c, l));
    }

    private static Reply leaveCancel(Call c, JSONObject me) {
        JSONObject l = Store.find(c.st.leaves, "id", c.id);
        if (l == null) return fail("Leave request not found");
        if (!l.optString("user_id").equals(me.optString("id"))) return fail("You can only cancel your own leave requests");
        if (!PENDING.equals(l.optString("leavestatus"))) return fail("Only pending leave requests can be cancelled");
        Json.put(l, "leavestatus", "Cancel");
        Json.put(l, "modifieddate", Json.now());
        Json.put(l, "modifiedby", me.optString("id"));
        return ok("Leave request cancelled", leaveJson(c, l));
    }

    private static Reply leaveAvailable(Call c, JSONObject me) {
        double limit = Json.toDouble(str(me, "leavelimit", "0"), 0), used = 0;
        for (JSONObject l : c.st.leaves) {
            if (l.optString("user_id").equals(me.optString("id")) && "Approved".equals(l.optString("leavestatus"))) {
                used += Json.toDouble(str(l, "no_of_days", "0"), 0);
            }
        }
        return ok("", obj("leavelimit", Json.days(limit), "remainingleaves", Json.days(limit - used)));
    }

    private static Reply leaveSubordinates(Call c, JSONObject me) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject l : c.st.leaves) {
            if (PENDING.equals(l.optString("leavestatus")) && c.st.reportsTo(l.optString("user_id"), me.optString("id"))) rows.add(l);
        }
        Collections.sort(rows, Json.newestFirst("createddate"));
        return ok("", leaveArray(c, rows));
    }

    private static Reply leaveDecide(Call c, JSONObject me, String status) {
        JSONObject l = Store.find(c.st.leaves, "id", c.id);
        if (l == null) return fail("Leave request not found");
        if (!l.optString("rep_mang_id").equals(me.optString("id"))) return fail("You are not the reporting manager for this leave request");
        if (!PENDING.equals(l.optString("leavestatus"))) return fail("This leave request is no longer pending");
        Json.put(l, "leavestatus", status);
        Json.put(l, "approver_comments", c.p("leavecomment"));
        Json.put(l, "modifieddate", Json.now());
        Json.put(l, "modifiedby", me.optString("id"));
        return ok("Leave request " + status.toLowerCase(), leaveJson(c, l));
    }

    // ---------------------------------------------------------------- overtime

    /** An overtime row; id and user_id are JSON ints, the rest text. */
    private static JSONObject overtimeJson(Call c, JSONObject o) {
        JSONObject owner = c.st.user(o.optString("user_id"));
        String claimed = str(o, "claimeddate", "");
        return obj("id", o.optInt("id"), "user_id", o.optInt("user_id"), "userfullname", Store.fullName(owner),
                "hour", str(o, "hour", ""), "description", str(o, "description", ""),
                "from_date", str(o, "from_date", ""), "to_date", str(o, "to_date", ""),
                "claimeddate", claimed, "modifieddate", str(o, "modifieddate", claimed),
                "status", str(o, "status", ""), "rep_mang_id", owner == null ? "" : str(owner, "reporting_manager", ""));
    }

    private static Reply overtimePage(Call c, List<JSONObject> rows, int defaultSize) {
        Collections.sort(rows, Json.newestFirst("claimeddate"));
        JSONArray a = new JSONArray();
        for (JSONObject o : Json.page(rows, c.p("page"), c.p("page_size"), defaultSize)) a.put(overtimeJson(c, o));
        return ok("", a);
    }

    /** is_mylist "0" lists the caller's subordinates' claims (any status); otherwise the caller's own. */
    private static Reply overtimeList(Call c, JSONObject me) {
        boolean mine = !c.p("is_mylist").equals("0");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject o : c.st.overtime) {
            String owner = o.optString("user_id");
            if (mine ? owner.equals(me.optString("id")) : c.st.reportsTo(owner, me.optString("id"))) rows.add(o);
        }
        return overtimePage(c, rows, 10);
    }

    private static Reply overtimeSubordinates(Call c, JSONObject me) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject o : c.st.overtime) {
            if (PENDING.equals(o.optString("status")) && c.st.reportsTo(o.optString("user_id"), me.optString("id"))) rows.add(o);
        }
        return overtimePage(c, rows, 10);
    }

    private static Reply overtimeClaim(Call c, JSONObject me) {
        String fromText = c.p("from_date"), toText = c.p("to_date");
        if (fromText.isEmpty() || fromText.equals("null")) return fail("Please choose the overtime date");
        if (toText.isEmpty() || toText.equals("null")) toText = fromText;
        LocalDate from = Json.date(fromText), to = Json.date(toText);
        if (from == null || to == null) return fail("Dates must be in the form yyyy-MM-dd");
        if (to.isBefore(from)) return fail("To date must not be before from date");
        String now = Json.now();
        JSONObject o = obj("id", Store.nextId(c.st.overtime), "user_id", me.optInt("id"), "hour", c.p("hour"),
                "description", c.p("description"), "from_date", from.toString(), "to_date", to.toString(),
                "status", PENDING, "claimeddate", now, "modifieddate", now, "comments", new JSONArray());
        c.st.overtime.add(o);
        return ok("Overtime request submitted", overtimeJson(c, o));
    }

    private static Reply overtimeUnclaim(Call c, JSONObject me) {
        JSONObject o = Store.find(c.st.overtime, "id", c.id);
        if (o == null) return fail("Overtime request not found");
        if (!o.optString("user_id").equals(me.optString("id"))) return fail("You can only cancel your own overtime requests");
        if (!PENDING.equals(o.optString("status"))) return fail("Only pending overtime requests can be cancelled");
        Json.put(o, "status", "Cancelled");
        Json.put(o, "modifieddate", Json.now());
        return ok("Overtime request cancelled", overtimeJson(c, o));
    }

    private static Reply overtimeDecide(Call c, JSONObject me, String status) {
        JSONObject o = Store.find(c.st.overtime, "id", c.id);
        if (o == null) return fail("Overtime request not found");
        if (!c.st.reportsTo(o.optString("user_id"), me.optString("id"))) return fail("You are not the reporting manager for this overtime request");
        if (!PENDING.equals(o.optString("status"))) return fail("This overtime request is no longer pending");
        Json.put(o, "status", status);
        Json.put(o, "modifieddate", Json.now());
        return ok("Overtime request " + status.toLowerCase(), overtimeJson(c, o));
    }

    private static JSONObject commentJson(Call c, JSONObject k) {
        return obj("id", k.optInt("id"), "user_id", k.optInt("user_id"), "content", str(k, "content", ""),
                "created_at", str(k, "created_at", ""), "userfullname", Store.fullName(c.st.user(k.optString("user_id"))));
    }

    /** The owner and the owner's reporting manager may comment; the status is left as it is. */
    private static Reply overtimeComment(Call c, JSONObject me) {
        JSONObject o = Store.find(c.st.overtime, "id", c.id);
        if (o == null) return fail("Overtime request not found");
        String owner = o.optString("user_id"), uid = me.optString("id");
        if (!owner.equals(uid) && !c.st.reportsTo(owner, uid)) return fail("You cannot comment on this overtime request");
        if (c.p("content").isEmpty()) return fail("Comment must not be empty");
        JSONObject k = obj("id", c.st.nextOvertimeCommentId(), "user_id", me.optInt("id"),
                "content", c.p("content"), "created_at", Json.now());
        o.optJSONArray("comments").put(k);
        Json.put(o, "modifieddate", k.optString("created_at"));
        return ok("Comment added", commentJson(c, k));
    }

    /** is_mylist "1": own claim only; "0": a subordinate's claim only; absent: either. */
    private static Reply overtimeView(Call c, JSONObject me) {
        JSONObject o = Store.find(c.st.overtime, "id", c.id);
        if (o == null) return fail("Overtime request not found");
        String owner = o.optString("user_id"), uid = me.optString("id"), mylist = c.p("is_mylist");
        boolean own = owner.equals(uid), sub = c.st.reportsTo(owner, uid);
        if (mylist.equals("1") ? !own : mylist.equals("0") ? !sub : !(own || sub)) {
            return fail("You cannot view this overtime request");
        }
        JSONObject d = overtimeJson(c, o);
        JSONArray comments = new JSONArray(), stored = o.optJSONArray("comments");
        for (int i = 0; i < stored.length(); i++) comments.put(commentJson(c, stored.optJSONObject(i)));
        Json.put(d, "comments", comments);
        return ok("", d);
    }
}
