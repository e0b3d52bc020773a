/*
 * Serves the app's HTTPS calls during a test run from in-memory maps of dealers, technicians,
 * counters, versions, appointments and template rows, which are seeded when the class loads and
 * changed by the requests. When the run starts, it makes a certificate for the listed hosts,
 * stores it in a temporary JKS trust store, and starts a MockWebServer on a free local port that
 * opens CONNECT tunnels and then switches to TLS. It then sets the trust store and proxy system
 * properties. Each request is answered one at a time under a lock on the class, and each effect is
 * appended to a list that GET /standin/records returns.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.net.ssl.SSLContext;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Stand-in for the dealer's servers (backend.example, service.example, app.example, review.example,
 * sync-host.example), on 127.0.0.1 only. The app's JVM reaches it as an HTTPS proxy: with
 * https.proxyHost/https.proxyPort set, OkHttp sends CONNECT here, the stand-in opens the tunnel and
 * speaks TLS with a certificate made at start for those hosts, trusted through
 * javax.net.ssl.trustStore. Every answer is computed from the stand-in's own dealers, technicians,
 * counters and version rows, and from what the app posted before; GET /standin/records lists what
 * the app reported.
 */
public final class DealerServer extends RunListener {
    static final String[] HOSTS = {"backend.example", "service.example", "app.example", "review.example", "sync-host.example"};

    static final Map<Integer, JsonObject> DEALERS = new LinkedHashMap<>();
    static final Map<Integer, JsonObject> TECHNICIANS = new LinkedHashMap<>();
    static final Map<Integer, JsonObject> VERSIONS = new LinkedHashMap<>();
    static final Map<Integer, Map<String, Long>> COUNTERS = new LinkedHashMap<>();
    static final List<String> RECORDS = new ArrayList<>();
    /** What each technician's app reported: its messaging token, logins, diagnostic count. */
    static final Map<Integer, JsonObject> REPORTED = new LinkedHashMap<>();

    static {
        dealer(101, "Cool Air Heating", 1, 0);
        dealer(102, "Polar Proposals", 0, 1);
        dealer(103, "All Seasons Comfort", 1, 1);
        technician(501, 101, "Tom Reyes", "tom@coolair.example", "tom123", 1, 0, 0, "12.2");
        technician(502, 101, "Ann Lowe", "ann@coolair.example", "ann123", 0, 0, 0, "12.2");
        technician(503, 101, "Bob Hart", "bob@coolair.example", "bob123", 2, 0, 0, "12.2");
        technician(504, 101, "Cal Dunn", "cal@coolair.example", "cal123", 3, 0, 0, "12.2");
        technician(505, 101, "Dee Park", "dee@coolair.example", "dee123", 1, 1, 0, "12.2");
        technician(506, 102, "Eve Stone", "eve@polar.example", "eve123", 1, 1, 0, "12.2");
        technician(507, 101, "Fay Moss", "fay@coolair.example", "fay123", 1, 1, 1, "12.2");
        technician(508, 101, "Gus Vela", "gus@coolair.example", "gus123", 1, 1, 0, "12.3");
        technician(509, 103, "Hal Ortiz", "hal@seasons.example", "hal123", 1, 1, 0, "12.2");
        counters(501, 1042, 7);
        counters(507, 1200, 20);
        counters(506, 1300, 30);
        counters(509, 1400, 40);
        version(101, "7", "12.3", "2026-12-01", 30);
        version(102, "7", "12.3", "2026-12-01", 30);
        version(103, "7", "12.3", "2026-12-01", 30);
    }

