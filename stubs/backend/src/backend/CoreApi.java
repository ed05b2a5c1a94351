// Part of the backend stand-in (see Backend.java): start and sign-in endpoints.
package backend;

import com.google.gson.JsonObject;

import static backend.Backend.*;

class CoreApi {

    static final String[] LOGIN_FLAGS = {"IsParkingFlow", "IsAdmin", "IsSociety", "IsCorporate", "IsDynamic",
            "IsSuperAdmin", "IsBluetooth", "IsUser", "IsPin", "IsQrCode", "IsOTP", "IsOpenScanner", "IsValet",
            "IsMeetingRoomAccess", "IsPaymentLink"};

    static void register(Store s) {
        route("POST", "/api/login", r -> login(s, r.body()));
        route("POST", "/api/signup", r -> signup(s, r.body()));
        route("GET", "/api/deals/categories", r -> ok(Store.refList(s.list("categories"))));
        route("PUT", "/api/user/GetProfile", r -> {
            JsonObject u = s.user(r);
            return u == null ? denied() : ok(profile(u));
        });
        route("POST", "/api/passes/UpdateUserLoginStartTime", r -> {
            JsonObject u = s.user(r);
            if (u == null) return denied();
            u.addProperty("LoginStartTime", java.time.LocalDateTime.now().toString());
            u.addProperty("LoginLocation", r.q("LocationName"));
            return ok("\"Done\"");
        });
        route("POST", "/api/log", r -> {
            s.list("logs").add(r.body());
            return ok("Done");
        });
        route("POST", "/SaveDeviceToken", r -> {
            JsonObject b = r.body(), u = s.find("users", "UserId", Store.str(b, "UserId"));
            if (u == null) return message(400, "Unknown user.");
            if (Store.str(b, "TokenId").isEmpty()) return message(400, "TokenId is required.");
            u.addProperty("DeviceToken", Store.str(b, "TokenId"));
            return ok("Done");
        });
        route("POST", "/ActivateNotification", r -> {
            JsonObject u = s.find("users", "UserId", r.q("UserId"));
            if (u == null) return message(400, "Unknown user.");
            u.addProperty("NotificationsOn", Boolean.parseBoolean(r.q("Status")));
            return ok("Done");
        });
        route("GET", "/api/log", r -> {
            com.google.gson.JsonArray a = new com.google.gson.JsonArray();
            for (com.google.gson.JsonElement e : s.list("logs")) if (Store.str(e.getAsJsonObject(), "UserId").equals(r.q("UserId"))) a.add(e);
            return ok(a);
        });
        route("PUT", "/api/user", r -> {
            JsonObject u = s.user(r), b = lowerCaseKeys(r.body());
            if (u == null) return denied();
            JsonObject other = s.find("users", "Email", Store.str(b, "email"));
            if (other != null && other != u) return message(400, "Email is already registered.");
            for (String k : new String[]{"Email", "Firstname", "Lastname", "MobileNo"}) u.addProperty(k, Store.str(b, k.toLowerCase()));
            if (!Store.str(b, "password").isEmpty()) u.addProperty("Password", Store.str(b, "password"));
            return ok(profile(u));
        });
        route("POST", "/api/changepassword", r -> {
            JsonObject b = r.body(), u = s.find("users", "Email", Store.str(b, "Email")), o = new JsonObject();
            boolean ok = u != null && Store.str(u, "Password").equals(Store.str(b, "Password")) && !Store.str(b, "NewPassword").isEmpty();
            if (ok) u.addProperty("Password", Store.str(b, "NewPassword"));
            o.addProperty("isUpdated", ok);
            o.addProperty("message", ok ? "Password changed." : u == null ? "This e-mail is not registered." : "The old password is incorrect.");
            return ok(o);
        });
        route("POST", "/api/passes/UpdateUserLoginEndTime", r -> {
            JsonObject u = s.user(r);
            if (u == null) return denied();
            u.addProperty("LoginEndTime", java.time.LocalDateTime.now().toString());
            u.addProperty("LogoutLocation", r.q("LocationName"));
            return ok("\"Done\"");
        });
        route("POST", "/api/forgotpassword", r -> {
            JsonObject u = s.find("users", "Email", Store.str(r.body(), "Email"));
            JsonObject o = new JsonObject();
            o.addProperty("isSent", u != null);
            o.addProperty("message", u == null ? "This e-mail is not registered." : "A password reset link has been sent to your e-mail.");
            if (u != null) s.list("passwordResets").add(Store.str(u, "Email"));
            return ok(o);
        });
    }

