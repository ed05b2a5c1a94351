// Part of the backend stand-in (see Backend.java): home, deals list, filter, map, nearby places, Rekognition.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import static backend.Backend.*;

class DealsApi {

    static void register(Store s) {
        route("POST", "/api/addcountry", r -> {
            JsonObject b = r.body();
            boolean fb = b.has("IsFacebook") && b.get("IsFacebook").getAsBoolean();
            JsonObject u = fb ? s.find("users", "FacebookId", Store.str(b, "FacebookId")) : s.find("users", "Email", Store.str(b, "Email"));
            if (u == null) return message(400, "Unknown user.");
            if (s.find("countries", "Id", Store.str(b, "CountryId")) == null) return message(400, "Unknown country.");
            u.addProperty("CountryId", Store.str(b, "CountryId"));
            return ok("\"Done\"");
        });
        route("GET", "/api/deals/cities", r -> {
            JsonObject o = new JsonObject();
            o.add("Records", Store.refList(s.list("cities")));
            return ok(o);
        });
        route("GET", "/api/deals/venue", r -> venues(s, r));
        route("GET", "/api/deals/notification", r -> {
            // Registers the device and its place for pushes about deals nearby (MaxDistance km).
            JsonObject d = s.find("nearbyDealDevices", "DeviceToken", r.q("DeviceToken"));
            if (d == null) s.list("nearbyDealDevices").add(d = new JsonObject());
            for (String k : new String[]{"DeviceToken", "DeviceType", "Latitude", "Longitude", "MaxDistance"}) d.addProperty(k, r.q(k));
            d.addProperty("RegisteredAt", LocalDateTime.now().toString());
            int n = 0;
            for (JsonElement e : s.list("deals")) if (km(r.q("Latitude"), r.q("Longitude"), listed(e.getAsJsonObject())) <= num(r.q("MaxDistance"), 0)) n++;
            JsonObject o = new JsonObject();
            o.addProperty("DeviceToken", r.q("DeviceToken"));
            o.addProperty("NearbyDeals", n);
            return ok(o);
        });
        route("GET", "/api/Deals", r -> s.user(r) == null ? denied() : deals(s, r));
        route("GET", "/GetGateIdList", r -> {
            JsonObject u = s.find("users", "UserId", r.q("UserId"));
            if (u == null) return message(400, "Unknown user.");
            JsonArray a = new JsonArray();
            for (JsonElement e : s.list("gates")) if (Store.str(e.getAsJsonObject(), "BusinessAccountID").equals(Store.str(u, "BusinessAccountID"))) a.add(e);
            return ok(a);
        });
        route("GET", "/maps/api/place/search/json", r -> places(s, r));
        route("POST", "/", r -> rekognition(s, r));
    }

