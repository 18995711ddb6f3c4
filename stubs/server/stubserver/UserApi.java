package stubserver;

import static stubserver.HospitalServer.API;
import static stubserver.HospitalServer.fail;
import static stubserver.HospitalServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Patient-system paths of the start, sign-in, home, account and settings screens.
 * State used: users {userId, phoneNumber, password (MD5 hex), pushToken, secretQuestionId, secretAnswer,
 * userName, imageUrl, regionInfo, eDCode, isReceiveMsg, imVoip, imPwd, defaultPatientId, doctorIds[]},
 * patients {id, userId, relationShip ("本人" = the user), hisId, isRealname, ...as /user/patientList hands them},
 * orders {userId, status ("1" booked), date yyyy-MM-dd}, messages {msgId, userId ("" = everyone),
 * type ("1" system, "2" personal), msgTitle, content, time, readFlag, orderNo (type 2)}, questions, banners, app, his.
 */
class UserApi {

    static void register(HospitalServer s) throws Exception {
        Db db = s.db;
        JSONArray banners = db.list("banners");
        for (int i = 0; i < banners.length(); i++) {
            JSONObject b = banners.getJSONObject(i);
            db.files.put("banner" + b.optString("id") + ".jpg", picture(b.optString("color")));
        }

        s.api("/user/login", r -> {
            JSONObject u = db.find("users", "phoneNumber", r.optString("phoneNumber"));
            if (u == null || !u.optString("password").equals(r.optString("password"))) {
                return fail("1001", "手机号或密码错误");
            }
            u.put("pushToken", r.optString("pushToken"));
            JSONObject d = patients(db, u);
            for (String k : new String[] {"userId", "userName", "imageUrl", "eDCode", "regionInfo", "isReceiveMsg", "imVoip", "imPwd"}) {
                d.put(k, u.optString(k));
            }
            JSONObject self = db.find("patients", "id", d.optString("myPatientId"));
            JSONObject his = db.data.getJSONObject("his");
            ConsultationApi.login(db, u, d);
            return ok(d.put("userSessionId", db.login(u))
                    .put("isVerify", self == null ? "0" : self.optString("isRealname", "0"))
                    .put("doctorCount", String.valueOf(doctors(u)))
                    .put("userRegionInfo", aes(his.getString("zlKey"), his.getString("aesKey")))
                    .put("userPersonalInfo", aes(his.getString("zlToken"), his.getString("aesKey"))));
        });
        s.api("/user/register", r -> {
            if (db.find("users", "phoneNumber", r.optString("phoneNumber")) != null) return fail("1002", "该手机号已注册");
            if (db.find("questions", "secretQuestionId", r.optString("secretQuestionId")) == null) return fail("1003", "请选择密保问题");
            String id = db.newId();
            db.list("users").put(new JSONObject().put("userId", id).put("phoneNumber", r.optString("phoneNumber"))
                    .put("password", r.optString("password")).put("pushToken", r.optString("pushToken"))
                    .put("secretQuestionId", r.optString("secretQuestionId")).put("secretAnswer", r.optString("secretAnswer").trim())
                    .put("userName", "").put("imageUrl", "").put("regionInfo", "").put("eDCode", String.format("U%08d", Integer.parseInt(id)))
                    .put("isReceiveMsg", "1").put("imVoip", "p" + id).put("imPwd", UUID.randomUUID().toString().substring(0, 8))
                    .put("defaultPatientId", "").put("doctorIds", new JSONArray()));
            return result("Successed");
        });
        s.api("/user/checkPhoneNumber", r ->
                result(db.find("users", "phoneNumber", r.optString("phoneNumber")) == null ? "success" : "registered"));
        s.api("/user/checkQuestion", r -> {
            JSONObject u = db.find("users", "phoneNumber", r.optString("phoneNumber"));
            return result(u != null && answered(u, r) ? "success" : "fail");
        });
        s.api("/user/seachQuestion", r -> ok(new JSONObject().put("questionList", db.list("questions"))));
        s.api("/user/modifiPwd", r -> {
            JSONObject u;
            if ("1".equals(r.optString("transType"))) {
                u = db.find("users", "phoneNumber", r.optString("phoneNumber"));
                if (u == null) return fail("1004", "该手机号未注册");
                if (!answered(u, r)) return fail("1005", "密保答案错误");
            } else {
                u = db.user(r);
                if (u == null) return fail("0001", "登录已过期，请重新登录");
                if (!u.optString("password").equals(r.optString("password"))) return fail("1006", "原密码错误");
            }
            u.put("password", r.optString("newPassword"));
            return result("success");
        });
        s.api("/user/getHomePageInfo", r -> {
            JSONArray pictures = new JSONArray();
            for (int i = 0; i < banners.length(); i++) {
                String id = banners.getJSONObject(i).optString("id");
                pictures.put(new JSONObject().put("title", banners.getJSONObject(i).optString("title"))
                        .put("url", s.url("/files?name=banner" + id + ".jpg")).put("linkTo", s.url("/page/banner?id=" + id)));
            }
            return ok(new JSONObject().put("pictureList", pictures).put("isWaiting", waiting(db, db.user(r))));
        });
        s.page("/page/banner", "text/html; charset=utf-8", q -> {
            JSONObject b = db.find("banners", "id", q.get("id"));
            return b == null ? null : ("<html><body><h3>" + b.optString("title") + "</h3><p>" + b.optString("text")
                    + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        });
        s.page("/files", "image/jpeg", q -> db.files.get(q.get("name")));
        s.userApi("/user/patientList", (u, r) -> ok(patients(db, u)));
        s.userApi("/user/getMyInfo", (u, r) -> ok(new JSONObject().put("doctorCount", String.valueOf(doctors(u)))
                .put("patientCount", String.valueOf(patients(db, u).getJSONArray("patientList").length()))));
        s.userApi("/user/newInfo", (u, r) -> {
            JSONObject sys = null, per = null;
            boolean unread = false;
            JSONArray msgs = db.list("messages");
            for (int i = 0; i < msgs.length(); i++) {
                JSONObject m = msgs.getJSONObject(i);
                boolean mine = u.optString("userId").equals(m.optString("userId"));
                if ("1".equals(m.optString("type")) && (mine || m.optString("userId").isEmpty()) && later(m, sys)) sys = m;
                if ("2".equals(m.optString("type")) && mine) {
                    if (later(m, per)) per = m;
                    unread |= "0".equals(m.optString("readFlag"));
                }
            }
            return ok(new JSONObject().put("lastSysMsgTitle", sys == null ? "" : sys.optString("msgTitle"))
                    .put("lastSysMsgDate", sys == null ? "" : sys.optString("time")).put("hasSysMsg", sys == null ? "0" : "1")
                    .put("lastPerMsgTitle", per == null ? "" : per.optString("msgTitle"))
                    .put("lastPerMsgDate", per == null ? "" : per.optString("time")).put("hasPerMsg", unread ? "1" : "0"));
        });
        s.userApi("/user/updatePhoneNum", (u, r) -> {
            if (!answered(u, r)) return fail("1005", "密保答案错误");
            JSONObject other = db.find("users", "phoneNumber", r.optString("phoneNumber"));
            if (other != null && other != u) return fail("1002", "该手机号已注册");
            u.put("phoneNumber", r.optString("phoneNumber"));
            return result("Successed");
        });
        s.userApi("/user/updateNickName", (u, r) -> {
            u.put("userName", r.optString("nickName"));
            return result("Successed");
        });
        s.userApi("/user/uploadPic", (u, r) -> {
            byte[] pic = Base64.getMimeDecoder().decode(r.optString("picture"));
            if (pic.length == 0) return fail("1007", "图片为空");
            String name = "pic" + db.newId() + ".jpg";
            db.files.put(name, pic);
            String url = s.url("/files?name=" + name);
            if ("0".equals(r.optString("type"))) u.put("imageUrl", url);
            return ok(new JSONObject().put("picUrl", url));
        });
        s.userApi("/user/updateRemindStatus", (u, r) -> {
            u.put("isReceiveMsg", "1".equals(r.optString("isReceiveMsg")) ? "1" : "0");
            return result("Successed");
        });
        s.userApi("/user/exit", (u, r) -> {
            db.logout(r.optString("userSessionId"));
            return result("Successed");
        });
        s.api("/user/sysInfo", r -> {
            JSONObject app = db.data.getJSONObject("app");
            String v = r.optString("version");
            int force = !newer(app.getString("version"), v) ? 0 : newer(app.getString("minVersion"), v) ? 1 : 2;
            return ok(new JSONObject().put("newSystemVersion", app.getString("version")).put("forceUpgrade", force)
                    .put("description", app.optString("description")));
        });
        // The install package of the current version; the app's own package can't be had here, so the body
        // is a stand-in that names the version.
        s.page(API + "/user/downApp", "application/vnd.android.package-archive", q -> {
            String v = db.data.getJSONObject("app").getString("version");
            return v.equals(q.get("version")) ? ("stand-in install package " + v).getBytes(StandardCharsets.UTF_8) : null;
        });
    }

    static JSONObject result(String result) throws Exception {
        return ok(new JSONObject().put("result", result));
    }

    /** The user's patients as /user/patientList and /user/login hand them. */
    static JSONObject patients(Db db, JSONObject u) throws Exception {
        JSONArray all = db.list("patients"), list = new JSONArray();
        JSONObject self = null;
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            if (!u.optString("userId").equals(p.optString("userId"))) continue;
            if (p.has("review")) p.put("isRealname", p.remove("review"));
            list.put(p);
            if ("本人".equals(p.optString("relationShip"))) self = p;
        }
        return new JSONObject().put("patientList", list).put("defaultPatientId", u.optString("defaultPatientId"))
                .put("myPatientId", self == null ? "" : self.optString("id")).put("myHisId", self == null ? "" : self.optString("hisId"));
    }