    /** Appointments, templates and uploaded rows: the appointment jobs and the template upload. */
    static final Map<Integer, JsonObject> SCHEDULES = new LinkedHashMap<>();
    static final Map<String, Map<String, JsonObject>> TEMPLATES = new LinkedHashMap<>();
    static final Map<String, Long> ASSIGNED = new LinkedHashMap<>();
    static long nextID = 900;
    /** Key and server-id field of each template list and each customer-upload list. */
    static final Map<String, String[]> KEYS = Map.ofEntries(Map.entry("TemplateMaster", new String[]{"TemplateID", "TempPID"}),
            Map.entry("TemplateOptions", new String[]{"OptionID", "OptionPID"}), Map.entry("TemplateMaterials", new String[]{"TempMatID", "TempMatPID"}),
            Map.entry("ProposalMaster", new String[]{"ProposalID", "PropPID"}), Map.entry("ProposalOptions", new String[]{"OptionID", "OptionPID"}),
            Map.entry("ProposalEquipment", new String[]{"PropEqID", "PropEqPID"}), Map.entry("ProposalMaterials", new String[]{"PropMatID", "PropMatPID"}),
            Map.entry("Customer", new String[]{"CustomerID", "ID"}), Map.entry("Location", new String[]{"LocationID", "ID"}),
            Map.entry("Notes", new String[]{"NotesID", "ID"}), Map.entry("Diagnostic", new String[]{"ReportID", "ID"}),
            Map.entry("Invoice", new String[]{"InvoiceID", "ID"}), Map.entry("Schedule", new String[]{"ScheduleID", "ScheduleID"}),
            Map.entry("Proposal", new String[]{"ProposalID", "PropPID"}));

    static {
        for (int id = 7001; id <= 7009; id++) schedule(id, 101, "customer" + id + "@mail.example");
        keep("TemplateMaster", "{TempPID:301,TemplateID:'TPL-301',DealerID:101,TechnicianID:502,TemplateName:'Heat pump 3 ton',IsMatchUp:0,SynchStatus:1}");
        keep("TemplateOptions", "{OptionPID:311,OptionID:'TOP-311',TempPID:301,TemplateID:'TPL-301',DealerID:101,TechnicianID:502,Package:'Good',SynchStatus:1}");
        keep("TemplateMaterials", "{TempMatPID:321,TempMatID:'TMA-321',TempPID:301,TemplateID:'TPL-301',OptionID:'TOP-311',DealerID:101,MaterialName:'Line set',Cost:85.5,Quantity:1,SynchStatus:1}");
    }

    static void schedule(int id, int dealerID, String customerEmail) {
        JsonObject s = new JsonObject();
        s.addProperty("ScheduleID", id);
        s.addProperty("DealerID", dealerID);
        s.addProperty("CustomerEmail", customerEmail);
        SCHEDULES.put(id, s);
    }

    /** Keeps a template row under its key, giving it a server ID when it has none; returns the ID. */
    static long keep(String list, Object row) {
        JsonObject r = row instanceof JsonObject ? (JsonObject) row : new Gson().fromJson((String) row, JsonObject.class);
        String[] key = KEYS.get(list);
        long id = r.has(key[1]) && !r.get(key[1]).isJsonNull() ? r.get(key[1]).getAsLong() : 0;
        r.addProperty(key[1], id > 0 ? id : (id = nextID++));
        r.addProperty("SynchStatus", 1);
        TEMPLATES.computeIfAbsent(list, k -> new LinkedHashMap<>()).put(r.get(key[0]).getAsString(), r);
        return id;
    }

    /** The server ID of an uploaded row: the one given before for its key, else its own, else a new one. */
    static long assign(String list, JsonObject row) {
        String[] key = KEYS.get(list);
        String k = list + ":" + row.get(key[0]).getAsString();
        long own = row.has(key[1]) && !row.get(key[1]).isJsonNull() ? row.get(key[1]).getAsLong() : 0;
        return ASSIGNED.computeIfAbsent(k, x -> own > 0 ? own : nextID++);
    }

