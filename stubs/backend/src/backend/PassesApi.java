// Part of the backend stand-in (see Backend.java): the passes tab.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static backend.Backend.*;

class PassesApi {

    static void register(Store s) {
        route("GET", "/GetUnValidatedPasses", r -> page(s, r, p -> !valet(p) && !bool(p, "IsValid")));
        route("GET", "/GetValidatedPasses", r -> page(s, r, p -> !valet(p) && bool(p, "IsValid")));
        route("GET", "/GetValetPasses", r -> page(s, r, p -> valet(p) && bool(p, "IsValid") == r.q("Type").equals("validate")));
        route("GET", "/api/Passes/Valet", r -> {
            JsonObject u = s.user(r);
            if (u == null) return denied();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : visible(s, u)) if (valet(p)) out.add(valetView(p));
            return ok(Store.refList(out));
        });
        route("GET", "/api/Passes/UserCoupon", r -> {
            JsonObject u = s.user(r);
            if (u == null) return denied();
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : s.list("userCoupons")) if (Store.str(e.getAsJsonObject(), "UserId").equals(Store.str(u, "UserId"))) out.add(e.getAsJsonObject());
            return ok(Store.refList(out));
        });
        // Validates a pass; a pass with a KeyCode needs that code (a wrong one: the pass unchanged, KeyCode null).
        route("POST", "/api/passes/{id}/validatepassandsplit", r -> {
            JsonObject u = s.user(r), p = pass(s, r);
            if (u == null) return denied();
            if (p == null) return message(404, "An error has occurred.");
            if (bool(p, "IsValid")) return message(400, "Pass is already validated.");
            if (!r.q("KeyCode").isEmpty() && !r.q("KeyCode").equalsIgnoreCase(Store.str(p, "KeyCode"))) {
                JsonObject o = reply(s, p, u);
                o.add("KeyCode", null);
                return ok(o);
            }
            validate(p, Store.str(u, "UserId"), r);
            if (!r.q("PUMobileNo").isEmpty()) p.addProperty("PUMobile", r.q("PUMobileNo"));
            return ok(reply(s, p, u));
        });
        route("POST", "/api/passes/{id}/CancelPass", r -> {
            JsonObject p = pass(s, r), o = new JsonObject();
            o.addProperty("isSuccess", p != null && !bool(p, "IsValid") ? "true" : "false");
            if (p != null && !bool(p, "IsValid")) p.addProperty("IsCancelled", true);
            return ok(o);
        });
        // The parking charge so far: each started BaseHour (minutes, 60 if none) after the first costs Amount again;
        // the customer's mobile and city sent are kept with the pass.
        route("POST", "/api/passes/{id}/getparkingendtime", r -> {
            JsonObject p = pass(s, r), o = new JsonObject();
            if (p == null || bool(p, "IsValid") || Store.str(p, "ParkingStartTime").isEmpty()) {
                o.addProperty("isSuccess", "false");
                o.addProperty("message", p == null || bool(p, "IsValid") ? "This pass is not valid." : "Please first scan the QR code.");
                return ok(o);
            }
            LocalDateTime end = r.q("parkingEndTime").isEmpty() ? LocalDateTime.now() : LocalDateTime.parse(r.q("parkingEndTime"));
            long minutes = Math.max(0, Duration.between(LocalDateTime.parse(Store.str(p, "ParkingStartTime")), end).toMinutes());
            o.addProperty("isSuccess", "true");
            o.addProperty("ParkingBalance", balance(p, minutes));
            o.addProperty("IsPrinting", bool(p, "IsPrinting"));
            o.addProperty("TotalParkingTime", minutes / 60 + "h and " + minutes % 60 + "m");
            o.addProperty("TotalAmount", balance(p, minutes));
            if (!r.q("PUMobileNo").isEmpty()) p.addProperty("PUMobile", r.q("PUMobileNo"));
            if (!r.q("PUCity").isEmpty()) p.addProperty("PUCity", r.q("PUCity"));
            return ok(o);
        });
        // Exit: the balance up to now is paid and the pass validated.
        route("POST", "/api/passes/{id}/validatepassandsplitforremeningbalance", r -> {
            JsonObject p = pass(s, r);
            if (p == null) return message(404, "An error has occurred.");
            if (bool(p, "IsValid")) return message(400, "Pass is already validated.");
            int extra = Store.str(p, "ParkingStartTime").isEmpty() ? 0
                    : balance(p, Duration.between(LocalDateTime.parse(Store.str(p, "ParkingStartTime")), LocalDateTime.now()).toMinutes());
            int total = (p.has("ParkingTotalBalnace") ? p.get("ParkingTotalBalnace").getAsInt() : 0) + extra;
            p.addProperty("ParkingEndTime", now());
            p.addProperty("ExtraAmountPaid", extra);
            p.addProperty("ParkingTotalBalnace", total);
            p.addProperty("PaymentMode", r.q("paymentMode"));
            p.addProperty("TransactionId", r.q("transactionId"));
            validate(p, r.q("userId"), r);
            return ok(reply(s, p, s.find("users", "UserId", r.q("userId"))));
        });
        // PayU: the hashes for the payment screen, then the payment it reported, kept when it reports success.
        // Razorpay's payment links (a billing service: a link stays unpaid) and the backend's record of them.
        route("POST", "/SaveInvoiceId", r -> {
            JsonObject p = s.find("passes", "Id", r.q("PassesId"));
            if (p == null) return message(400, "Unknown pass.");
            p.addProperty("InvoiceId", r.q("OrderId"));
            return ok("Done");
        });
        // Each pass's QR image at its QRCode URL: a bought pass's names it by passId, a seeded one by its own path.
        route("GET", "/api/passes/QRCode", r -> qr(s.find("passes", "Id", r.q("passId"))));
        for (JsonElement e : s.list("passes")) {
            String url = Store.str(e.getAsJsonObject(), "QRCode");
            if (url.startsWith("https://")) route("GET", URI.create(url).getPath(), r -> qr(e.getAsJsonObject()));
        }
    }

    /** The pass's QR code as a PNG: its id, the text the gate's scanner (ActivityQrCodeReader) reads and validates. */
    static Res qr(JsonObject p) throws Exception {
        if (p == null) return message(404, "Invalid pass.");
        BitMatrix m = new QRCodeWriter().encode(Store.str(p, "Id"), BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
        for (int y = 0; y < m.getHeight(); y++) for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return png(out.toByteArray());
    }

    /** A page of the passes the user may see, newest purchase first: {"Table1":[passes],"Table2":[{"Count":total}]}. */
    static Res page(Store s, Req r, java.util.function.Predicate<JsonObject> which) {
        JsonObject u = s.user(r);
        if (u == null) return denied();
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject p : visible(s, u)) if (which.test(p)) all.add(p);
        all.sort((a, b) -> Store.str(b, "PurchaseDate").compareTo(Store.str(a, "PurchaseDate")));
        int offset = Integer.parseInt(r.q("Offset").isEmpty() ? "0" : r.q("Offset")), limit = Integer.parseInt(r.q("Limit"));
        JsonArray rows = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) rows.add(view(s, all.get(i), u));
        JsonObject count = new JsonObject(), o = new JsonObject();
        count.addProperty("Count", String.valueOf(all.size()));
        JsonArray t2 = new JsonArray();
        t2.add(count);
        o.add("Table1", rows);
        o.add("Table2", t2);
        return ok(o);
    }

    /** A super admin sees every pass, a business's admins and staff those of their business account, anyone else their own; cancelled ones none. */
    static List<JsonObject> visible(Store s, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("passes")) {
            JsonObject p = e.getAsJsonObject();
            if (bool(p, "IsCancelled")) continue;
            boolean account = !Store.str(u, "BusinessAccountID").isEmpty() && Store.str(u, "BusinessAccountID").equals(Store.str(p, "BusinessAccountID"));
            if (bool(u, "ISSuperAdmin") || account || Store.str(u, "UserId").equals(Store.str(p, "UserId"))) out.add(p);
        }
        return out;
    }

    /** The pass as the lists send it: the stored keys over the defaults, with the asking user's roles. */
    static JsonObject view(Store s, JsonObject p, JsonObject u) {
        JsonObject v = s.data.getAsJsonObject("passDefaults").deepCopy();
        for (String k : p.keySet()) v.add(k, p.get(k));
        for (String k : new String[]{"ISSuperAdmin", "ISBusinAdmin", "ISUser"}) v.addProperty(k, bool(u, k));
        return v;
    }

    /** The keys the valet list reads. */
    static JsonObject valetView(JsonObject p) {
        JsonObject v = new JsonObject();
        String[][] keys = {{"passId", "Id"}, {"dealId", "DealId"}, {"Email", "Email"}, {"Mobile", "PUMobile"}, {"VehicleNo", "PUVehicleNo"},
                {"ValetLocationId", "valetLocationId"}, {"ValetLocation", "valetLocationName"}, {"ValetComment", "ValetComment"},
                {"DriverMobile", "DriverMobile"}, {"ParkingStartTime", "ParkingStartTime"}, {"ParkingEndTime", "ParkingEndTime"},
                {"Image1", "Image1"}, {"Image2", "Image2"}, {"Image3", "Image3"}};
        for (String[] k : keys) v.addProperty(k[0], Store.str(p, k[1]));
        v.addProperty("IsValidated", bool(p, "IsValid"));
        return v;
    }

    /** What validating answers: the pass as the lists send it, with what was paid. */
    static JsonObject reply(Store s, JsonObject p, JsonObject u) {
        JsonObject o = view(s, p, u == null ? new JsonObject() : u);
        if (!p.has("AmountPaid")) o.addProperty("AmountPaid", p.has("ParkingTotalBalnace") ? p.get("ParkingTotalBalnace").getAsInt() : 0);
        o.addProperty("ExtraAmountPaid", p.has("ExtraAmountPaid") ? p.get("ExtraAmountPaid").getAsInt() : 0);
        o.addProperty("TotalTimeSpend", "");
        return o;
    }

    static void validate(JsonObject p, String userId, Req r) {
        p.addProperty("IsValid", true);
        p.addProperty("ValidatedOn", now());
        p.addProperty("ValidatedBy", userId);
        p.addProperty("GateId", r.q("GateId"));
    }

    /** What is left to pay: every started BaseHour (60 minutes if none) after the first, at the pass's Amount. */
    static int balance(JsonObject p, long minutes) {
        long base = p.has("BaseHour") ? Math.max(1, p.get("BaseHour").getAsLong()) : 60;
        return (int) (Math.max(0, (minutes + base - 1) / base - 1) * p.get("Amount").getAsInt());
    }

    static JsonObject pass(Store s, Req r) { return s.find("passes", "Id", r.path.split("/")[3]); }

    static boolean valet(JsonObject p) { return Store.str(p, "DealCategory").toLowerCase().startsWith("valet"); }

    static boolean bool(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() && o.get(k).getAsBoolean(); }

    static String now() { return LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")); }
}