    /** The body with lower-case keys (ASP.NET binds JSON keys case-insensitively). */
    static JsonObject lowerCaseKeys(JsonObject b) {
        JsonObject o = new JsonObject();
        for (String k : b.keySet()) o.add(k.toLowerCase(), b.get(k));
        return o;
    }

    /**
     * Email login checks the password; a Facebook login finds the user by FacebookId, or a user signed up from
     * Facebook (whose password is the Facebook id) by e-mail. Unknown or wrong: an empty body; an unknown Facebook
     * login is kept, so that the sign-up which follows for its e-mail links its Facebook id.
     */
    static Res login(Store s, JsonObject b) {
        boolean fb = b.has("IsFacebook") && b.get("IsFacebook").getAsBoolean();
        JsonObject u = fb ? s.find("users", "FacebookId", Store.str(b, "FacebookId")) : s.find("users", "Email", Store.str(b, "Email"));
        JsonObject byMail = fb && u == null ? s.find("users", "Email", Store.str(b, "Email")) : null;
        if (byMail != null && !Store.str(b, "FacebookId").isEmpty() && Store.str(byMail, "Password").equals(Store.str(b, "FacebookId"))) {
            u = byMail;
            u.addProperty("FacebookId", Store.str(b, "FacebookId"));
        }
        if (fb && u == null) s.list("facebookLogins").add(b);
        if (u == null || (!fb && !Store.str(u, "Password").equals(Store.str(b, "Password")))) return empty();
        JsonObject user = new JsonObject();
        for (String k : new String[]{"Email", "UserId", "AccountId", "UserName", "MobileNo", "BusinessAccountID"}) user.addProperty(k, Store.str(u, k));
        user.addProperty("AccountID", Store.str(u, "AccountId"));
        for (String k : LOGIN_FLAGS) user.add(k, u.get(k));
        user.add("IsChamber", u.get("IsChamber"));
        user.addProperty("ChamberId", Store.str(u, "ChamberId"));
        user.addProperty("TabName", Store.str(u, "TabName"));
        JsonObject o = new JsonObject();
        o.addProperty("Token", s.newToken(u));
        o.add("User", user);
        return ok(o);
    }

    /** Adds a plain user; the e-mail must be new. A Facebook login that found nobody for this e-mail gives its Facebook id. */
    static Res signup(Store s, JsonObject b) {
        String email = Store.str(b, "Email");
        if (email.isEmpty() || Store.str(b, "Password").isEmpty()) return message(400, "Email and password are required.");
        if (s.find("users", "Email", email) != null) return message(400, "Email is already registered.");
        JsonObject u = s.data.getAsJsonObject("userDefaults").deepCopy();
        String id = s.newId();
        u.addProperty("UserId", id);
        u.addProperty("AccountId", "A" + id);
        u.addProperty("Email", email);
        u.addProperty("UserName", email);
        u.addProperty("Password", Store.str(b, "Password"));
        u.addProperty("Firstname", Store.str(b, "Firstname"));
        u.addProperty("Lastname", Store.str(b, "Lastname"));
        u.addProperty("MobileNo", Store.str(b, "MobileNo"));
        JsonObject fb = s.find("facebookLogins", "Email", email);
        if (fb != null) u.addProperty("FacebookId", Store.str(fb, "FacebookId"));
        u.addProperty("IsUser", true);
        s.list("users").add(u);
        JsonObject user = new JsonObject();
        user.addProperty("Email", email);
        user.addProperty("UserId", id);
        user.addProperty("AccountID", "A" + id);
        JsonObject o = new JsonObject();
        o.addProperty("Token", s.newToken(u));
        o.add("User", user);
        return ok(o);
    }

    static JsonObject profile(JsonObject u) {
        JsonObject p = new JsonObject();
        for (String k : new String[]{"ISUser", "ISBusinAdmin", "ISSuperAdmin", "UserPayByCash"}) p.add(k, u.get(k));
        for (String k : new String[]{"BusinessAccountID", "Firstname", "Lastname", "Email", "MobileNo"}) p.addProperty(k, Store.str(u, k));
        p.addProperty("IsFacebook", !Store.str(u, "FacebookId").isEmpty());
        return p;
    }
}
