package stubserver;

import static stubserver.HospitalServer.fail;
import static stubserver.HospitalServer.ok;
import static stubserver.UserApi.result;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;

/**
 * Paths of my doctors and the chat with a doctor: asking a doctor to consult, the doctor's answer, my doctors'
 * contacts and a doctor's follow-up plan for the user's own patient.
 * Seed: doctors[].acceptPolicy (how the doctor answers an application: "accept", "refuse"; absent = leaves it
 * waiting), followupPlans {planId, doctorId, idCard (the patient's), visitDays[] (days from today of each visit)}.
 * Made by requests: doctorApplications {userId, doctorId, userName, state ("0" waiting, "1" accepted,
 * "-1" refused), time}. Followed doctors are users[].doctorIds (/user/collectDoctor).
 */
class DoctorApi {

    static void register(HospitalServer s) {
        Db db = s.db;

        s.userApi("/user/attDoctor", (u, r) -> {
            JSONObject d = db.find("doctors", "doctorId", r.optString("doctorId"));
            if (d == null) return result("Failed");
            JSONObject a = application(db, u, d.optString("doctorId"));
            if (a == null) {
                a = new JSONObject().put("userId", u.optString("userId")).put("doctorId", d.optString("doctorId"));
                db.list("doctorApplications").put(a);
            }
            String policy = d.optString("acceptPolicy");
            a.put("userName", r.optString("userName")).put("time", BookingApi.now())
                    .put("state", "accept".equals(policy) ? "1" : "refuse".equals(policy) ? "-1" : "0");
            return result("Successed");
        });
        s.userApi("/user/isAccept", (u, r) -> ok(new JSONObject().put("isAccept", isAccept(db, u, r.optString("doctorId")))));
        // 随访医生: the doctors the user follows; 问诊医生: the others that accepted the user's application
        s.userApi("/doctor/getDoctorAddressList", (u, r) -> {
            JSONArray follow = new JSONArray(), consult = new JSONArray(), all = db.list("doctors");
            for (int i = 0; i < all.length(); i++) {
                JSONObject d = all.getJSONObject(i);
                if (BookingApi.followed(u, d.optString("doctorId"))) follow.put(BookingApi.doctor(db, d, u));
                else if ("1".equals(isAccept(db, u, d.optString("doctorId")))) consult.put(BookingApi.doctor(db, d, u));
            }
            return ok(new JSONObject().put("followupDoctorList", follow).put("consultDoctorList", consult));
        });
        s.userApi("/user/getPlan", (u, r) -> {
            JSONObject p = BookingApi.patient(db, u, r.optString("patientId"));
            if (p == null) return fail("1101", "就诊人不存在");
            JSONObject plan = null;
            JSONArray plans = db.list("followupPlans");
            for (int i = 0; i < plans.length(); i++) {
                JSONObject f = plans.getJSONObject(i);
                if (f.optString("doctorId").equals(r.optString("doctorId")) && f.optString("idCard").equals(p.optString("idCard"))) plan = f;
            }
            JSONArray list = new JSONArray();
            JSONArray days = plan == null ? new JSONArray() : plan.getJSONArray("visitDays");
            for (int i = 0; i < days.length(); i++) {
                LocalDate date = LocalDate.now().plusDays(days.getInt(i));
                list.put(new JSONObject().put("serialNo", String.valueOf(i + 1)).put("date", date.toString())
                        .put("isOverdue", date.isBefore(LocalDate.now()) ? "-1" : "0"));
            }
            return ok(new JSONObject().put("planId", plan == null ? "" : plan.optString("planId")).put("followupPlanList", list));
        });
    }

    /** The user's application to the doctor: "-2" none, else its state ("" when nobody is signed in). */
    static String isAccept(Db db, JSONObject u, String doctorId) {
        if (u == null) return "";
        JSONObject a = application(db, u, doctorId);
        return a == null ? "-2" : a.optString("state");
    }

    static JSONObject application(Db db, JSONObject u, String doctorId) {
        JSONArray all = db.list("doctorApplications");
        for (int i = 0; i < all.length(); i++) {
            JSONObject a = all.optJSONObject(i);
            if (u.optString("userId").equals(a.optString("userId")) && doctorId.equals(a.optString("doctorId"))) return a;
        }
        return null;
    }
}
