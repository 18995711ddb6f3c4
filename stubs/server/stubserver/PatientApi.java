package stubserver;

import static stubserver.HospitalServer.fail;
import static stubserver.HospitalServer.ok;
import static stubserver.UserApi.result;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.Period;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * Patient-system paths of the patients, real-name check and cards screens.
 * State used: patients {id, userId, name, idCard, gender, mobile, age, hisId, eDCode, defaultCardId,
 * isRealname ("0" none, "1" under review, "2" verified, "-1" refused, as PatientActivity reads it), relationShip, yibaoCard, healthCard,
 * allowOrderFood} (the shape /user/patientList hands out), users.defaultPatientId,
 * cards {cardID, userId, patientId, cardType, cardNumber}; certify photos go to db.files.
 */
class PatientApi {

    static final int MAX_PATIENTS = 6;

    static void register(HospitalServer s) {
        Db db = s.db;

        s.userApi("/user/addPatient", (u, r) -> {
            JSONArray mine = UserApi.patients(db, u).getJSONArray("patientList");
            String why = mine.length() >= MAX_PATIENTS ? "最多添加" + MAX_PATIENTS + "位就诊人"
                    : "本人".equals(r.optString("relationShip")) && self(mine) != null ? "已添加过本人"
                    : find(mine, "idCard", r.optString("idCard")) != null ? "该就诊人已添加" : null;
            if (why != null) return result("Failed").put("respDesc", why);
            String id = db.newId();
            JSONObject p = new JSONObject().put("id", id).put("userId", u.optString("userId"));
            for (String k : new String[] {"name", "idCard", "gender", "mobile", "relationShip", "yibaoCard", "healthCard"}) {
                p.put(k, r.optString(k).trim());
            }
            p.put("age", age(p.getString("idCard"))).put("hisId", "H" + id).put("eDCode", String.format("P%08d", Integer.parseInt(id)))
                    .put("defaultCardId", "").put("isRealname", "0").put("allowOrderFood", "0");
            db.list("patients").put(p);
            if ("1".equals(r.optString("isDefault"))) u.put("defaultPatientId", id);
            return result("Successed");
        });
        s.userApi("/user/defultPatient", (u, r) -> {
            JSONObject p = patient(db, u, r);
            if (p == null) return result("Failed");
            u.put("defaultPatientId", p.getString("id"));
            return result("Successed");
        });
        s.userApi("/user/deletePatient", (u, r) -> {
            JSONObject p = patient(db, u, r);
            if (p == null || p.getString("id").equals(u.optString("defaultPatientId"))) return result("Failed");
            db.remove("patients", p);
            for (JSONObject c; (c = db.find("cards", "patientId", p.getString("id"))) != null; ) db.remove("cards", c);
            return result("Successed");
        });
        s.userApi("/user/updatePatient", (u, r) -> {
            JSONObject p = patient(db, u, r);
            JSONObject self = self(UserApi.patients(db, u).getJSONArray("patientList"));
            if (p == null || "本人".equals(r.optString("relationShip")) && self != null && self != p) return result("Failed");
            for (String k : new String[] {"mobile", "yibaoCard", "healthCard", "relationShip"}) p.put(k, r.optString(k).trim());
            return result("Successed");
        });
        s.userApi("/user/certify", (u, r) -> {
            JSONObject p = patient(db, u, r);
            if (p == null) return fail("1101", "就诊人不存在");
            byte[] front = Base64.getMimeDecoder().decode(r.optString("frontPhoto"));
            byte[] back = Base64.getMimeDecoder().decode(r.optString("backPhoto"));
            db.files.put("certify" + p.getString("id") + "front.jpg", front);
            db.files.put("certify" + p.getString("id") + "back.jpg", back);
            // the hospital reviews what was sent; its outcome shows when the patients are next loaded
            boolean pass = readable(front) && readable(back) && p.optString("name").equals(r.optString("name"))
                    && p.optString("idCard").equalsIgnoreCase(r.optString("idCard"));
            p.put("isRealname", "1").put("review", pass ? "2" : "-1");
            return result("Successed");
        });

        s.userApi("/user/patientCard", (u, r) -> {
            JSONObject p = patient(db, u, r);
            if (p == null) return fail("1101", "就诊人不存在");
            JSONArray list = new JSONArray(), cards = db.list("cards");
            for (int i = 0; i < cards.length(); i++) {
                JSONObject c = cards.getJSONObject(i);
                if (p.getString("id").equals(c.optString("patientId"))) list.put(c);
            }
            return ok(new JSONObject().put("cardList", list).put("defaultCardId", p.optString("defaultCardId")));
        });
        s.userApi("/user/addCard", (u, r) -> {
            JSONObject p = patient(db, u, r);
            String type = r.optString("cardType"), number = r.optString("cardNumber").trim();
            if (p == null || !type.matches("[12]") || number.isEmpty()) return result("Failed").put("respDesc", "卡信息不正确");
            JSONArray cards = db.list("cards");
            for (int i = 0; i < cards.length(); i++) {
                JSONObject c = cards.getJSONObject(i);
                if (p.getString("id").equals(c.optString("patientId")) && number.equals(c.optString("cardNumber"))) {
                    return result("Failed").put("respDesc", "该卡已绑定");
                }
            }
            String id = db.newId();
            cards.put(new JSONObject().put("cardID", id).put("userId", u.optString("userId")).put("patientId", p.getString("id"))
                    .put("cardType", type).put("cardNumber", number));
            return ok(new JSONObject().put("cardId", id).put("result", "Successed"));
        });
        s.userApi("/user/defultCard", (u, r) -> {
            JSONObject p = patient(db, u, r), c = card(db, u, r);
            if (p == null || c == null || !p.getString("id").equals(c.optString("patientId"))) return result("Failed");
            p.put("defaultCardId", c.getString("cardID"));
            return result("Successed");
        });
        s.userApi("/user/deleteCard", (u, r) -> {
            JSONObject c = card(db, u, r);
            if (c == null) return result("Failed");
            db.remove("cards", c);
            JSONObject p = db.find("patients", "id", c.optString("patientId"));
            if (p != null && c.getString("cardID").equals(p.optString("defaultCardId"))) p.put("defaultCardId", "");
            return result("Successed");
        });
    }