    /** A known appointment of the dealer that sent the request, or null. */
    static JsonObject knownSchedule(HttpUrl form) {
        JsonObject s = SCHEDULES.get(intField(form, "ScheduleID"));
        return s != null && s.get("DealerID").getAsInt() == intField(form, "DealerID") ? s : null;
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    static void dealer(int id, String name, int ppp, int esm) {
        JsonObject d = new JsonObject();
        d.addProperty("ID", id);
        d.addProperty("Name", name);
        d.addProperty("Phone", "555-01" + id);
        d.addProperty("Email", "office@dealer" + id + ".example");
        d.addProperty("Logo", "dealer_logo_" + id + ".png");
        d.addProperty("RegularRate", "95.00");
        d.addProperty("OvertimeRate", "140.00");
        d.addProperty("DiscountRate", "10.00");
        d.addProperty("IsActivePPP", ppp);
        d.addProperty("IsActiveESM", esm);
        DEALERS.put(id, d);
    }

    static void technician(int id, int dealerID, String name, String email, String password, int active, int installed,
                           int exportStatus, String androidVersion) {
        JsonObject t = new JsonObject();
        t.addProperty("ID", id);
        t.addProperty("DealerID", dealerID);
        t.addProperty("Name", name);
        t.addProperty("Phone", "555-02" + id);
        t.addProperty("Email", email);
        t.addProperty("Active", active);
        t.addProperty("TechPassword", password);
        t.addProperty("InstalledStatus", installed);
        t.addProperty("ExportStatus", exportStatus);
        t.addProperty("AndroidVersion", androidVersion);
        TECHNICIANS.put(id, t);
    }

    /** The invoice and proposal numbers that the technician has reached, as the server knows them. */
    static void counters(int technicianID, long invoice, long proposal) {
        Map<String, Long> counters = new LinkedHashMap<>();
        counters.put("InvoiceCounter", invoice);
        counters.put("ProposalCounter", proposal);
        COUNTERS.put(technicianID, counters);
    }

    static void version(int dealerID, String id, String number, String releaseDate, int autoUpdateDays) {
        JsonObject v = new JsonObject();
        v.addProperty("ID", id);
        v.addProperty("VersionNumber", number);
        v.addProperty("ReleaseDate", releaseDate + " 00:00:00");
        v.addProperty("AutoUpdateDays", autoUpdateDays);
        v.addProperty("FileSize", "24 MB");
        v.addProperty("EstimatedTime", "5 minutes");
        v.addProperty("EnhancementDetails", "Faster proposal sync");
        v.addProperty("BugDetails", "Invoice totals rounded once");
        v.addProperty("CreatedDate", releaseDate + " 00:00:00");
        v.addProperty("EditedDate", releaseDate + " 00:00:00");
        VERSIONS.put(dealerID, v);
    }

    /** Surefire listener: once per test JVM, before any test, outside Robolectric's sandbox. */
    @Override public void testRunStarted(Description description) throws Exception {
        // Initialise the JDK's TLS classes before Robolectric puts Conscrypt first among the providers.
        SSLContext.getDefault().createSSLEngine();
        start();
    }

    /** Starts the stand-in on a free port and points this JVM at it, trusting its certificate. */
    private static void start() throws Exception {
        File trustStore = File.createTempFile("standin", ".jks");
        trustStore.deleteOnExit();
        HeldCertificate.Builder certificate = new HeldCertificate.Builder().commonName("stand-in");
        for (String host : HOSTS) certificate.addSubjectAlternativeName(host);
        HeldCertificate held = certificate.build();
        KeyStore keyStore = KeyStore.getInstance("JKS"); // JKS: readable without a trustStorePassword
        keyStore.load(null, null);
        keyStore.setCertificateEntry("stand-in", held.certificate());
        try (OutputStream out = new FileOutputStream(trustStore)) {
            keyStore.store(out, "stand-in".toCharArray());
        }
        MockWebServer server = new MockWebServer();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(held).build().sslSocketFactory(), true);
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse peek() { // every connection: CONNECT, then TLS
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
            @Override public MockResponse dispatch(RecordedRequest request) {
                synchronized (DealerServer.class) {
                    return answer(request);
                }
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
    }

    static MockResponse json(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(new Gson().toJson(body));
    }

    static int intField(HttpUrl form, String name) {
        String value = form.queryParameter(name);
        return value == null ? 0 : Integer.parseInt(value.trim());
    }

    /** The technician with its dealer and the dealer's current version, or {} for none. */
    static Map<String, Object> record(JsonObject technician) {
        Map<String, Object> body = new LinkedHashMap<>();
        if (technician != null) {
            int dealerID = technician.get("DealerID").getAsInt();
            body.put("Technician", technician);
            body.put("Dealer", DEALERS.get(dealerID));
            body.put("Version", VERSIONS.get(dealerID));
        }
        return body;
    }

    /** The endpoints: each answer is computed from the request and the stand-in's data. */
    static MockResponse answer(RecordedRequest request) {
        if (request.getMethod().equals("CONNECT")) return new MockResponse(); // 200: the tunnel is open
        String path = request.getPath();
        String endpoint = path.replaceFirst("^/[^/]+/api/v12\\.3/", "");
        String text = request.getBody().readUtf8();
        HttpUrl form = HttpUrl.get("http://form/?" + text);
        if (path.equals("/standin/records")) {
            return new MockResponse().setBody(String.join("\n", RECORDS));
        }
        switch (endpoint) {
            case "technician/first-login": {
                String email = form.queryParameter("Email");
                for (JsonObject t : TECHNICIANS.values()) {
                    if (t.get("Email").getAsString().equalsIgnoreCase(email)) return json(record(t));
                }
                return json(record(null));
            }
            case "technician/dealer": {
                JsonObject t = TECHNICIANS.get(intField(form, "TechnicianID"));
                boolean sameDealer = t != null && t.get("DealerID").getAsInt() == intField(form, "DealerID");
                return json(record(sameDealer ? t : null));
            }
            case "technician/install-status": {
                JsonObject t = TECHNICIANS.get(intField(form, "TechnicianID"));
                if (t == null) return new MockResponse().setResponseCode(404).setBody("{}");
                t.addProperty("InstalledStatus", 1);
                RECORDS.add("install " + t.get("ID") + " " + form.queryParameter("AppVersion") + form.queryParameter("Device"));
                return json(Map.of("Status", 1));
            }
            case "technician/fcm-token":
            case "technician/login-date":
            case "technician/diagnostic-count": {
                int technicianID = intField(form, "TechnicianID");
                if (!TECHNICIANS.containsKey(technicianID)) return new MockResponse().setResponseCode(404).setBody("{}");
                JsonObject reported = REPORTED.computeIfAbsent(technicianID, id -> new JsonObject());
                if (endpoint.endsWith("fcm-token")) {
                    reported.addProperty("Token", form.queryParameter("Token"));
                    RECORDS.add("token " + technicianID + " " + form.queryParameter("Token"));
                    return json(reported.get("Token").getAsString());
                }
                if (endpoint.endsWith("login-date")) {
                    reported.addProperty("LoginCount", (reported.has("LoginCount") ? reported.get("LoginCount").getAsInt() : 0) + 1);
                    reported.addProperty("AppVersion", form.queryParameter("AppVersion"));
                    RECORDS.add("login " + technicianID + " " + form.queryParameter("AppVersion"));
                } else {
                    reported.addProperty("DiagRefCount", intField(form, "DiagRefCount"));
                    RECORDS.add("diagnostic " + technicianID + " " + intField(form, "DiagRefCount"));
                }
                return json(reported);
            }
            case "technician/counters": {
                int technicianID = intField(form, "TechnicianID");
                if (!TECHNICIANS.containsKey(technicianID)) return new MockResponse().setResponseCode(404).setBody("{}");
                if (!COUNTERS.containsKey(technicianID)) counters(technicianID, 1000, 0);
                Map<String, String> answer = new LinkedHashMap<>();
                for (Map.Entry<String, Long> counter : COUNTERS.get(technicianID).entrySet()) {
                    String sent = form.queryParameter(counter.getKey());
                    if (sent != null) counter.setValue(Math.max(counter.getValue(), Long.parseLong(sent.trim())));
                    answer.put(counter.getKey(), String.valueOf(counter.getValue()));
                }
                return json(answer);
            }
            case "sync/api-status":
            case "sync/zip-status": {
                JsonObject t = TECHNICIANS.get(intField(form, "TechnicianID"));
                if (t == null || t.get("DealerID").getAsInt() != intField(form, "DealerID")) {
                    return new MockResponse().setResponseCode(404).setBody("{}");
                }
                String field = form.queryParameter("SyncDateFieldName");
                if (field != null) t.addProperty(field, form.queryParameter("SyncDateTime"));
                RECORDS.add(endpoint.substring(5) + " " + t.get("ID") + " " + field + " " + form.queryParameter("SyncDateTime")
                        + (form.queryParameter("SyncType") == null ? "" : " " + form.queryParameter("SyncType") + " " + form.queryParameter("Count")));
                return json(Map.of("Status", 1));
            }
            case "appointment/status": {
                JsonObject s = knownSchedule(form);
                if (s == null) return json(Map.of("status", 0));
                s.addProperty(form.queryParameter("FieldName"), intField(form, "FieldValue"));
                s.addProperty("CurrentStatusID", intField(form, "ScheduleStatusID"));
                RECORDS.add("status " + s.get("ScheduleID") + " " + form.queryParameter("FieldName") + "=" + intField(form, "FieldValue")
                        + " StatusID=" + intField(form, "ScheduleStatusID") + " TuneUps=" + form.queryParameter("CheckedTuneUpIDs")
                        + " InRouteMail=" + intField(form, "InRouteMail"));
                return json(Map.of("status", 1));
            }
            case "/review-request": {
                JsonObject s = knownSchedule(form);
                if (s == null) return json(Map.of("status", 0));
                RECORDS.add("review " + s.get("ScheduleID") + " " + s.get("CustomerEmail").getAsString());
                return json(Map.of("status", 1));
            }
            case "appointment/inroute-mail": {
                JsonObject s = knownSchedule(form);
                if (s == null) return json(Map.of("status", 0));
                if (intField(form, "IsSendInRouteEmail") == 1) {
                    RECORDS.add("inroute " + s.get("ScheduleID") + " " + s.get("CustomerEmail").getAsString());
                }
                return json(Map.of("status", 1));
            }
            case "sync/delete-log": {
                JsonObject body = new Gson().fromJson(text, JsonObject.class);
                if (!TECHNICIANS.containsKey(body.get("TechnicianID").getAsInt())) return json(Map.of("status", 0));
                int count = 0;
                for (String log : new String[]{"HvacDeleteLog", "EsmDeleteLog"}) {
                    for (com.google.gson.JsonElement e : body.getAsJsonArray(log)) {
                        JsonObject row = e.getAsJsonObject();
                        String id = row.has("PrimaryID") ? row.get("PrimaryID").getAsString() : row.get("PrimaryID1").getAsString();
                        RECORDS.add("deletelog " + body.get("TechnicianID") + " " + row.get("TableName").getAsString() + " " + id);
                        count++;
                    }
                }
                return json(Map.of("status", 1, "Received", count));
            }
            case "sync/customer-upload": {
                JsonObject body = new Gson().fromJson(text, JsonObject.class);
                JsonObject reply = new JsonObject();
                reply.addProperty("lastUploadedDate", now());
                StringBuilder record = new StringBuilder("upload " + body.get("CustomerID").getAsString());
                for (String list : new String[]{"Customer", "Location", "Notes", "Diagnostic", "Invoice", "Schedule", "Proposal"}) {
                    com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
                    for (com.google.gson.JsonElement e : body.getAsJsonArray(list)) {
                        JsonObject id = new JsonObject();
                        id.addProperty("Key", e.getAsJsonObject().get(KEYS.get(list)[0]).getAsString());
                        id.addProperty("ID", assign(list, e.getAsJsonObject()));
                        ids.add(id);
                    }
                    reply.add(list, ids);
                    if (ids.size() > 0) record.append(" ").append(list).append("=").append(ids.size());
                }
                RECORDS.add(record.toString());
                return json(reply);
            }
            case "sync/location-zip": {
                JsonObject body = new Gson().fromJson(text, JsonObject.class);
                List<String> names = new ArrayList<>();
                byte[] zip = java.util.Base64.getDecoder().decode(body.get("Zip").getAsString());
                try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(zip))) {
                    for (java.util.zip.ZipEntry e; (e = in.getNextEntry()) != null; ) names.add(e.getName());
                } catch (java.io.IOException e) {
                    return new MockResponse().setResponseCode(400).setBody("{\"status\":0}");
                }
                RECORDS.add("zip " + body.get("LocationID").getAsString() + " " + String.join(",", names));
                return json(Map.of("status", names.isEmpty() ? 0 : 1, "Files", names.size()));
            }
            case "sync/template-upload": {
                JsonObject body = new Gson().fromJson(text, JsonObject.class);
                int dealerID = body.get("DealerID").getAsInt();
                if (!DEALERS.containsKey(dealerID)) return new MockResponse().setResponseCode(403).setBody("{\"status\":0}");
                JsonObject reply = new JsonObject();
                reply.addProperty("SyncDateFieldName", "LastESMTemplateSynchDate");
                reply.addProperty("SyncDateTime", now());
                List<String> kept = new ArrayList<>();
                for (String list : new String[]{"TemplateMaster", "TemplateOptions", "TemplateMaterials", "ProposalMaster",
                        "ProposalOptions", "ProposalEquipment", "ProposalMaterials"}) {
                    for (com.google.gson.JsonElement e : body.getAsJsonArray(list)) {
                        keep(list, e.getAsJsonObject());
                        kept.add(e.getAsJsonObject().get(KEYS.get(list)[0]).getAsString());
                    }
                    com.google.gson.JsonArray rows = new com.google.gson.JsonArray();
                    for (JsonObject row : TEMPLATES.getOrDefault(list, Map.of()).values()) {
                        if (row.get("DealerID").getAsInt() == dealerID) rows.add(row);
                    }
                    reply.add(list, rows);
                }
                RECORDS.add("template " + body.get("TechnicianID") + " " + String.join(",", kept));
                return json(reply);
            }
            default:
                if (path.startsWith("/admin/files/zip/")) return zipFile(path.substring("/admin/files/zip/".length()));
                return new MockResponse().setResponseCode(404).setBody("stand-in has no " + request.getMethod() + " " + path);
        }
    }

