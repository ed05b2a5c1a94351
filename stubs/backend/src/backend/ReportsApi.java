// Part of the backend stand-in (see Backend.java): reports, notifications, profile, disbursement.
// Every figure is a sum over the stored passes (list "passes"), joined to their deal (list "deals": AccountId = the
// business, BusinessLocation.Id = the location, VehicleType "2"/"3"/"4", "5" = monthly pass). A pass has exited
// when IsUnlocked. The day is cut into 6-hour slots; thresholds per slot are the business's "slotThresholds".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.function.Predicate;

import static backend.Backend.*;

class ReportsApi {

    static final int SLOT_HOURS = 6;
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'00:00:00");

    static void register(Store s) {
        // Seed passes give their purchase time relative to the start ("MinutesAgo"), so the reports have data today.
        for (JsonElement e : s.list("passes")) {
            JsonObject p = e.getAsJsonObject();
            if (p.has("MinutesAgo")) p.addProperty("PurchaseDate", LocalDateTime.now().withNano(0).minusMinutes(p.remove("MinutesAgo").getAsLong()).toString());
        }
        route("GET", "/GetUserReportData", r -> s.user(r) == null ? denied() : ok(dashboard(s, r)));
        route("POST", "/ExportDashboardData", r -> {
            if (s.user(r) == null) return denied();
            JsonObject o = new JsonObject();
            for (String k : new String[]{"Email", "FileName", "Date", "BusinessId", "VenueId", "IsDealWise", "VehicleType"}) o.addProperty(k, r.q(k));
            o.addProperty("Size", r.rawBody.length());
            s.list("dashboardExports").add(o);
            return ok("The report will be sent to " + r.q("Email"));
        });
        route("GET", "/GetCurrentCollectionData", r -> ok(currentCollection(s, r)));
        route("GET", "/GetAllNotifications", r -> ok(notifications(s, business(s, r.q("UserId")))));
        route("GET", "/GetCurrentSlotData", r -> ok(slotData(s, r)));
        route("GET", "/GetCurrentSlotDataInDetail", r -> {
            String b = business(s, r.q("UserId"));
            LocalDateTime from = slotStart(r.q("NotificationDate"), r.q("SlotTime"));
            return ok(slotDetail(s, b, from, r.q("VehicleId")));
        });
        TreeSet<String> businesses = new TreeSet<>();
        for (JsonElement d : s.list("deals")) businesses.add(Store.str(d.getAsJsonObject(), "AccountId"));
        for (String b : businesses) {
            route("GET", "/api/Deals/" + b + "/GetLocationDetails", r -> ok(Store.refList(locations(s, b))));
            route("GET", "/api/passes//" + b + "/GetMemberSummaryReport", r -> records(memberSummary(s, b, r.q("locationId"))));
            route("GET", "/api/passes/" + b + "/GetShiftMaster", r -> {
                JsonObject o = new JsonObject();
                o.add("Records", Store.refList(shifts(s, b)));
                return ok(o);
            });
            route("GET", "/api/passes/" + b + "/ShiftWiseSummaryReport", r -> {
                List<JsonObject> sh = shifts(s, b);
                int n = Integer.parseInt(r.q("shifttype"));
                return n < 1 || n > sh.size() ? records(null) : records(shiftSummary(s, b, r.q("locationId"), r.q("date"), sh.get(n - 1)));
            });
        }
        route("GET", "/api/passes/CollectionSummary", r -> ok(collectionSummary(s, r.q("accountId"), r.q("locationId"), r.q("IsDaily"))));
        route("POST", "/api/passes/Collections", r -> s.user(r) == null ? denied() : ok(collect(s, r.q("accountId"), r.q("locationId"), r.q("IsDaily"))));
    }

    // ---- passes of a business ----

    static JsonObject deal(Store s, JsonObject pass) { return s.find("deals", "Id", Store.str(pass, "DealId")); }

    static String type(Store s, JsonObject pass) { JsonObject d = deal(s, pass); return d == null ? "" : Store.str(d, "VehicleType"); }

    static String location(JsonObject deal) {
        return deal.has("BusinessLocation") && deal.get("BusinessLocation").isJsonObject() ? Store.str(deal.getAsJsonObject("BusinessLocation"), "Id") : "";
    }

