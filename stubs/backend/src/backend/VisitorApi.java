// Part of the backend stand-in (see Backend.java): the visitor form and visitor management.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Backend.*;

class VisitorApi {

    static void register(Store s) {
        // The form's rows for the user (list "visitorDisplayConfig", one row per object, keyed by UserId).
        route("GET", "/GetVisitorDisplayData", r -> ok(form(s, r.q("UserId"))));
        route("POST", "/InsertVisitorMemberDetails", r -> insert(s, r, "visitors"));
        route("POST", "/InsertEmployeeRegistrationDetails", r -> insert(s, r, "employees"));
        // The user's visitors with this mobile number, newest first, each with the form's fields in row order.
        route("GET", "/GetVisitorDataByMobNo", r -> {
            JsonArray out = new JsonArray();
            List<JsonObject> rows = form(s, r.q("UserId"));
            JsonArray all = s.list("visitors");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject v = all.get(i).getAsJsonObject();
                if (!Store.str(v, "UserId").equals(r.q("UserId")) || !Store.str(v, "MobileNo").equals(r.q("MobileNo"))) continue;
                JsonObject o = new JsonObject();
                for (JsonObject row : rows) o.add(Store.str(row, "FieldName"), v.get(Store.str(row, "FieldName")));
                out.add(o);
            }
            return ok(out);
        });
        // Multipart: one image part; the reply is the stored path as plain text, or the error text.
        route("POST", "/UploadImage", r -> {
            Matcher m = Pattern.compile("filename=\"([^\"]+)\"\\r\\nContent-Type: image/").matcher(r.rawBody);
            if (!m.find() || !m.group(1).equals(r.q("FileName"))) return ok("No image was uploaded.");
            JsonObject u = new JsonObject();
            u.addProperty("ImagePath", "Uploads/" + m.group(1));
            u.addProperty("Size", r.rawBody.length() - m.end());
            s.list("uploads").add(u);
            return ok("Uploads/" + m.group(1));
        });
    }

    static List<JsonObject> form(Store s, String userId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.list("visitorDisplayConfig")) {
            if (Store.str(e.getAsJsonObject(), "UserId").equals(userId)) rows.add(e.getAsJsonObject());
        }
        rows.sort((a, b) -> a.get("SequenceNumber").getAsInt() - b.get("SequenceNumber").getAsInt());
        return rows;
    }

    /** Stores the form's fields as one record of the user; the form's mandatory fields must be filled. */
    static Res insert(Store s, Req r, String list) {
        JsonObject u = s.find("users", "UserId", r.q("UserId")), b = r.body();
        if (u == null) return message(400, "Unknown user.");
        for (JsonObject row : form(s, r.q("UserId"))) {
            if (row.get("Mandatory").getAsBoolean() && Store.str(b, Store.str(row, "FieldName")).isEmpty()) {
                return message(400, Store.str(row, "FieldDisplayName") + " is required.");
            }
        }
        b.addProperty("Id", s.newId());
        b.addProperty("UserId", r.q("UserId"));
        b.addProperty("CreatedOn", LocalDateTime.now().withNano(0).toString());
        if (list.equals("employees")) { // as the seeded employees: under the company, in DepartmentName
            b.addProperty("AccountId", Store.str(u, "AccountId"));
            b.add("DepartmentName", b.remove("Department"));
        }
        s.list(list).add(b);
        return ok(b);
    }

}
