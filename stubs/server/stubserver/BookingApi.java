package stubserver;

import static stubserver.HospitalServer.fail;
import static stubserver.HospitalServer.ok;
import static stubserver.UserApi.result;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Random;

/**
 * Paths of the hospitals, offices, general and expert registration, search, pay and visit record screens,
 * the hospital pages the app opens (guide / intro), the HIS department query and the billing service's
 * side of a payment (its channel confirms a charge at the charge's credential address).
 * Seed: hospitals {hospitalId, hospitalName, branch, easyHospitalName, hospitalLevel, hospitalType, uses
 * (the useType values that list it: "1" guide, "2" intro), getPlace, guide, intro}, offices {id, hospitalId,
 * name, officeLocation, subOfficeList[] (same shape, no hospitalId)}, generalClinics {officeId, hm, daypartName,
 * numberName, price, slots[{timeSpan, remain[8]}]}, doctors {doctorId, jobNumber, internalId, name, position,
 * goodat, resume, officeId, hospitalId, hm, price, slots[...]}; remain = remaining count of each of the 8 days
 * from today, "" = clinic stopped.
 * Made at start: slots {id, kind ("1" general, "2" expert), officeId, internalId, hm, date, timeSpan, price,
 * remainCount}. Made by requests: orders {orderNo, userId, patientId, slotId, type, status ("1" booked,
 * "2" cancelled), paid, reserveNo, hx, date, timeSpan, hospitalId, hospital, officeId, office, officeLocation,
 * doctor, cost, paymentType, actionTime, ...}, charges {id, orderNo, amount, channel, paid}, and for each
 * booking and cancelling an appointment message (type "2") that carries its orderNo.
 */
public class BookingApi {

    static final int DAYS = 8;
    static final Random random = new Random();

