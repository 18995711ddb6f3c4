package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the hospital's servers, which can't be had here: ONE small HTTP server on 127.0.0.1.
 * It serves the patient-system JSON API under /patientSys/v2 (every path the app's asyncs post to),
 * the HIS XML service and the plain pages the app opens. It keeps its state in memory, seeded from
 * stubs/server/seed.json, and computes every reply from the request and that state.
 * Run alone: see README ("The server stand-in").
 */
public class HospitalServer {

    /** A JSON API path: takes the request JSON, returns the reply JSON (respCode, respDesc, data). */
    public interface Api {
        JSONObject handle(JSONObject req) throws Exception;
    }

    /** A JSON API path for a signed-in user: gets the user (from Db.user) and the request. */
    public interface UserCall {
        JSONObject handle(JSONObject user, JSONObject req) throws Exception;
    }

    /** A plain GET path (files, pages, downloads): takes the query parameters, returns the body or null (404). */
    public interface Page {
        byte[] get(Map<String, String> query) throws Exception;
    }

    /** A HIS XML service (GlobalInfo.zl_url + "OutPatient" / "UserManager"): gets the decrypted DATAPARAM,
     *  returns the reply's DATAPARAM (plain XML; null = STATE F). */
    public interface His {
        String handle(String param) throws Exception;
    }

    public static final String API = "/patientSys/v2";
    /** Path prefix of the HIS services (zl_url). */
    public static final String HIS = "/his";

    public final Db db;
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private final Map<String, String> types = new HashMap<>();
    private final Map<String, His> his = new HashMap<>();
    private HttpServer http;
    private int port;

    public HospitalServer() throws Exception {
        db = new Db(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)));
        UserApi.register(this);
        PatientApi.register(this);
        BookingApi.register(this);
        ServiceApi.register(this);
        ConsultApi.register(this);
        ConsultationApi.register(this);
        DoctorApi.register(this);
    }

    public void api(String path, Api api) {
        apis.put(path, api);
    }

    /** A path that needs a valid session: answers respCode "0001" when the session is not valid. */
    public void userApi(String path, UserCall call) {
        api(path, req -> {
            JSONObject user = db.user(req);
            return user == null ? fail("0001", "登录已过期，请重新登录") : call.handle(user, req);
        });
    }

    /** A HIS service by its SERVICE name. */
    public void his(String service, His call) {
        his.put(service, call);
    }

    /** A plain GET path (full path, e.g. API + "/user/downApp") answered with the given content type. */
    public void page(String path, String type, Page page) {
        pages.put(path, page);
        types.put(path, type);
    }

    /** The address of one of this server's paths, for the links and pictures it hands out. */
    public String url(String path) {
        return "http://127.0.0.1:" + port + path;
    }

    /** Starts on 127.0.0.1:port (0 picks a free port); returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return this.port = http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        int status = 200;
        String out;
        String type = "application/json; charset=utf-8";
        try {
            Api api = path.startsWith(API) ? apis.get(path.substring(API.length())) : null;
            byte[] page = pages.containsKey(path) ? pages.get(path).get(query(ex.getRequestURI().getRawQuery())) : null;
            if (api != null) {
                JSONObject reply = api.handle(parse(body));
                out = new JSONObject().put("json", reply.toString()).toString();
            } else if (page != null) {
                ex.getResponseHeaders().set("Content-Type", types.get(path));
                ex.sendResponseHeaders(200, page.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(page);
                }
                return;
            } else if (path.startsWith(HIS)) {
                out = his(body);
                type = "text/xml; charset=utf-8";
            } else {
                status = 404;
                out = "not found: " + path;
                type = "text/plain; charset=utf-8";
            }
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e);
            type = "text/plain; charset=utf-8";
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The HIS envelope <ROOT><SERVICE/><TOKEN/><DATAPARAM/></ROOT>: TOKEN and DATAPARAM are AES with the seed's his.zlKey. */
    private String his(String body) throws Exception {
        JSONObject keys = db.data.getJSONObject("his");
        String key = keys.getString("zlKey");
        His call = his.get(tag(body, "SERVICE"));
        String reply = call == null || !keys.getString("zlToken").equals(unaes(tag(body, "TOKEN"), key)) ? null
                : call.handle(unaes(tag(body, "DATAPARAM"), key));
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ROOT>" + (reply == null
                ? "<STATE>F</STATE><ERROR><ERRCODE>-1</ERRCODE><MSG>" + (call == null ? "服务不存在" : "令牌无效") + "</MSG></ERROR>"
                : "<STATE>T</STATE><DATAPARAM><![CDATA[" + UserApi.aes(reply, key) + "]]></DATAPARAM>") + "</ROOT>";
    }

    /** The text of the first <name> element (CDATA unwrapped), "" if none. */
    public static String tag(String xml, String name) {
        int a = xml.indexOf("<" + name + ">"), b = xml.indexOf("</" + name + ">");
        if (a < 0 || b < a) return "";
        String t = xml.substring(a + name.length() + 2, b).trim();
        return t.startsWith("<![CDATA[") ? t.substring(9, t.length() - 3) : t;
    }

    /** Reverses UserApi.aes; null if the text isn't that. */
    static String unaes(String text, String key) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The app sends {"json":"<request JSON text>"}. */
    static JSONObject parse(String body) throws Exception {
        JSONObject o = new JSONObject(body.trim().isEmpty() ? "{}" : body);
        Object inner = o.opt("json");
        return inner instanceof String ? new JSONObject((String) inner) : o;
    }

    static Map<String, String> query(String raw) throws Exception {
        Map<String, String> q = new HashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    public static JSONObject ok(Object data) throws Exception {
        JSONObject r = new JSONObject().put("respCode", "0000").put("respDesc", "成功");
        if (data != null) r.put("data", data);
        return r;
    }

    public static JSONObject fail(String code, String desc) throws Exception {
        return new JSONObject().put("respCode", code).put("respDesc", desc);
    }

    public static JSONArray arr(Object... items) {
        JSONArray a = new JSONArray();
        for (Object i : items) a.put(i);
        return a;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        new HospitalServer().start(port);
        System.out.println("server stand-in on http://127.0.0.1:" + port + API);
    }
}