    /** The business's passes at the location ("" = all) whose vehicle type passes the filter. */
    static List<JsonObject> passes(Store s, String business, String location, Predicate<String> type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("passes")) {
            JsonObject p = e.getAsJsonObject(), d = deal(s, p);
            if (d != null && Store.str(d, "AccountId").equalsIgnoreCase(business) && !Store.str(p, "PurchaseDate").isEmpty()
                    && (location.isEmpty() || location.equals(location(d))) && type.test(Store.str(d, "VehicleType"))) out.add(p);
        }
        return out;
    }

    static LocalDateTime bought(JsonObject p) { return LocalDateTime.parse(Store.str(p, "PurchaseDate")); }

    static int amount(JsonObject p) { return p.has("Amount") && !p.get("Amount").isJsonNull() ? p.get("Amount").getAsInt() : 0; }

    static boolean exited(JsonObject p) { return p.has("IsUnlocked") && !p.get("IsUnlocked").isJsonNull() && p.get("IsUnlocked").getAsBoolean(); }

    static int sum(List<JsonObject> ps, LocalDateTime from, LocalDateTime to, String type, Store s) {
        int t = 0;
        for (JsonObject p : ps) if (!bought(p).isBefore(from) && bought(p).isBefore(to) && (type == null || type.equals(type(s, p)))) t += amount(p);
        return t;
    }

    static int threshold(Store s, String business, Predicate<String> type) {
        int t = 0;
        for (JsonElement e : s.list("slotThresholds")) {
            JsonObject o = e.getAsJsonObject();
            if (Store.str(o, "AccountId").equalsIgnoreCase(business) && type.test(Store.str(o, "VehicleType"))) t += o.get("Threshold").getAsInt();
        }
        return t;
    }

    static String slotLabel(LocalDateTime from) {
        LocalTime a = from.toLocalTime(), b = from.plusHours(SLOT_HOURS).toLocalTime();
        return a + " to " + (b.equals(LocalTime.MIDNIGHT) ? "23:59" : b.toString());
    }

    static LocalDateTime slotStart(String date, String slotTime) {
        int h = Integer.parseInt(slotTime.split("to")[0].trim().split(":")[0]);
        return LocalDate.parse(date.substring(0, 10)).atTime(h, 0);
    }

    static String business(Store s, String userId) {
        JsonObject u = s.find("users", "UserId", userId);
        return u == null ? "" : Store.str(u, "BusinessAccountID");
    }

    // ---- dashboard and current collection ----

    /** Table: the business's vehicle types; Table1: the 7 days up to Date, newest first; Table2: their slots. */
    static JsonObject dashboard(Store s, Backend.Req r) {
        String b = r.q("BusinessId");
        List<String> types = List.of(r.q("VehicleType").split(","));
        Predicate<String> want = t -> r.q("IsDealWise").equals("true") || types.contains(t);
        List<JsonObject> ps = passes(s, b, r.q("VenueId"), want);
        TreeSet<String> all = new TreeSet<>();
        for (JsonElement d : s.list("deals")) if (Store.str(d.getAsJsonObject(), "AccountId").equalsIgnoreCase(b)) all.add(Store.str(d.getAsJsonObject(), "VehicleType"));
        JsonArray table = new JsonArray(), table1 = new JsonArray(), table2 = new JsonArray();
        for (String t : all) { JsonObject o = new JsonObject(); o.addProperty("VehicleType", t); table.add(o); }
        LocalDate date = LocalDate.parse(r.q("Date").replace('/', '-'));
        int threshold = threshold(s, b, want);
        for (int d = 0; d < 7 && !ps.isEmpty(); d++) {
            LocalDateTime day = date.minusDays(d).atStartOfDay();
            String dayName = day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
            JsonObject o = new JsonObject();
            o.addProperty("Date", DAY.format(day));
            o.addProperty("Day", dayName);
            o.addProperty("Collection", sum(ps, day, day.plusDays(1), null, s));
            table1.add(o);
            for (int k = 0; k < 24 / SLOT_HOURS; k++) {
                LocalDateTime from = day.plusHours((long) k * SLOT_HOURS);
                JsonObject t = new JsonObject();
                t.addProperty("Date", DAY.format(day));
                t.addProperty("Time", slotLabel(from));
                t.addProperty("Day", dayName);
                t.addProperty("Collection", sum(ps, from, from.plusHours(SLOT_HOURS), null, s));
                t.addProperty("PreCollection", sum(ps, from.minusDays(7), from.minusDays(7).plusHours(SLOT_HOURS), null, s));
                t.addProperty("Threshold", threshold);
                t.addProperty("VehicleType", r.q("VehicleType"));
                t.addProperty("SlotSequence", k + 1);
                table2.add(t);
            }
        }
        JsonObject o = new JsonObject();
        o.add("Table", table);
        o.add("Table1", table1);
        o.add("Table2", table2);
        return o;
    }

    /** This slot's and today's collections by vehicle type. */
    static JsonObject currentCollection(Store s, Backend.Req r) {
        List<JsonObject> ps = passes(s, r.q("BusinessId"), r.q("VenueId"), t -> true);
        LocalDateTime day = LocalDate.parse(r.q("Date").replace('/', '-')).atStartOfDay(), end = day.plusDays(1);
        LocalDateTime from = day.plusHours(LocalTime.now().getHour() / SLOT_HOURS * SLOT_HOURS), to = from.plusHours(SLOT_HOURS);
        JsonObject o = new JsonObject();
        o.addProperty("StartTime", from.toLocalTime().toString());
        o.addProperty("Total", sum(ps, from, to, null, s));
        o.addProperty("TwoWheelerCollection", sum(ps, from, to, "2", s));
        o.addProperty("FourWheelerCollection", sum(ps, from, to, "4", s));
        o.addProperty("MonthlyWheelerCollection", sum(ps, from, to, "5", s));
        o.addProperty("GrandTotal", sum(ps, day, end, null, s));
        o.addProperty("TwoWheelerCollectionForDay", sum(ps, day, end, "2", s));
        o.addProperty("FourWheelerCollectionForDay", sum(ps, day, end, "4", s));
        o.addProperty("MonthlyWheelerCollectionForDay", sum(ps, day, end, "5", s));
        return o;
    }

    // ---- notifications: one alert per ended slot of the last 7 days that took money, newest first ----

    static JsonArray notifications(Store s, String business) {
        List<JsonObject> ps = passes(s, business, "", t -> true);
        int threshold = threshold(s, business, t -> true);
        JsonArray out = new JsonArray();
        LocalDateTime now = LocalDateTime.now(), from = now.toLocalDate().atStartOfDay().plusHours(now.getHour() / SLOT_HOURS * SLOT_HOURS);
        for (int k = 1; k <= 7 * 24 / SLOT_HOURS; k++) {
            LocalDateTime f = from.minusHours((long) k * SLOT_HOURS);
            int c = sum(ps, f, f.plusHours(SLOT_HOURS), null, s);
            if (c == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("Id", (int) (f.toLocalDate().toEpochDay() * 10 + f.getHour() / SLOT_HOURS));
            o.addProperty("Notification", "Collection of Rs. " + c + " in the slot " + slotLabel(f) + " is "
                    + (c >= threshold ? "above" : "below") + " the threshold of Rs. " + threshold + ".");
            o.addProperty("NotificationDate", DAY.format(f));
            o.addProperty("NotificationTime", f.plusHours(SLOT_HOURS).toLocalTime().toString());
            o.addProperty("SlotTime", slotLabel(f));
            out.add(o);
        }
        return out;
    }

    /** The slot's collections per gate. */
    static JsonArray slotData(Store s, Backend.Req r) {
        String b = business(s, r.q("UserId"));
        LocalDateTime from = slotStart(r.q("NotificationDate"), r.q("SlotTime")), to = from.plusHours(SLOT_HOURS);
        List<JsonObject> ps = passes(s, b, "", t -> true);
        int grand = sum(ps, from, to, null, s);
        TreeSet<String> gates = new TreeSet<>();
        for (JsonObject p : ps) if (!bought(p).isBefore(from) && bought(p).isBefore(to)) gates.add(Store.str(p, "GateId"));
        JsonArray out = new JsonArray();
        for (String g : gates) {
            List<JsonObject> gp = new ArrayList<>();
            for (JsonObject p : ps) if (Store.str(p, "GateId").equals(g)) gp.add(p);
            JsonObject o = new JsonObject();
            o.addProperty("Id", out.size() + 1);
            o.addProperty("DeviceId", gp.isEmpty() ? "" : Store.str(gp.get(0), "DeviceId"));
            o.addProperty("GateId", g);
            String[][] keys = {{"2", "TwoWheeler"}, {"4", "FourWheeler"}, {"5", "MonthlyPasses"}};
            for (String[] k : keys) {
                int c = sum(gp, from, to, k[0], s);
                o.addProperty(k[1] + "Collection", c);
                o.addProperty(k[1] + "Status", c >= threshold(s, b, k[0]::equals) ? "Above threshold" : "Below threshold");
            }
            o.addProperty("GateWiseCollection", sum(gp, from, to, null, s));
            o.addProperty("GrandTotal", grand);
            out.add(o);
        }
        return out;
    }

    /** One vehicle type's collection in the slot against its threshold. */
    static JsonObject slotDetail(Store s, String b, LocalDateTime from, String type) {
        int c = sum(passes(s, b, "", type::equals), from, from.plusHours(SLOT_HOURS), null, s), t = threshold(s, b, type::equals);
        JsonObject o = new JsonObject();
        o.addProperty("Collection", c);
        o.addProperty("Threshold", t);
        o.addProperty("Profit", String.valueOf(Math.max(0, c - t)));
        o.addProperty("Loss", String.valueOf(Math.max(0, t - c)));
        o.addProperty("Status", c >= t ? "Above threshold" : "Below threshold");
        return o;
    }

    // ---- profile reports ----

    static List<JsonObject> locations(Store s, String b) {
        List<JsonObject> out = new ArrayList<>();
        TreeSet<String> seen = new TreeSet<>();
        for (JsonElement e : s.list("deals")) {
            JsonObject d = e.getAsJsonObject();
            if (Store.str(d, "AccountId").equalsIgnoreCase(b) && !location(d).isEmpty() && seen.add(location(d))) out.add(d.getAsJsonObject("BusinessLocation"));
        }
        return out;
    }

    static Res records(JsonObject row) {
        List<JsonObject> rows = new ArrayList<>();
        if (row != null) rows.add(row);
        JsonObject o = new JsonObject();
        o.add("Records", Store.refList(rows));
        return ok(o);
    }

    static JsonObject header(Store s, String b, String loc, LocalDateTime from, LocalDateTime to) {
        JsonObject o = new JsonObject();
        o.addProperty("Date", DAY.format(from));
        o.addProperty("TimeRange", from.toLocalTime() + " - " + to.toLocalTime());
        JsonObject d = s.find("deals", "AccountId", b);
        o.addProperty("BusinessName", d != null && d.has("Account") ? Store.str(d.getAsJsonObject("Account"), "BusinessName") : "");
        for (JsonObject l : locations(s, b)) if (Store.str(l, "Id").equals(loc)) o.addProperty("LocationName", Store.str(l, "Title"));
        return o;
    }

    /** Counts: passes bought; exited: of those, unlocked; collection: their amounts. */
    static void counts(Store s, JsonObject o, List<JsonObject> ps, LocalDateTime from, LocalDateTime to, String type, String count, String exited, String collection) {
        int n = 0, x = 0, c = 0;
        for (JsonObject p : ps) {
            if (bought(p).isBefore(from) || !bought(p).isBefore(to) || (type != null && !type.equals(type(s, p)))) continue;
            n++;
            if (exited(p)) x++;
            c += amount(p);
        }
        if (count != null) o.addProperty(count, n);
        if (exited != null) o.addProperty(exited, x);
        if (collection != null) o.addProperty(collection, c);
    }

    /** Today's passes at the location. */
    static JsonObject memberSummary(Store s, String b, String loc) {
        List<JsonObject> ps = passes(s, b, loc, t -> true);
        LocalDateTime from = LocalDate.now().atStartOfDay(), to = from.plusDays(1);
        JsonObject o = header(s, b, loc, from, to);
        counts(s, o, ps, from, to, "2", "TwoWheelerVehicalCount", "TwoWheelerExitedCount", null);
        counts(s, o, ps, from, to, "3", "ThreeWheelerVehicalCount", "ThreeWheelerExitedCount", null);
        counts(s, o, ps, from, to, "4", "FourWheelerVehicalCount", "FourWheelerExitedCount", null);
        counts(s, o, ps, from, to, null, "TotalVehicalParked", "TotalVehicalExited", "GrandTotal");
        return o;
    }

    static List<JsonObject> shifts(Store s, String b) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("shifts")) if (Store.str(e.getAsJsonObject(), "AccountId").equalsIgnoreCase(b)) out.add(e.getAsJsonObject());
        return out;
    }

    /** The shift's passes at the location on the date. */
    static JsonObject shiftSummary(Store s, String b, String loc, String date, JsonObject shift) {
        LocalDate d = LocalDate.parse(date.substring(0, 10));
        LocalDateTime from = d.atTime(LocalTime.parse(Store.str(shift, "FromTime"))), to = d.atTime(LocalTime.parse(Store.str(shift, "ToTime")));
        if (!to.isAfter(from)) to = to.plusDays(1);
        List<JsonObject> ps = passes(s, b, loc, t -> true);
        JsonObject o = header(s, b, loc, from, to);
        counts(s, o, ps, from, to, "2", "TwoWheelerCount", "TwoWheelerExited", "TwoWheelerCollection");
        counts(s, o, ps, from, to, "4", "FourWheelerCount", "FourWheelerExited", "FourWheelerCollection");
        counts(s, o, ps, from, to, "5", "MonthlyWheelerCount", "MonthlyExited", "MonthlyWheelerCollection");
        counts(s, o, ps, from, to, null, "TotalVehicalCount", "TotalVehicalExited", "GrandTotal");
        return o;
    }

    // ---- disbursement: daily passes (IsDaily "1") or monthly passes ("0") not yet collected, by day ----

    static List<JsonObject> collections(Store s, String b, String loc, String daily) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("collectionSummaries")) {
            JsonObject c = e.getAsJsonObject();
            if (Store.str(c, "AccountId").equalsIgnoreCase(b) && Store.str(c, "LocationId").equals(loc) && Store.str(c, "IsDaily").equals(daily)) out.add(c);
        }
        return out;
    }

    static List<JsonObject> uncollected(Store s, String b, String loc, String daily) {
        String last = "";
        for (JsonObject c : collections(s, b, loc, daily)) if (Store.str(c, "CollectionDate").compareTo(last) > 0) last = Store.str(c, "CollectionDate");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : passes(s, b, loc, t -> t.equals("5") != daily.equals("1")))
            if (last.isEmpty() || bought(p).isAfter(LocalDateTime.parse(last))) out.add(p);
        return out;
    }

    static JsonObject collectionSummary(Store s, String b, String loc, String daily) {
        List<JsonObject> ps = uncollected(s, b, loc, daily), rows = new ArrayList<>();
        TreeSet<LocalDate> days = new TreeSet<>();
        for (JsonObject p : ps) days.add(bought(p).toLocalDate());
        for (LocalDate d : days.descendingSet()) {
            JsonObject o = new JsonObject();
            counts(s, o, ps, d.atStartOfDay(), d.plusDays(1).atStartOfDay(), null, null, "TotalExited", "TotalCollection");
            o.addProperty("PurchaseDate", DAY.format(d.atStartOfDay()));
            rows.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("passAudited", Store.refList(rows));
        o.add("CollectionSummaryList", Store.refList(collections(s, b, loc, daily)));
        return o;
    }

    /** Records the cash of the passes not yet collected; nothing to collect is a failure. */
    static JsonObject collect(Store s, String b, String loc, String daily) {
        List<JsonObject> ps = uncollected(s, b, loc, daily);
        JsonObject o = new JsonObject();
        o.addProperty("isSuccess", !ps.isEmpty());
        if (ps.isEmpty()) return o;
        JsonObject c = new JsonObject();
        c.addProperty("Id", Integer.parseInt(s.newId()));
        c.addProperty("LocationId", loc);
        c.addProperty("AccountId", b);
        counts(s, c, ps, LocalDateTime.MIN, LocalDateTime.MAX, null, null, "TotalExited", "CollectedAmount");
        c.addProperty("CollectionDate", LocalDateTime.now().withNano(0).toString());
        c.addProperty("IsDaily", daily);
        s.list("collectionSummaries").add(c);
        return o;
    }
}
