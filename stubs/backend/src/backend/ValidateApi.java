// Part of the backend stand-in (see Backend.java): pass validation, QR scanner, valet lists (issue 13).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import static backend.Backend.*;

class ValidateApi {

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    static void register(Store s) {
        route("GET", "/api/passes/{id}", r -> {
            if (s.user(r) == null) return denied();
            JsonObject p = s.find("passes", "Id", r.q("id"));
            return p == null ? message(404, "An error has occurred.") : ok(p);
        });
        // Validates a pass; a pass with a KeyCode needs that code (a wrong one: the pass unchanged, KeyCode null).
        route("POST", "/api/passes/{id}/validatepassandsplit", r -> {
            if (s.user(r) == null) return denied();
            JsonObject p = s.find("passes", "Id", r.q("id"));
            if (p == null) return message(404, "An error has occurred.");
            if (p.get("IsValid").getAsBoolean()) return message(400, "Pass is already validated.");
            JsonObject o = p.deepCopy();
            if (!r.q("KeyCode").isEmpty() && !r.q("KeyCode").equalsIgnoreCase(Store.str(p, "KeyCode"))) {
                o.add("KeyCode", null);
                return ok(o);
            }
            validate(p, r.q("PUMobileNo"), r.q("UserId"));
            return ok(p);
        });
        // The parking charge so far: each started BaseHour (minutes) after the first costs Amount again.
        route("POST", "/api/passes/{id}/getparkingendtime", r -> {
            JsonObject p = s.find("passes", "Id", r.q("id")), o = new JsonObject();
            if (p == null || Store.str(p, "ParkingStartTime").isEmpty()) {
                o.addProperty("isSuccess", "false");
                o.addProperty("message", p == null ? "Pass not found." : "Please first scan the QR code.");
                return ok(o);
            }
            LocalDateTime end = r.q("parkingEndTime").isEmpty() ? LocalDateTime.now() : LocalDateTime.parse(r.q("parkingEndTime"), DATE);
            long minutes = Math.max(0, Duration.between(LocalDateTime.parse(Store.str(p, "ParkingStartTime"), DATE), end).toMinutes());
            o.addProperty("isSuccess", "true");
            o.addProperty("ParkingBalance", balance(p, minutes));
            o.addProperty("TotalAmount", balance(p, minutes));
            o.add("IsPrinting", p.get("IsPrinting"));
            o.addProperty("TotalParkingTime", minutes / 60 + "h and " + minutes % 60 + "m");
            return ok(o);
        });
        // Exit: the balance up to now is paid and the pass validated.
        route("POST", "/api/passes/{id}/validatepassandsplitforremeningbalance", r -> {
            JsonObject p = s.find("passes", "Id", r.q("id"));
            if (p == null) return message(404, "An error has occurred.");
            if (p.get("IsValid").getAsBoolean()) return message(400, "Pass is already validated.");
            LocalDateTime now = LocalDateTime.now();
            int paid = Store.str(p, "ParkingStartTime").isEmpty() ? 0
                    : balance(p, Duration.between(LocalDateTime.parse(Store.str(p, "ParkingStartTime"), DATE), now).toMinutes());
            p.addProperty("ExtraAmountPaid", paid);
            p.addProperty("ParkingTotalBalnace", p.get("ParkingTotalBalnace").getAsInt() + paid);
            p.addProperty("ParkingEndTime", now.format(DATE));
            p.addProperty("ExitPaymentMode", r.q("paymentMode"));
            p.addProperty("ExitTransactionId", r.q("transactionId"));
            validate(p, "", r.q("userId"));
            return ok(p);
        });
        // A PayU payment of the exit balance: recorded when PayU reports success.
        route("POST", "/api/passes/PutTransactionDetails", r -> {
            JsonObject b = r.body(), o = new JsonObject();
            boolean paid = s.find("passes", "Id", Store.str(b, "passId")) != null && "success".equals(Store.str(b, "status"));
            if (paid) s.list("payuPayments").add(b);
            o.addProperty("isSuccess", String.valueOf(paid));
            o.addProperty("IsSuccess", String.valueOf(paid));
            return ok(o);
        });
        // Gate entry scan: a parking pass gets its start time; a validated pass is refused.
        route("GET", "/api/passes/bi/parkingEntryValidatation", r -> {
            JsonObject p = s.find("passes", "Id", r.q("passId"));
            if (p == null) return message(404, "Invalid pass.");
            if (p.get("IsValid").getAsBoolean()) return message(400, "Pass is already validated.");
            if (Store.str(p, "ParkingStartTime").isEmpty()) p.addProperty("ParkingStartTime", LocalDateTime.now().format(DATE));
            JsonObject o = new JsonObject();
            for (String k : new String[]{"Id", "DealId", "DealTitle", "ReceiptNumber", "ParkingStartTime", "PUVehicleNo", "PUMobile"}) o.add(k, p.get(k));
            o.add("IsValidated", p.get("IsValid"));
            return ok(o);
        });
        // Society, corporate and dynamic gates: a member's QR code.
        shared("GET", "/VerifyQRCode", r -> {
            JsonObject m = s.find("members", "QRCode", r.q("QRCode"));
            if (m == null) return message(200, "Invalid QR code.");
            JsonObject o = new JsonObject();
            o.addProperty("Message", "Success");
            o.add("MemberId", m.get("MemberId"));
            return ok(o);
        });
        // The valet user's tab: the valet passes of the user's business, "unvalidate" or "validate", paged.
        route("GET", "/GetValetPasses", r -> {
            JsonObject u = s.user(r);
            if (u == null) return denied();
            boolean valid = "validate".equalsIgnoreCase(r.q("Type"));
            JsonArray all = new JsonArray(), page = new JsonArray();
            for (JsonElement e : s.list("passes")) {
                JsonObject p = e.getAsJsonObject();
                if (Store.str(p, "DealCategory").toLowerCase().startsWith("valet") && p.get("IsValid").getAsBoolean() == valid
                        && Store.str(p, "AccountId").equals(Store.str(u, "BusinessAccountID"))) all.add(p);
            }
            int offset = Integer.parseInt(r.q("Offset")), limit = Integer.parseInt(r.q("Limit"));
            for (int i = offset; i < Math.min(all.size(), offset + limit); i++) page.add(all.get(i));
            JsonObject o = new JsonObject(), count = new JsonObject();
            count.addProperty("Count", String.valueOf(all.size()));
            JsonArray t2 = new JsonArray();
            t2.add(count);
            o.add("Table1", page);
            o.add("Table2", t2);
            return ok(o);
        });
    }

    static int balance(JsonObject p, long minutes) {
        long base = Math.max(1, p.get("BaseHour").getAsLong());
        return (int) (Math.max(0, (minutes + base - 1) / base - 1) * p.get("Amount").getAsInt());
    }

    static void validate(JsonObject p, String mobile, String userId) {
        p.addProperty("IsValid", true);
        p.addProperty("ValidatedOn", LocalDateTime.now().format(DATE));
        p.addProperty("ValidatedBy", userId);
        if (!mobile.isEmpty()) p.addProperty("PUMobile", mobile);
    }

    /** For a path another area may serve as well: the first one registered answers. */
    static void shared(String method, String path, Handler h) {
        ROUTES.putIfAbsent(method + " " + path.toLowerCase(), h);
    }
}
