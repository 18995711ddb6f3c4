package stubserver;

import static stubserver.HospitalServer.fail;
import static stubserver.HospitalServer.ok;
import static stubserver.HospitalServer.tag;
import static stubserver.UserApi.result;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Paths of the hospital-service screens: waiting queue, reports, inpatient stays and daily costs, meals,
 * referrals, satisfaction surveys, feedback, guidance and messages, and the plain pages they open.
 * Seed (keyed by the patient's idCard, since patients are made by the user): reports {idCard, XMMC, CJSJ, WCSJ,
 * LB, LX, BGZT, BLID, YZID, BGLX, WJ, result}, inpatients {idCard, inpatientSerial, inpatientNumber, inpatientDate,
 * outDate ("" = still in hospital), bedNumber, ..., costs[{date, officeId, officeName, entryName, amount, unit,
 * price, rate}]}, referrals {PATCARDNO, FROM_ANAME, ...}, surveys {type, surveyId, surveyContent},
 * guidance {id, userId, isRead, content{msgType, receiveTime, ...}}, messages (see UserApi; a system message may
 * add kind ("1" text, "2" real-name notice), patientName, idCard).
 * Read: orders (status "1" booked, date, slotId, hx = queue number), patients. Made by requests: surveyAnswers
 * {userId, type, answers}, advices {userId, type, content, time}. The clinic's calling state: queues
 * {slotId, called = the number now seen}.
 */
class ServiceApi {

