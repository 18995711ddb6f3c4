/*
 * Runs the app under Robolectric against the in-process server that ServerTest starts. Each test
 * seeds server.db with a patient and sometimes bookings or queue lines, logs in through home(),
 * taps through the screens, then asserts on the shown texts, dialogs, the drawn queue ring and
 * what the server stored. Data added after the home screen has loaded shows only once reloadHome
 * switches tabs or the main looper is advanced past a poll. ReportTest imports several of the
 * static helpers here.
 */
package com.raltafen.dlsecondhospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.activity.AdviceActivity;
import com.raltafen.dlsecondhospital.activity.GuideActivity;
import com.raltafen.dlsecondhospital.activity.ReferralActivity;
import com.raltafen.dlsecondhospital.activity.SatisfactionDetailsActivity;
import com.raltafen.dlsecondhospital.activity.WaitingActivity;
import com.raltafen.dlsecondhospital.activity.WaitingRouteNavigationSuggestActivity;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.view.RoundProgressBar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

import stubserver.Db;

/** E1 waiting queue and its states, E5 referrals, E6 satisfaction survey, E7 feedback and customer service; helpers of the service tests. */
public class ServicesTest extends ServerTest {

    /**
     * ID card numbers used as the idCard of seeded patients; ReportTest also stores report records
     * under LIU, so reports and patient match by this field.
     */
    static final String ZHANG = "210202196805121234", LIU = "210204199203154321";

    /** A stored patient of the demo user, made default (the state /user/addPatient and a real-name check leave). */
    static JSONObject patient(Db db, String name, String idCard, String realname) throws Exception {
        // newId gives the key that id, hisId ("H" + id) and eDCode ("P" + id) are built from, so
        // patients seeded in one test do not clash; isRealname is stored exactly as passed, and
        // the tests pass "0", "1" or "2".
        String id = db.newId();
        JSONObject p = new JSONObject().put("id", id).put("userId", "1").put("name", name).put("idCard", idCard)
                .put("gender", "1").put("mobile", "13900000001").put("age", "56").put("hisId", "H" + id)
                .put("eDCode", "P" + id).put("defaultCardId", "").put("isRealname", realname).put("relationShip", "本人")
                .put("yibaoCard", "").put("healthCard", "").put("allowOrderFood", "0");
        db.list("patients").put(p);
        // Each call overwrites defaultPatientId, so when two patients are seeded in a row, the
        // later one is the default.
        db.find("users", "userId", "1").put("defaultPatientId", id);
        return p;
    }

    /** A booking of the patient in queue line S1 with queue number hx (what locking a slot leaves). */
    static JSONObject booking(Db db, JSONObject p, LocalDate day, int hx) throws Exception {
        // orderNo is made unique with newId. slotId S1 ties the booking to the queue line whose
        // slotId is S1, and the tests compare that line's called number with hx.
        JSONObject o = new JSONObject().put("orderNo", "GH" + db.newId()).put("userId", "1").put("patientId", p.getString("id"))
                .put("slotId", "S1").put("type", "1").put("status", "1").put("hx", String.valueOf(hx)).put("date", day.toString())
                .put("timeSpan", "08:00:00-09:00:00").put("hospitalId", "1").put("hospital", "滨海中心医院").put("office", "心血管内科")
                .put("officeLocation", "门诊楼二楼A区").put("doctor", "").put("cost", "5").put("actionTime", "2024-03-05 08:00");
        // The object is returned after it is stored, and tests then put a new userId on it (for
        // example "2" to make it another user's booking); this relies on the list holding this
        // same object.
        db.list("orders").put(o);
        return o;
    }

    /** Logs in by the silent start and returns the home screen. */
    static Activity home() throws Exception {
        // Saves a login for the silent start, opens the launcher, then opens the screen it starts.
        // Waiting until homeImageData is set ensures the home data request has answered before a
        // test reads getIsWaiting or taps an entry.
        SignInTest.saveLogin("123456");
        Activity h = open(next(open(StartTest.launcher())));
        waitFor(() -> GlobalInfo.homeImageData != null);
        return h;
    }

