// Part of the backend stand-in (see Backend.java): society dashboard, members, guests, staff, meetings, reports.
// A society (or company) is the users' AccountId. Residents are list "societyMembers"; guests, delivery and staff
// are list "societyVisitors" (UserType Guest/Delivery/Staff); each gate entry is a row of "gateEntries", which the
// statistics report sums. Texts sent by SMS or e-mail land in "sms" and "emails"; GET /sms?MobileNo= reads the
// last SMS a phone got (the visitor's phone, standing in for the SMS gateway), GET /mailbox?To= the mails an address got.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.function.Predicate;

import static backend.Backend.*;

class SocietyApi {

    /** Member times as the app parses them; report times sort as text. */
    static final DateTimeFormatter AMPM = DateTimeFormatter.ofPattern("yyyy/MM/dd hh:mm:ss a", Locale.ENGLISH),
            REPORT = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
    static final Random RANDOM = new Random();

    static void register(Store s) {
        // Dashboard, profile, logout
        route("GET", "/GetMemberDetails", r -> ok(filter(s, "societyMembers", o -> Store.str(o, "UserId").equals(r.q("UserId")))));
        route("GET", "/GetEmployeeQrCode", r -> {
            JsonObject m = s.find("societyMembers", "UserId", r.q("UserId"));
            return ok(m == null ? "" : Store.str(m, "QRCode"));
        });
        route("POST", "/UpdateMemberProfile", r -> {
            JsonObject b = r.body(), u = s.find("users", "UserId", r.q("UserId")), m = s.find("societyMembers", "UserId", r.q("UserId"));
            if (u == null) return ok("User not found");
            // The profile's e-mail is the member's contact; the login e-mail stays.
            if (m != null) for (String k : new String[]{"Name", "MobileNo", "Email"}) m.addProperty(k, Store.str(b, k));
            u.addProperty("MobileNo", Store.str(b, "MobileNo"));
            return ok("Done");
        });
        route("POST", "/ChangeMemberPassword", r -> {
            JsonObject u = s.find("users", "UserId", Store.str(r.body(), "UserId"));
            if (u == null || Store.str(r.body(), "Password").length() < 8) return ok("Password not changed");
            u.addProperty("Password", Store.str(r.body(), "Password"));
            return ok("Done");
        });

        // Members, guests, delivery and staff
        route("GET", "/GetMemberList", r -> ok(filter(s, "societyMembers", o -> same(s, o, r.q("UserId")))));
        // A society's forms pick a tower-flat; a company's pick an employee by name.
        route("GET", "/GetFlatDetails", r -> {
            JsonObject me = s.find("users", "UserId", r.q("UserId"));
            boolean corporate = me != null && me.get("IsCorporate").getAsBoolean();
            JsonArray a = new JsonArray();
            for (JsonObject m : filter(s, corporate ? "employees" : "societyMembers", o -> same(s, o, r.q("UserId")))) {
                JsonObject f = new JsonObject();
                f.addProperty("FlatDetail", corporate ? Store.str(m, "EmployeeName") : flat(m));
                a.add(f);
            }
            return ok(a);
        });
        route("GET", "/GetAllDropDownValues", r -> ok(s.data.get("dropDownValues")));
        route("GET", "/GetCommunityHelperList", r -> {
            JsonObject me = s.find("users", "UserId", r.q("UserId")), m = s.find("societyMembers", "UserId", r.q("UserId"));
            boolean admin = me != null && me.get("IsAdmin").getAsBoolean();
            return ok(filter(s, "societyVisitors", o -> same(s, o, r.q("UserId")) && !"Guest".equals(Store.str(o, "UserType"))
                    && (admin || m != null && Store.str(o, "TowerName").contains(me.get("IsCorporate").getAsBoolean() ? Store.str(m, "Name") : flat(m)))));
        });
        route("GET", "/GetSocietyGuestMemberDetailsForAdmin", r -> ok(filter(s, "societyVisitors", o -> same(s, o, r.q("UserId")) && "Guest".equals(Store.str(o, "UserType")))));
        route("GET", "/GetSocietyMemberGuestDetails", r -> {
            JsonObject m = s.find("societyMembers", "UserId", r.q("UserId"));
            String id = m == null ? "-" : Store.str(m, "Id");
            return ok(filter(s, "societyVisitors", o -> "Guest".equals(Store.str(o, "UserType")) && Store.str(o, "MemberId").equals(id)));
        });
        route("GET", "/GetMemberDetailsByMobNo", r -> ok(filter(s, "societyVisitors", o -> same(s, o, r.q("UserId"))
                && Store.str(o, "MobileNo").equals(r.q("MobileNo")) && "Guest".equals(Store.str(o, "UserType")) == "Guest".equals(r.q("UserType")))));
        route("POST", "/InsertSocietyGuestMemberDetails", r -> {
            JsonObject b = r.body(), by = s.find("users", "UserId", r.q("UserId"));
            if (by == null) return message(400, "Unknown user.");
            // An admin registers a guest for the member picked by its Id; a member for itself (its user id).
            JsonObject m = s.find("societyMembers", Boolean.parseBoolean(r.q("IsBusinessAdmin")) ? "Id" : "UserId", Store.str(b, "Id"));
            if (m == null) return message(400, "Unknown member.");
            b.addProperty("UserType", "Guest");
            b.addProperty("MemberId", Store.str(m, "Id"));
            b.addProperty("MemberName", Store.str(m, "Name"));
            b.addProperty("TowerName", Store.str(m, "TowerName"));
            b.add("FlatNumber", m.get("FlatNumber"));
            b.addProperty("ScheduleDateTime", Store.str(b, "ScheduleDateTime").replace('/', '-').replace(' ', 'T'));
            return ok(register(s, b, by));
        });
        route("POST", "/InsertSocietyCommunityMemberDetails", r -> {
            JsonObject b = r.body(), by = s.find("users", "UserId", Store.str(b, "Id"));
            if (by == null) return message(400, "Unknown user.");
            b.addProperty("UserType", r.q("UserType"));
            return ok(register(s, b, by));
        });
        route("POST", "/SendOTP", r -> {
            JsonObject v = visitor(s, r.q("UserId"), r.q("MobileNo"), r.q("Type"));
            if (v == null) return ok("Visitor not found");
            sendOtp(s, v);
            return ok("Success");
        });
        route("GET", "/VerifyOTP", r -> {
            JsonObject v = s.find("societyVisitors", "Id", r.q("MemberId"));
            if (v == null || !same(s, v, r.q("UserId"))) return ok(pinReply("Visitor not found"));
            if (!Store.str(v, "OTP").equals(r.q("OTP"))) return ok(pinReply("Invalid OTP"));
            if (LocalDateTime.parse(Store.str(v, "OTPExpiryTime"), AMPM).isBefore(LocalDateTime.now())) return ok(pinReply("OTP expired"));
            v.addProperty("OTP", "");
            enter(s, v, Store.str(v, "UserType"));
            return ok(pinReply("Success"));
        });
        route("GET", "/VerifyPin", r -> {
            for (JsonObject m : filter(s, "societyMembers", o -> same(s, o, r.q("UserId")) && Store.str(o, "PinNum").equals(r.q("PinNum")))) {
                enter(s, m, "Member");
                return ok(pinReply("Success"));
            }
            return ok(pinReply("Invalid PIN"));
        });
        route("POST", "/DoExit", r -> {
            JsonObject v = visitor(s, r.q("UserId"), r.q("MobileNo"), r.q("Type"));
            if (v == null || !"Enter".equals(Store.str(v, "EntryExitStatus"))) return ok("Not entered");
            v.addProperty("EntryExitStatus", "Exit");
            String now = LocalDateTime.now().format(REPORT);
            for (JsonElement e : s.list("gateEntries")) {
                JsonObject g = e.getAsJsonObject();
                if (Store.str(g, "MemberId").equals(Store.str(v, "Id")) && Store.str(g, "ExitTime").isEmpty()) g.addProperty("ExitTime", now);
            }
            return ok("Done");
        });

        // Ads
        route("GET", "/GetAdvertisementList", r -> {
            String today = LocalDateTime.now().toString().substring(0, 10);
            return ok(Store.refList(filter(s, "advertisements", o -> same(s, o, r.q("UserId")) && Store.str(o, "Adv_ToDate").compareTo(today) >= 0)));
        });
        route("POST", "/ConfigureAdvertisement", r -> {
            JsonObject u = s.find("users", "UserId", r.q("UserId")), b = r.body();
            if (u == null || !u.get("IsSuperAdmin").getAsBoolean()) return ok("Not allowed");
            b.addProperty("AccountId", Store.str(u, "AccountId"));
            s.list("advertisements").add(b);
            return ok("Done");
        });

        // Meetings
        route("GET", "/GetEmployeeList", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject u : filter(s, "users", o -> same(s, o, r.q("UserId")) && !Store.str(o, "UserId").equals(r.q("UserId")))) {
                JsonObject e = new JsonObject();
                e.addProperty("UserId", Store.str(u, "UserId"));
                e.addProperty("Name", name(u));
                a.add(e);
            }
            return ok(a);
        });
        route("GET", "/GetMeetingList", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject m : filter(s, "meetings", o -> attends(o, r.q("UserId")))) {
                JsonObject c = m.deepCopy();
                c.addProperty("IsEditable", Store.str(m, "OrganiserId").equals(r.q("UserId")) ? 1 : 0);
                a.add(c);
            }
            JsonObject o = new JsonObject();
            o.add("Table", a);
            return ok(o);
        });
        route("GET", "/GetMeetingParticipantsList", r -> {
            JsonObject m = s.find("meetings", "Id", r.q("MeetingId"));
            if (m == null || !attends(m, r.q("UserId"))) return ok(new JsonArray());
            JsonArray a = new JsonArray();
            List<String> ids = new ArrayList<>(List.of(Store.str(m, "OrganiserId")));
            ids.addAll(List.of(Store.str(m, "MeetingAttendees").split(",")));
            for (String id : ids) {
                JsonObject u = s.find("users", "UserId", id.trim()), p = new JsonObject();
                if (u == null) continue;
                p.addProperty("UserName", name(u));
                p.addProperty("UserRole", id.equals(Store.str(m, "OrganiserId")) ? "Organiser" : "Attendee");
                p.addProperty("ImagePath", "");
                p.addProperty("MeetingId", Store.str(m, "Id"));
                p.addProperty("UserId", Store.str(u, "UserId"));
                a.add(p);
            }
            return ok(a);
        });
        route("POST", "/CreateMeeting", r -> {
            JsonObject b = r.body(), m;
            if ("0".equals(r.q("MeetingId"))) {
                m = new JsonObject();
                m.addProperty("Id", Integer.parseInt(s.newId()));
                m.addProperty("OrganiserId", r.q("UserId"));
                s.list("meetings").add(m);
            } else {
                m = s.find("meetings", "Id", r.q("MeetingId"));
                if (m == null || !Store.str(m, "OrganiserId").equals(r.q("UserId"))) return ok("Only organiser can update");
            }
            for (String k : new String[]{"MeetingTitle", "StartTime", "EndTime", "MeetingAgenda", "MeetingLocation", "MeetingAttendees"}) m.addProperty(k, Store.str(b, k));
            m.addProperty("StartDate", Store.str(b, "StartDate").replace('/', '-'));
            m.addProperty("EndDate", Store.str(b, "EndDate").replace('/', '-'));
            return ok("Success");
        });

        // Statistics report
        route("GET", "/GetReportData", r -> {
            String today = LocalDateTime.now().format(REPORT).substring(0, 10);
            return ok(report(s, r, today, today + " " + r.q("Time")));
        });
        route("GET", "/GetReportDataByDate", r -> ok(report(s, r, r.q("FromDate"), r.q("ToDate") + " 23:59:59")));
        route("GET", "/GetMemberReportData", r -> ok(filter(s, "gateEntries", o -> same(s, o, r.q("UserId"))
                && Store.str(o, "Category").equals(r.q("Category")) && Store.str(o, "MemberId").equals(r.q("MemberId")))));
        route("POST", "/ExportToPDF", r -> mail(s, r.q("UserId"), "", r.q("ReportTitle") + " " + r.q("FromDate") + " - " + r.q("ToDate")));

        // Employee attendance
        route("GET", "/GetDepartmentNames", r -> {
            JsonArray a = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonObject e : filter(s, "employees", o -> same(s, o, r.q("UserId")))) {
                if (seen.contains(Store.str(e, "DepartmentName"))) continue;
                seen.add(Store.str(e, "DepartmentName"));
                JsonObject d = new JsonObject();
                d.addProperty("DepartmentName", Store.str(e, "DepartmentName"));
                a.add(d);
            }
            return ok(a);
        });
        route("GET", "/GetEmpAttendanceReportData", r -> {
            String from = r.q("FromDate"), to = r.q("ToDate") + (r.q("Time").isEmpty() ? " 23:59:59" : " " + r.q("Time"));
            List<JsonObject> emps = filter(s, "employees", o -> same(s, o, r.q("UserId")));
            List<JsonObject> rows = filter(s, "attendance", o -> same(s, o, r.q("UserId"))
                    && Store.str(o, "EnterTime").compareTo(from) >= 0 && Store.str(o, "EnterTime").compareTo(to) <= 0);
            List<String> present = new ArrayList<>();
            for (JsonObject a : rows) if (!present.contains(Store.str(a, "EmployeeId"))) present.add(Store.str(a, "EmployeeId"));
            JsonObject c = new JsonObject();
            c.addProperty("TotalEmpCount", emps.size());
            c.addProperty("TotalEntriesCount", rows.size());
            c.addProperty("TotalPresentEmpCount", present.size());
            JsonArray t = new JsonArray();
            t.add(c);
            JsonObject o = new JsonObject();
            o.add("Table", t);
            o.add("Table1", page(rows, r.q("Offset"), r.q("Limit")));
            return ok(o);
        });
        route("GET", "/GetEmpAttendanceDetailsReportData", r -> {
            String day = r.q("FromDate").length() >= 10 ? r.q("FromDate").substring(0, 10) : r.q("FromDate");
            return ok(filter(s, "attendance", o -> same(s, o, r.q("UserId")) && Store.str(o, "EmployeeId").equals(r.q("EmployeeId"))
                    && Store.str(o, "EnterTime").startsWith(day)));
        });
        route("POST", "/ExportToPDFEmpAttendanceReport", r -> mail(s, r.q("UserId"), r.q("Email"), r.q("ReportTitle") + " " + r.q("FromDate") + " - " + r.q("ToDate")));

        // The visitor's phone: the last SMS it got.
        route("GET", "/sms", r -> {
            String last = "";
            for (JsonElement e : s.list("sms")) if (Store.str(e.getAsJsonObject(), "MobileNo").equals(r.q("MobileNo"))) last = Store.str(e.getAsJsonObject(), "Text");
            return ok(last);
        });
        // The mailbox: the subjects of the mails an address got.
        route("GET", "/mailbox", r -> ok(filter(s, "emails", o -> Store.str(o, "To").equalsIgnoreCase(r.q("To")))));
    }

    /** Whether record o belongs to the society (AccountId) of user userId. */
    static boolean same(Store s, JsonObject o, String userId) {
        JsonObject u = s.find("users", "UserId", userId);
        return u != null && !Store.str(u, "AccountId").isEmpty() && Store.str(u, "AccountId").equals(Store.str(o, "AccountId"));
    }

    static List<JsonObject> filter(Store s, String list, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list(list)) if (p.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    static String flat(JsonObject m) { return Store.str(m, "TowerName") + "-" + Store.str(m, "FlatNumber"); }

    static String name(JsonObject u) { return (Store.str(u, "Firstname") + " " + Store.str(u, "Lastname")).trim(); }

    static boolean attends(JsonObject m, String userId) {
        return Store.str(m, "OrganiserId").equals(userId) || List.of(Store.str(m, "MeetingAttendees").split(",")).contains(userId);
    }

    static JsonObject visitor(Store s, String userId, String mobileNo, String type) {
        for (JsonObject v : filter(s, "societyVisitors", o -> same(s, o, userId) && Store.str(o, "MobileNo").equals(mobileNo)
                && kind(Store.str(o, "UserType")).equalsIgnoreCase(kind(type)))) return v;
        return null;
    }

    /** A company registers as Visitor and Facility what its tabs call Delivery and Staff. */
    static String kind(String type) { return type.replace("Visitor", "Delivery").replace("Facility", "Staff"); }

    /** A new guest, delivery or staff visitor. An OTP is sent to the visitor; an admin without OTP checks lets them in at once. */
    static JsonArray register(Store s, JsonObject b, JsonObject by) {
        b.addProperty("Id", Integer.parseInt(s.newId()));
        b.addProperty("AccountId", Store.str(by, "AccountId"));
        String now = LocalDateTime.now().format(AMPM);
        b.addProperty("CreatedOn", now);
        b.addProperty("VisitedDate", now);
        b.addProperty("EntryExitStatus", "");
        if ("Guest".equals(Store.str(b, "UserType"))) b.addProperty("QRCode", "https://gatekeeper.example/Uploads/QR_" + Store.str(b, "Id") + ".png");
        s.list("societyVisitors").add(b);
        sendOtp(s, b);
        if (by.get("IsAdmin").getAsBoolean() && !by.get("IsOTP").getAsBoolean()) enter(s, b, Store.str(b, "UserType"));
        JsonArray a = new JsonArray();
        a.add(b);
        return a;
    }

    static void sendOtp(Store s, JsonObject v) {
        String otp = String.valueOf(1000 + RANDOM.nextInt(9000));
        LocalDateTime now = LocalDateTime.now();
        v.addProperty("OTP", otp);
        v.addProperty("OTPCreatedOn", now.format(AMPM));
        v.addProperty("OTPExpiryTime", now.plusMinutes(15).format(AMPM));
        JsonObject sms = new JsonObject();
        sms.addProperty("MobileNo", Store.str(v, "MobileNo"));
        sms.addProperty("Text", otp);
        s.list("sms").add(sms);
    }

    /** A gate entry: the visitor is in, and the statistics report gets a row. */
    static void enter(Store s, JsonObject v, String category) {
        v.addProperty("EntryExitStatus", "Enter");
        v.addProperty("VisitedDate", LocalDateTime.now().format(AMPM));
        JsonObject g = new JsonObject();
        g.addProperty("AccountId", Store.str(v, "AccountId"));
        g.addProperty("Category", category);
        g.addProperty("MemberId", Store.str(v, "Id"));
        g.addProperty("Name", Store.str(v, "Name"));
        g.addProperty("EnterTime", LocalDateTime.now().format(REPORT));
        g.addProperty("ExitTime", "");
        s.list("gateEntries").add(g);
    }

    static JsonObject pinReply(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", message);
        return o;
    }

    /** Counts by category and one page of the gate entries from the day "from" up to "to" (newest first). */
    static JsonObject report(Store s, Backend.Req r, String from, String to) {
        List<JsonObject> rows = filter(s, "gateEntries", o -> same(s, o, r.q("UserId"))
                && Store.str(o, "EnterTime").compareTo(from) >= 0 && Store.str(o, "EnterTime").compareTo(to) <= 0);
        rows.sort((a, b) -> Store.str(b, "EnterTime").compareTo(Store.str(a, "EnterTime")));
        JsonObject c = new JsonObject();
        for (String k : new String[]{"Member", "Guest", "Staff", "Delivery"}) {
            int n = 0;
            for (JsonObject o : rows) if (k.equals(Store.str(o, "Category"))) n++;
            c.addProperty(k + "Count", n);
        }
        c.addProperty("TotalCount", rows.size());
        JsonArray t = new JsonArray();
        t.add(c);
        JsonObject o = new JsonObject();
        o.add("Table", t);
        o.add("Table1", page(rows, r.q("Offset"), r.q("Limit")));
        return o;
    }

    static JsonArray page(List<JsonObject> rows, String offset, String limit) {
        JsonArray a = new JsonArray();
        int from = Integer.parseInt(offset.isEmpty() ? "0" : offset), n = Integer.parseInt(limit.isEmpty() ? "10" : limit);
        for (int i = from; i < Math.min(rows.size(), from + n); i++) a.add(rows.get(i));
        return a;
    }

    /** The report goes by e-mail to the given address or, when none, to the user's own. */
    static Res mail(Store s, String userId, String email, String subject) {
        JsonObject u = s.find("users", "UserId", userId);
        if (u == null) return ok("User not found");
        JsonObject m = new JsonObject();
        m.addProperty("To", email.isEmpty() ? Store.str(u, "Email") : email);
        m.addProperty("Subject", subject);
        s.list("emails").add(m);
        return ok("Done");
    }
}