    static void register(HospitalServer s) throws Exception {
        Db db = s.db;
        slots(db);

        s.api("/user/hospitalList", r -> {
            JSONArray list = new JSONArray(), all = db.list("hospitals");
            String key = r.optString("keyWord").trim(), use = r.optString("useType");
            for (int i = 0; i < all.length(); i++) {
                JSONObject h = all.getJSONObject(i);
                if ((h.optString("hospitalName") + h.optString("branch")).contains(key) && h.optString("uses").contains(use)) list.put(h);
            }
            return ok(new JSONObject().put("hospitalList", list));
        });
        for (String[] p : new String[][] {{"hospital-guide.php", "guide"}, {"hospital.php", "intro"}}) {
            s.page("/hospital-portal/" + p[0], "text/html; charset=utf-8", q -> {
                JSONObject h = db.find("hospitals", "hospitalId", q.get("hospital_id"));
                return h == null ? null : ("<html><body><h3>" + h.optString("hospitalName") + "</h3><p>" + h.optString(p[1])
                        + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            });
        }
        s.api("/user/department", r -> {
            JSONArray list = new JSONArray(), all = db.list("offices");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).optString("hospitalId").equals(r.optString("hospitalId"))) list.put(office(all.getJSONObject(i)));
            }
            return ok(new JSONObject().put("officeList", list));
        });
        // HIS: the offices of a hospital (ZD) that take registrations
        s.his("Register.Depart.Query", param -> {
            StringBuilder ks = new StringBuilder("<KSLIST>");
            JSONArray all = db.list("offices");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).optString("hospitalId").equals(HospitalServer.tag(param, "ZD"))) leaves(all.getJSONObject(i), ks);
            }
            return ks.append("</KSLIST>").toString();
        });
        s.api("/user/generalHY", r -> {
            JSONArray list = new JSONArray(), clinics = db.list("generalClinics");
            for (int i = 0; i < clinics.length(); i++) {
                JSONObject c = clinics.getJSONObject(i);
                if (!c.optString("officeId").equals(r.optString("officeId"))) continue;
                JSONArray spans = new JSONArray();
                for (JSONObject t : slots(db, "1", "hm", c.optString("hm"), r.optString("date"))) {
                    spans.put(new JSONObject().put("timeSpan", t.optString("timeSpan")).put("remainCount", t.optString("remainCount")));
                }
                if (spans.length() > 0) list.put(new JSONObject().put("hm", c.optString("hm")).put("daypartName", c.optString("daypartName"))
                        .put("numberName", c.optString("numberName")).put("price", c.optString("price")).put("timeSpanList", spans));
            }
            JSONObject o = find(db, r.optString("officeId"));
            return ok(new JSONObject().put("officeLocation", o == null ? "" : o.optString("officeLocation")).put("daypartList", list));
        });
        s.api("/user/expertHY", r -> {
            JSONArray list = new JSONArray(), doctors = db.list("doctors");
            for (int i = 0; i < doctors.length(); i++) {
                JSONObject d = doctors.getJSONObject(i);
                if (d.optString("officeId").equals(r.optString("officeId")) && works(db, d, r.optString("date"), 1)) list.put(doctor(db, d, null));
            }
            JSONObject o = find(db, r.optString("officeId"));
            return ok(new JSONObject().put("officeLocation", o == null ? "" : o.optString("officeLocation")).put("doctorList", list));
        });
        s.api("/user/expertHMList", r -> {
            JSONObject d = db.find("doctors", "internalId", r.optString("internalId"));
            if (d == null) return fail("1201", "医生不存在");
            JSONObject o = find(db, d.optString("officeId"));
            return ok(new JSONObject().put("hmList", HospitalServer.arr(new JSONObject().put("hm", works(db, d, r.optString("date"), DAYS) ? d.optString("hm") : "")
                    .put("officeId", d.optString("officeId")).put("officeName", o.optString("name")))));
        });
        s.api("/user/expertDate", r -> {
            JSONObject d = db.find("doctors", "internalId", r.optString("internalId"));
            if (d == null) return fail("1201", "医生不存在");
            JSONArray days = new JSONArray();
            for (int i = 0; i < DAYS; i++) {
                String date = start(r.optString("date")).plusDays(i).toString();
                JSONArray spans = new JSONArray();
                boolean open = false;
                int left = 0;
                for (JSONObject t : slots(db, "2", "internalId", d.optString("internalId"), date)) {
                    spans.put(new JSONObject().put("timeSpan", t.optString("timeSpan")).put("price", t.optString("price"))
                            .put("remainCount", t.optString("remainCount")));
                    open |= !t.optString("remainCount").isEmpty();
                    left += t.optInt("remainCount");
                }
                if (spans.length() > 0) days.put(new JSONObject().put("date", date).put("hm", d.optString("hm"))
                        .put("remainCount", open ? String.valueOf(left) : "").put("timeSpanList", spans));
            }
            return ok(new JSONObject().put("dSdListResps", days));
        });
        s.api("/user/getDoctorDetail", r -> {
            JSONObject d = db.find("doctors", "doctorId", r.optString("doctorId"));
            if (d == null) d = db.find("doctors", "jobNumber", r.optString("doctorId"));
            return d == null ? fail("1201", "医生不存在") : ok(doctor(db, d, db.user(r)));
        });
        s.userApi("/user/collectDoctor", (u, r) -> {
            if (db.find("doctors", "doctorId", r.optString("doctorId")) == null) return result("Failed");
            if (!followed(u, r.optString("doctorId"))) u.getJSONArray("doctorIds").put(r.optString("doctorId"));
            return result("Successed");
        });
        s.api("/user/searchOffice_doctor", r -> {
            String key = r.optString("keyWord").trim(), officeId = r.optString("officeId");
            JSONArray offices = new JSONArray(), doctors = new JSONArray(), all = db.list("doctors");
            JSONObject u = db.user(r);
            for (int i = 0; i < all.length(); i++) {
                JSONObject d = doctor(db, all.getJSONObject(i), u);
                if (!officeId.isEmpty() ? officeId.equals(d.optString("officeId"))
                        : !key.isEmpty() && (d.optString("name") + d.optString("officeName") + d.optString("goodat")).contains(key)) doctors.put(d);
            }
            JSONArray tops = db.list("offices");
            for (int i = 0; i < tops.length() && !key.isEmpty(); i++) matching(db, tops.getJSONObject(i), tops.getJSONObject(i), key, offices);
            return ok(new JSONObject().put("officeList", offices).put("doctorList", doctors));
        });

        s.userApi("/user/submitLockOrderNo", (u, r) -> {
            JSONObject p = patient(db, u, r.optString("patientId"));
            if (p == null) return fail("1101", "请选择就诊人");
            boolean general = r.optInt("type") == 1;
            JSONObject t = null;
            for (JSONObject x : slots(db, general ? "1" : "2", general ? "hm" : "internalId", r.optString(general ? "hm" : "internalId"), r.optString("date"))) {
                if (x.optString("timeSpan").startsWith(r.optString("timeRange"))) t = x;
            }
            if (t == null || r.optString("timeRange").isEmpty()) return fail("1102", "号源不存在");
            if (t.optString("remainCount").isEmpty()) return fail("1103", "该时段已停诊");
            int left = t.optInt("remainCount");
            if (left <= 0) return fail("1104", "该时段已约满");
            t.put("remainCount", String.valueOf(left - 1)).put("taken", t.optInt("taken") + 1);
            JSONObject o = find(db, t.optString("officeId"));
            JSONObject h = db.find("hospitals", "hospitalId", o.optString("hospitalId"));
            JSONObject d = general ? null : db.find("doctors", "internalId", t.optString("internalId"));
            JSONObject order = new JSONObject().put("orderNo", "GH" + LocalDate.now().toString().replace("-", "") + db.newId())
                    .put("userId", u.optString("userId")).put("patientId", p.optString("id")).put("slotId", t.optString("id"))
                    .put("type", general ? "1" : "2").put("status", "1").put("paid", false)
                    .put("reserveNo", String.format("%06d", random.nextInt(1000000))).put("hx", String.valueOf(t.optInt("taken")))
                    .put("date", t.optString("date")).put("timeSpan", t.optString("timeSpan")).put("cost", t.optString("price"))
                    .put("hospitalId", h.optString("hospitalId")).put("hospital", h.optString("hospitalName")).put("getPlace", h.optString("getPlace"))
                    .put("officeId", o.optString("id")).put("office", o.optString("name")).put("officeLocation", o.optString("officeLocation"))
                    .put("doctor", d == null ? "" : d.optString("name")).put("isYibao", r.optString("isYibao"))
                    .put("diagnosisCardNo", r.optString("diagnosisCardNo")).put("diagnosisCardType", r.optString("diagnosisCardType"))
                    .put("paymentType", "").put("actionTime", now());
            db.list("orders").put(order);
            message(db, order, "预约成功", "您已预约");
            return ok(new JSONObject().put("orderNo", order.getString("orderNo")).put("hx", order.getString("hx")));
        });
        s.userApi("/user/payOrder", (u, r) -> {
            JSONObject o = order(db, u, r.optString("orderNo"));
            if (o == null) return fail("1301", "订单不存在");
            if (!"1".equals(o.optString("status"))) return fail("1302", "该预约已取消");
            if (o.optBoolean("paid")) return fail("1303", "该订单已支付");
            String id = "ch_" + db.newId(), channel = r.optString("payPlatformType");
            int amount = (int) Math.round(Double.parseDouble(o.optString("cost", "0")) * 100);
            db.list("charges").put(new JSONObject().put("id", id).put("orderNo", o.getString("orderNo")).put("amount", amount)
                    .put("channel", channel).put("paid", false));
            JSONObject charge = new JSONObject().put("id", id).put("object", "charge").put("order_no", o.getString("orderNo"))
                    .put("amount", amount).put("currency", "cny").put("channel", channel).put("subject", r.optString("tradeType"))
                    .put("paid", false).put("credential", new JSONObject().put("object", "credential")
                            .put(channel, new JSONObject().put("payUrl", s.url("/pingpp/pay?id=" + id))));
            return ok(new JSONObject().put("charge", charge.toString()));
        });
        // The billing service: its channel confirms the charge, which marks the order paid.
        s.page("/pingpp/pay", "application/json; charset=utf-8", q -> {
            JSONObject c = db.find("charges", "id", q.get("id"));
            JSONObject o = c == null ? null : db.find("orders", "orderNo", c.optString("orderNo"));
            if (o == null || !"1".equals(o.optString("status")) || c.optBoolean("paid")) return null;
            c.put("paid", true);
            int channel = java.util.Arrays.asList("alipay", "upacp", "wx").indexOf(c.optString("channel"));
            o.put("paid", true).put("paymentType", channel < 0 ? "" : String.valueOf(channel + 1))
                    .put("actionTime", now());
            return c.toString().getBytes(StandardCharsets.UTF_8);
        });
        s.userApi("/user/ghDetail", (u, r) -> {
            JSONObject o = order(db, u, r.optString("recordId"));
            if (o == null) return fail("1301", "挂号记录不存在");
            JSONObject p = db.find("patients", "id", o.optString("patientId"));
            return ok(new JSONObject().put("hospital", o.optString("hospital")).put("office", o.optString("office"))
                    .put("doctor", o.optString("doctor")).put("outpatientType", o.optString("type")).put("charge", o.optString("cost"))
                    .put("paymentType", o.optString("paymentType")).put("numberQueue", o.optString("hx"))
                    .put("timeRange", o.optString("date") + " " + o.optString("timeSpan").substring(0, 8)).put("getPlace", o.optString("getPlace"))
                    .put("diagnosisPlace", o.optString("officeLocation")).put("name", p == null ? "" : p.optString("name"))
                    .put("idCard", p == null ? "" : p.optString("idCard")).put("phoneNumber", p == null ? "" : p.optString("mobile"))
                    .put("diagnosisType", "1").put("status", !"1".equals(o.optString("status")) ? "2" : o.optBoolean("paid") ? "1" : "0")
                    .put("reserveNo", o.optString("reserveNo"))
                    .put("currentTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) + ".0"));
        });
        s.userApi("/user/cancelReserve", (u, r) -> {
            JSONObject o = order(db, u, r.optString("transactionNumber"));
            if (o == null) return fail("1301", "挂号记录不存在");
            if (!"1".equals(o.optString("status"))) return fail("1302", "该预约已取消");
            if (!o.optString("reserveNo").equals(r.optString("registerCode"))) return result("Failed");
            JSONObject t = db.find("slots", "id", o.optString("slotId"));
            t.put("remainCount", String.valueOf(t.optInt("remainCount") + 1));
            o.put("status", "2").put("refunded", o.optBoolean("paid")).put("actionTime", now());
            message(db, o, "取消预约", "您已取消");
            return result("Successed");
        });
        s.userApi("/user/getMedicalRecordList", (u, r) -> {
            if (patient(db, u, r.optString("patientId")) == null) return fail("1101", "就诊人不存在");
            JSONArray list = new JSONArray(), orders = db.list("orders");
            int from = r.optInt("pageNum") * r.optInt("pageSize", 10), n = 0;
            for (int i = orders.length() - 1; i >= 0 && list.length() < r.optInt("pageSize", 10); i--) {
                JSONObject o = orders.getJSONObject(i);
                if (!o.optString("patientId").equals(r.optString("patientId")) || !o.optString("userId").equals(u.optString("userId")) || n++ < from) continue;
                list.put(new JSONObject().put("id", o.optString("orderNo")).put("type", "1")
                        .put("reserveTime", o.optString("date") + " " + o.optString("timeSpan").substring(0, 8)).put("actionTime", o.optString("actionTime"))
                        .put("status", o.optString("status")).put("hospital", o.optString("hospital")).put("office", o.optString("office"))
                        .put("costType", o.optString("type")).put("doctor", o.optString("doctor")));
            }
            return ok(new JSONObject().put("recordList", list));
        });
    }

    /** Turns the seed's clinic plans into the slots of the 8 days from today. */
    static void slots(Db db) throws Exception {
        JSONArray slots = db.list("slots");
        for (String kind : new String[] {"1", "2"}) {
            JSONArray plans = db.list(kind.equals("1") ? "generalClinics" : "doctors");
            for (int i = 0; i < plans.length(); i++) {
                JSONObject c = plans.getJSONObject(i);
                JSONArray spans = c.getJSONArray("slots");
                for (int j = 0; j < spans.length(); j++) {
                    for (int day = 0; day < DAYS; day++) {
                        slots.put(new JSONObject().put("id", db.newId()).put("kind", kind).put("officeId", c.optString("officeId"))
                                .put("internalId", c.optString("internalId")).put("hm", c.optString("hm"))
                                .put("date", LocalDate.now().plusDays(day).toString()).put("timeSpan", spans.getJSONObject(j).getString("timeSpan"))
                                .put("price", c.optString("price")).put("remainCount", spans.getJSONObject(j).getJSONArray("remain").getString(day)));
                    }
                }
            }
        }
    }

    static Iterable<JSONObject> slots(Db db, String kind, String key, String value, String date) {
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        JSONArray all = db.list("slots");
        for (int i = 0; i < all.length(); i++) {
            JSONObject t = all.optJSONObject(i);
            if (kind.equals(t.optString("kind")) && value.equals(t.optString(key)) && date.equals(t.optString("date"))) list.add(t);
        }
        return list;
    }

    /** Whether the doctor holds an open clinic on one of the `days` days from `date`. */
    static boolean works(Db db, JSONObject d, String date, int days) {
        for (int i = 0; i < days; i++) {
            for (JSONObject t : slots(db, "2", "internalId", d.optString("internalId"), start(date).plusDays(i).toString())) {
                if (!t.optString("remainCount").isEmpty()) return true;
            }
        }
        return false;
    }

    static LocalDate start(String date) {
        try {
            return LocalDate.parse(date);
        } catch (Exception e) {
            return LocalDate.now();
        }
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    /** An office node as /user/department hands it (both key pairs: the two screens read different ones). */
    /** The hospital's appointment message about an order, listed by /user/seachMessage type 2. */
    public static void message(Db db, JSONObject o, String title, String what) throws Exception {
        db.list("messages").put(new JSONObject().put("msgId", db.newId()).put("userId", o.optString("userId")).put("type", "2")
                .put("msgTitle", title).put("content", what + o.optString("hospital") + o.optString("office") + " "
                        + o.optString("date") + " " + o.optString("timeSpan").substring(0, 5) + "的号。")
                .put("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
                .put("readFlag", "0").put("orderNo", o.optString("orderNo")));
    }

    static JSONObject office(JSONObject o) throws Exception {
        JSONObject r = new JSONObject().put("id", o.optString("id")).put("name", o.optString("name"))
                .put("officeId", o.optString("id")).put("officeName", o.optString("name"));
        JSONArray subs = o.optJSONArray("subOfficeList");
        if (subs != null) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < subs.length(); i++) list.put(office(subs.getJSONObject(i)));
            r.put("subOfficeList", list);
        }
        return r;
    }

    static void leaves(JSONObject o, StringBuilder ks) {
        JSONArray subs = o.optJSONArray("subOfficeList");
        if (subs == null || subs.length() == 0) ks.append("<KS><ID>").append(o.optString("id")).append("</ID><MC>").append(o.optString("name")).append("</MC></KS>");
        for (int i = 0; subs != null && i < subs.length(); i++) leaves(subs.optJSONObject(i), ks);
    }

    /** The office with this id anywhere in the tree, with its hospital's id put on it; null if none. */
    static JSONObject find(Db db, String id) throws Exception {
        JSONArray tops = db.list("offices");
        for (int i = 0; i < tops.length(); i++) {
            JSONObject o = find(tops.getJSONObject(i), id);
            if (o != null) return o.put("hospitalId", tops.getJSONObject(i).optString("hospitalId"));
        }
        return null;
    }

    static JSONObject find(JSONObject o, String id) throws Exception {
        if (o.optString("id").equals(id)) return o;
        JSONArray subs = o.optJSONArray("subOfficeList");
        for (int i = 0; subs != null && i < subs.length(); i++) {
            JSONObject f = find(subs.getJSONObject(i), id);
            if (f != null) return f;
        }
        return null;
    }

    static void matching(Db db, JSONObject top, JSONObject o, String key, JSONArray out) throws Exception {
        JSONObject h = db.find("hospitals", "hospitalId", top.optString("hospitalId"));
        if (o.optString("name").contains(key)) out.put(new JSONObject().put("id", o.optString("id")).put("name", o.optString("name"))
                .put("hospitalId", h.optString("hospitalId")).put("hospitalName", h.optString("hospitalName")));
        JSONArray subs = o.optJSONArray("subOfficeList");
        for (int i = 0; subs != null && i < subs.length(); i++) matching(db, top, subs.getJSONObject(i), key, out);
    }

    /** A doctor as the lists and the detail hand it; u (may be null) decides isFavorite. */
    static JSONObject doctor(Db db, JSONObject d, JSONObject u) throws Exception {
        JSONObject o = find(db, d.optString("officeId"));
        JSONObject h = db.find("hospitals", "hospitalId", d.optString("hospitalId"));
        JSONObject r = new JSONObject();
        for (String k : new String[] {"doctorId", "jobNumber", "internalId", "name", "position", "goodat", "resume", "imageUrl",
                "phoneNumber", "imVoip", "hm", "officeId", "hospitalId"}) {
            r.put(k, d.optString(k));
        }
        return r.put("goodAt", d.optString("goodat")).put("officeName", o.optString("name")).put("officeLocation", o.optString("officeLocation"))
                .put("hospitalName", h.optString("hospitalName")).put("isAccept", DoctorApi.isAccept(db, u, d.optString("doctorId")))
                .put("isFavorite", u != null && followed(u, d.optString("doctorId")) ? 1 : 0);
    }

    static boolean followed(JSONObject u, String doctorId) {
        JSONArray a = u.optJSONArray("doctorIds");
        for (int i = 0; a != null && i < a.length(); i++) if (doctorId.equals(a.optString(i))) return true;
        return false;
    }

    static JSONObject patient(Db db, JSONObject u, String id) {
        JSONObject p = db.find("patients", "id", id);
        return p != null && u.optString("userId").equals(p.optString("userId")) ? p : null;
    }

    static JSONObject order(Db db, JSONObject u, String orderNo) {
        JSONObject o = db.find("orders", "orderNo", orderNo);
        return o != null && u.optString("userId").equals(o.optString("userId")) ? o : null;
    }
}
