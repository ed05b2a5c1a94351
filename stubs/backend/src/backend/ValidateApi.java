// Part of the backend stand-in (see Backend.java): pass validation, QR scanner, valet lists.
package backend;

import com.google.gson.JsonObject;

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
        // A PayU payment of the exit balance: recorded when PayU reports success.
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
    }

    /** For a path another area may serve as well: the first one registered answers. */
    static void shared(String method, String path, Handler h) {
        ROUTES.putIfAbsent(method + " " + path.toLowerCase(), h);
    }
}