    /**
     * Casts to TextView, so an id missing under root fails with a NullPointerException rather than
     * returning null.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches from the decor view, so views inside the activity's fragments are found as well.
     */
    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The content of the latest dialog that shows. */
    static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog was shown, the latest one is dismissed, or it has no
        // tv_content_dialog_enter; ReportTest checks for null to show that no prompt appeared.
        return d == null || !d.isShowing() || d.findViewById(R.id.tv_content_dialog_enter) == null ? null
                : text(d.getWindow().getDecorView(), R.id.tv_content_dialog_enter);
    }

    /** The colour that the queue ring draws at its centre: 0 inside a ring, its colour on a filled disc. */
    static int ringCentre(Activity w) {
        View ring = w.findViewById(R.id.roundprogress_frag_waiting);
        // createBitmap needs the ring laid out with a width and height above 0. A 100x100 ring is
        // sampled at pixel (50, 50).
        Bitmap b = Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels come only under GraphicsMode NATIVE, which is why the tests that call this
        // declare it.
        ring.draw(new Canvas(b));
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)  // the ring is read off a drawn picture
    public void waitingQueueFromHomeThenRouteAndGuide() throws Exception {
        JSONObject p = patient(server.db, "张伟", ZHANG, "1");
        // Numbers 1 and 2 are moved to user 2, so only number 3 belongs to the logged-in user,
        // while all three share line S1.
        booking(server.db, p, LocalDate.now(), 1).put("userId", "2");  // other users' bookings before
        booking(server.db, p, LocalDate.now(), 2).put("userId", "2");
        booking(server.db, p, LocalDate.now(), 3);
        JSONObject line = new JSONObject().put("slotId", "S1").put("called", 1);
        server.db.list("queues").put(line);

        Activity h = home();
        // The home entry opens the queue only when isWaiting is 1; with 2, the other test gets a
        // dialog instead.
        waitFor(() -> GlobalInfo.homeImageData.getIsWaiting() == 1);
        click(h.findViewById(R.id.houzhen_layout));
        Intent it = next(h);
        assertEquals(WaitingActivity.class.getName(), it.getComponent().getClassName());
        Activity w = open(it);
        // two patients are before number 3 while number 1 is seen
        waitFor(() -> w.findViewById(R.id.tv_recent_number_middle_frag_waiting) != null
                && "2".equals(text(w, R.id.tv_recent_number_middle_frag_waiting)));
        assertEquals("等待人数|您的排队序号：3|医院：滨海中心医院", text(w, R.id.tv_recent_number_top_frag_waiting) + "|"
                + text(w, R.id.tv_my_number_frag_waiting) + "|" + text(w, R.id.tv_hospital_frag_waiting));
        // 0 is a transparent centre, which the helper's comment reads as a ring rather than a
        // filled disc.
        assertEquals(0, ringCentre(w));

        // the clinic calls number 3: the next poll (a minute later) says it is your turn
        line.put("called", 3);
        // Moves the main looper's clock a minute ahead so the periodic poll runs; the waitFor that
        // follows lets its reply be applied.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor(() -> "已轮到您".equals(text(w, R.id.tv_recent_number_top_frag_waiting)));
        assertEquals("请去就诊", text(w, R.id.tv_recent_number_middle_frag_waiting));
        assertEquals(w.getResources().getColor(R.color.color_wait_green), ringCentre(w));

        click(w.findViewById(R.id.pcrl_tomap_frag_waiting));
        assertEquals(WaitingRouteNavigationSuggestActivity.class.getName(), next(w).getComponent().getClassName());
        click(w.findViewById(R.id.pcrl_toguide_frag_waiting));
        Intent g = next(w);
        // The guide intent carries hospitalId "1" from the booking and type 2.
        assertEquals(GuideActivity.class.getName() + "|1|2", g.getComponent().getClassName() + "|"
                + g.getStringExtra("hospitalId") + "|" + g.getIntExtra("type", 0));
        open(g);
    }

    /** Reloads the home data by switching the tab away and back. */
    static void reloadHome(Activity h, int isWaiting) throws Exception {
        // Switching to the My tab and back makes the home tab request its data again; isWaiting is
        // 1 with a booking today and 2 with only a later booking, as the test below shows.
        click(h.findViewById(R.id.tv_tab_my_home));
        click(h.findViewById(R.id.tv_tab_home_home));
        waitFor(() -> GlobalInfo.homeImageData.getIsWaiting() == isWaiting);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)  // the ring is read off a drawn picture
    public void waitingStatesNoBookingLaterDayTodayPassed() throws Exception {
        JSONObject p = patient(server.db, "张伟", ZHANG, "1");
        Activity h = home();
        click(h.findViewById(R.id.houzhen_layout));
        assertEquals("暂无挂号", dialog());

        booking(server.db, p, LocalDate.now().plusDays(1), 1);
        reloadHome(h, 2);
        click(h.findViewById(R.id.houzhen_layout));
        // A booking on a later day is not shown; the tap answers with a dialog and starts no
        // screen.
        assertEquals("挂号当天可查看", dialog());

        // with one booking today the queue shows it alone; the clinic is past its number
        booking(server.db, p, LocalDate.now(), 2);
        // Called number 4 is already past booking number 2, so the screen reports the number as
        // passed.
        server.db.list("queues").put(new JSONObject().put("slotId", "S1").put("called", 4));
        reloadHome(h, 1);
        click(h.findViewById(R.id.houzhen_layout));
        Activity w = open(next(h));
        waitFor(() -> w.findViewById(R.id.tv_recent_number_middle_frag_waiting) != null
                && "您已过号".equals(text(w, R.id.tv_recent_number_middle_frag_waiting)));
        // With a single booking today, pop_gallery_mark stays INVISIBLE.
        assertEquals("您的排队序号：2|" + View.INVISIBLE, text(w, R.id.tv_my_number_frag_waiting) + "|"
                + w.findViewById(R.id.pop_gallery_mark).getVisibility());
        assertEquals(w.getResources().getColor(R.color.color_wait_orange), ringCentre(w));
    }

    @Test
    public void switchingPatientsBackWhileAPollAnswersKeepsTheShownPage() throws Exception {
        // Both patients use line S1. b is the default because it was seeded last, so which patient
        // the queue screen shows first is read from the screen, not assumed.
        JSONObject a = patient(server.db, "张伟", ZHANG, "1"), b = patient(server.db, "刘洋", LIU, "1");
        booking(server.db, a, LocalDate.now(), 1).put("userId", "2");
        booking(server.db, a, LocalDate.now(), 2).put("userId", "2");
        booking(server.db, a, LocalDate.now(), 3);
        booking(server.db, b, LocalDate.now(), 5);
        JSONObject line = new JSONObject().put("slotId", "S1").put("called", 1);
        server.db.list("queues").put(line);
        Activity h = home();
        waitFor(() -> GlobalInfo.homeImageData.getIsWaiting() == 1);
        click(h.findViewById(R.id.houzhen_layout));
        Activity w = open(next(h));
        // Waits past the first render, which shows "0" until the poll answers.
        waitFor(() -> w.findViewById(R.id.tv_recent_number_middle_frag_waiting) != null
                && !"0".equals(text(w, R.id.tv_recent_number_middle_frag_waiting)));
        String first = text(w, R.id.tv_username_frag_waiting);

        // to the other patient, and after the pages are rebuilt, back; the poll answers at once,
        // before the pages are rebuilt again
        click(w.findViewById(R.id.waiting_ll_select_name));
        BookingTest.pick(1);
        // Gives the pages one second to be rebuilt for the other patient before switching back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // From here AsyncTasks run at once on the calling thread, so the poll answers before the
        // pages are rebuilt a second time.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        line.put("called", 2);
        click(w.findViewById(R.id.waiting_ll_select_name));
        BookingTest.pick(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Expects the first patient's name and number after the switch back; for the patient with
        // number 3 and called 2, that number is 1, and the expected value depends on which patient
        // was shown first.
        assertEquals(first + "|" + ("张伟".equals(first) ? "1" : "2"), text(w, R.id.tv_username_frag_waiting) + "|"
                + text(w, R.id.tv_recent_number_middle_frag_waiting));
    }

    /** Clicks a button of the latest dialog. */
    static void dialogClick(int id) throws InterruptedException {
        // Goes through click, so the button must be shown and sized, and the call includes the 600
        // ms wait.
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    @Test
    public void referralsOfTheDefaultPatientAndTheirDetail() throws Exception {
        patient(server.db, "张伟", ZHANG, "2");
        Activity h = home();
        click(h.findViewById(R.id.tv_tab_my_home));
        // The My tab's views exist only after the tab is shown, hence the wait for the row to
        // appear before tapping it.
        waitFor(() -> h.findViewById(R.id.pcrl_referral_frag_my) != null);
        click(h.findViewById(R.id.pcrl_referral_frag_my));
        Intent it = next(h);
        assertEquals(ReferralActivity.class.getName(), it.getComponent().getClassName());
        Activity r = open(it);
        ListView lv = r.findViewById(R.id.lv_referral);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        View row = shownRow(lv, 0);
        assertEquals("转诊申请|已接收", text(row, R.id.tv_title_guahao_item) + "|" + text(row, R.id.tv_content_guahao_item));
        click(row.findViewById(R.id.iv_detail_guahao_item));
        Activity d = open(next(r));
        assertEquals("滨海中心医院东院|孙立|2024-02-18|张伟|建议行冠脉造影检查|已接收", text(d, R.id.referral_detail_hospital_name) + "|"
                + text(d, R.id.referral_detail_doctor) + "|" + text(d, R.id.referral_detail_time) + "|" + text(d, R.id.referral_detail_name)
                + "|" + text(d, R.id.referral_detail_content) + "|" + text(d, R.id.referral_detail_status));
    }

    /** Scores every question of the survey list (the first icon: satisfied). */
    static void scoreAll(ListView lv) throws InterruptedException {
        // Goes over flat positions from the first question to the last, skipping header and
        // footer. Each row must be on the screen, since shownRow fails otherwise.
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++) {
            click(shownRow(lv, i).findViewById(R.id.item_satifactionDetails_iv_score1));
        }
    }

    @Test
    public void surveyNeedsEveryAnswerAndAChanceLeft() throws Exception {
        booking(server.db, patient(server.db, "张伟", ZHANG, "1"), LocalDate.now(), 1);
        Activity h = home();
        GridView grid = h.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter() != null);
        item(grid, 4);
        Activity sa = open(next(h));
        ListView kinds = sa.findViewById(R.id.satisfaction_lv_info);
        Thread.sleep(600);
        item(kinds, 0);
        Intent it = next(sa);
        assertEquals(SatisfactionDetailsActivity.class.getName() + "|1", it.getComponent().getClassName() + "|" + it.getIntExtra("type", 0));
        Activity s = open(it);
        ListView lv = s.findViewById(R.id.satisfactionDetails_lv_info);
        // The screen starts with one evaluation left for this patient.
        waitFor(() -> lv.getCount() == 5 && " 您还可以评价1次".equals(text(s, R.id.satisfactionDetails_tv_number)));
        assertEquals("门诊病人满意度调查", text(s, R.id.satisfactionDetails_tv_title));

        // Committing before any score is refused with a dialog.
        click(s.findViewById(R.id.satisfactionDetails_tv_commit));
        assertEquals("请完整填写信息", dialog());
        scoreAll(lv);
        click(s.findViewById(R.id.satisfactionDetails_tv_commit));
        waitFor(() -> "感谢参与".equals(dialog()));
        JSONObject answer = server.db.list("surveyAnswers").getJSONObject(0);
        // Three answers are stored; the third has surveyId S3 and score 3, which the first icon
        // gives.
        assertEquals("3|S3|3", answer.getJSONArray("answers").length() + "|" + answer.getJSONArray("answers").getJSONObject(2).getString("surveyId")
                + "|" + answer.getJSONArray("answers").getJSONObject(2).getInt("score"));
        dialogClick(R.id.btn_enter_dialog_enter);
        waitFor(() -> " 您还可以评价0次".equals(text(s, R.id.satisfactionDetails_tv_number)));
        scoreAll(lv);
        click(s.findViewById(R.id.satisfactionDetails_tv_commit));
        // With no evaluations left, a second commit is refused and the server's answer count stays
        // at 1.
        assertEquals("挂号后方可评价", dialog());
        assertEquals(1, server.db.list("surveyAnswers").length());
    }

    @Test
    public void feedbackNeedsTypeAndContentThenIsStored() throws Exception {
        patient(server.db, "张伟", ZHANG, "1");
        Activity h = home();
        click(h.findViewById(R.id.tv_tab_my_home));
        waitFor(() -> h.findViewById(R.id.pcrl_advice_frag_my) != null);
        click(h.findViewById(R.id.pcrl_advice_frag_my));
        Activity a = open(next(h));
        assertEquals(AdviceActivity.class, a.getClass());
        click(a.findViewById(R.id.btn_submit_advice));
        // An empty type is checked before the content.
        assertEquals("建议类型不能为空", ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.rl_type_advice));
        dialogClick(R.id.ll_bug_dialog_advice_type);
        assertEquals("软件bug", text(a, R.id.tv_type_advice));
        ((TextView) a.findViewById(R.id.et_content_advice)).setText("   ");
        click(a.findViewById(R.id.btn_submit_advice));
        assertEquals("请填写反馈信息内容", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.et_content_advice)).setText("报告页加载较慢");
        click(a.findViewById(R.id.btn_submit_advice));
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Choosing the bug type stores type "2" along with the content exactly as typed.
        assertEquals("2|报告页加载较慢", server.db.list("advices").getJSONObject(0).getString("type") + "|"
                + server.db.list("advices").getJSONObject(0).getString("content"));
        assertTrue(a.isFinishing());

        // customer service: each line asks before dialling
        click(h.findViewById(R.id.tv_tab_home_home));
        waitFor(() -> h.findViewById(R.id.gridview) != null && ((GridView) h.findViewById(R.id.gridview)).getAdapter() != null);
        item((GridView) h.findViewById(R.id.gridview), 5);
        Activity c = open(next(h));
        click(c.findViewById(R.id.tel_three_layout));
        assertEquals("0000-11110001转2136", dialog());
        dialogClick(R.id.btn_enter_dialog_enter);
        Intent dial = next(c);
        // The dial intent keeps only the digits of the shown number, with the extension after a
        // comma in place of the text between them.
        assertEquals(Intent.ACTION_DIAL + "|tel:000011110001,2136", dial.getAction() + "|" + dial.getData());
    }
}
