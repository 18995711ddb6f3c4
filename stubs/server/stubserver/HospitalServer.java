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
import java.util.HashMap;
import java.util.Map;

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

    public static final String API = "/patientSys/v2";

    public final Db db;
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private final Map<String, String> types = new HashMap<>();
    private HttpServer http;
    private int port;

    public HospitalServer() throws Exception {
        db = new Db(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)));
        UserApi.register(this);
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