    static void register(HospitalServer s) throws Exception {
        Db db = s.db;

        // the waiting queue: today's bookings of the user's patients
        s.userApi("/user/getWaitingList", (u, r) -> {
            JSONArray list = new JSONArray(), orders = db.list("orders");
            for (int i = 0; i < orders.length(); i++) {
                JSONObject o = orders.getJSONObject(i);
                JSONObject p = db.find("patients", "id", o.optString("patientId"));
                if (!mine(u, o) || !"1".equals(o.optString("status")) || !LocalDate.now().toString().equals(o.optString("date")) || p == null) continue;
                list.put(new JSONObject().put("patientId", p.optString("id")).put("patientName", p.optString("name"))
                        .put("hospitalId", o.optString("hospitalId")).put("hospital", o.optString("hospital"))
                        .put("office", o.optString("office")).put("officeLocation", o.optString("officeLocation"))
                        .put("outpatientType", "2".equals(o.optString("type")) ? "专家门诊" : "普通门诊").put("date", o.optString("date"))
                        .put("timePeriod", o.optString("timeSpan").compareTo("12") < 0 ? "上午" : "下午")
                        .put("yourNumber", o.optString("orderNo")).put("eDCode", p.optString("eDCode")));
            }
            return ok(new JSONObject().put("waitingList", list));
        });
        // HIS: the queue state of one registration (GHDH = orderNo): XH = your number, QMRS = people before you
        // (0 = your turn, empty = passed)
        s.his("Guide.AdviceReceipt.Query", param -> {
            JSONObject o = db.find("orders", "orderNo", tag(param, "GHDH"));
            if (o == null || !"1".equals(o.optString("status"))) return null;
            JSONObject q = db.find("queues", "slotId", o.optString("slotId"));
            int called = q == null ? 0 : q.optInt("called"), mine = o.optInt("hx"), before = 0;
            JSONArray orders = db.list("orders");
            for (int i = 0; i < orders.length(); i++) {
                JSONObject x = orders.getJSONObject(i);
                if (x.optString("slotId").equals(o.optString("slotId")) && "1".equals(x.optString("status"))
                        && x.optInt("hx") >= called && x.optInt("hx") < mine) before++;
            }
            return "<GH><DJH>" + o.optString("orderNo") + "</DJH><YYSJ>" + o.optString("date") + "</YYSJ><DL><XH>" + mine
                    + "</XH><QMRS>" + (mine < called ? "" : String.valueOf(before)) + "</QMRS></DL></GH>";
        });

        // reports: XML (HIS format) inside the JSON reply
        s.userApi("/user/getReport", (u, r) -> {
            String q = unbase64(r.optString("reqJson"));
            JSONObject p = patientByHis(db, u, tag(q, "BRID"));
            List<JSONObject> all = reports(db, p);
            int size = Integer.parseInt(tag(q, "PAGESIZE")), from = (Integer.parseInt(tag(q, "PAGENOW")) - 1) * size;
            StringBuilder x = new StringBuilder("<BGLIST>");
            for (int i = from; i < Math.min(all.size(), from + size); i++) {
                x.append("<BG>");
                for (String k : new String[] {"XMMC", "CJSJ", "WCSJ", "LB", "LX", "BGZT", "BLID", "YZID", "BGLX"}) {
                    x.append('<').append(k).append('>').append(all.get(i).optString(k)).append("</").append(k).append('>');
                }
                x.append("</BG>");
            }
            return ok(his(db, x.append("</BGLIST>").toString()));
        });
        s.userApi("/user/reportDetail", (u, r) -> {
            String q = unbase64(r.optString("reqJson"));
            JSONObject rep = report(db, u, tag(q, "BLID").isEmpty() ? "YZID" : "BLID", tag(q, tag(q, "BLID").isEmpty() ? "YZID" : "BLID"));
            return rep == null || rep.optString("WJ").isEmpty() ? fail("1201", "报告未出") : ok(his(db, "<WJ>" + rep.optString("WJ") + "</WJ>"));
        });
        s.userApi("/user/getReportFile", (u, r) -> {
            JSONObject rep = report(db, u, "WJ", r.optString("WJ"));
            return rep == null ? fail("1201", "报告不存在") : ok(new JSONObject().put("url", s.url("/report/file?name=" + rep.optString("WJ"))));
        });
        s.page("/report/file", "text/html; charset=utf-8", q -> {
            JSONObject rep = db.find("reports", "WJ", q.get("name"));
            return rep == null ? null : html(rep.optString("XMMC"), rep.optString("LB") + "　" + rep.optString("WCSJ"),
                    rep.optString("result").replace("\n", "<br>"));
        });

        // inpatient stays and their daily costs
        s.userApi("/user/inpatientHomePage", (u, r) -> {
            JSONObject p = patient(db, u, r.optString("patientId"));
            JSONArray list = new JSONArray();
            for (JSONObject st : stays(db, p)) {
                JSONObject item = new JSONObject(st.toString());
                item.remove("costs");
                list.put(item.put("hisId", p.optString("hisId")));
            }
            return ok(new JSONObject().put("inpatientList", list));
        });
        s.userApi("/office/oneDayListAll", (u, r) -> {
            JSONObject st = null;
            for (JSONObject x : stays(db, patient(db, u, r.optString("patientId")))) {
                if (x.optString("inpatientSerial").equals(r.optString("inpatientSerial"))) st = x;
            }
            if (st == null) return fail("1301", "住院记录不存在");
            Map<String, Map<String, JSONObject>> days = new LinkedHashMap<>();
            JSONArray costs = st.getJSONArray("costs");
            for (int i = 0; i < costs.length(); i++) {
                JSONObject c = costs.getJSONObject(i);
                JSONObject office = days.computeIfAbsent(c.getString("date"), d -> new LinkedHashMap<>())
                        .computeIfAbsent(c.getString("officeId"), id -> new JSONObject());
                double money = Double.parseDouble(c.getString("amount")) * Double.parseDouble(c.getString("price"));
                if (office.length() == 0) office.put("officeId", c.getString("officeId")).put("officeName", c.optString("officeName"))
                        .put("sum", 0.0).put("oneDayList", new JSONArray());
                office.put("sum", office.getDouble("sum") + money);
                office.getJSONArray("oneDayList").put(new JSONObject(c, new String[] {"entryName", "amount", "unit", "price", "rate"})
                        .put("money", String.format("%.2f", money)));
            }
            JSONArray dateList = new JSONArray();
            for (Map.Entry<String, Map<String, JSONObject>> d : days.entrySet()) {
                JSONArray offices = new JSONArray();
                for (JSONObject o : d.getValue().values()) offices.put(o.put("officeSum", String.format("%.2f", (Double) o.remove("sum"))));
                dateList.put(new JSONObject().put("date", d.getKey()).put("officeList", offices));
            }
            return ok(new JSONObject().put("dateList", dateList));
        });

        // meals: the hospital's patient-by-card lookup (the inpatient number and discharge time of the latest stay),
        // the meal-order certification and the order page
        s.page("/BasicFrame/HttpPost", "application/json; charset=utf-8", q -> {
            JSONObject params = new JSONObject(q.get("Params"));
            JSONObject last = null;
            for (JSONObject st : stays(db, new JSONObject().put("idCard", params.optString("CARDNO")))) {
                if (last == null || st.optString("inpatientDate").compareTo(last.optString("inpatientDate")) > 0) last = st;
            }
            return new JSONObject().put("INHOSPNO", last == null ? "" : last.optString("inpatientNumber"))
                    .put("CYSJ", last == null ? "" : last.optString("outDate")).put("XM", last == null ? "" : last.optString("name"))
                    .toString().getBytes(StandardCharsets.UTF_8);
        });
        s.userApi("/user/orderFoodCertify", (u, r) -> {
            JSONObject p = patient(db, u, r.optString("patientId"));
            String why = p == null ? "就诊人不存在" : !p.optString("name").equals(r.optString("name").trim())
                    || !p.optString("idCard").equalsIgnoreCase(r.optString("idCard").trim()) ? "姓名或身份证号与就诊人不符" : null;
            if (why != null) return result("Failed").put("respDesc", why);
            p.put("allowOrderFood", "1");
            return result("Successed");
        });
        s.page("/H5/OrderDinner.html", "text/html; charset=utf-8", q -> {
            JSONObject st = db.find("inpatients", "inpatientNumber", q.get("inpno"));
            return st == null || !st.optString("outDate").isEmpty() ? null
                    : html("点餐", st.optString("name") + "　" + st.optString("officeName") + " " + st.optString("bedNumber"),
                    "饮食：" + st.optString("food"));
        });

        // referrals of a patient of the user, by id card number
        s.userApi("/user/referralSeach", (u, r) -> {
            String card = new JSONObject(unbase64(r.optString("reqJson"))).optString("PATCARDNO");
            JSONArray list = new JSONArray(), all = db.list("referrals");
            for (int i = 0; owns(db, u, card) && i < all.length(); i++) {
                if (all.getJSONObject(i).optString("PATCARDNO").equalsIgnoreCase(card)) list.put(all.getJSONObject(i));
            }
            return ok(list);
        });

        // satisfaction surveys: each booking (type 1) or hospital stay (type 2) gives one evaluation
        s.userApi("/user/getSurveyList", (u, r) -> {
            JSONArray list = new JSONArray();
            for (JSONObject q : surveys(db, r.optString("type"))) list.put(q);
            return ok(new JSONObject().put("surveyList", list).put("chanceCount", String.valueOf(chances(db, u, r.optString("type")))));
        });
        s.userApi("/user/submitSurvey", (u, r) -> {
            List<JSONObject> qs = surveys(db, r.optString("type"));
            JSONArray answers = r.optJSONArray("surveyList");
            int answered = 0;
            for (int i = 0; answers != null && i < answers.length(); i++) {
                JSONObject a = answers.getJSONObject(i);
                boolean known = qs.stream().anyMatch(q -> q.optString("surveyId").equals(a.optString("surveyId")));
                if (known && a.optInt("score") >= 1 && a.optInt("score") <= 3) answered++;
            }
            if (qs.isEmpty() || answered != qs.size()) return result("请完整填写信息");
            if (chances(db, u, r.optString("type")) <= 0) return result("挂号后方可评价");
            db.list("surveyAnswers").put(new JSONObject().put("userId", u.optString("userId")).put("type", r.optString("type"))
                    .put("answers", answers).put("time", now()));
            return result("Successed");
        });

        // feedback
        s.userApi("/user/submitAdvice", (u, r) -> {
            if (!Arrays.asList("1", "2", "3", "11", "12", "13").contains(r.optString("type")) || r.optString("content").trim().isEmpty()) {
                return result("Failed");
            }
            db.list("advices").put(new JSONObject().put("userId", u.optString("userId")).put("type", r.optString("type"))
                    .put("content", r.optString("content").trim()).put("time", now()));
            return result("Successed");
        });

        // guidance: the user's stored notices and one per booking (booked or cancelled), newest first
        s.userApi("/user/guidance", (u, r) -> {
            List<JSONObject> all = new ArrayList<>();
            JSONArray g = db.list("guidance"), orders = db.list("orders");
            for (int i = 0; i < g.length(); i++) if (mine(u, g.getJSONObject(i))) all.add(g.getJSONObject(i));
            for (int i = 0; i < orders.length(); i++) {
                JSONObject o = orders.getJSONObject(i), p = db.find("patients", "id", o.optString("patientId"));
                if (!mine(u, o)) continue;
                boolean booked = "1".equals(o.optString("status"));
                all.add(new JSONObject().put("id", "O" + o.optString("orderNo")).put("isRead", "0").put("content", new JSONObject()
                        .put("msgType", booked ? 1 : -1).put("receiveTime", o.optString("actionTime") + (o.optString("actionTime").length() == 16 ? ":00" : ""))
                        .put("name", p == null ? "" : p.optString("name")).put("msg", "您已预约" + o.optString("hospital"))
                        .put("office", o.optString("office")).put("officeLocation", o.optString("officeLocation"))
                        .put("doctor", o.optString("doctor")).put("money", o.optString("cost"))
                        .put("actionTime", o.optString("date") + " " + o.optString("timeSpan").split("-")[0])));
            }
            all.sort(Comparator.comparing((JSONObject x) -> x.optJSONObject("content").optString("receiveTime")).reversed());
            return ok(new JSONObject().put("leadMsgList", page(all, r.optInt("pageNumber"), r.optInt("pageSize", 10))));
        });

        // messages: type 1 system (everyone's and the user's), type 2 the user's own, newest first
        s.userApi("/user/seachMessage", (u, r) -> {
            String type = r.optString("type");
            List<JSONObject> all = new ArrayList<>();
            JSONArray msgs = db.list("messages");
            for (int i = 0; i < msgs.length(); i++) {
                JSONObject m = msgs.getJSONObject(i);
                if (type.equals(m.optString("type")) && (mine(u, m) || "1".equals(type) && m.optString("userId").isEmpty())) all.add(m);
            }
            all.sort(Comparator.comparing((JSONObject m) -> m.optString("time")).reversed());
            JSONArray list = new JSONArray();
            JSONArray got = page(all, r.optInt("pageNum"), r.optInt("pageSize", 10));
            for (int i = 0; i < got.length(); i++) {
                JSONObject m = got.getJSONObject(i);
                list.put("1".equals(type) ? new JSONObject().put("msgTitle", m.optString("msgTitle")).put("type", m.optString("kind", "1"))
                        .put("content", m.optString("content")).put("patientName", m.optString("patientName"))
                        .put("idCard", m.optString("idCard")).put("time", m.optString("time"))
                        : new JSONObject(m, new String[] {"msgId", "readFlag", "msgTitle", "content", "time", "orderNo"}));
            }
            return ok(new JSONObject().put("msgList", list));
        });
        s.userApi("/user/isReadStatus", (u, r) -> {
            JSONObject m = db.find("messages", "msgId", r.optString("msgId"));
            if (m == null || !mine(u, m)) return result("Failed");
            m.put("readFlag", "1".equals(r.optString("status")) ? "1" : "0");
            return result("Successed");
        });

        // plain pages: health wiki, self diagnosis, care review
        s.page("/hospital-portal/", "text/html; charset=utf-8", q -> html("健康百科", "", "高血压患者应低盐饮食、规律服药、定期监测血压。"));
        s.page("/hospital-portal/self-diagnosis.php", "text/html; charset=utf-8", q -> html("自助诊断", "", "请选择不适的部位，查看可能的疾病和建议就诊的科室。"));
        s.page("/patientSys/score.html", "text/html; charset=utf-8", q -> {
            JSONObject u = db.find("users", "userId", q.get("id"));
            return u == null ? null : html("复诊评价", u.optString("userName"), "请对您最近一次复诊的医生进行评价。");
        });
    }

