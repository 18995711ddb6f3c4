package stubserver;

import static stubserver.HospitalServer.fail;
import static stubserver.HospitalServer.ok;
import static stubserver.UserApi.result;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Paths of the paid online consult with experts (/consult/...): expert lists, diseases, asking (an unpaid
 * order), the order and its payment, my consults, their detail and evaluation; and the billing service's
 * side of a consult payment (its channel confirms the charge, which marks the order paid).
 * Seed: consultDoctors {doctorId (of doctors), consult_office_id (an office id of the offices tree), cost},
 * diseases {id, name, consult_office_id}, consultOrders {consult_order_id, order_no, userId, patientId,
 * patientName, patientGender, patientAge (as when asked), doctorId, sub_type, target, sickness,
 * consult_diagnosis_id, description, sickness_age, family_history, treatment, medicine_history, image_list[],
 * cost, status ("0" unpaid, "1" paid, "9" in progress, "2" ended, "-1" expired, "-2" refunded, "-3" cancelled),
 * create_date, pay_date, begin_time, end_time, evaluate_date (ms), im_group_id, evaluate, the expert's reply
 * (diagnosis, treat_suggestion, medicine_suggestion, notice_something, other_suggestion)}.
 * Made by requests: consultCharges {id, consult_order_id, amount, channel, paid}.
 * An unpaid order expires 30 minutes after it was made.
 */
class ConsultApi {

    static final long PAY_LIMIT = 30 * 60 * 1000L;

