/*
 * Content side of the server stand-in (see StubServer, a small working replacement for the app's
 * server, which cannot be had here): reads the small data files in stubs/server/data and answers
 * the content endpoints from them. Searches, paging, filters, summaries, wait times, the nearest
 * weather station and the medical library XML are computed per request. "{base}" in the data
 * stands for the server's own address and is filled in when a response is sent.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static server.StubServer.Res;
import static server.StubServer.Req;
import static server.StubServer.error;
import static server.StubServer.json;
import static server.StubServer.notFound;
import static server.StubServer.str;

final class StubContent {

    private static final int STAFF_PAGE = 20;
    private static final int LIBRARY_PAGE = 10;

    private final File mDir;
    private final Map<String, JsonElement> mData = new HashMap<>();

    StubContent(String dir) {
        mDir = new File(dir);
        File[] files = mDir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) {
            throw new IllegalStateException("No server data in " + mDir.getAbsolutePath()
                    + ": start from the project root or name the directory with -Dserver.data=...");
        }
        for (File f : files) {
            mData.put(f.getName().replace(".json", ""), JsonParser.parseString(read(f)));
        }
    }

    private static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + f, e);
        }
    }

    JsonArray array(String name) {
        return mData.get(name).deepCopy().getAsJsonArray();
    }

    JsonObject object(String name) {
        return mData.get(name).deepCopy().getAsJsonObject();
    }

    /** Looks in the main bundle's file, then in the other bundles' rows of that name. */
    private JsonObject byId(String file, String id) {
        JsonArray rows = array(file);
        for (Map.Entry<String, JsonElement> b : object("bundles").getAsJsonObject("others").entrySet()) {
            JsonElement own = b.getValue().getAsJsonObject().get(file);
            if (own != null) rows.addAll(own.getAsJsonArray());
        }
        for (JsonElement e : rows) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** Replaces {"en": .., "es": ..} objects by the text of the language asked for (English by default). */
    static JsonElement localize(JsonElement e, String lang) {
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) out.add(localize(x, lang));
            return out;
        }
        if (!e.isJsonObject()) return e;
        JsonObject o = e.getAsJsonObject();
        if (o.has("en") && o.size() <= 2 && (o.size() == 1 || o.has("es"))) {
            return o.has(lang) ? o.get(lang) : o.get("en");
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> x : o.entrySet()) out.add(x.getKey(), localize(x.getValue(), lang));
        return out;
    }

    // ------------------------------------------------------------------ interests and news

    JsonArray interests(String kind, String lang) {
        JsonArray out = localize(object("interests").getAsJsonArray(kind), lang).getAsJsonArray();
        for (JsonElement e : out) e.getAsJsonObject().remove("topics");
        return out;
    }

    /** Newest first; for a user with chosen conditions, the articles on those topics come first. */
    JsonArray news(String section, Set<String> conditionNames) {
        Set<String> topics = new HashSet<>();
        for (JsonElement c : object("interests").getAsJsonArray("condition")) {
            if (conditionNames.contains(str(c.getAsJsonObject(), "name"))) {
                for (JsonElement t : c.getAsJsonObject().getAsJsonArray("topics")) topics.add(t.getAsString());
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : object("news").getAsJsonArray(section)) list.add(e.getAsJsonObject());
        Comparator<JsonObject> order = Comparator.comparing((JsonObject a) -> !matches(a, topics))
                .thenComparing(a -> -StubServer.millis(str(a, "pub_date")));
        list.sort(order);
        JsonArray out = new JsonArray();
        for (JsonObject a : list) {
            a.remove("topics");
            out.add(a);
        }
        return out;
    }

    private static boolean matches(JsonObject article, Set<String> topics) {
        for (JsonElement t : article.getAsJsonArray("topics")) {
            if (topics.contains(t.getAsString())) return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ hospital directory

    /** H(resource, id) detail forms; null when the first segment is not such a resource. */
    Res detail(String resource, String id) {
        switch (resource) {
            case "physicians": {
                JsonObject p = byId("physicians", id);
                if (p == null) p = byId("internal_physicians", id);
                return p == null ? notFound() : json(physician(p, false));
            }
            case "employees": {
                JsonObject e = byId("employees", id);
                return e == null ? notFound() : json(e);
            }
            case "buildings": {
                JsonObject b = byId("buildings", id);
                return b == null ? notFound() : json(b);
            }
            default:
                return null;
        }
    }

    /** The list form carries practices as names and specialties as "; "-joined text. */
    private static JsonObject physician(JsonObject p, boolean summary) {
        JsonObject o = p.deepCopy();
        o.addProperty("specialties", join(p.getAsJsonArray("specialties"), "; ", null));
        if (summary) {
            o.addProperty("name", str(p, "first_name") + " " + str(p, "last_name"));
            o.addProperty("practices", join(p.getAsJsonArray("practices"), ", ", "name"));
            o.add("physician_practices", p.get("practices"));
        }
        return o;
    }

    private static String join(JsonArray a, String separator, String key) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : a) {
            if (sb.length() > 0) sb.append(separator);
            sb.append(key == null ? e.getAsString() : str(e.getAsJsonObject(), key));
        }
        return sb.toString();
    }

    boolean isMain(String bundle) {
        return bundle.equals(str(object("bundles"), "main"));
    }

    /** The main bundle answers from the data files; another bundle from its rows in bundles.json, or an empty list. */
    Res hospitalSection(String bundle, String section, Req r) {
        if (!isMain(bundle)) {
            JsonObject own = object("bundles").getAsJsonObject("others").getAsJsonObject(bundle);
            return json(own != null && own.has(section) ? own.get(section) : new JsonArray());
        }
        switch (section) {
            case "physicians":
            case "internal_physicians": {
                List<JsonObject> list = sorted(section, "last_name", "first_name");
                JsonArray out = new JsonArray();
                for (JsonObject p : list) out.add(physician(p, true));
                return json(out);
            }
            case "employees":
                return json(staff(r.q("search"), (int) StubServer.parseNumber(r.q("offset"))));
            case "locations": {
                String category = r.q("category").trim();
                JsonArray out = new JsonArray();
                for (JsonObject l : sorted("locations", "name", null)) {
                    boolean keep = category.isEmpty();
                    for (String s : str(l, "specialty").split(",")) keep |= s.trim().equalsIgnoreCase(category);
                    if (keep) out.add(l);
                }
                return json(out);
            }
            case "directory":
                return json(StubServer.array(sorted("directory", "service", null)));
            case "buildings":
                return json(StubServer.array(sorted("buildings", "name", null)));
            case "config":
                return json(object("config"));
            case "contact":
                return json(array("contact"));
            case "portal_css": {
                JsonObject o = new JsonObject();
                o.addProperty("html_style", "<style>\n" + read(new File(mDir, "pages/portal.css")) + "</style>");
                return json(o);
            }
            default:
                return notFound();
        }
    }

    private List<JsonObject> sorted(String file, String key, String thenKey) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(file)) list.add(e.getAsJsonObject());
        Comparator<JsonObject> c = Comparator.comparing(o -> str(o, key).toLowerCase(Locale.ROOT));
        if (thenKey != null) c = c.thenComparing(o -> str(o, thenKey).toLowerCase(Locale.ROOT));
        list.sort(c);
        return list;
    }

    /** Staff search: every typed word must start a word of the entry; count is all matches, a page holds 20. */
    private JsonObject staff(String search, int offset) {
        String[] terms = search.trim().toLowerCase(Locale.ROOT).split("\\s+");
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject e : sorted("employees", "last_name", "first_name")) {
            String text = String.join(" ", str(e, "first_name"), str(e, "last_name"), str(e, "title"),
                    str(e, "department"), str(e, "specialties"), str(e, "location")).toLowerCase(Locale.ROOT);
            if (prefixMatch(text, terms)) matches.add(e);
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", matches.size());
        int from = Math.max(0, Math.min(offset, matches.size()));
        o.add("employees", StubServer.array(matches.subList(from, Math.min(matches.size(), from + STAFF_PAGE))));
        return o;
    }

    private static boolean prefixMatch(String text, String[] terms) {
        String[] words = text.split("[^\\p{L}\\p{N}]+");
        for (String term : terms) {
            if (term.isEmpty()) continue;
            boolean found = false;
            for (String w : words) found |= w.startsWith(term);
            if (!found) return false;
        }
        return true;
    }

    /** What a care-team entry shows for a physician, service or location of the directory. */
    JsonObject careTeamSource(String type, String id) {
        JsonObject o = new JsonObject();
        JsonObject data = new JsonObject();
        switch (type) {
            case "physician": {
                JsonObject p = byId("physicians", id);
                if (p == null) p = byId("internal_physicians", id);
                if (p == null) return null;
                o.addProperty("name", str(p, "first_name") + " " + str(p, "last_name"));
                o.addProperty("title", str(p, "degree"));
                o.addProperty("specialties", join(p.getAsJsonArray("specialties"), "; ", null));
                o.addProperty("image_url", str(p, "image_url"));
                data.addProperty("phone", str(p, "phone"));
                data.addProperty("email", str(p, "email"));
                break;
            }
            case "service": {
                JsonObject s = byId("directory", id);
                if (s == null) return null;
                o.addProperty("name", str(s, "service"));
                o.addProperty("title", "");
                o.addProperty("specialties", "");
                o.add("image_url", JsonNull.INSTANCE);
                data.addProperty("phone", str(s, "phone"));
                break;
            }
            default: {
                JsonObject l = byId("locations", id);
                if (l == null) return null;
                o.addProperty("name", str(l, "name"));
                o.addProperty("title", str(l, "city") + ", " + str(l, "state"));
                o.addProperty("specialties", str(l, "specialty"));
                o.add("image_url", JsonNull.INSTANCE);
                data.addProperty("lat", str(l, "latitude"));
                data.addProperty("long", str(l, "longitude"));
                for (String k : new String[] {"phone", "website", "address", "city", "state"}) data.addProperty(k, str(l, k));
                data.addProperty("postalCode", str(l, "postal_code"));
            }
        }
        data.addProperty("id", id);
        o.addProperty("data", data.toString());
        return o;
    }

    // ------------------------------------------------------------------ wait times, weather, medications

    /** The rolling wait: the mean of the last four door-to-provider times, in minutes. */
    private static long rollingWait(JsonObject site) {
        JsonArray m = site.getAsJsonArray("recent_minutes");
        int from = Math.max(0, m.size() - 4);
        double sum = 0;
        for (int i = from; i < m.size(); i++) sum += m.get(i).getAsDouble();
        return m.size() == from ? 0 : Math.round(sum / (m.size() - from));
    }

    Res edWaitTimes() {
        JsonObject o = new JsonObject();
        for (JsonElement e : array("er_wait_times")) {
            o.addProperty(str(e.getAsJsonObject(), "name"), String.valueOf(rollingWait(e.getAsJsonObject())));
        }
        return json(o);
    }

    /** ed_wait_time_url form: {"Success", "WaitTime"} for ?site=<id>, the main emergency department by default. */
    Res waitTime(String site) {
        JsonArray sites = array("er_wait_times");
        for (JsonElement e : sites) {
            if (site.isEmpty() || site.equals(str(e.getAsJsonObject(), "id"))) {
                JsonObject o = new JsonObject();
                o.addProperty("Success", true);
                o.addProperty("WaitTime", rollingWait(e.getAsJsonObject()));
                return json(o);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("Success", false);
        o.addProperty("WaitTime", 0);
        return json(404, o);
    }

    /** The wait-time list: per site its rolling wait and when that was last updated (epoch ms). */
    Res waitFeed() {
        JsonArray out = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonElement e : array("er_wait_times")) {
            JsonObject s = e.getAsJsonObject(), o = new JsonObject(), site = new JsonObject();
            site.addProperty("name", str(s, "name"));
            site.addProperty("id", str(s, "id"));
            o.add("site", site);
            o.addProperty("updated", now - 60000L * (long) StubServer.parseNumber(str(s, "updated_minutes_ago")));
            o.addProperty("rolling", rollingWait(s));
            out.add(o);
        }
        return json(out);
    }

    /** The page a wait-time row opens. */
    Res waitSite(String id) {
        for (JsonElement e : array("er_wait_times")) {
            JsonObject s = e.getAsJsonObject();
            if (!id.equals(str(s, "id"))) continue;
            return new Res(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                    + escape(str(s, "name")) + "</title></head><body><h1>" + escape(str(s, "name")) + "</h1><p>Average time to see a"
                    + " provider: <b>" + rollingWait(s) + " minutes</b></p><p>" + escape(str(s, "address")) + "<br>"
                    + escape(str(s, "phone")) + "</p><p>If you think you are having an emergency, call 911.</p></body></html>");
        }
        return notFound();
    }

    /** The reading of the station nearest to lat/lng (the first station when none is given). */
    Res weather(String lat, String lng) {
        JsonArray stations = array("weather");
        JsonObject best = stations.get(0).getAsJsonObject();
        if (!lat.isEmpty() && !lng.isEmpty()) {
            double la = StubServer.parseNumber(lat), lo = StubServer.parseNumber(lng), bestKm = Double.MAX_VALUE;
            for (JsonElement e : stations) {
                JsonObject s = e.getAsJsonObject();
                double km = distanceKm(la, lo, s.get("lat").getAsDouble(), s.get("lng").getAsDouble());
                if (km < bestKm) {
                    bestKm = km;
                    best = s;
                }
            }
        }
        JsonObject w = new JsonObject();
        JsonObject description = new JsonObject();
        description.addProperty("title", str(best, "title"));
        description.addProperty("description", str(best, "description"));
        description.addProperty("icon", str(best, "icon"));
        w.add("weather", description);
        JsonObject temp = new JsonObject();
        temp.add("current", best.get("current_c"));
        temp.add("min", best.get("min_c"));
        temp.add("max", best.get("max_c"));
        w.add("temp", temp);
        w.add("humidity", best.get("humidity"));
        w.add("pressure", best.get("pressure"));
        String day = StubServer.format(new Date(), "yyyy-MM-dd", str(best, "tz"));
        SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.ENGLISH);
        local.setTimeZone(TimeZone.getTimeZone(str(best, "tz")));
        for (String k : new String[] {"sunrise", "sunset"}) {
            try {
                Date d = local.parse(day + "T" + str(best, k));
                w.addProperty(k, StubServer.format(d, "yyyy-MM-dd'T'HH:mm:ssz", "UTC"));
            } catch (ParseException e) {
                w.add(k, JsonNull.INSTANCE);
            }
        }
        JsonObject where = new JsonObject();
        where.add("lat", best.get("lat"));
        where.add("lng", best.get("lng"));
        where.addProperty("name", str(best, "city"));
        where.addProperty("state", str(best, "state"));
        where.addProperty("country", str(best, "country"));
        w.add("location", where);
        return json(w);
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    /** Catalog medications whose name or generic name has a word starting with the typed text. */
    JsonArray medicationSuggestions(String typed) {
        String q = typed.trim().toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        if (q.isEmpty()) return out;
        for (JsonObject m : sorted("medications", "name", null)) {
            String text = (str(m, "name") + " " + str(m, "rx_name")).toLowerCase(Locale.ROOT);
            if (text.startsWith(q) || text.contains(" " + q)) out.add(m);
            if (out.size() == 20) break;
        }
        return out;
    }

    // ------------------------------------------------------------------ health library (JSON)

    /** /library/{provider}/search?query=&offset= and /library/{provider}/{article path}. */
    Res healthLibrary(Req r, List<String> p) {
        if (p.size() < 2) return notFound();
        String provider = p.get(0);
        String path = String.join("/", p.subList(1, p.size()));
        JsonArray articles = array("health_library");
        if (path.equals("search")) {
            String[] terms = r.q("query").trim().toLowerCase(Locale.ROOT).split("\\s+");
            List<JsonObject> hits = new ArrayList<>();
            Map<JsonObject, Integer> score = new HashMap<>();
            for (JsonElement e : articles) {
                JsonObject a = e.getAsJsonObject();
                int s = 0;
                for (String t : terms) {
                    if (t.isEmpty()) continue;
                    if (str(a, "title").toLowerCase(Locale.ROOT).contains(t)) s += 3;
                    for (JsonElement k : a.getAsJsonArray("keywords")) if (k.getAsString().contains(t)) s += 2;
                    if (str(a, "summary").toLowerCase(Locale.ROOT).contains(t)) s += 1;
                    for (JsonElement sec : a.getAsJsonArray("sections")) {
                        if (str(sec.getAsJsonObject(), "html").toLowerCase(Locale.ROOT).contains(t)) s += 1;
                    }
                }
                if (s > 0) {
                    hits.add(a);
                    score.put(a, s);
                }
            }
            hits.sort(Comparator.comparing((JsonObject a) -> -score.get(a)).thenComparing(a -> str(a, "title")));
            int from = Math.max(0, Math.min((int) StubServer.parseNumber(r.q("offset")), hits.size()));
            JsonArray list = new JsonArray();
            for (JsonObject a : hits.subList(from, Math.min(hits.size(), from + LIBRARY_PAGE))) {
                JsonObject s = new JsonObject();
                for (String k : new String[] {"path", "title", "summary", "image"}) s.add(k, a.get(k));
                list.add(s);
            }
            JsonObject o = new JsonObject();
            o.addProperty("count", hits.size());
            o.add("list", list);
            return json(o);
        }
        for (JsonElement e : articles) {
            JsonObject a = e.getAsJsonObject();
            if (!path.equals(str(a, "path"))) continue;
            JsonObject source = new JsonObject();
            source.addProperty("id", path);
            source.add("title", a.get("title"));
            source.add("summary", a.get("summary"));
            source.addProperty("url", "{base}/library/" + provider + "/" + path);
            source.add("update_date", a.get("update_date"));
            JsonArray media = new JsonArray();
            for (JsonElement sec : a.getAsJsonArray("sections")) media.addAll(sec.getAsJsonObject().getAsJsonArray("popup_media"));
            source.add("popup_media", media);
            JsonObject body = new JsonObject();
            body.add("section", a.get("sections"));
            source.add("body", body);
            JsonObject o = new JsonObject();
            o.addProperty("_index", provider);
            o.addProperty("_type", "article");
            o.addProperty("_id", path);
            o.addProperty("_version", "1");
            o.add("_source", source);
            return json(o);
        }
        return notFound();
    }

    // ------------------------------------------------------------------ medical library (XML)

    /** /medlib/{provider}/menu.xml, /index/{menuId}.xml, /article/{menuId}/{articleId}.xml. */
    Res medicalLibrary(List<String> p) {
        JsonObject library = object("medical_library");
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        if (p.size() == 2 && p.get(1).equals("menu.xml")) {
            x.append("<MenuResponse><Status>Success</Status>");
            tag(x, "Copyright", str(library, "copyright"));
            for (JsonElement e : library.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject();
                x.append("<Menu>");
                tag(x, "Id", str(c, "id"));
                tag(x, "Name", str(c, "name"));
                tag(x, "TitleText", str(c, "title_text"));
                tag(x, "Description", str(c, "description"));
                x.append("<LevelNumber>1</LevelNumber></Menu>");
            }
            return xml(200, x.append("</MenuResponse>\n"));
        }
        JsonObject category = null;
        if (p.size() >= 3) {
            String menuId = p.get(2).replaceAll("\\.xml$", "");
            for (JsonElement e : library.getAsJsonArray("categories")) {
                if (menuId.equals(str(e.getAsJsonObject(), "id"))) category = e.getAsJsonObject();
            }
        }
        if (category != null && p.size() == 3 && p.get(1).equals("index")) {
            boolean firstAid = category.get("first_aid").getAsBoolean();
            x.append("<IndexResponse><Status>Success</Status>");
            if (firstAid) tag(x, "TitleText", str(category, "title_text"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : category.getAsJsonArray("articles")) list.add(e.getAsJsonObject());
            list.sort(Comparator.comparing(a -> str(a, "title").toLowerCase(Locale.ROOT)));
            for (JsonObject a : list) {
                x.append(firstAid ? "<FirstAidInfo>" : "<Data>");
                tag(x, "Id", str(a, "id"));
                tag(x, "Title", str(a, "title"));
                tag(x, "Abstract", str(a, "abstract"));
                if (firstAid) {
                    x.append("<Body>");
                    sections(x, a);
                    x.append("</Body>");
                    tag(x, "Url", str(a, "url"));
                    tag(x, "UpdatedDate", str(a, "updated"));
                }
                x.append(firstAid ? "</FirstAidInfo>" : "</Data>");
            }
            return xml(200, x.append("</IndexResponse>\n"));
        }
        if (category != null && p.size() == 4 && p.get(1).equals("article")) {
            String id = p.get(3).replaceAll("\\.xml$", "");
            for (JsonElement e : category.getAsJsonArray("articles")) {
                JsonObject a = e.getAsJsonObject();
                if (!id.equals(str(a, "id"))) continue;
                x.append("<ArticleResponse><Status>Success</Status>");
                tag(x, "Id", id);
                tag(x, "Title", str(a, "title"));
                tag(x, "Url", str(a, "url"));
                tag(x, "UpdatedDate", str(a, "updated"));
                x.append("<Body>");
                sections(x, a);
                x.append("</Body>");
                return xml(200, x.append("</ArticleResponse>\n"));
            }
        }
        return xml(404, x.append("<Response><Status>NotFound</Status></Response>\n"));
    }

    private static void sections(StringBuilder x, JsonObject article) {
        for (JsonElement se : article.getAsJsonArray("sections")) {
            JsonObject s = se.getAsJsonObject();
            x.append("<Section>");
            tag(x, "SectionHead", str(s, "head"));
            x.append("<HTML><![CDATA[").append(str(s, "html").replace("]]>", "]]]]><![CDATA[>")).append("]]></HTML>");
            for (JsonElement me : s.getAsJsonArray("media")) {
                JsonObject m = me.getAsJsonObject();
                x.append("<PopupMedia><Thumbnail URI=\"").append(escape(str(m, "thumb")))
                        .append("\" Title=\"").append(escape(str(m, "title")))
                        .append("\" Caption=\"").append(escape(str(m, "caption"))).append("\"/>")
                        .append("<Image URI=\"").append(escape(str(m, "image")))
                        .append("\" Title=\"").append(escape(str(m, "title"))).append("\"/></PopupMedia>");
            }
            x.append("</Section>");
        }
    }

    private static void tag(StringBuilder x, String name, String text) {
        x.append('<').append(name).append('>').append(escape(text)).append("</").append(name).append('>');
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Res xml(int status, StringBuilder x) {
        return new Res(status, "text/xml; charset=utf-8", x.toString());
    }

    // ------------------------------------------------------------------ pages and pictures

    Res page(String name) {
        File f = new File(new File(mDir, "pages"), name);
        if (name.startsWith(".") || name.contains("..") || !f.isFile()) return notFound();
        String type = name.endsWith(".css") ? "text/css" : name.endsWith(".json") ? "application/json" : "text/html";
        return new Res(200, type + "; charset=utf-8", read(f));
    }

    /** /img/{name}.png?w=&h=: a plain placeholder, one solid disc on a background, colours from the name. */
    static Res placeholder(String file, String w, String h) {
        if (!file.endsWith(".png")) return notFound();
        int width = clamp(w, 256), height = clamp(h, 256);
        float hue = (file.hashCode() & 0xffff) / 65536f;
        int background = hsv(hue, 0.35f, 0.92f), disc = hsv(hue, 0.65f, 0.60f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        double cx = width / 2.0, cy = height / 2.0, radius = Math.min(width, height) / 3.0;
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                int c = (x - cx) * (x - cx) + (y - cy) * (y - cy) <= radius * radius ? disc : background;
                raw.write(c >> 16 & 0xff);
                raw.write(c >> 8 & 0xff);
                raw.write(c & 0xff);
            }
        }
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            header.write(new byte[] {(byte) (width >> 24), (byte) (width >> 16), (byte) (width >> 8), (byte) width,
                    (byte) (height >> 24), (byte) (height >> 16), (byte) (height >> 8), (byte) height, 8, 2, 0, 0, 0});
            chunk(png, "IHDR", header.toByteArray());
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(packed)) {
                raw.writeTo(z);
            }
            chunk(png, "IDAT", packed.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return new Res("image/png", png.toByteArray());
        } catch (IOException e) {
            return error(500, "Cannot draw " + file);
        }
    }

    private static int clamp(String v, int fallback) {
        int n = (int) StubServer.parseNumber(v);
        return n <= 0 ? fallback : Math.max(8, Math.min(1024, n));
    }

    private static int hsv(float h, float s, float v) {
        int i = (int) (h * 6) % 6;
        float f = h * 6 - (int) (h * 6), p = v * (1 - s), q = v * (1 - f * s), t = v * (1 - (1 - f) * s);
        float[][] rgb = {{v, t, p}, {q, v, p}, {p, v, t}, {p, q, v}, {t, p, v}, {v, p, q}};
        return Math.round(rgb[i][0] * 255) << 16 | Math.round(rgb[i][1] * 255) << 8 | Math.round(rgb[i][2] * 255);
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        int n = data.length;
        out.write(new byte[] {(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[] {(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
