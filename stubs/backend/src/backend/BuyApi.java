// Part of the backend stand-in (see Backend.java): deal details and buying a pass, Razorpay and Paytm APIs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;

import static backend.Backend.*;
import static backend.Store.str;

/**
 * Registers deal, buying, valet, coupon and payment endpoints through Backend.route, and they read
 * and change the shared Store's records in place. buy turns a deal into a new pass: it takes the
 * quantity off the deal's RemainingPasses and one use off a valid coupon. CancelPassOnPaymentFail
 * puts a pass's quantity back on its deal. The Razorpay routes and the link-status route share the
 * razorpayLinks list.
 */
class BuyApi {

    static void register(Store s) {
        // the deal with its vehicle-type siblings (same account and type, each vehicle type its own deal)
        route("GET", "/api/Deals/{id}", r -> {
            JsonObject d = s.find("deals", "Id", seg(r, 3));
            if (d == null) return empty();
            JsonArray types = new JsonArray();
            for (JsonElement e : s.list("deals")) {
                JsonObject o = e.getAsJsonObject();
                if (!str(o, "VehicleType").isEmpty() && str(o, "AccountId").equals(str(d, "AccountId")) && type(o).equals(type(d))) {
                    JsonObject t = new JsonObject();
                    t.addProperty("Title", str(o, "VehicleType"));
                    t.addProperty("Id", str(o, "Id"));
                    types.add(t);
                }
            }
            JsonObject list = new JsonObject(), o = new JsonObject();
            list.add("Records", Store.refList(types));
            o.add("DealDetails", d);
            o.add("DealTypeList", list);
            return ok(o);
        });
        // one record a day from today to the deal's end, with the deal's passes left
        route("GET", "/api/Deals/{id}/bydate", r -> {
            JsonObject d = s.find("deals", "Id", seg(r, 3));
            JsonArray days = new JsonArray();
            LocalDate day = LocalDate.now();
            for (int i = 0; d != null && i < 7 && !day.isAfter(LocalDate.parse(str(d, "EndDate").substring(0, 10))); i++, day = day.plusDays(1)) {
                JsonObject o = new JsonObject();
                o.addProperty("Id", str(d, "Id"));
                o.addProperty("StartDatetime", day + "T" + str(d, "StartTime").substring(11, 19));
                o.addProperty("EndDatetime", day + "T" + str(d, "EndTime").substring(11, 19));
                o.addProperty("RemainingPasses", str(d, "RemainingPasses"));
                o.addProperty("TotalPasses", str(d, "TotalPasses"));
                days.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("Total", days.size());
            o.add("Records", Store.refList(days));
            return ok(o);
        });
        // valet / parking slots of the deal's account; a slot is occupied while an unused pass holds it
        route("GET", "/api/Passes/GetValetLocationDetails", r -> {
            if (s.user(r) == null) return denied();
            JsonObject d = s.find("deals", "Id", r.q("dealId"));
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("valetLocations")) {
                JsonObject l = e.getAsJsonObject().deepCopy();
                if (d == null || !str(l, "AccountId").equals(str(d, "AccountId"))) continue;
                boolean used = false;
                for (JsonElement p : s.list("passes"))
                    used |= str(p.getAsJsonObject(), "valetLocationId").equals(str(l, "Id")) && !p.getAsJsonObject().get("IsUnlocked").getAsBoolean();
                l.addProperty("IsOccupied", used);
                out.add(l);
            }
            return ok(Store.refList(out));
        });
        // a known vehicle: member or not; otherwise the mobile number of its last pass
        route("GET", "/api/passes/GetDetails", r -> {
            if (s.user(r) == null) return denied();
            String answer = null;
            for (JsonElement e : s.list("memberVehicles")) {
                JsonObject v = e.getAsJsonObject();
                if (str(v, "AccountId").equals(r.q("AccountId")) && str(v, "VehicleNo").equalsIgnoreCase(r.q("VehicleNo")))
                    answer = v.get("IsMember").getAsBoolean() ? "YES" : "NO";
            }
            for (JsonElement e : s.list("passes")) {
                JsonObject p = e.getAsJsonObject();
                if (answer == null && str(p, "PUVehicleNo").equalsIgnoreCase(r.q("VehicleNo")) && !str(p, "PUMobile").isEmpty()) answer = str(p, "PUMobile");
            }
            JsonObject o = new JsonObject();
            o.addProperty("IsMemeber", answer);
            return ok(o);
        });
        route("GET", "/api/deals/Coupon", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("coupons"))
                if (str(e.getAsJsonObject(), "DealId").equals(r.q("dealId")) && e.getAsJsonObject().get("BalanceCounter").getAsInt() > 0) out.add(e);
            return ok(Store.refList(out));
        });
        route("POST", "/api/deals/{id}/buy", r -> buy(s, r));
        route("POST", "/api/passes/{id}/unlock", r -> {
            JsonObject u = s.user(r), p = s.find("passes", "Id", seg(r, 3));
            if (u == null) return denied();
            if (p == null || !str(p, "UserId").equals(str(u, "UserId"))) return message(400, "An error has occurred.");
            if (p.get("IsUnlocked").getAsBoolean()) return message(400, "This pass is already used.");
            p.addProperty("IsUnlocked", true);
            p.addProperty("UnlockedOn", LocalDateTime.now().withNano(0).toString());
            return ok(p);
        });
        route("POST", "/api/passes/PutTransactionDetails", r -> {
            JsonObject b = r.body(), o = new JsonObject();
            // a PayU payment: of a new buy, or of a pass's exit balance when a passId comes with it
            boolean paid = "success".equals(str(b, "status")) && (str(b, "passId").isEmpty() || s.find("passes", "Id", str(b, "passId")) != null);
            if (paid) s.list("transactions").add(b);
            o.addProperty("isSuccess", String.valueOf(paid));
            o.addProperty("IsSuccess", String.valueOf(paid));
            return ok(o);
        });
        // Paytm checksum over the order's fields, kept with the order for the verify call
        route("POST", "/api/getChecksum", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("orderId", r.q("orderId"));
            o.addProperty("ORDER_ID", r.q("orderId"));
            o.addProperty("txnAmount", r.q("txnAmount"));
            o.addProperty("CHECKSUMHASH", hash("SHA-256", r.q("mId") + "|" + r.q("orderId") + "|" + r.q("custId") + "|" + r.q("txnAmount")));
            s.list("paytmOrders").add(o);
            return ok(o);
        });
        route("POST", "/api/getVerifyChecksum", r -> {
            JsonObject b = r.body(), order = s.find("paytmOrders", "orderId", str(b, "orderId")), o = new JsonObject();
            boolean valid = order != null && str(order, "CHECKSUMHASH").equals(str(b, "checksumhash"));
            boolean paid = valid && "TXN_SUCCESS".equals(str(b, "txnSuccess")) && "01".equals(str(b, "respcode"));
            o.addProperty("IS_CHECKSUM_VALID", valid ? "Y" : "N");
            o.addProperty("isSuccess", String.valueOf(paid));
            if (paid) o.addProperty("TransactionId", str(b, "txtId"));
            return ok(o);
        });
        // PayU hashes: sha512 over key|command|var1|salt, the payment hash over the payment fields
        route("POST", "/api/generateHash", r -> {
            if (s.user(r) == null) return denied();
            String key = r.q("key"), salt = r.q("salt"), cred = r.q("user_credentials");
            JsonObject o = new JsonObject();
            o.addProperty("message", "Success");
            o.addProperty("payment_hash", hash("SHA-512", String.join("|", key, r.q("txnid"), r.q("amount"), r.q("productinfo"),
                    r.q("firstname"), r.q("email"), r.q("udf1"), r.q("udf2"), r.q("udf3"), r.q("udf4"), r.q("udf5"), "", "", "", "", "", salt)));
            String[][] cmds = {{"get_user_cards_hash", "get_user_cards"}, {"save_user_card_hash", "save_user_card"},
                    {"delete_user_card_hash", "delete_user_card"}, {"edit_user_card_hash", "edit_user_card"},
                    {"payment_related_details_for_mobile_sdk_hash", "payment_related_details_for_mobile_sdk"},
                    {"vas_for_mobile_sdk_hash", "vas_for_mobile_sdk"}, {"check_offer_status_hash", "check_offer_status"}};
            for (String[] c : cmds) o.addProperty(c[0], hash("SHA-512", key + "|" + c[1] + "|" + cred + "|" + salt));
            return ok(o);
        });
        // valet ticket: photos are kept by name, an edit changes the ticket's fields
        route("POST", "/UploadValetVehicleImage", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("FileName", r.q("FileName"));
            o.addProperty("Size", r.rawBody.length());
            s.list("valetImages").add(o);
            return ok("Uploads/" + r.q("FileName"));
        });
        route("GET", "/api/Passes/EditValet", r -> {
            JsonObject u = s.user(r), p = s.find("passes", "Id", r.q("passId"));
            if (u == null) return denied();
            if (p == null) return message(400, "An error has occurred.");
            String[][] keys = {{"driverNo", "DriverMobile"}, {"customerMobile", "PUMobile"}, {"vehicleNo", "PUVehicleNo"}, {"comment", "ValetComment"},
                    {"locationId", "valetLocationId"}, {"locationName", "valetLocationName"}, {"image1", "Image1"}, {"image2", "Image2"}, {"image3", "Image3"}};
            for (String[] k : keys) p.addProperty(k[1], r.q(k[0]));
            return ok(p);
        });
        route("GET", "/api/Passes/RedeemCoupon", r -> {
            JsonObject c = s.find("coupons", "Id", r.q("couponId")), g = s.find("userCoupons", "Id", r.q("couponId"));
            if (g != null && str(g, "UserId").equals(r.q("userId"))) c = g;
            if (c == null || c.get("BalanceCounter").getAsInt() < 1) return message(400, "This coupon can't be redeemed.");
            c.addProperty("BalanceCounter", c.get("BalanceCounter").getAsInt() - 1);
            return ok("\"Done\"");
        });
        // Razorpay API: orders and payment links stay unpaid (a billing service)
        route("POST", "/v1/orders", r -> {
            // Any Basic header passes here, whatever its key and secret; Razorpay itself answers
            // 401 when the credentials are wrong.
            if (r.auth == null || !r.auth.startsWith("Basic ")) return new Res(401, "{\"error\":{\"description\":\"Authentication failed\"}}");
            JsonObject o = r.body();
            // The id is a number after the prefix, unlike Razorpay's alphanumeric ids, so
            // Backend.dispatch can match a path such as "/v1/payment_links/plink_10001/cancel" to
            // its "{id}" route.
            o.addProperty("id", "order_" + s.newId());
            o.addProperty("status", "created");
            s.list("razorpayOrders").add(o);
            return ok(o);
        });
        route("POST", "/v1/payment_links", r -> {
            // As with orders, only the "Basic " prefix is checked, not the credentials that
            // Razorpay verifies.
            if (r.auth == null || !r.auth.startsWith("Basic ")) return new Res(401, "{\"error\":{\"description\":\"Authentication failed\"}}");
            JsonObject o = r.body();
            String id = s.newId();
            o.addProperty("id", "plink_" + id);
            o.addProperty("status", "created");
            o.addProperty("short_url", "https://rzp.io/i/" + id);
            s.list("razorpayLinks").add(o);
            return ok(o);
        });
        route("POST", "/v1/payment_links/{id}/cancel", r -> {
            JsonObject l = s.find("razorpayLinks", "id", r.path.split("/")[3]);
            if (l == null) return new Res(400, "{\"error\":{\"description\":\"The id provided does not exist\"}}");
            l.addProperty("status", "cancelled");
            return ok(l);
        });
        // the app's backend asks for a link's payment: paid -> captured, still open -> "Txn not done", else its status
        route("GET", "/GetRazorPayPaymentLinkTransStatus", r -> {
            JsonObject l = s.find("razorpayLinks", "id", "plink_" + r.q("InvoiceId"));
            if (l == null) return ok("not found");
            String st = str(l, "status");
            if ("created".equals(st) && l.get("expire_by").getAsLong() < System.currentTimeMillis() / 1000) st = "expired";
            return ok("paid".equals(st) ? "captured" : "created".equals(st) ? "Txn not done" : st);
        });
        route("GET", "/GetLinkTransStatus", r -> ok("Txn not done"));
        // an unpaid link pass is cancelled and its passes go back to the deal
        route("POST", "/CancelPassOnPaymentFail", r -> {
            JsonObject p = s.find("passes", "Id", r.q("PassId"));
            if (p == null || !str(p, "UserId").equals(r.q("UserId"))) return ok("Pass not found");
            if (!p.has("IsCancelled")) {
                p.addProperty("IsCancelled", true);
                JsonObject d = s.find("deals", "Id", str(p, "DealId"));
                if (d != null) d.addProperty("RemainingPasses", d.get("RemainingPasses").getAsInt() + p.get("Quantity").getAsInt());
            }
            return ok("Done");
        });
    }

    /** Creates the pass: the deal must have the passes left; a coupon lowers the amount and its balance. */
    static Res buy(Store s, Req r) {
        JsonObject d = s.find("deals", "Id", seg(r, 3)), u = s.find("users", "UserId", r.q("userId"));
        if (d == null || u == null) return message(400, "The request is invalid.");
        int qty = r.q("quantity").isEmpty() ? 0 : Integer.parseInt(r.q("quantity")), left = d.get("RemainingPasses").getAsInt();
        if (qty < 1 || qty > left) return message(400, "Only " + left + " passes are left.");
        double amount = d.get("Price").getAsDouble() * qty;
        JsonObject c = s.find("coupons", "Id", r.q("couponId"));
        if (c != null && c.get("BalanceCounter").getAsInt() > 0) {
            double v = c.get("Value").getAsDouble();
            amount = "Discount In %".equals(str(c, "Operation")) ? amount * (100 - v) / 100 : Math.max(0, amount - v);
            c.addProperty("BalanceCounter", c.get("BalanceCounter").getAsInt() - 1);
        }
        d.addProperty("RemainingPasses", left - qty);
        String id = s.newId();
        JsonObject p = new JsonObject();
        p.addProperty("Id", id);
        p.addProperty("DealId", str(d, "Id"));
        p.addProperty("UserId", str(u, "UserId"));
        p.addProperty("BusinessAccountID", str(d, "AccountId"));
        p.addProperty("BusinessTitle", str(d.getAsJsonObject("Account"), "BusinessName"));
        p.addProperty("DealTitle", str(d, "Title"));
        p.addProperty("DealCategory", type(d));
        p.addProperty("LocationName", str(d.getAsJsonObject("BusinessLocation"), "Title"));
        p.addProperty("Address", str(d.getAsJsonObject("BusinessLocation"), "Address"));
        p.addProperty("City", str(d.getAsJsonObject("BusinessLocation"), "City"));
        p.addProperty("BaseHour", 60); // minutes charged at a time at the exit (PassesApi.balance), read by DealValidate
        p.addProperty("Quantity", qty);
        p.addProperty("Amount", amount);
        p.addProperty("AmountPaid", amount);
        p.addProperty("ParkingTotalBalnace", amount); // the total charged so far; an exit adds its balance
        p.addProperty("CouponId", c == null ? "0" : str(c, "Id"));
        for (String k : new String[]{"CGST", "SGST", "AdditionalCharges", "IsPayByCash", "IsParkingDetails", "IsPrinting"}) p.add(k, d.get(k));
        p.addProperty("IsBoomBarrier", d.get("IsBoomBarrier").getAsInt() == 1); // a number in the deal, a boolean in the pass (Passes.java)
        p.addProperty("PaymentMode", r.q("paymentMode"));
        p.addProperty("TransactionId", r.q("transactionId"));
        p.addProperty("InvoiceId", r.q("InvoiceId"));
        p.addProperty("PurchaseDate", LocalDateTime.now().withNano(0).toString());
        p.addProperty("DealDate", r.q("dealDate"));
        p.addProperty("EventDateTime", r.q("dealDate"));
        p.addProperty("ParkingStartTime", r.q("parkingStartTime"));
        p.addProperty("ParkingEndTime", r.q("parkingEndTime"));
        p.addProperty("ReceiptNumber", "R" + id);
        p.addProperty("PUVehicleNo", r.q("puVehicleNo"));
        p.addProperty("PUMobile", r.q("puMobile"));
        p.addProperty("PUEmail", r.q("puEmail"));
        p.addProperty("ValetComment", r.q("valetComment"));
        p.addProperty("DriverMobile", r.q("driverNo"));
        p.addProperty("valetLocationId", r.q("vLocationId"));
        p.addProperty("valetLocationName", r.q("locationName"));
        p.addProperty("Name", r.q("name"));
        p.addProperty("Gotra", r.q("gotra"));
        p.addProperty("Nakshatra", r.q("nakshatra"));
        p.addProperty("IsMember", "1".equals(r.q("isMember")));
        p.addProperty("ParkingType", r.q("type"));
        p.addProperty("GateId", r.q("GateId"));
        for (String k : new String[]{"Image1", "Image2", "Image3"}) p.addProperty(k, r.q(k));
        p.addProperty("QRCode", "https://passes.example/api/passes/QRCode?passId=" + id);
        p.addProperty("IsValid", false);
        p.addProperty("IsUnlocked", false);
        p.addProperty("IsExpired", false);
        s.list("passes").add(p);
        return ok(p);
    }

    static String seg(Req r, int i) { return r.path.split("/")[i]; }

    static String type(JsonObject deal) {
        return deal.has("DealType") && deal.get("DealType").isJsonObject() ? str(deal.getAsJsonObject("DealType"), "Title") : "";
    }

    static String hash(String alg, String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance(alg).digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
