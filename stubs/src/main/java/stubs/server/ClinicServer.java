/*
 * Stand-in for the clinic's server (not available): the SOAP services under /dmi-core (and /dmi-web),
 * the REST paths under /dmi-core-rest and /mobilePatient-core/api, the servlets and files, the access
 * control (JWT) paths, the plain notification websocket and the STOMP websocket. It answers from the
 * records of stubs/clinic-data.json (kept in memory, so writes show in later reads) through the one
 * table of operations in Ops.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

public final class ClinicServer {

    static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    /** Failed password tries before the account is blocked (servlet Authentification). */
    private static final int MAX_TRIES = 3;

    final JsonObject db;
    private final String base;
    private final HttpServer http;
    private final Hub hub;
    private final ServerSocket front;
    private final KeyPair keys;
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();
    /** The x-auth-tokens that /dmi-core-rest/login issued, with their user. */
    private final Map<String, String> authTokens = new ConcurrentHashMap<>();
    /** JWT lifetime in seconds: seed "jwtSeconds", or the system property clinic.jwtSeconds. */
    long jwtSeconds;

    private ClinicServer(int port) throws Exception {
        front = new ServerSocket();
        front.setReuseAddress(true);
        front.bind(new InetSocketAddress("127.0.0.1", port));
        base = "http://127.0.0.1:" + front.getLocalPort();
        db = load(base);
        jwtSeconds = Long.getLong("clinic.jwtSeconds", db.has("jwtSeconds") ? db.get("jwtSeconds").getAsLong() : 3600);
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        keys = gen.generateKeyPair();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> daemon(r, "clinic-http")));
        http.start();
        hub = new Hub();
        hub.start();
        while (hub.getPort() == 0) Thread.sleep(10);
        daemon(this::accept, "clinic-front").start();
    }

    /** Starts the stand-in on 127.0.0.1 and the given port (0 = a free port). */
    public static ClinicServer start(int port) {
        try {
            return new ClinicServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("clinic server did not start", e);
        }
    }

    /** Back to the seed records: what earlier writes stored, failed logins and the sockets of the apps that
     *  were connected (so an earlier app's notifications stop) are forgotten. */
    public void reset() {
        hub.getConnections().forEach(c -> c.close());
        JsonObject seed = load(base);
        synchronized (db) {
            for (String kind : new ArrayList<>(db.keySet())) {
                db.remove(kind);
            }
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                db.add(e.getKey(), e.getValue());
            }
        }
        failures.clear();
    }

    /** The day of the care sheet open when the seed was loaded (the day its dates count from), plus days, in the pattern. */
    public String sheetDay(int days, String pattern) {
        java.time.LocalDate day;
        synchronized (db) {
            day = java.time.LocalDate.parse(db.get("sheetDay").getAsString()).plusDays(days);
        }
        return new SimpleDateFormat(pattern).format(java.sql.Date.valueOf(day));
    }

    public int port() {
        return front.getLocalPort();
    }

    /** http://127.0.0.1:port, the url/urlLocal of the seeded clinics. */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        try {
            front.close();
            http.stop(0);
            hub.stop(500);
        } catch (Exception ignored) {
            // already stopped
        }
    }

    public static void main(String[] args) {
        ClinicServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
    }

    /**
     * The Firestore documents of collection listeCliniquesDMI pointing at a server at baseUrl:
     * each map holds "id" (the document id) and the fields code, nom, url, urlLocal, urlNew,
     * urlLocalNew and module, as ListeCliniqueFirebase reads them.
     */
    public static List<Map<String, Object>> clinicDocuments(String baseUrl) {
        List<Map<String, Object>> docs = new ArrayList<>();
        for (JsonElement e : load(baseUrl).getAsJsonArray("clinique")) {
            Map<String, Object> doc = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                doc.put(f.getKey(), f.getValue().isJsonNull() ? null : f.getValue().getAsString());
            }
            docs.add(doc);
        }
        return docs;
    }

    /** The clinic documents pointing at this running server. */
    public List<Map<String, Object>> clinicDocuments() {
        return clinicDocuments(base);
    }

    /** Pushes {numdoss,type,message} to every client of the plain notification websocket. */
    public void notifyAll(String numdoss, String type, String message) {
        hub.notifyAll(numdoss, type, message);
    }

    /** Sends a STOMP MESSAGE with this body to the subscribers of the destination. */
    public void publish(String destination, String body) {
        hub.publish(destination, body);
    }

    /** Whether a STOMP client is subscribed to the destination. */
    public boolean subscribed(String destination) {
        return hub.subs.values().stream().anyMatch(s -> s.containsValue(destination));
    }

    /** The stored records of one kind (live list: what the writes stored shows here). */
    public JsonArray records(String kind) {
        synchronized (db) {
            if (!db.has(kind)) db.add(kind, new JsonArray());
            return db.getAsJsonArray(kind);
        }
    }

    // ---------------------------------------------------------------- seed data

    /** Reads the seed file (system property clinic.data, else stubs/clinic-data.json above the
     *  working directory), with ${base} replaced by the server's base URL and the dates relative to the day
     *  of the care sheet open when it loads: ${today} (yyyy-MM-dd), ${day} (dd/MM/yyyy), ${file} (dd_MM_yyyy), each with an optional
     *  number of days, e.g. ${today-1} is yesterday. */
    static JsonObject load(String baseUrl) {
        String path = System.getProperty("clinic.data");
        File f = path != null ? new File(path) : null;
        for (File d = new File("").getAbsoluteFile(); f == null && d != null; d = d.getParentFile()) {
            File c = new File(d, "stubs/clinic-data.json");
            if (c.isFile()) f = c;
        }
        if (f == null) throw new IllegalStateException("stubs/clinic-data.json not found");
        try {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            // the day of the care sheet open now: before the sheet's first hour (HeureDebutFeuille), yesterday's
            java.util.Calendar base = java.util.Calendar.getInstance();
            java.util.regex.Matcher start = java.util.regex.Pattern.compile("\"HeureDebutFeuille\",\"valeur\":\"(\\d+)\"").matcher(text);
            if (start.find() && base.get(java.util.Calendar.HOUR_OF_DAY) < Integer.parseInt(start.group(1))) {
                base.add(java.util.Calendar.DAY_OF_MONTH, -1);
            }
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\$\\{(today|day|file)([+-]\\d+)?}").matcher(text);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                java.util.Calendar c = (java.util.Calendar) base.clone();
                if (m.group(2) != null) c.add(java.util.Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(2)));
                String fmt = m.group(1).equals("today") ? "yyyy-MM-dd" : m.group(1).equals("day") ? "dd/MM/yyyy" : "dd_MM_yyyy";
                m.appendReplacement(sb, new SimpleDateFormat(fmt).format(c.getTime()));
            }
            m.appendTail(sb);
            JsonObject seed = JsonParser.parseString(sb.toString().replace("${base}", baseUrl)).getAsJsonObject();
            seed.addProperty("sheetDay", new SimpleDateFormat("yyyy-MM-dd").format(base.getTime()));
            return seed;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- front port

    /** One port for HTTP and websockets: an upgrade request goes to the websocket hub, the rest to
     *  the HTTP server; bytes are then copied both ways. */
    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket s = front.accept();
                daemon(() -> route(s), "clinic-conn").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void route(Socket s) {
        try {
            InputStream in = s.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != -1) {
                head.write(c);
                byte[] b = head.toByteArray();
                int n = b.length;
                if (n >= 4 && b[n - 4] == '\r' && b[n - 3] == '\n' && b[n - 2] == '\r' && b[n - 1] == '\n') break;
            }
            boolean ws = head.toString(StandardCharsets.ISO_8859_1).toLowerCase().contains("upgrade: websocket");
            Socket t = new Socket("127.0.0.1", ws ? hub.getPort() : http.getAddress().getPort());
            t.getOutputStream().write(head.toByteArray());
            daemon(() -> pump(t, s), "clinic-pump").start();
            pump(s, t);
        } catch (IOException e) {
            close(s);
        }
    }

    private static void pump(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ignored) {
            // peer closed
        } finally {
            close(from);
            close(to);
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
            // closed
        }
    }

    static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            // the demo clinic (MOCK01) is this server under /demomock, with no access control
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/").replaceFirst("^/demomock/", "/").replaceFirst("^/dmi-web/", "/dmi-core/");
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            JsonObject q = query(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String text = new String(body, StandardCharsets.UTF_8);
            if (path.endsWith("/accesControl/publicKey")) {
                send(ex, 200, "text/plain", publicKeyXml());
            } else if (path.endsWith("/accesControl/authentification")) {
                loginJwt(ex, JsonParser.parseString(text).getAsJsonObject());
            } else if (path.endsWith("/accesControl/refresh-token")) {
                refresh(ex, JsonParser.parseString(text).getAsJsonObject());
            } else if (path.equals("/dmi-core-rest/login")) {
                JsonObject u = user(str(q, "username"));
                boolean ok = u != null && str(u, "passWord").equalsIgnoreCase(str(q, "password"));
                String token = ok ? UUID.randomUUID().toString() : "";
                if (ok) {
                    authTokens.put(token, str(u, "userName"));
                    ex.getResponseHeaders().add("x-auth-token", token);
                }
                send(ex, ok ? 200 : 401, "text/plain", token);
            } else if (path.equals("/dmi-core/Authentification")) {
                send(ex, 200, "text/plain", "HEAD".equals(method) ? "" : servletLogin(str(q, "user"), str(q, "password")));
            } else if (path.startsWith("/viewer/")) {
                q.addProperty("studyinsta", URLDecoder.decode(path.substring(8), StandardCharsets.UTF_8));
                List<JsonObject> study = Ops.select(this, "radio", q, "?!studyinsta");
                send(ex, study.isEmpty() ? 404 : 200, "text/html", study.isEmpty() ? "no such study" : viewerPage(study.get(0)));
            } else if (!ex.getRequestURI().getRawPath().startsWith("/demomock") && !open(path, text) && !tokenOk(ex)) {
                send(ex, 401, "text/plain", "token expired or invalid");
            } else if ("POST".equals(method) && text.trim().startsWith("<") && text.contains("Envelope")) {
                soap(ex, text);
            } else if (path.equals("/dmi-core/EvenementServlet") || path.equals("/dmi-core/Evenement")) {
                JsonArray out = new JsonArray();
                String id = path.endsWith("Servlet") ? "iDEvenement" : "idEvenement";
                for (JsonObject r : Ops.select(this, "evenement", q, "?!numdoss")) out.add(eventJson(r, id));
                send(ex, 200, "application/json", out.toString());
            } else {
                rest(ex, method, path, q, text, body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private void rest(HttpExchange ex, String method, String path, JsonObject q, String text, byte[] body) throws IOException {
        if ("POST".equals(method) && path.equals("/dmi-core-rest/api/documents")) {
            String name = multipartName(text);
            q.addProperty("nomdoc", name);
            q.addProperty("extension", name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
            q.addProperty("doc", Base64.getEncoder().encodeToString(multipartData(body)));
            text = "";
        }
        Ops.Match m = Ops.rest("HEAD".equals(method) ? "GET" : method, path);
        if (m == null) {
            send(ex, 404, "text/plain", "no such path " + path);
            return;
        }
        m.vars.entrySet().forEach(e -> q.add(e.getKey(), e.getValue()));
        JsonElement in = text.isBlank() ? null : JsonParser.parseString(text);
        Object out = Ops.run(this, m.op, q, in);
        if (out instanceof byte[]) {
            sendBytes(ex, 200, "application/octet-stream", (byte[]) out);
        } else if (out == null) {
            send(ex, 404, "application/json", "");
        } else {
            String t = out instanceof JsonPrimitive ? ((JsonPrimitive) out).getAsString() : String.valueOf(out);
            send(ex, 200, t.startsWith("<") ? "text/html" : "application/json", t);
        }
    }

    private void soap(HttpExchange ex, String text) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Element env = f.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        Element body = first(env, "Body");
        Element op = body == null ? null : firstElement(body);
        if (op == null) {
            send(ex, 500, "text/xml;charset=utf-8", fault("no operation"));
            return;
        }
        String name = op.getLocalName();
        JsonObject params = (JsonObject) Xml.read(op, true);
        String ns = op.getNamespaceURI() == null ? "http://service.dmi.ixsalin.com/" : op.getNamespaceURI();
        Object out;
        try {
            out = Ops.soap(this, name, params);
        } catch (IllegalArgumentException e) {
            send(ex, 500, "text/xml;charset=utf-8", fault(e.getMessage()));
            return;
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><S:Envelope xmlns:S=\"" + SOAP_NS
                + "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><S:Body><ns2:"
                + name + "Response xmlns:ns2=\"" + ns + "\">");
        if (out instanceof JsonArray) {
            for (JsonElement e : (JsonArray) out) Xml.write(sb, "return", e);
        } else if (out != null) {
            Xml.write(sb, "return", out instanceof JsonElement ? (JsonElement) out : new JsonPrimitive(String.valueOf(out)));
        }
        sb.append("</ns2:").append(name).append("Response></S:Body></S:Envelope>");
        send(ex, 200, "text/xml;charset=utf-8", sb.toString());
    }

    private static String fault(String msg) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><S:Envelope xmlns:S=\"" + SOAP_NS + "\"><S:Body><S:Fault><faultcode>S:Server</faultcode><faultstring>"
                + Xml.esc(msg) + "</faultstring></S:Fault></S:Body></S:Envelope>";
    }

    private static Element first(Element e, String local) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && local.equals(n.getLocalName())) return (Element) n;
        }
        return null;
    }

    static Element firstElement(Node e) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) return (Element) n;
        }
        return null;
    }

    private static JsonObject query(String raw) {
        JsonObject q = new JsonObject();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i <= 0) continue;
            q.addProperty(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        sendBytes(ex, code, type + (type.contains("charset") ? "" : ";charset=utf-8"), text.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head || b.length == 0 ? -1 : b.length);
        if (!head && b.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
        }
        ex.close();
    }

    /** The events of the Evenement servlets: the id under the given key, the date split up. */
    private static JsonObject eventJson(JsonObject r, String idKey) {
        JsonObject o = r.deepCopy();
        o.add(idKey, o.remove("IDEvenement"));
        o.addProperty("detail", html(str(r, "detail")));
        String d = str(r, "date");
        JsonObject date = new JsonObject();
        if (d.length() >= 16) {
            date.addProperty("year", Integer.parseInt(d.substring(0, 4)));
            date.addProperty("month", Integer.parseInt(d.substring(5, 7)));
            date.addProperty("day", Integer.parseInt(d.substring(8, 10)));
            date.addProperty("hour", Integer.parseInt(d.substring(11, 13)));
            date.addProperty("minute", Integer.parseInt(d.substring(14, 16)));
        }
        o.add("date", date);
        return o;
    }

    /** The PACS viewer's page for one study: what was examined, for whom and when. */
    private static String viewerPage(JsonObject r) {
        return "<html><body><h1>" + Xml.esc(str(r, "designationExamen")) + "</h1><p>Etude " + Xml.esc(str(r, "studyinsta"))
                + " &middot; dossier " + Xml.esc(str(r, "numeroDossier")) + " &middot; " + Xml.esc(str(r, "dateExamen")) + "</p></body></html>";
    }

    /** An RTF note (as the app stores it) as the HTML that Swing's RTF and HTML kits make of it; other text as it is. */
    static String html(String detail) {
        if (!detail.startsWith("{\\rtf")) return detail;
        try {
            javax.swing.text.rtf.RTFEditorKit rtf = new javax.swing.text.rtf.RTFEditorKit();
            javax.swing.text.Document doc = rtf.createDefaultDocument();
            rtf.read(new java.io.StringReader(detail), doc, 0);
            java.io.StringWriter out = new java.io.StringWriter();
            new javax.swing.text.html.HTMLEditorKit().write(out, doc, 0, doc.getLength());
            return out.toString();
        } catch (Exception e) {
            return detail;
        }
    }

    private static String multipartName(String text) {
        int i = text.indexOf("filename=\"");
        return i < 0 ? "document" : text.substring(i + 10, text.indexOf('"', i + 10));
    }

    private static byte[] multipartData(byte[] body) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        int start = s.indexOf("\r\n\r\n");
        int end = s.lastIndexOf("\r\n--");
        return start < 0 || end <= start ? new byte[0] : s.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---------------------------------------------------------------- access control

    JsonObject user(String userName) {
        for (JsonElement e : records("users")) {
            if (str(e.getAsJsonObject(), "userName").equalsIgnoreCase(userName)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Servlet Authentification: succes[:codeMed], echec (unknown user), block, reste:n. */
    private String servletLogin(String userName, String password) {
        JsonObject u = user(userName);
        if (u == null) return "echec";
        synchronized (u) {
            if ("true".equals(str(u, "bloque"))) return "block";
            if (str(u, "passWord").equals(password)) {
                failures.remove(u.get("userName").getAsString());
                String code = str(u, "codeMedecinInfirmier");
                return code.isEmpty() ? "succes" : "succes:" + code;
            }
            int n = failures.merge(u.get("userName").getAsString(), 1, Integer::sum);
            if (n >= MAX_TRIES) {
                u.addProperty("bloque", "true");
                return "block";
            }
            return "reste:" + (MAX_TRIES - n);
        }
    }

    private void loginJwt(HttpExchange ex, JsonObject in) throws IOException {
        JsonObject u = user(str(in, "userName"));
        if (u == null || !str(u, "passWord").equals(str(in, "passWord"))) {
            send(ex, 401, "text/plain", "Nom d'utilisateur ou mot de passe incorrect");
            return;
        }
        if ("true".equals(str(u, "bloque")) || "0".equals(str(u, "actif"))) {
            send(ex, 403, "text/plain", "Compte bloqué");
            return;
        }
        JsonObject out = new JsonObject();
        out.addProperty("code_Medecin_Infirmier", str(u, "codeMedecinInfirmier"));
        out.addProperty("userName", str(u, "userName"));
        out.addProperty("actif", str(u, "actif"));
        out.addProperty("jeton", jwt(str(u, "userName")));
        out.addProperty("description", str(u, "description"));
        out.addProperty("type_user", str(u, "natureUserDS"));
        out.addProperty("firstauthentification", "false");
        out.addProperty("mot_passe_expire", "false");
        out.addProperty("refreshToken", newRefresh(str(u, "userName")));
        out.addProperty("matricule", str(u, "matricule"));
        out.addProperty("grp", str(u, "grp"));
        send(ex, 200, "application/json", out.toString());
    }

    private void refresh(HttpExchange ex, JsonObject in) throws IOException {
        String userName = refreshTokens.remove(str(in, "refreshToken"));
        if (userName == null) {
            send(ex, 401, "text/plain", "refresh token unknown");
            return;
        }
        JsonObject out = new JsonObject();
        out.addProperty("accessToken", jwt(userName));
        out.addProperty("refreshToken", newRefresh(userName));
        send(ex, 200, "application/json", out.toString());
    }

    private String newRefresh(String userName) {
        String r = UUID.randomUUID().toString();
        refreshTokens.put(r, userName);
        return r;
    }

    /** An RS256 JWT for the user, signed with this server's key, expiring after jwtSeconds. */
    public String jwt(String userName) {
        try {
            long now = System.currentTimeMillis() / 1000;
            JsonObject claims = new JsonObject();
            claims.addProperty("sub", userName);
            claims.addProperty("iat", now);
            claims.addProperty("exp", now + jwtSeconds);
            Base64.Encoder b = Base64.getUrlEncoder().withoutPadding();
            String data = b.encodeToString("{\"alg\":\"RS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                    + b.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initSign(keys.getPrivate());
            s.update(data.getBytes(StandardCharsets.UTF_8));
            return data + "." + b.encodeToString(s.sign());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** What needs no token: the server's root and its parameters (asked before any login), the files that
     *  views load by address (lab report and care sheet images, audio instructions), and what the app asks
     *  with no token: the aerosol catalogue (ListAerosol) and a chat's read mark. */
    private static boolean open(String path, String text) {
        return path.equals("/") || path.startsWith("/dmi-core-rest/api/params/") || path.startsWith("/dmi-core/LaboPDF/")
                || path.startsWith("/dmi-core/Feuille_tablette/") || path.startsWith("/dmi-core/Audio/")
                || path.endsWith("/groupusermessageries/updateVueMessageByUserAndGrp") || text.matches("(?s).*<(\\w+:)?ListAerosol[ />].*");
    }

    /** A bearer JWT carrying this server's signature, not expired; else an x-auth-token this server issued. */
    private boolean tokenOk(HttpExchange ex) {
        String a = ex.getRequestHeaders().getFirst("Authorization");
        if (a == null || !a.startsWith("Bearer ")) return authTokens.containsKey(String.valueOf(ex.getRequestHeaders().getFirst("x-auth-token")));
        try {
            String[] p = a.substring(7).trim().split("\\.");
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initVerify(keys.getPublic());
            s.update((p[0] + "." + p[1]).getBytes(StandardCharsets.UTF_8));
            if (!s.verify(Base64.getUrlDecoder().decode(p[2]))) return false;
            JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(p[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            return claims.get("exp").getAsLong() > System.currentTimeMillis() / 1000;
        } catch (Exception e) {
            return false;
        }
    }

    /** The public key as .NET XML: RSAKeyValue with Base64 Modulus and Exponent. */
    public String publicKeyXml() {
        RSAPublicKey k = (RSAPublicKey) keys.getPublic();
        return "<RSAKeyValue><Modulus>" + b64(k.getModulus()) + "</Modulus><Exponent>" + b64(k.getPublicExponent()) + "</Exponent></RSAKeyValue>";
    }

    private static String b64(BigInteger i) {
        byte[] b = i.toByteArray();
        if (b.length > 1 && b[0] == 0) b = java.util.Arrays.copyOfRange(b, 1, b.length);
        return Base64.getEncoder().encodeToString(b);
    }

    // ---------------------------------------------------------------- helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    // ---------------------------------------------------------------- websockets

    /** The plain notification socket (/dmi-core/notification) and the STOMP socket
     *  (/dmi-core-rest/ws/websocket). */
    final class Hub extends WebSocketServer {
        private final Set<WebSocket> plain = ConcurrentHashMap.newKeySet();
        private final Map<WebSocket, Map<String, String>> subs = new ConcurrentHashMap<>();
        private int seq;

        Hub() {
            super(new InetSocketAddress("127.0.0.1", 0));
            setReuseAddr(true);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake hs) {
            if (hs.getResourceDescriptor().contains("/notification")) plain.add(conn);
            else subs.put(conn, new ConcurrentHashMap<>());
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            plain.remove(conn);
            subs.remove(conn);
        }

        /** STOMP frames: CONNECT/STOMP, SUBSCRIBE, UNSUBSCRIBE, SEND, DISCONNECT. */
        @Override
        public void onMessage(WebSocket conn, String frame) {
            String f = frame.replace("\u0000", "");
            if (f.isBlank()) return;
            String[] lines = f.split("\n", -1);
            Map<String, String> h = new LinkedHashMap<>();
            int i = 1;
            for (; i < lines.length && !lines[i].isEmpty(); i++) {
                int c = lines[i].indexOf(':');
                if (c > 0) h.putIfAbsent(lines[i].substring(0, c), lines[i].substring(c + 1));
            }
            String body = String.join("\n", java.util.Arrays.copyOfRange(lines, Math.min(i + 1, lines.length), lines.length));
            Map<String, String> mine = subs.get(conn);
            switch (lines[0].trim()) {
                case "CONNECT":
                case "STOMP":
                    conn.send("CONNECTED\nversion:1.1\nheart-beat:0,0\n\n\u0000");
                    break;
                case "SUBSCRIBE":
                    if (mine != null) mine.put(h.getOrDefault("id", h.get("destination")), h.get("destination"));
                    break;
                case "UNSUBSCRIBE":
                    if (mine != null) mine.remove(h.get("id"));
                    break;
                case "SEND":
                    publish(h.get("destination"), body);
                    break;
                case "DISCONNECT":
                    if (h.containsKey("receipt")) conn.send("RECEIPT\nreceipt-id:" + h.get("receipt") + "\n\n\u0000");
                    conn.close();
                    break;
                default:
                    break;
            }
        }

        void notifyAll(String numdoss, String type, String message) {
            JsonObject m = new JsonObject();
            m.addProperty("numdoss", numdoss);
            m.addProperty("type", type);
            m.addProperty("message", message);
            for (WebSocket c : plain) c.send(m.toString());
        }

        synchronized void publish(String destination, String body) {
            for (Map.Entry<WebSocket, Map<String, String>> e : subs.entrySet()) {
                for (Map.Entry<String, String> s : e.getValue().entrySet()) {
                    if (s.getValue().equals(destination)) {
                        e.getKey().send("MESSAGE\ndestination:" + destination + "\nsubscription:" + s.getKey() + "\nmessage-id:" + (++seq)
                                + "\ncontent-type:application/json\n\n" + body + "\u0000");
                    }
                }
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            // the client went away; onClose tidies up
        }

        @Override
        public void onStart() {
            // ready
        }
    }

}