    /** Venues of the category ("All": any) in the city ("": any), with their distance in km from the given point. */
    static Res venues(Store s, Req r) {
        JsonArray a = new JsonArray();
        for (JsonElement e : s.list("venues")) {
            JsonObject v = e.getAsJsonObject();
            if (!r.q("category").equalsIgnoreCase("All") && !Store.str(v, "Category").equalsIgnoreCase(r.q("category"))) continue;
            if (!r.q("city").isEmpty() && !Store.str(v, "City").equalsIgnoreCase(r.q("city"))) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"Id", "Venues", "Location", "BusinessName"}) o.addProperty(k, Store.str(v, k));
            o.addProperty("Distance", Math.round(km(r.q("latitude"), r.q("longitude"), v) * 100) / 100.0);
            a.add(o);
        }
        return ok(Store.refList(a));
    }

    /** One page of the deals that pass the filter; Table1.Total counts them all. */
    static Res deals(Store s, Req r) {
        boolean here = r.q("UseMyCurrentLocation").equals("true") && !r.q("Latitude").isEmpty();
        LocalDateTime to = r.q("ToDate").isEmpty() ? null : LocalDate.parse(r.q("ToDate").substring(0, 10)).plusDays(1).atStartOfDay();
        LocalDateTime from = r.q("Date").isEmpty() ? (to == null ? null : LocalDateTime.parse(r.q("ToDate"))) : LocalDateTime.parse(r.q("Date"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.list("deals")) {
            JsonObject d = listed(e.getAsJsonObject());
            double km = here ? km(r.q("Latitude"), r.q("Longitude"), d) : 0;
            double unit = r.q("CountryId").equals("1") ? 1.609344 : 1; // miles in the United States
            if (!match(r.q("CountryId"), d, "CountryId") || !match(r.q("City"), d, "City") || !match(r.q("Zipcode"), d, "Zip")
                    || !match(r.q("from_address"), d, "LocationName") || !match(r.q("businessName"), d, "BusinessName")
                    || !(r.q("DealCategoryId").equals("0") || match(r.q("DealCategoryId"), d, "DealCategoryId"))
                    || (here && !r.q("MaxDistance").isEmpty() && km > num(r.q("MaxDistance"), 0) * unit)
                    || (to != null && (!LocalDateTime.parse(Store.str(d, "startdatetime")).isBefore(to) || LocalDateTime.parse(Store.str(d, "enddatetime")).isBefore(from)))) continue;
            JsonObject o = d;
            o.addProperty("distance", String.valueOf(Math.round(km * 100) / 100.0));
            found.add(o);
        }
        int off = (int) num(r.q("Offset"), 0), lim = (int) num(r.q("Limit"), 10);
        JsonArray table = new JsonArray(), table1 = new JsonArray();
        for (int i = off; i < Math.min(found.size(), off + lim); i++) table.add(found.get(i));
        JsonObject total = new JsonObject();
        total.addProperty("Total", found.size());
        table1.add(total);
        JsonObject o = new JsonObject();
        o.add("Table", table);
        o.add("Table1", table1);
        return ok(o);
    }

    /** A deal as the list sends it: its details keys (those BuyApi reads) under the list's names. */
    static JsonObject listed(JsonObject deal) {
        JsonObject o = deal.deepCopy(), loc = deal.getAsJsonObject("BusinessLocation");
        String[][] keys = {{"LocationName", "Title"}, {"Address", "Address"}, {"City", "City"}, {"Zip", "Zip"}, {"Latitude", "Latitude"}, {"Longitude", "Longitude"}};
        for (String[] k : keys) o.add(k[0], loc.get(k[1]));
        o.add("BusinessName", deal.getAsJsonObject("Account").get("BusinessName"));
        o.addProperty("CountryId", Store.str(loc.getAsJsonObject("Country"), "Id"));
        o.addProperty("DealCategoryId", Store.str(deal.getAsJsonObject("DealType"), "Id"));
        o.add("remainingpasses", deal.get("RemainingPasses"));
        o.add("Limit", deal.get("TotalPasses"));
        o.addProperty("startdatetime", Store.str(deal, "StartDate").substring(0, 10) + Store.str(deal, "StartTime").substring(10));
        o.addProperty("enddatetime", Store.str(deal, "EndDate").substring(0, 10) + Store.str(deal, "EndTime").substring(10));
        return o;
    }

    /** Google Places search: the stored places of the type within the radius (metres) of the location. */
    static Res places(Store s, Req r) {
        JsonObject o = new JsonObject();
        JsonArray results = new JsonArray();
        o.add("results", results);
        // Any non-empty key is accepted here, whereas Google also checks that the key is valid and
        // answers REQUEST_DENIED for one that is not.
        if (r.q("key").isEmpty()) {
            o.addProperty("status", "REQUEST_DENIED");
            o.addProperty("error_message", "You must use an API key to authenticate each request to Google Maps Platform APIs.");
            return ok(o);
        }
        String[] at = r.q("location").split(",");
        for (JsonElement e : s.list("places")) {
            JsonObject p = e.getAsJsonObject();
            if (!Store.str(p, "type").equals(r.q("types")) || km(at[0], at.length > 1 ? at[1] : "", p) * 1000 > num(r.q("radius"), 0)) continue;
            JsonObject loc = new JsonObject(), geo = new JsonObject(), hours = new JsonObject(), photo = new JsonObject();
            loc.add("lat", p.get("Latitude"));
            loc.add("lng", p.get("Longitude"));
            geo.add("location", loc);
            JsonObject res = new JsonObject();
            res.add("geometry", geo);
            // Each result carries only geometry, name, vicinity, rating, opening_hours.open_now
            // and one photo reference, and every match comes in one reply; Google's results also
            // hold fields such as place_id, and a long list is paged with next_page_token, which
            // this stub never sends.
            for (String k : new String[]{"name", "vicinity", "rating"}) if (p.has(k)) res.add(k, p.get(k));
            if (p.has("open_now")) { hours.add("open_now", p.get("open_now")); res.add("opening_hours", hours); }
            if (p.has("photo_reference")) { photo.add("photo_reference", p.get("photo_reference")); JsonArray ph = new JsonArray(); ph.add(photo); res.add("photos", ph); }
            results.add(res);
        }
        o.addProperty("status", results.size() == 0 ? "ZERO_RESULTS" : "OK");
        return ok(o);
    }

    /**
     * AWS Rekognition (JSON protocol, operation in X-Amz-Target). It reads no pixels: a face is an image, known by
     * the SHA-256 of its bytes; text is found only for images whose text is on record in "imageTexts".
     */
    static Res rekognition(Store s, Req r) throws Exception {
        JsonObject b = r.body(), o = new JsonObject();
        String op = r.target == null ? "" : r.target.substring(r.target.indexOf('.') + 1), col = Store.str(b, "CollectionId");
        String img = b.has("Image") ? sha(Store.str(b.getAsJsonObject("Image"), "Bytes")) : "";
        JsonObject c = s.find("faceCollections", "CollectionId", col);
        if (op.equals("DetectText")) {
            JsonArray a = new JsonArray();
            JsonObject t = s.find("imageTexts", "ImageSha256", img);
            // Only LINE entries are made, with a fixed confidence and no Geometry; Rekognition
            // also returns a WORD entry for each word, tied to its line by ParentId.
            if (t != null) for (JsonElement line : t.getAsJsonArray("Lines")) {
                JsonObject d = new JsonObject();
                d.add("DetectedText", line);
                d.addProperty("Type", "LINE");
                d.addProperty("Id", a.size());
                d.addProperty("Confidence", 99.0);
                a.add(d);
            }
            o.add("TextDetections", a);
            return ok(o);
        }
        if (op.equals("CreateCollection")) {
            if (c != null) return aws("ResourceAlreadyExistsException", "The collection id: " + col + " already exists");
            c = new JsonObject();
            c.addProperty("CollectionId", col);
            c.add("Faces", new JsonArray());
            s.list("faceCollections").add(c);
            // The ARN names a fixed region and account whatever region the client calls, and no
            // FaceModelVersion is returned, unlike Rekognition.
            o.addProperty("CollectionArn", "aws:rekognition:us-east-1:000000000000:collection/" + col);
            o.addProperty("StatusCode", 200);
            return ok(o);
        }
        if (c == null) return aws("ResourceNotFoundException", "The collection id: " + col + " does not exist");
        JsonArray faces = c.getAsJsonArray("Faces"), a = new JsonArray();
        switch (op) {
            // Each call indexes exactly one face whose box is the whole image, whatever the image
            // shows, and ExternalImageId is ignored; Rekognition indexes each face it detects, may
            // index none, and stores ExternalImageId with the face.
            case "IndexFaces": {
                JsonObject f = new JsonObject(), box = new JsonObject(), detail = new JsonObject(), rec = new JsonObject();
                f.addProperty("FaceId", java.util.UUID.randomUUID().toString());
                f.addProperty("ImageId", img);
                f.addProperty("Confidence", 99.9);
                for (String k : new String[]{"Width", "Height"}) box.addProperty(k, 1.0);
                for (String k : new String[]{"Left", "Top"}) box.addProperty(k, 0.0);
                f.add("BoundingBox", box);
                faces.add(f);
                detail.add("BoundingBox", box);
                rec.add("Face", f);
                rec.add("FaceDetail", detail);
                a.add(rec);
                o.add("FaceRecords", a);
                return ok(o);
            }
            case "ListFaces":
                // Every stored face goes back in one reply, whereas Rekognition pages the list by
                // MaxResults and NextToken.
                o.add("Faces", faces);
                return ok(o);
            case "SearchFacesByImage":
                for (JsonElement e : faces) {
                    // Every match gets Similarity 100, whereas Rekognition compares facial
                    // features, so a different photo of the same face can match too, each with its
                    // own computed similarity.
                    if (!Store.str(e.getAsJsonObject(), "ImageId").equals(img) || a.size() >= num(Store.str(b, "MaxFaces"), 1)) continue;
                    JsonObject m = new JsonObject();
                    m.addProperty("Similarity", 100.0);
                    m.add("Face", e);
                    a.add(m);
                }
                o.add("FaceMatches", a);
                return ok(o);
            case "DeleteFaces":
                for (JsonElement id : b.getAsJsonArray("FaceIds")) {
                    for (int i = faces.size() - 1; i >= 0; i--) {
                        if (Store.str(faces.get(i).getAsJsonObject(), "FaceId").equals(id.getAsString())) { faces.remove(i); a.add(id); }
                    }
                }
                o.add("DeletedFaces", a);
                return ok(o);
            default:
                return aws("UnknownOperationException", op);
        }
    }

    static Res aws(String type, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("__type", type);
        o.addProperty("message", msg);
        return new Res(400, o.toString());
    }

    static boolean match(String want, JsonObject o, String key) { return want.isEmpty() || Store.str(o, key).equalsIgnoreCase(want); }

    static double num(String v, double dflt) {
        try { return Double.parseDouble(v); } catch (NumberFormatException e) { return dflt; }
    }

    /** Great-circle distance in km from (lat, lng) to the record's Latitude/Longitude. */
    static double km(String lat, String lng, JsonObject o) {
        double la1 = Math.toRadians(num(lat, 0)), la2 = Math.toRadians(num(Store.str(o, "Latitude"), 0));
        double dl = Math.toRadians(num(Store.str(o, "Longitude"), 0) - num(lng, 0));
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    static String sha(String base64) throws Exception {
        StringBuilder h = new StringBuilder();
        for (byte x : MessageDigest.getInstance("SHA-256").digest(java.util.Base64.getDecoder().decode(base64))) h.append(String.format("%02x", x));
        return h.toString();
    }
}