    /** The request's patient (patientId) when it is one of the user's, else null. */
    static JSONObject patient(Db db, JSONObject u, JSONObject r) {
        JSONObject p = db.find("patients", "id", r.optString("patientId"));
        return p != null && u.optString("userId").equals(p.optString("userId")) ? p : null;
    }

    static boolean readable(byte[] picture) {
        try {
            return ImageIO.read(new ByteArrayInputStream(picture)) != null;
        } catch (IOException e) {
            return false;
        }
    }

    /** The request's card (cardId) when it is one of the user's, else null. */
    static JSONObject card(Db db, JSONObject u, JSONObject r) {
        JSONObject c = db.find("cards", "cardID", r.optString("cardId"));
        return c != null && u.optString("userId").equals(c.optString("userId")) ? c : null;
    }

    static JSONObject self(JSONArray patients) {
        return find(patients, "relationShip", "本人");
    }

    static JSONObject find(JSONArray a, String key, String value) {
        for (int i = 0; i < a.length(); i++) {
            if (a.optJSONObject(i).optString(key).equalsIgnoreCase(value)) return a.optJSONObject(i);
        }
        return null;
    }

    /** Whole years since the birth date in the ID number (digits 7-14, or 7-12 after "19" for 15 digits). */
    static String age(String idCard) {
        try {
            String birth = idCard.length() == 15 ? "19" + idCard.substring(6, 12) : idCard.substring(6, 14);
            LocalDate b = LocalDate.of(Integer.parseInt(birth.substring(0, 4)), Integer.parseInt(birth.substring(4, 6)),
                    Integer.parseInt(birth.substring(6, 8)));
            return String.valueOf(Period.between(b, LocalDate.now()).getYears());
        } catch (Exception e) {
            return "";
        }
    }
}