    /** The sync zip files it serves: one per dealer, with the dealer and its technicians as JSON, built at start. */
    static final File ZIP_FOLDER = zipFolder();

    static File zipFolder() {
        try {
            File folder = java.nio.file.Files.createTempDirectory("standin-zips").toFile();
            folder.deleteOnExit();
            for (Map.Entry<Integer, JsonObject> dealer : DEALERS.entrySet()) {
                File zip = new File(folder, "dealer_" + dealer.getKey() + ".zip");
                zip.deleteOnExit();
                try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new FileOutputStream(zip))) {
                    out.putNextEntry(new java.util.zip.ZipEntry("dealer.json"));
                    out.write(dealer.getValue().toString().getBytes("UTF-8"));
                    for (JsonObject t : TECHNICIANS.values()) {
                        if (t.get("DealerID").getAsInt() != dealer.getKey()) continue;
                        out.putNextEntry(new java.util.zip.ZipEntry("technicians/" + t.get("ID") + ".json"));
                        out.write(t.toString().getBytes("UTF-8"));
                    }
                }
            }
            return folder;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static MockResponse zipFile(String name) {
        File zip = new File(ZIP_FOLDER, name);
        if (name.contains("/") || !zip.isFile()) return new MockResponse().setResponseCode(404).setBody("no file " + name);
        try {
            return new MockResponse().setHeader("Content-Type", "application/zip")
                    .setBody(new okio.Buffer().write(java.nio.file.Files.readAllBytes(zip.toPath())));
        } catch (java.io.IOException e) {
            return new MockResponse().setResponseCode(500).setBody(e.toString());
        }
    }
}
