/*
 * Server stand-in: a small working replacement for the app's server, which cannot be had here.
 *
 * It answers the endpoints the app's code calls, with the methods, paths, parameters and JSON
 * field names that code uses, and does the real work on what it receives: accounts and access
 * tokens, per-user collections, profile merges, read marks, uploads served back, and searches,
 * paging and filters over the content files in stubs/server/data (see StubContent).
 *
 * URL shapes (the app's URL string resources point here):
 *   /api/...                   oakz_uri               (accounts, user data, interests, weather, ...)
 *   /hospital/{a}/{b}          hospital_uri_format    (bundle + section, or resource + id; see bundles.json)
 *   /service/{image|file}      service_uri_format     (multipart uploads, served back at /uploads/{name})
 *   /library/{provider}/...    health_library_uri_format
 *   /medlib/{provider}/...     medical_library_*_pattern (XML)
 *   /ed/wait_time              ed_wait_time_url
 *   /ed/emergency.json, /ed/site/{id}   wait_time_feed_url, wait_time_site_url_format
 *   /pages/{name}, /img/{name}.png   web pages and placeholder pictures named by the content files
 *
 * Start by hand from the project root (port: system property server.port, default 8089; data
 * directory: system property server.data, default stubs/server/data):
 *   G=$HOME/.m2/repository/com/google/code/gson/gson/2.13.2/gson-2.13.2.jar
 *   javac -cp $G -d /tmp/stub-server stubs/server/java/server/*.java
 *   java -cp /tmp/stub-server:$G server.StubServer
 * Tests start it in-process with StubServer.start(port) and stop it with stop().
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class StubServer {

    public static final int DEFAULT_PORT = 8089;
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Tracker and goal collections kept per user under user/{token}/{name}. */
    private static final Set<String> COLLECTIONS = new HashSet<>(Arrays.asList(
            "weight", "weight_goal", "cardio", "glucose", "activity", "fitness", "sleep", "sleep/goal",
            "headache", "mood", "health_events", "activity_goal", "activity_walk_goal",
            "activity_run_goal", "activity_bike_goal"));
    /** "activity_goal" is the union of the typed activity goal collections (bike goals are deleted through it). */
    private static final List<String> ACTIVITY_GOALS = Arrays.asList(
            "activity_goal", "activity_walk_goal", "activity_run_goal", "activity_bike_goal");
    /** Collections whose entries of the day the "today" endpoint lists. */
    private static final List<String> DAY_ENTRIES = Arrays.asList(
            "weight", "cardio", "glucose", "activity", "fitness", "sleep", "headache", "mood", "health_events");
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    private final HttpServer mHttp;
    private final ExecutorService mExecutor;
    private final StubContent mContent;
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, User> mUsersByToken = new HashMap<>();
    private final Map<String, User> mUsersByEmail = new HashMap<>();
    private final Map<String, Upload> mUploads = new HashMap<>();
    private long mSequence = 1000;

    private static final class User {
        String token;
        long number;
        JsonObject profile = new JsonObject();
        boolean confirmed;                 // a confirmation e-mail was sent (and counts as clicked)
        final Map<String, List<JsonObject>> lists = new HashMap<>();
        final Set<String> readSamples = new HashSet<>();
        final Map<String, String> validicSyncs = new HashMap<>();   // app subname -> last sync

        List<JsonObject> list(String name) {
            return lists.computeIfAbsent(name, k -> new ArrayList<>());
        }
    }

    private static final class Upload {
        String contentType;
        byte[] data;
    }

    private StubServer(int port) throws IOException {
        mContent = new StubContent(System.getProperty("server.data", "stubs/server/data"));
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        mHttp.setExecutor(mExecutor);
        mHttp.createContext("/", this::handle);
    }

    /** Starts a fresh server (empty accounts) on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.mHttp.start();
        return server;
    }

    public int port() {
        return mHttp.getAddress().getPort();
    }

    public void stop() {
        mHttp.stop(0);
        mExecutor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("server.port", DEFAULT_PORT);
        StubServer server = start(port);
        System.out.println("Server stand-in listening on http://127.0.0.1:" + server.port() + "/");
    }

    // ------------------------------------------------------------------ HTTP plumbing

    /** One request: method, path segments (with "//" collapsed), query, body. */
    static final class Req {
        final String method;
        final List<String> seg = new ArrayList<>();
        final Map<String, String> query;
        final byte[] body;
        final String contentType;
        final String base;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            for (String s : ex.getRequestURI().getRawPath().split("/+")) {
                if (!s.isEmpty()) seg.add(decode(s.replace("+", "%2B")));
            }
            query = parseForm(ex.getRequestURI().getRawQuery());
            body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            contentType = type == null ? "" : type;
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
        }

        boolean is(String m) {
            return method.equals(m);
        }

        String q(String name) {
            String v = query.get(name);
            return v == null ? "" : v;
        }

        Map<String, String> form() {
            return parseForm(new String(body, StandardCharsets.UTF_8));
        }

        /** The JSON body (an empty object when there is none or it is not JSON). */
        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }
    }

    /** A response; text bodies get "{base}" replaced by the address the client used. */
    static final class Res {
        final int status;
        final String type;
        final byte[] data;
        final String text;

        Res(int status, String type, String text) {
            this.status = status;
            this.type = type;
            this.text = text;
            this.data = null;
        }

        Res(String type, byte[] data) {
            this.status = 200;
            this.type = type;
            this.text = null;
            this.data = data;
        }
    }

    static Res json(int status, JsonElement body) {
        return new Res(status, "application/json; charset=utf-8", GSON.toJson(body));
    }

    static Res json(JsonElement body) {
        return json(200, body);
    }

    static Res error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return json(status, o);
    }

    static Res notFound() {
        return error(404, "Not found.");
    }

    static Res badMethod() {
        return error(405, "Method not allowed.");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Res res;
            try {
                Req req = new Req(ex);
                synchronized (this) {
                    res = route(req);
                }
                byte[] out = res.data != null ? res.data
                        : res.text.replace("{base}", req.base).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", res.type);
                ex.sendResponseHeaders(res.status, out.length == 0 ? -1 : out.length);
                if (out.length > 0) {
                    try (OutputStream os = ex.getResponseBody()) {
                        os.write(out);
                    }
                }
            } catch (RuntimeException e) {
                byte[] out = ("{\"status\":500,\"message\":\"" + e.getClass().getSimpleName() + "\"}")
                        .getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(500, out.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            }
        } finally {
            ex.close();
        }
    }

    private Res route(Req r) {
        List<String> s = r.seg;
        if (s.isEmpty()) return new Res(200, "text/plain; charset=utf-8", "Server stand-in is running.\n");
        List<String> rest = s.subList(1, s.size());
        switch (s.get(0)) {
            case "api":
                return api(r, rest);
            case "hospital":
                return hospital(r, rest);
            case "service":
                return upload(r, rest);
            case "uploads":
                return servedUpload(rest);
            case "library":
                return r.is("GET") ? mContent.healthLibrary(r, rest) : badMethod();
            case "medlib":
                return r.is("GET") ? mContent.medicalLibrary(rest) : badMethod();
            case "ed":
                if (rest.equals(List.of("wait_time"))) return mContent.waitTime(r.q("site"));
                if (rest.equals(List.of("emergency.json"))) return mContent.waitFeed();
                return rest.size() == 2 && rest.get(0).equals("site") ? mContent.waitSite(rest.get(1)) : notFound();
            case "pages":
                return rest.size() == 1 ? mContent.page(rest.get(0)) : notFound();
            case "img":
                return rest.size() == 1 ? StubContent.placeholder(rest.get(0), r.q("w"), r.q("h")) : notFound();
            default:
                return notFound();
        }
    }

    // ------------------------------------------------------------------ oakz API (/api/...)

    private Res api(Req r, List<String> p) {
        if (p.isEmpty()) return notFound();
        String path = String.join("/", p);
        switch (path) {
            case "signup":
                return r.is("POST") ? signup(r.form()) : badMethod();
            case "send_confirmation_email":
                return r.is("POST") ? sendConfirmation(r.form()) : badMethod();
            case "login":
                return r.is("POST") ? login(r.form()) : badMethod();
            case "profile": {
                User u = mUsersByToken.get(r.q("access_token"));
                if (u == null) return error(401, "Invalid access token.");
                if (r.is("POST")) mergeProfile(u, r.json());
                else if (!r.is("GET")) return badMethod();
                return json(profileJson(u, "d-MMM-yyyy"));
            }
            case "interests/condition":
            case "interests/goal":
                return r.is("GET") ? json(mContent.interests(p.get(1), r.q("lang"))) : badMethod();
            case "ed_wait_time":
                return mContent.edWaitTimes();
            case "weather":
                return mContent.weather(r.q("lat"), r.q("lng"));
            case "meds/search":
                return json(mContent.medicationSuggestions(r.q("q")));
            case "push/device": {
                if (!r.is("POST")) return badMethod();
                JsonObject body = r.json();
                User u = mUsersByToken.get(str(body, "access_token"));
                if (u == null) return error(401, "Invalid access token.");
                return json(registerDevice(u, str(body, "registration_id"), str(body, "app"), str(body, "platform")));
            }
            default:
        }
        if (p.size() == 3 && p.get(0).equals("app")) {
            if (!r.is("GET")) return badMethod();
            if (p.get(2).equals("banner_content")) return json(mContent.array("banner"));
            if (p.get(2).equals("health_event_categories")) {
                return json(StubContent.localize(mContent.array("health_event_categories"), r.q("lang")));
            }
            return notFound();
        }
        if (p.size() >= 2 && p.get(0).equals("user")) {
            User u = mUsersByToken.get(p.get(1));
            if (u == null) return error(401, "Invalid access token.");
            return user(r, u, p.subList(2, p.size()));
        }
        return notFound();
    }

    // ------------------------------------------------------------------ accounts

    private JsonObject loginMessage(int status, String message, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.add("user", u == null ? JsonNull.INSTANCE : profileJson(u, "yyyy-MM-dd"));
        return o;
    }

    private Res signup(Map<String, String> form) {
        String email = form.getOrDefault("email", "").trim().toLowerCase(Locale.ROOT);
        if (!EMAIL.matcher(email).matches()) {
            return json(400, loginMessage(400, "Email address is invalid.", null));
        }
        if (mUsersByEmail.containsKey(email)) {
            return json(400, loginMessage(400, "An account with this email address already exists.", null));
        }
        if (form.getOrDefault("first_name", "").trim().isEmpty()) {
            return json(400, loginMessage(400, "First name is required.", null));
        }
        User u = new User();
        u.token = newToken();
        u.number = ++mSequence;
        JsonObject pr = u.profile;
        pr.addProperty("email", email);
        pr.addProperty("first_name", form.get("first_name").trim());
        pr.addProperty("last_name", form.getOrDefault("last_name", "").trim());
        pr.addProperty("gender", form.getOrDefault("gender", ""));
        pr.addProperty("imperialUnits", 1);
        pr.addProperty("do_not_track", false);
        pr.addProperty("hasInterests", false);
        pr.addProperty("synced_with_validic", false);
        JsonObject rest = new JsonObject();
        for (String key : new String[] {"dob", "height", "weight_goal", "pid"}) {
            String v = form.get(key);
            if (v != null && !v.trim().isEmpty()) rest.addProperty(key, v.trim());
        }
        mUsersByToken.put(u.token, u);
        mUsersByEmail.put(email, u);
        mergeProfile(u, rest);
        JsonObject welcome = mContent.object("messages").getAsJsonObject("welcome").deepCopy();
        welcome.addProperty("header", str(welcome, "header").replace("{first_name}", str(pr, "first_name")));
        addMessage(u, welcome);
        registerDevice(u, form.get("registration_id"), form.get("app_id"), form.get("platform"));
        return json(loginMessage(200, "Account created.", u));
    }

    private Res sendConfirmation(Map<String, String> form) {
        String email = form.getOrDefault("email", "").trim().toLowerCase(Locale.ROOT);
        User u = mUsersByEmail.get(email);
        if (u == null) return json(400, loginMessage(400, "Email address is invalid.", null));
        // The stand-in sends no mail: the confirmation counts as clicked at once.
        u.confirmed = true;
        return json(loginMessage(200, "A confirmation email was sent to " + email + ".", null));
    }

    private Res login(Map<String, String> form) {
        String email = form.getOrDefault("email", "").trim().toLowerCase(Locale.ROOT);
        User u = mUsersByEmail.get(email);
        if (u == null) return json(404, loginMessage(404, "Email address is invalid.", null));
        if (!u.confirmed) return json(403, loginMessage(403, "Email address not confirmed yet.", null));
        u.confirmed = false;
        registerDevice(u, form.get("registration_id"), form.get("app_id"), "android");
        return json(loginMessage(200, "Signed in.", u));
    }

    private JsonObject registerDevice(User u, String registrationId, String app, String platform) {
        if (registrationId == null || registrationId.trim().isEmpty()) return new JsonObject();
        List<JsonObject> devices = u.list("push/device");
        devices.removeIf(d -> registrationId.equals(str(d, "registration_id")));
        JsonObject d = new JsonObject();
        d.addProperty("_id", newId());
        d.addProperty("app", app);
        d.addProperty("platform", platform == null ? "android" : platform);
        d.addProperty("registration_id", registrationId);
        d.addProperty("created_at", iso(new Date()));
        devices.add(d);
        return d;
    }

    /** Merges a partial profile; dob is kept as a date, numbers stay numbers, null removes. */
    private void mergeProfile(User u, JsonObject changes) {
        String oldPid = str(u.profile, "pid");
        for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
            String key = e.getKey();
            JsonElement v = e.getValue();
            if (key.equals("access_token") || key.equals("email") || key.equals("password")) continue;
            if (v.isJsonNull()) {
                u.profile.remove(key);
            } else if (key.equals("dob")) {
                Date d = parseTime(v.getAsString(), null);
                u.profile.addProperty("dob", d == null ? v.getAsString() : format(d, "yyyy-MM-dd", null));
            } else if ((key.equals("height") || key.equals("weight_goal") || key.equals("imperialUnits"))
                    && v.isJsonPrimitive()) {
                try {
                    u.profile.addProperty(key, (int) Math.round(Double.parseDouble(v.getAsString().trim())));
                } catch (NumberFormatException ex) {
                    u.profile.add(key, v);
                }
            } else {
                u.profile.add(key, v);
            }
        }
        String pid = str(u.profile, "pid");
        if (!pid.isEmpty() && !pid.equals(oldPid) && !samplesFor(u).isEmpty()) {
            addMessage(u, mContent.object("messages").getAsJsonObject("lab").deepCopy());
        }
    }

    /** The profile as the client reads it; the legacy "profile?access_token=" form writes dob as d-MMM-yyyy. */
    private JsonObject profileJson(User u, String dobPattern) {
        JsonObject o = u.profile.deepCopy();
        o.addProperty("access_token", u.token);
        o.addProperty("hasInterests", !u.list("interests/condition").isEmpty() || !u.list("interests/goal").isEmpty());
        o.addProperty("synced_with_validic", !u.validicSyncs.isEmpty());
        Date dob = parseTime(str(o, "dob"), null);
        if (dob != null) o.addProperty("dob", format(dob, dobPattern, null));
        return o;
    }

    private void addMessage(User u, JsonObject m) {
        m.addProperty("id", newId());
        m.addProperty("read", false);
        m.addProperty("created_at", iso(new Date()));
        u.list("messages").add(m);
    }

    // ------------------------------------------------------------------ user data (/api/user/{token}/...)

    private Res user(Req r, User u, List<String> p) {
        if (p.isEmpty()) return notFound();
        String path = String.join("/", p);
        switch (path) {
            case "profile":
                if (r.is("POST")) mergeProfile(u, r.json());
                else if (!r.is("GET")) return badMethod();
                return json(profileJson(u, "yyyy-MM-dd"));
            case "interests/condition":
            case "interests/goal": {
                if (r.is("POST")) {
                    List<JsonObject> chosen = u.list(path);
                    chosen.clear();
                    JsonElement list = r.json().get("interests");
                    if (list != null && list.isJsonArray()) {
                        for (JsonElement e : list.getAsJsonArray()) {
                            if (e.isJsonObject() && !str(e.getAsJsonObject(), "name").isEmpty()) {
                                chosen.add(e.getAsJsonObject());
                            }
                        }
                    }
                } else if (!r.is("GET")) {
                    return badMethod();
                }
                return json(array(u.list(path)));
            }
            case "messages":
                return r.is("GET") ? json(array(u.list("messages"))) : badMethod();
            case "messages/read": {
                String id = str(r.json(), "id");
                for (JsonObject m : u.list("messages")) {
                    if (id.equals(str(m, "id"))) {
                        m.addProperty("read", true);
                        return json(m);
                    }
                }
                return notFound();
            }
            case "sequenom_samples":
                return r.is("GET") ? json(samples(u)) : badMethod();
            case "sequenom_samples/unread_count": {
                int unread = 0;
                for (JsonObject sample : samplesFor(u)) {
                    if (!u.readSamples.contains(str(sample, "sample_id"))) unread++;
                }
                JsonObject o = new JsonObject();
                o.addProperty("unread_count", unread);
                return json(o);
            }
            case "sequenom_samples/mark_as_read":
                if (!r.is("POST")) return badMethod();
                for (JsonObject sample : samplesFor(u)) u.readSamples.add(str(sample, "sample_id"));
                return json(samples(u));
            case "validic_sync":
                return r.is("GET") ? json(validicApps(u)) : badMethod();
            case "today":
                return r.is("GET") ? json(today(u)) : badMethod();
            case "migrations":
                return r.is("POST") ? migration(u, r.json()) : r.is("GET") ? json(array(u.list(path))) : badMethod();
            case "care_team_members":
                return r.is("POST") ? addCareTeamMember(u, r.json())
                        : r.is("GET") ? json(array(u.list(path))) : badMethod();
            case "medications":
                return r.is("GET") ? json(array(u.list("medications"))) : badMethod();
            case "medication_schedules":
                return r.is("POST") ? addMedication(u, r.json()) : r.is("GET") ? json(schedules(u)) : badMethod();
            default:
        }
        if (p.size() == 3 && p.get(0).equals("validic_sync")) {
            return validicConnect(u, p.get(1), p.get(2));
        }
        String parent = String.join("/", p.subList(0, p.size() - 1));
        String id = p.get(p.size() - 1);
        if (p.size() >= 2 && parent.equals("care_team_members")) return item(r, u, List.of(parent), "id", id);
        if (p.size() == 2 && parent.equals("medications")) return medication(r, u, id);
        if (p.size() == 2 && parent.equals("medication_schedules")) return schedule(r, u, id);
        if (COLLECTIONS.contains(path)) {
            if (r.is("POST")) {
                JsonObject entry = newEntry(r.json());
                u.list(path).add(entry);
                return json(entry);
            }
            if (!r.is("GET")) return badMethod();
            List<JsonObject> all = new ArrayList<>();
            for (String name : path.equals("activity_goal") ? ACTIVITY_GOALS : List.of(path)) all.addAll(u.list(name));
            all.sort(Comparator.comparing(e -> millis(str(e, "timestamp"))));
            return json(array(all));
        }
        if (p.size() >= 2 && COLLECTIONS.contains(parent)) {
            return item(r, u, parent.equals("activity_goal") ? ACTIVITY_GOALS : List.of(parent), "_id", id);
        }
        return notFound();
    }

    /** A tracker entry or goal as stored: server id, creation and timestamp fields. */
    private JsonObject newEntry(JsonObject body) {
        JsonObject e = body.deepCopy();
        e.remove("userProfile");   // the client attaches its whole account (token included) to entries
        Date now = new Date();
        e.addProperty("_id", newId());
        String createdAt = str(e, "created_at");
        Date when = parseTime(createdAt.isEmpty() ? str(e, "timestamp") : createdAt, str(e, "utc_offset"));
        if (createdAt.isEmpty()) e.addProperty("created_at", iso(now));
        e.addProperty("timestamp", format(when != null ? when : now, "yyyy-MM-dd'T'HH:mm:ssz", "UTC"));
        e.addProperty("updated_at", iso(now));
        if (str(e, "source").isEmpty()) e.addProperty("source", "axial");
        if (str(e, "source_name").isEmpty()) e.addProperty("source_name", "axial");
        return e;
    }

    /** GET, PUT (merge) or DELETE of one entry, looked up by its id key in the given lists. */
    private Res item(Req r, User u, List<String> names, String idKey, String id) {
        for (String name : names) {
            List<JsonObject> list = u.list(name);
            for (int i = 0; i < list.size(); i++) {
                JsonObject e = list.get(i);
                if (!id.equals(str(e, idKey))) continue;
                switch (r.method) {
                    case "GET":
                        return json(e);
                    case "PUT": {
                        JsonObject changes = r.json();
                        changes.remove(idKey);
                        changes.remove("userProfile");
                        for (Map.Entry<String, JsonElement> c : changes.entrySet()) e.add(c.getKey(), c.getValue());
                        e.addProperty("updated_at", iso(new Date()));
                        return json(e);
                    }
                    case "DELETE": {
                        list.remove(i);
                        JsonObject o = new JsonObject();
                        o.addProperty(idKey, id);
                        o.addProperty("deleted", true);
                        return json(o);
                    }
                    default:
                        return badMethod();
                }
            }
        }
        return notFound();
    }

    private Res addCareTeamMember(User u, JsonObject body) {
        String type = str(body, "type").toLowerCase(Locale.ROOT);
        String typeId = str(body, "type_id");
        String[] kinds = {"physician", "service", "location", "contact"};
        if (!Arrays.asList(kinds).contains(type) || typeId.isEmpty()) {
            return error(400, "type must be physician, service, location or contact, with a type_id.");
        }
        String capitalized = Character.toUpperCase(type.charAt(0)) + type.substring(1);
        for (JsonObject m : u.list("care_team_members")) {
            if (capitalized.equals(str(m, "type")) && typeId.equals(str(m, "type_id"))) return json(m);
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", newId());
        m.addProperty("type", capitalized);
        m.addProperty("type_id", typeId);
        if (type.equals("contact")) {
            m.addProperty("name", str(body, "name"));
            m.addProperty("title", "");
            m.addProperty("specialties", "");
            m.add("image_url", JsonNull.INSTANCE);
            m.addProperty("data", str(body, "data"));
        } else {
            JsonObject source = mContent.careTeamSource(type, typeId);
            if (source == null) return error(404, "No " + type + " with id " + typeId + ".");
            for (Map.Entry<String, JsonElement> e : source.entrySet()) m.add(e.getKey(), e.getValue());
        }
        m.addProperty("created_at", iso(new Date()));
        u.list("care_team_members").add(m);
        return json(m);
    }

    private Res migration(User u, JsonObject body) {
        String uri = str(body, "file_uri");
        Upload file = mUploads.get(uri.substring(uri.lastIndexOf('/') + 1));
        if (!uri.contains("/uploads/") || file == null) {
            return error(422, "file_uri does not name an uploaded file.");
        }
        JsonObject m = body.deepCopy();
        m.addProperty("_id", newId());
        m.addProperty("file_size", file.data.length);
        m.addProperty("status", "sqlite3".equals(str(body, "file_type"))
                && !"application/x-sqlite3".equals(file.contentType) ? "rejected" : "queued");
        m.addProperty("created_at", iso(new Date()));
        u.list("migrations").add(m);
        return json(m);
    }

    // ------------------------------------------------------------------ lab samples, Validic

    /** The lab samples whose TRN is the user's PID (the "App Connect Code"). */
    private List<JsonObject> samplesFor(User u) {
        List<JsonObject> out = new ArrayList<>();
        String pid = str(u.profile, "pid");
        if (pid.isEmpty()) return out;
        for (JsonElement e : mContent.array("lab_samples")) {
            if (pid.equalsIgnoreCase(str(e.getAsJsonObject(), "trn"))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private JsonArray samples(User u) {
        JsonArray out = new JsonArray();
        for (JsonObject sample : samplesFor(u)) {
            JsonObject o = sample.deepCopy();
            o.addProperty("is_read", u.readSamples.contains(str(o, "sample_id")));
            out.add(o);
        }
        return out;
    }

    private JsonArray validicApps(User u) {
        JsonArray out = new JsonArray();
        for (JsonElement e : mContent.array("validic_apps")) {
            JsonObject app = e.getAsJsonObject().deepCopy();
            String id = str(app, "subname");
            String url = "{base}/api/user/" + u.token + "/validic_sync/" + id + "/";
            app.addProperty("sync_url", url + "connect");
            app.addProperty("unsync_url", url + "disconnect");
            app.addProperty("refresh_url", url + "connect");
            app.addProperty("synced", u.validicSyncs.containsKey(id));
            String last = u.validicSyncs.get(id);
            if (last == null) app.add("last_sync", JsonNull.INSTANCE);
            else app.addProperty("last_sync", last);
            out.add(app);
        }
        return out;
    }

    /** The pages the app opens for Connect / Disconnect: they change the user's sync state. */
    private Res validicConnect(User u, String appId, String action) {
        String name = null;
        for (JsonElement e : mContent.array("validic_apps")) {
            if (appId.equals(str(e.getAsJsonObject(), "subname"))) name = str(e.getAsJsonObject(), "name");
        }
        if (name == null || !(action.equals("connect") || action.equals("disconnect"))) return notFound();
        if (action.equals("connect")) u.validicSyncs.put(appId, iso(new Date()));
        else u.validicSyncs.remove(appId);
        String text = action.equals("connect") ? name + " is now connected." : name + " is now disconnected.";
        return new Res(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + name + "</title></head><body><h1>" + text + "</h1><p>You can go back to the app.</p></body></html>");
    }

    // ------------------------------------------------------------------ medications and "today"

    private Res addMedication(User u, JsonObject body) {
        JsonObject med = newEntry(body);
        long id = ++mSequence;
        med.addProperty("oakz_id", id);
        med.addProperty("_id", String.valueOf(id));
        med.addProperty("user_id", u.number);
        // A POST to medication_schedules creates the med's schedule: daily, no doses yet.
        if (!med.has("medication_schedules") || !med.get("medication_schedules").isJsonArray()
                || med.getAsJsonArray("medication_schedules").size() == 0) {
            JsonArray schedules = new JsonArray();
            schedules.add(JsonParser.parseString("{\"weekly_schedule\":127,\"weeks_pattern\":0,\"daily_schedule\":[]}"));
            med.add("medication_schedules", schedules);
        }
        fillSchedules(u, med);
        u.list("medications").add(med);
        return json(med);
    }

    /** Gives each schedule of a med its server ids and, when missing, today as its start. */
    private void fillSchedules(User u, JsonObject med) {
        JsonElement list = med.get("medication_schedules");
        if (list == null || !list.isJsonArray()) return;
        String today = format(new Date(), "yyyy-MM-dd", null);
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject s = e.getAsJsonObject();
            if (num(s, "oakz_id") == 0) {
                s.addProperty("oakz_id", ++mSequence);
                s.addProperty("created_at", iso(new Date()));
            }
            s.addProperty("medication_id", med.has("medication_id") && !med.get("medication_id").isJsonNull()
                    ? num(med, "medication_id") : num(med, "oakz_id"));
            s.addProperty("user_id", u.number);
            s.addProperty("updated_at", iso(new Date()));
            if (str(s, "starts_on").isEmpty()) s.addProperty("starts_on", today);
        }
    }

    private Res medication(Req r, User u, String id) {
        List<JsonObject> meds = u.list("medications");
        for (int i = 0; i < meds.size(); i++) {
            JsonObject med = meds.get(i);
            if (num(med, "oakz_id") != (long) parseNumber(id)) continue;
            if (r.is("GET")) return json(med);
            if (r.is("DELETE")) {
                meds.remove(i);
                JsonObject o = new JsonObject();
                o.addProperty("oakz_id", num(med, "oakz_id"));
                o.addProperty("deleted", true);
                return json(o);
            }
            if (!r.is("PUT")) return badMethod();
            JsonObject changes = r.json();
            for (String key : new String[] {"oakz_id", "_id", "user_id", "userProfile", "timestamp"}) changes.remove(key);
            for (Map.Entry<String, JsonElement> c : changes.entrySet()) med.add(c.getKey(), c.getValue());
            med.addProperty("updated_at", iso(new Date()));
            fillSchedules(u, med);
            return json(med);
        }
        return notFound();
    }

    private JsonArray schedules(User u) {
        JsonArray out = new JsonArray();
        for (JsonObject med : u.list("medications")) {
            JsonElement list = med.get("medication_schedules");
            if (list != null && list.isJsonArray()) out.addAll(list.getAsJsonArray());
        }
        return out;
    }

    /** PUT or DELETE of one schedule; the app writes its id as a double ("123.0"). */
    private Res schedule(Req r, User u, String id) {
        long wanted = (long) parseNumber(id);
        for (JsonObject med : u.list("medications")) {
            JsonElement list = med.get("medication_schedules");
            if (list == null || !list.isJsonArray()) continue;
            JsonArray schedules = list.getAsJsonArray();
            for (int i = 0; i < schedules.size(); i++) {
                JsonObject s = schedules.get(i).getAsJsonObject();
                if (num(s, "oakz_id") != wanted) continue;
                if (r.is("DELETE")) {
                    schedules.remove(i);
                    JsonObject o = new JsonObject();
                    o.addProperty("oakz_id", wanted);
                    o.addProperty("deleted", true);
                    return json(o);
                }
                if (r.is("GET")) return json(s);
                if (!r.is("PUT")) return badMethod();
                JsonObject changes = r.json();
                for (String key : new String[] {"oakz_id", "user_id", "medication_id"}) changes.remove(key);
                for (Map.Entry<String, JsonElement> c : changes.entrySet()) s.add(c.getKey(), c.getValue());
                fillSchedules(u, med);
                return json(s);
            }
        }
        return notFound();
    }

    /** Today's tracker entries and today's medication doses (one entry per due dose). */
    private JsonArray today(User u) {
        JsonArray out = new JsonArray();
        String today = format(new Date(), "yyyy-MM-dd", null);
        for (String name : DAY_ENTRIES) {
            for (JsonObject e : u.list(name)) {
                long t = millis(str(e, "timestamp"));
                if (t > 0 && format(new Date(t), "yyyy-MM-dd", null).equals(today)) {
                    JsonObject o = e.deepCopy();
                    o.addProperty("type", name);
                    out.add(o);
                }
            }
        }
        for (JsonObject med : u.list("medications")) {
            JsonElement list = med.get("medication_schedules");
            if (list == null || !list.isJsonArray()) continue;
            for (JsonElement se : list.getAsJsonArray()) {
                JsonObject s = se.getAsJsonObject();
                if (!dueToday(s)) continue;
                JsonElement doses = s.get("daily_schedule");
                if (doses == null || !doses.isJsonArray()) continue;
                for (JsonElement de : doses.getAsJsonArray()) {
                    JsonObject dose = de.getAsJsonObject();
                    JsonObject o = med.deepCopy();
                    o.addProperty("type", "medications");
                    JsonObject info = new JsonObject();
                    for (String key : new String[] {"name", "score", "color", "image_url", "dosage_form", "shape"}) {
                        info.add(key, med.has(key) ? med.get(key) : JsonNull.INSTANCE);
                    }
                    o.add("medication", info);
                    JsonObject daily = new JsonObject();
                    double amount = dose.has("dose") && !dose.get("dose").isJsonNull() ? dose.get("dose").getAsDouble() : 1;
                    daily.addProperty("dose", amount == Math.rint(amount) ? String.valueOf((long) amount) : String.valueOf(amount));
                    daily.addProperty("time", str(dose, "time"));
                    o.add("daily_schedule", daily);
                    o.add("weekly_schedule", s.has("weekly_schedule") ? s.get("weekly_schedule") : JsonNull.INSTANCE);
                    o.add("weeks_pattern", s.has("weeks_pattern") ? s.get("weeks_pattern") : JsonNull.INSTANCE);
                    out.add(o);
                }
            }
        }
        return out;
    }

    /**
     * Whether a schedule has a dose today: within starts_on..stops_on and on its repeat day. The
     * repeat is read the way the app writes it (Frequency): weekly mask 127 daily, 85 every 2 days,
     * 73 every 3, 68 every 4, 66 every 5, 65 every 6, 64 weekly; weeks pattern 2 two-weekly, 8
     * monthly; 0 and 0 once.
     */
    static boolean dueToday(JsonObject s) {
        Date start = parseTime(str(s, "starts_on"), null);
        Date stop = parseTime(str(s, "stops_on"), null);
        long today = dayNumber(new Date());
        if (stop != null && today > dayNumber(stop)) return false;
        if (start == null) return true;
        long days = today - dayNumber(start);
        if (days < 0) return false;
        int pattern = (int) num(s, "weeks_pattern");
        int mask = s.has("weekly_schedule") && !s.get("weekly_schedule").isJsonNull() ? (int) num(s, "weekly_schedule") : 127;
        int every;
        if (pattern == 2) every = 14;
        else if (pattern == 8) every = 30;
        else if (pattern != 0) every = 1;
        else {
            Map<Integer, Integer> byMask = Map.of(127, 1, 85, 2, 73, 3, 68, 4, 66, 5, 65, 6, 64, 7, 0, 0);
            every = byMask.getOrDefault(mask, 1);
        }
        return every == 0 ? days == 0 : days % every == 0;
    }

    private static long dayNumber(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return (c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / 86400000L;
    }

    // ------------------------------------------------------------------ hospital content and uploads

    private Res hospital(Req r, List<String> p) {
        if (!r.is("GET")) return badMethod();
        if (p.size() != 2) return notFound();
        Res detail = mContent.detail(p.get(0), p.get(1));
        if (detail != null) return detail;
        String section = p.get(1);
        if (mContent.isMain(p.get(0)) && (section.equals("health_news") || section.equals("client_news"))) {
            User u = mUsersByToken.get(r.q("user_token"));
            Set<String> names = new HashSet<>();
            if (u != null) {
                for (JsonObject i : u.list("interests/condition")) names.add(str(i, "name"));
            }
            return json(mContent.news(section, names));
        }
        return mContent.hospitalSection(p.get(0), section, r);
    }

    private Res upload(Req r, List<String> p) {
        if (p.size() != 1 || !(p.get(0).equals("image") || p.get(0).equals("file"))) return notFound();
        if (!r.is("POST")) return badMethod();
        String boundary = null;
        for (String part : r.contentType.split(";")) {
            String t = part.trim();
            if (t.startsWith("boundary=")) boundary = t.substring(9).replace("\"", "");
        }
        if (!r.contentType.startsWith("multipart/form-data") || boundary == null) {
            return error(400, "Expected a multipart/form-data body.");
        }
        Part file = null;
        for (Part part : multipart(r.body, boundary)) {
            if (part.name.equals("file") || (file == null && part.filename != null)) file = part;
        }
        if (file == null || file.data.length == 0) return error(400, "No file part.");
        String type = sniff(file.data, file.contentType);
        boolean image = p.get(0).equals("image");
        if (image && !type.startsWith("image/")) return error(415, "The file is not a PNG, JPEG or GIF image.");
        String ext = type.equals("image/png") ? ".png" : type.equals("image/jpeg") ? ".jpg" : type.equals("image/gif")
                ? ".gif" : type.equals("application/x-sqlite3") ? ".sqlite" : ".bin";
        String name = newId() + ext;
        Upload up = new Upload();
        up.contentType = type;
        up.data = file.data;
        mUploads.put(name, up);
        JsonObject o = new JsonObject();
        o.addProperty(image ? "image_url" : "file_url", "{base}/uploads/" + name);
        return json(o);
    }

    private Res servedUpload(List<String> p) {
        Upload up = p.size() == 1 ? mUploads.get(p.get(0)) : null;
        return up == null ? notFound() : new Res(up.contentType, up.data);
    }

    static String sniff(byte[] d, String declared) {
        if (d.length > 8 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') return "image/png";
        if (d.length > 3 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) return "image/jpeg";
        if (d.length > 6 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F' && d[3] == '8') return "image/gif";
        if (d.length >= 16 && new String(d, 0, 16, StandardCharsets.ISO_8859_1).equals("SQLite format 3\0")) {
            return "application/x-sqlite3";
        }
        return declared != null && !declared.startsWith("image/") ? declared : "application/octet-stream";
    }

    static final class Part {
        String name = "";
        String filename;
        String contentType;
        byte[] data;
    }

    /** Splits a multipart/form-data body into its parts (headers and raw bytes). */
    static List<Part> multipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;   // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int split = indexOf(body, headerEnd, start);
            if (split >= 0 && split < next) {
                Part part = new Part();
                for (String line : new String(body, start, split - start, StandardCharsets.UTF_8).split("\r\n")) {
                    String lower = line.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-type:")) part.contentType = line.substring(13).trim();
                    if (lower.startsWith("content-disposition:")) {
                        for (String attr : line.substring(20).split(";")) {
                            String[] kv = attr.trim().split("=", 2);
                            if (kv.length < 2) continue;
                            String v = kv[1].trim().replaceAll("^\"|\"$", "");
                            if (kv[0].equalsIgnoreCase("name")) part.name = v;
                            if (kv[0].equalsIgnoreCase("filename")) part.filename = v;
                        }
                    }
                }
                int end = Math.max(split + 4, next - 2);   // CRLF before the next delimiter
                part.data = Arrays.copyOfRange(body, split + 4, end);
                parts.add(part);
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ small helpers

    private String newToken() {
        byte[] b = new byte[16];
        mRandom.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** A 24-hex-digit id: creation second, then a sequence number. */
    private String newId() {
        return String.format("%08x%016x", System.currentTimeMillis() / 1000, ++mSequence);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    static long num(JsonObject o, String key) {
        return (long) parseNumber(str(o, key));
    }

    static double parseNumber(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> out = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return out;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            out.put(decodeForm(key), eq < 0 ? "" : decodeForm(pair.substring(eq + 1)));
        }
        return out;
    }

    private static String decodeForm(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static String decode(String s) {
        return decodeForm(s);
    }

    static String iso(Date d) {
        return format(d, "yyyy-MM-dd'T'HH:mm:ssZ", "UTC");
    }

    static String format(Date d, String pattern, String zone) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
        if (zone != null) f.setTimeZone(TimeZone.getTimeZone(zone));
        return f.format(d);
    }

    private static final String[] ZONED = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mmXXX", "yyyy-MM-dd'T'HH:mmZ", "yyyy-MM-dd'T'HH:mm:ssz"};
    private static final String[] LOCAL = {"EEE, MMM d, yyyy h:mm a", "EEE, MMM d, yyyy", "EEE, MMMM d, yyyy",
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "d-MMM-yyyy", "MMM d, yyyy h:mm:ss a"};

    /**
     * Reads the date forms the app sends (ISO with a zone, its display forms without one); a form
     * without a zone is read in the zone of utcOffset ("+hh:mm") or else this machine's zone.
     */
    static Date parseTime(String s, String utcOffset) {
        if (s == null || s.trim().isEmpty()) return null;
        String text = s.trim().replace('\u202f', ' ');
        for (String[] patterns : new String[][] {ZONED, LOCAL}) {
            for (String pattern : patterns) {
                SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
                f.setLenient(false);
                if (patterns == LOCAL && utcOffset != null && utcOffset.matches("[+-]\\d{2}:?\\d{2}")) {
                    f.setTimeZone(TimeZone.getTimeZone("GMT" + utcOffset));
                }
                ParsePosition at = new ParsePosition(0);
                Date d = f.parse(text, at);
                if (d != null && at.getIndex() == text.length()) return d;
            }
        }
        return null;
    }

    static long millis(String timestamp) {
        Date d = parseTime(timestamp, null);
        return d == null ? 0 : d.getTime();
    }
}