    static boolean mine(JSONObject u, JSONObject item) {
        return item != null && u.optString("userId").equals(item.optString("userId"));
    }

    static JSONObject patient(Db db, JSONObject u, String id) {
        JSONObject p = db.find("patients", "id", id);
        return mine(u, p) ? p : null;
    }

    static JSONObject patientByHis(Db db, JSONObject u, String hisId) {
        JSONObject p = db.find("patients", "hisId", hisId);
        return mine(u, p) ? p : null;
    }

    /** The reports of a patient, oldest first. */
    static List<JSONObject> reports(Db db, JSONObject p) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = db.list("reports");
        for (int i = 0; p != null && i < all.length(); i++) {
            if (all.getJSONObject(i).optString("idCard").equalsIgnoreCase(p.optString("idCard"))) list.add(all.getJSONObject(i));
        }
        list.sort(Comparator.comparing((JSONObject x) -> x.optString("CJSJ")));
        return list;
    }

    /** A report whose key is value and that belongs to one of the user's patients. */
    static JSONObject report(Db db, JSONObject u, String key, String value) throws Exception {
        JSONObject rep = value.isEmpty() ? null : db.find("reports", key, value);
        return rep != null && owns(db, u, rep.optString("idCard")) ? rep : null;
    }

    /** Whether one of the user's patients has this id card number. */
    static boolean owns(Db db, JSONObject u, String idCard) throws Exception {
        JSONArray all = db.list("patients");
        for (int i = 0; i < all.length(); i++) {
            if (mine(u, all.getJSONObject(i)) && all.getJSONObject(i).optString("idCard").equalsIgnoreCase(idCard)) return true;
        }
        return false;
    }

    static List<JSONObject> stays(Db db, JSONObject p) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = db.list("inpatients");
        for (int i = 0; p != null && i < all.length(); i++) {
            if (all.getJSONObject(i).optString("idCard").equalsIgnoreCase(p.optString("idCard"))) list.add(all.getJSONObject(i));
        }
        return list;
    }

    static List<JSONObject> surveys(Db db, String type) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = db.list("surveys");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString("type").equals(type)) list.add(all.getJSONObject(i));
        }
        return list;
    }

    /** Bookings (type 1) or hospital stays (type 2) of the user, less the surveys already answered. */
    static int chances(Db db, JSONObject u, String type) throws Exception {
        int n = 0;
        JSONArray orders = db.list("orders"), patients = db.list("patients"), answers = db.list("surveyAnswers");
        for (int i = 0; "1".equals(type) && i < orders.length(); i++) {
            if (mine(u, orders.getJSONObject(i)) && "1".equals(orders.getJSONObject(i).optString("status"))) n++;
        }
        for (int i = 0; "2".equals(type) && i < patients.length(); i++) {
            if (mine(u, patients.getJSONObject(i))) n += stays(db, patients.getJSONObject(i)).size();
        }
        for (int i = 0; i < answers.length(); i++) {
            if (mine(u, answers.getJSONObject(i)) && type.equals(answers.getJSONObject(i).optString("type"))) n--;
        }
        return n;
    }

    static JSONArray page(List<JSONObject> all, int pageNum, int pageSize) throws Exception {
        JSONArray a = new JSONArray();
        for (int i = pageNum * pageSize; i < Math.min(all.size(), (pageNum + 1) * pageSize); i++) a.put(all.get(i));
        return a;
    }

    /** The HIS reply envelope: STATE T and the DATAPARAM encrypted with the HIS key. */
    static String his(Db db, String param) throws Exception {
        return "<ROOT><STATE>T</STATE><DATAPARAM>" + UserApi.aes(param, db.data.getJSONObject("his").getString("zlKey")) + "</DATAPARAM></ROOT>";
    }

    static String unbase64(String text) {
        return new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
    }

    static byte[] html(String title, String sub, String body) {
        return ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + sub
                + "</p><p>" + body + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
