package stubserver;

import static stubserver.HospitalServer.fail;
import static stubserver.HospitalServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Paths of the multi-doctor consultation service (/consult/... of ConsultationActivity and the video consult):
 * its own account per user, patients (in the order /user/patientList gives them; cert_status "1" = verified),
 * consultations, their reports and room members.
 * Seed: consultUsers {userId, consultUserId, userSig (video login signature)}, consultations {meetingId (the
 * video room number), idCard (of the patient), title, createTime, beginDate, endDate, status ("1" in progress,
 * "0" waiting, "-1" ended, other: in review), imGroupId, doctorName (attending), launch {orgName, officeName,
 * doctorName}, invited[] {orgName, officeName, doctorName}, illnessDesc, destination, opinion, remark},
 * consultReports {meetingId, currentDiagnosis, conclusion, plan, remark}.
 * Made by requests: consultSessions {session, userId} (login hands one out with the consult account).
 */
class ConsultationApi {

    /** A consultation path: gets the app user whose consult session the request names, and the request. */
    interface Call {
        JSONObject handle(JSONObject u, JSONObject req) throws Exception;
    }

    static void register(HospitalServer s) {
        Db db = s.db;

        api(s, "/consult/patientList", (u, r) -> {
            JSONArray all = UserApi.patients(db, u).getJSONArray("patientList"), list = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject p = all.getJSONObject(i);
                boolean def = p.optString("id").equals(u.optString("defaultPatientId"));
                JSONObject o = new JSONObject().put("patientId", p.optString("id")).put("name", p.optString("name"))
                        .put("is_default_patient", def ? "1" : "0").put("cert_status", "2".equals(p.optString("isRealname")) ? "1" : "0");
                list.put(o);
            }
            return ok(new JSONObject().put("list", list));
        });
        api(s, "/consult/consultationList", (u, r) -> {
            JSONObject p = BookingApi.patient(db, u, r.optString("patientId"));
            if (p == null) return fail("1101", "请选择就诊人");
            JSONArray list = new JSONArray();
            for (JSONObject c : ConsultApi.page(consultations(db, p), r)) {
                JSONObject o = new JSONObject().put("orgName", c.getJSONObject("launch").optString("orgName"));
                for (String k : new String[] {"meetingId", "title", "createTime", "doctorName", "beginDate", "endDate", "status", "imGroupId"}) {
                    o.put(k, c.optString(k));
                }
                list.put(o);
            }
            return ok(new JSONObject().put("list", list));
        });
        api(s, "/consult/consultationDetail", (u, r) -> {
            JSONObject c = consultation(db, u, r.optString("meetingId"));
            if (c == null) return fail("1501", "会诊不存在");
            Map<String, Map<String, JSONArray>> orgs = new LinkedHashMap<>();
            for (JSONObject d : invited(c)) {
                orgs.computeIfAbsent(d.optString("orgName"), k -> new LinkedHashMap<>())
                        .computeIfAbsent(d.optString("officeName"), k -> new JSONArray()).put(d.optString("doctorName"));
            }
            JSONArray invitedList = new JSONArray();
            for (Map.Entry<String, Map<String, JSONArray>> org : orgs.entrySet()) {
                JSONArray offices = new JSONArray();
                int total = 0;
                for (Map.Entry<String, JSONArray> o : org.getValue().entrySet()) {
                    offices.put(new JSONObject().put("officeName", o.getKey()).put("doctorName", o.getValue()));
                    total += o.getValue().length();
                }
                invitedList.put(new JSONObject().put("orgName", org.getKey()).put("total", String.valueOf(total)).put("list", offices));
            }
            JSONObject d = new JSONObject().put("createDate", c.optString("createTime"))
                    .put("patientName", c.optString("patientName")).put("hasReport", report(db, c) == null ? "0" : "1")
                    .put("expert", new JSONObject().put("launch", c.getJSONObject("launch")).put("invitedList", invitedList));
            for (String k : new String[] {"title", "beginDate", "endDate", "doctorName", "illnessDesc", "destination", "opinion", "remark"}) {
                d.put(k, c.optString(k));
            }
            return ok(d);
        });
        api(s, "/consult/reportList", (u, r) -> {
            JSONObject p = BookingApi.patient(db, u, r.optString("patientId"));
            if (p == null) return fail("1101", "请选择就诊人");
            List<JSONObject> withReport = new ArrayList<>();
            for (JSONObject c : consultations(db, p)) if (report(db, c) != null) withReport.add(c);
            JSONArray list = new JSONArray();
            for (JSONObject c : ConsultApi.page(withReport, r)) {
                JSONObject launch = c.getJSONObject("launch");
                list.put(new JSONObject().put("meetingId", c.optString("meetingId")).put("title", c.optString("title"))
                        .put("doctorName", launch.optString("doctorName")).put("orgName", launch.optString("orgName"))
                        .put("beginDate", c.optString("beginDate")));
            }
            return ok(new JSONObject().put("list", list));
        });
        api(s, "/consult/reportDetail", (u, r) -> {
            JSONObject c = consultation(db, u, r.optString("meetingId"));
            JSONObject rep = c == null ? null : report(db, c);
            if (rep == null) return fail("1502", "暂无会诊报告");
            JSONArray doctors = new JSONArray();
            for (JSONObject d : invited(c)) doctors.put(d);
            JSONObject launch = c.getJSONObject("launch");
            return ok(new JSONObject().put("patientName", c.optString("patientName")).put("currentDiagnosis", rep.optString("currentDiagnosis"))
                    .put("conclusion", rep.optString("conclusion")).put("plan", rep.optString("plan")).put("remark", rep.optString("remark"))
                    .put("officeName", launch.optString("officeName")).put("orgName", launch.optString("orgName"))
                    .put("doctorName", launch.optString("doctorName")).put("beginDate", c.optString("beginDate")).put("reportDoctors", doctors));
        });
        api(s, "/consult/consultMemberList", (u, r) -> {
            JSONObject c = consultation(db, u, r.optString("roomId"));
            if (c == null) return fail("1501", "会诊不存在");
            JSONArray list = new JSONArray().put(member(c.getJSONObject("launch"), "1"));
            for (JSONObject d : invited(c)) list.put(member(d, "0"));
            return ok(new JSONObject().put("list", list));
        });
    }

    /** What /user/login adds: the user's consult account (made at the first login), a consult session, the video signature. */
    static void login(Db db, JSONObject u, JSONObject reply) throws Exception {
        JSONObject cu = db.find("consultUsers", "userId", u.optString("userId"));
        if (cu == null) {
            cu = new JSONObject().put("userId", u.optString("userId")).put("consultUserId", "8" + db.newId())
                    .put("userSig", UUID.randomUUID().toString().replace("-", ""));
            db.list("consultUsers").put(cu);
        }
        String session = UUID.randomUUID().toString().replace("-", "");
        db.list("consultSessions").put(new JSONObject().put("session", session).put("userId", u.optString("userId")));
        reply.put("consult_userId", cu.optString("consultUserId")).put("consult_userSessionId", session).put("userSig", cu.optString("userSig"));
    }

    /** A path that needs a valid consult session (consult_userId / consult_userSessionId sent as userId / userSessionId). */
    static void api(HospitalServer s, String path, Call call) {
        Db db = s.db;
        s.api(path, r -> {
            JSONObject session = db.find("consultSessions", "session", r.optString("userSessionId"));
            JSONObject cu = session == null ? null : db.find("consultUsers", "userId", session.optString("userId"));
            return cu == null || !cu.optString("consultUserId").equals(r.optString("userId")) ? fail("0001", "登录已过期，请重新登录")
                    : call.handle(db.find("users", "userId", cu.optString("userId")), r);
        });
    }

    /** The patient's consultations (by idCard), the newest first, each with the patient's name. */
    static List<JSONObject> consultations(Db db, JSONObject p) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = db.list("consultations");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (!p.optString("idCard").isEmpty() && p.optString("idCard").equals(c.optString("idCard"))) list.add(new JSONObject(c.toString()).put("patientName", p.optString("name")));
        }
        list.sort((a, b) -> b.optString("createTime").compareTo(a.optString("createTime")));
        return list;
    }

    /** The consultation with this meetingId if it is one of a patient of the user's, else null. */
    static JSONObject consultation(Db db, JSONObject u, String meetingId) throws Exception {
        JSONArray mine = UserApi.patients(db, u).getJSONArray("patientList");
        for (int i = 0; i < mine.length(); i++) {
            for (JSONObject c : consultations(db, mine.getJSONObject(i))) if (c.optString("meetingId").equals(meetingId)) return c;
        }
        return null;
    }

    static JSONObject report(Db db, JSONObject c) {
        return db.find("consultReports", "meetingId", c.optString("meetingId"));
    }

    static List<JSONObject> invited(JSONObject c) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray a = c.optJSONArray("invited");
        for (int i = 0; a != null && i < a.length(); i++) list.add(a.optJSONObject(i));
        return list;
    }

    static JSONObject member(JSONObject d, String isAdmin) throws Exception {
        return new JSONObject().put("imageUrl", "").put("name", d.optString("doctorName")).put("isAdmin", isAdmin).put("officeName", d.optString("officeName"));
    }
}