    static void register(HospitalServer s) {
        Db db = s.db;

        s.userApi("/consult/doctorConsults", (u, r) -> ok(new JSONObject().put("doctorList", doctors(db, r, null))));
        s.userApi("/consult/getDoctorConsultList", (u, r) -> ok(new JSONObject().put("doctorList", doctors(db, r, r.optString("officeId")))));
        s.userApi("/consult/getDoctorConsultCount", (u, r) -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JSONObject o : orders(db)) {
                if (o.optString("doctorId").equals(r.optString("doctorId")) && taken(o) && !o.optString("sickness").isEmpty()) {
                    counts.merge(o.optString("sickness"), 1, Integer::sum);
                }
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Integer> e : counts.entrySet()) list.put(new JSONObject().put("name", e.getKey()).put("count", String.valueOf(e.getValue())));
            return ok(new JSONObject().put("list", list));
        });
        s.userApi("/consult/getConsultEvaluateList", (u, r) -> {
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject o : orders(db)) {
                if (o.optString("doctorId").equals(r.optString("doctorId")) && !o.optString("evaluate").isEmpty()) all.add(0, o);
            }
            JSONArray list = new JSONArray();
            for (JSONObject o : page(all, r)) {
                String n = o.optString("patientName");
                list.put(new JSONObject().put("name", n.isEmpty() ? "" : n.charAt(0) + "**").put("content", o.optString("evaluate"))
                        .put("time", o.optString("evaluate_date")));
            }
            return ok(new JSONObject().put("count", String.valueOf(all.size())).put("list", list));
        });
        s.userApi("/consult/consultDisease", (u, r) -> {
            List<JSONObject> all = new ArrayList<>();
            JSONArray diseases = db.list("diseases");
            String office = r.optString("consult_office_id"), name = r.optString("name").trim();
            for (int i = 0; i < diseases.length(); i++) {
                JSONObject d = diseases.getJSONObject(i);
                if ((office.isEmpty() || office.equals(d.optString("consult_office_id"))) && d.optString("name").contains(name)) {
                    all.add(new JSONObject().put("id", d.optString("id")).put("name", d.optString("name")));
                }
            }
            return ok(new JSONObject().put("list", new JSONArray(page(all, r))));
        });

        s.userApi("/consult/consultOrder", (u, r) -> {
            JSONObject p = BookingApi.patient(db, u, r.optString("patientId"));
            if (p == null) return fail("1101", "请选择就诊人");
            JSONObject c = db.find("consultDoctors", "doctorId", r.optString("doctorId"));
            if (c == null) return fail("1401", "该专家未开通在线咨询");
            String id = db.newId();
            long now = System.currentTimeMillis();
            JSONObject o = new JSONObject().put("consult_order_id", id)
                    .put("order_no", "ZX" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + id)
                    .put("userId", u.optString("userId")).put("patientId", p.optString("id")).put("patientName", p.optString("name"))
                    .put("patientGender", p.optString("gender")).put("patientAge", p.optString("age")).put("doctorId", c.optString("doctorId"))
                    .put("consult_diagnosis_id", r.optString("consult_diagnosis_id"));
            for (String k : new String[] {"sub_type", "target", "sickness", "description", "sickness_age", "family_history", "treatment", "medicine_history"}) {
                o.put(k, r.optString(k).trim());
            }
            JSONArray images = new JSONArray();
            for (String url : r.optString("image_list_json").split(",")) if (!url.trim().isEmpty()) images.put(url.trim());
            o.put("image_list", images).put("cost", c.optString("cost")).put("status", "0").put("create_date", String.valueOf(now))
                    .put("pay_date", "").put("begin_time", "").put("end_time", "").put("im_group_id", "").put("evaluate", "").put("evaluate_date", "");
            db.list("consultOrders").put(o);
            return ok(new JSONObject().put("consultOrderId", id).put("orderNo", o.getString("order_no")).put("orderTime", o.getString("create_date")));
        });
        s.userApi("/consult/consultOrderDetail", (u, r) -> {
            JSONObject o = order(db, u, r.optString("consult_order_id"));
            if (o == null) return fail("1402", "订单不存在");
            JSONObject d = doctor(db, db.find("consultDoctors", "doctorId", o.optString("doctorId")));
            return ok(new JSONObject().put("orderNo", o.optString("order_no")).put("status", o.optString("status")).put("cost", o.optString("cost"))
                    .put("createDate", o.optString("create_date")).put("serverTime", String.valueOf(System.currentTimeMillis()))
                    .put("beginTime", o.optString("begin_time")).put("endTime", o.optString("end_time")).put("name", d.optString("name"))
                    .put("position", d.optString("position")).put("officeName", d.optString("officeName")).put("subOfficeName", d.optString("subOfficeName"))
                    .put("goodAt", d.optString("goodAt")).put("patientName", o.optString("patientName"))
                    .put("patientGender", o.optString("patientGender")).put("patientAge", o.optString("patientAge")));
        });
        s.userApi("/consult/consultPay", (u, r) -> {
            JSONObject o = order(db, u, r.optString("consult_order_id"));
            if (o == null) return fail("1402", "订单不存在");
            if (!"0".equals(o.optString("status"))) return fail("1403", "-1".equals(o.optString("status")) ? "订单已失效" : "该订单已支付");
            String id = "ch_" + db.newId(), channel = "wx";
            int amount = (int) Math.round(Double.parseDouble(o.optString("cost", "0")) * 100);
            db.list("consultCharges").put(new JSONObject().put("id", id).put("consult_order_id", o.getString("consult_order_id"))
                    .put("amount", amount).put("channel", channel).put("paid", false));
            JSONObject charge = new JSONObject().put("id", id).put("object", "charge").put("order_no", o.getString("order_no"))
                    .put("amount", amount).put("currency", "cny").put("channel", channel).put("subject", "专家在线咨询").put("paid", false)
                    .put("credential", new JSONObject().put("object", "credential")
                            .put(channel, new JSONObject().put("payUrl", s.url("/pingpp/consultPay?id=" + id))));
            return ok(new JSONObject().put("charge", charge.toString()));
        });
        // The billing service: its channel confirms the charge, which marks the consult order paid.
        s.page("/pingpp/consultPay", "application/json; charset=utf-8", q -> {
            JSONObject c = db.find("consultCharges", "id", q.get("id"));
            JSONObject o = c == null ? null : expire(db.find("consultOrders", "consult_order_id", c.optString("consult_order_id")));
            if (o == null || !"0".equals(o.optString("status")) || c.optBoolean("paid")) return null;
            c.put("paid", true);
            o.put("status", "1").put("pay_date", String.valueOf(System.currentTimeMillis()));
            return c.toString().getBytes(StandardCharsets.UTF_8);
        });

        s.userApi("/consult/myConsult", (u, r) -> {
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject o : orders(db)) {
                if (o.optString("userId").equals(u.optString("userId")) && o.optString("patientId").equals(r.optString("patientId"))) mine.add(0, o);
            }
            JSONArray list = new JSONArray();
            for (JSONObject o : page(mine, r)) {
                JSONObject d = doctor(db, db.find("consultDoctors", "doctorId", o.optString("doctorId")));
                list.put(new JSONObject().put("consult_order_id", o.optString("consult_order_id")).put("order_no", o.optString("order_no"))
                        .put("status", o.optString("status")).put("evaluateStatus", o.optString("evaluate").isEmpty() ? "0" : "1")
                        .put("name", d.optString("name")).put("imageUrl", d.optString("imageUrl")).put("position", d.optString("position"))
                        .put("officeName", d.optString("officeName")).put("subOfficeName", d.optString("subOfficeName"))
                        .put("balance", o.optString("cost")).put("create_date", o.optString("create_date"))
                        .put("begin_time", o.optString("begin_time")).put("end_time", o.optString("end_time")).put("im_group_id", o.optString("im_group_id")));
            }
            return ok(new JSONObject().put("list", list));
        });
        s.userApi("/consult/consultDetail", (u, r) -> {
            JSONObject o = order(db, u, r.optString("consult_order_id"));
            if (o == null) return fail("1402", "订单不存在");
            JSONObject d = new JSONObject().put("name", o.optString("patientName")).put("image_url", u.optString("imageUrl"))
                    .put("gender", o.optString("patientGender")).put("age", o.optString("patientAge")).put("image_list_json", o.optJSONArray("image_list"));
            for (String k : new String[] {"sub_type", "target", "sickness", "description", "sickness_age", "family_history", "treatment",
                    "medicine_history", "diagnosis", "treat_suggestion", "medicine_suggestion", "notice_something", "other_suggestion"}) {
                d.put(k, o.optString(k));
            }
            return ok(d);
        });
        s.userApi("/consult/consultOrderEvaluate", (u, r) -> {
            JSONObject o = order(db, u, r.optString("consult_order_id"));
            String text = r.optString("evaluate").trim();
            if (o == null || !"2".equals(o.optString("status")) || !o.optString("evaluate").isEmpty() || text.isEmpty()) return result("Failed");
            o.put("evaluate", text).put("evaluate_date", String.valueOf(System.currentTimeMillis()));
            return result("Successed");
        });
        s.userApi("/consult/evaluateResult", (u, r) -> {
            JSONObject o = order(db, u, r.optString("consult_order_id"));
            if (o == null || o.optString("evaluate").isEmpty()) return fail("1404", "暂无评价");
            return ok(new JSONObject().put("evaluate", o.optString("evaluate")).put("evaluate_date", o.optString("evaluate_date")));
        });
    }

    /** Every consult order, unpaid ones past the time limit marked expired first. */
    static List<JSONObject> orders(Db db) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = db.list("consultOrders");
        for (int i = 0; i < all.length(); i++) list.add(expire(all.getJSONObject(i)));
        return list;
    }

    static JSONObject expire(JSONObject o) throws Exception {
        if (o != null && "0".equals(o.optString("status")) && System.currentTimeMillis() - o.optLong("create_date") >= PAY_LIMIT) o.put("status", "-1");
        return o;
    }

    /** The user's own order with this id, or null. */
    static JSONObject order(Db db, JSONObject u, String id) throws Exception {
        JSONObject o = expire(db.find("consultOrders", "consult_order_id", id));
        return o != null && u.optString("userId").equals(o.optString("userId")) ? o : null;
    }

    /** Paid orders (paid, in progress, ended). */
    static boolean taken(JSONObject o) {
        return "1".equals(o.optString("status")) || "9".equals(o.optString("status")) || "2".equals(o.optString("status"));
    }

    /** The consult doctors (of one consult office when officeId is given) whose name, office or skills hold keyWord,
     *  the most consulted first; one page. */
    static JSONArray doctors(Db db, JSONObject r, String officeId) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = db.list("consultDoctors");
        String key = r.optString("keyWord").trim();
        for (int i = 0; i < all.length(); i++) {
            JSONObject d = doctor(db, all.getJSONObject(i));
            if (officeId != null && !officeId.equals(d.optString("consult_office_id"))) continue;
            if ((d.optString("name") + d.optString("officeName") + d.optString("subOfficeName") + d.optString("goodAt")).contains(key)) list.add(d);
        }
        list.sort((a, b) -> Integer.compare(b.optInt("consults"), a.optInt("consults")));
        return new JSONArray(page(list, r));
    }

    /** A consult doctor as the lists hand it: doctorId, name, position, imageUrl, officeName (the top office),
     *  subOfficeName, goodAt, cost, consult_office_id, consults (paid orders). */
    static JSONObject doctor(Db db, JSONObject c) throws Exception {
        JSONObject d = db.find("doctors", "doctorId", c.optString("doctorId"));
        String top = "", sub = "";
        JSONArray tops = db.list("offices");
        for (int i = 0; i < tops.length(); i++) {
            JSONObject t = tops.getJSONObject(i);
            if (t.optString("id").equals(c.optString("consult_office_id"))) top = t.optString("name");
            JSONArray subs = t.optJSONArray("subOfficeList");
            for (int j = 0; subs != null && j < subs.length(); j++) {
                if (subs.getJSONObject(j).optString("id").equals(c.optString("consult_office_id"))) {
                    top = t.optString("name");
                    sub = subs.getJSONObject(j).optString("name");
                }
            }
        }
        int consults = 0;
        for (JSONObject o : orders(db)) if (o.optString("doctorId").equals(c.optString("doctorId")) && taken(o)) consults++;
        return new JSONObject().put("doctorId", c.optString("doctorId")).put("name", d.optString("name")).put("position", d.optString("position"))
                .put("imageUrl", d.optString("imageUrl")).put("officeName", top).put("subOfficeName", sub).put("goodAt", d.optString("goodat"))
                .put("cost", c.optString("cost")).put("consult_office_id", c.optString("consult_office_id")).put("consults", consults);
    }

    /** Page pageNum (from 1) of pageSize (10 when not sent). */
    static List<JSONObject> page(List<JSONObject> all, JSONObject r) {
        int size = r.optInt("pageSize", 10), from = Math.max(0, r.optInt("pageNum", 1) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }
}