    static int doctors(JSONObject u) {
        JSONArray a = u.optJSONArray("doctorIds");
        return a == null ? 0 : a.length();
    }

    static boolean answered(JSONObject u, JSONObject r) {
        return u.optString("secretQuestionId").equals(r.optString("secretQuestionId"))
                && u.optString("secretAnswer").equals(r.optString("secretAnswer").trim());
    }

    /** 1 = a booking today, 2 = a booking on a later day, 0 = none (or not signed in). */
    static int waiting(Db db, JSONObject u) {
        int w = 0;
        JSONArray orders = db.list("orders");
        for (int i = 0; u != null && i < orders.length(); i++) {
            JSONObject o = orders.optJSONObject(i);
            if (!u.optString("userId").equals(o.optString("userId")) || !"1".equals(o.optString("status"))) continue;
            int c = o.optString("date").compareTo(LocalDate.now().toString());
            if (c == 0) return 1;
            if (c > 0) w = 2;
        }
        return w;
    }

    static boolean later(JSONObject m, JSONObject than) {
        return than == null || m.optString("time").compareTo(than.optString("time")) > 0;
    }

    /** Whether version a is newer than b (numbers compared part by part, as Utils.VersionJudge does). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int m = part(x, i), n = part(y, i);
            if (m != n) return m > n;
        }
        return false;
    }

    static int part(String[] v, int i) {
        try {
            return Integer.parseInt(v[i].replaceAll("\\D", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    /** AES/ECB/PKCS5Padding, key bytes UTF-8, Base64: the app's Utils.decryptAES reverses it. */
    static String aes(String text, String key) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** A plain banner picture of one colour. */
    static byte[] picture(String color) throws Exception {
        BufferedImage img = new BufferedImage(640, 260, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.decode(color));
        g.fillRect(0, 0, 640, 260);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }
}
