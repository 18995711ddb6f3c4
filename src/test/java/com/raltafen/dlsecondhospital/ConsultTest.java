/*
 * Tests the expert-consult flow against the test server. It covers the expert list and its office
 * filter, search, and an expert's page with follow and consult. It then fills
 * AdviceQuestionActivity's form, which creates an unpaid record in consultOrders; the record's
 * status turns 1 only when the stubbed billing answers paid. Static helpers wait for a
 * header-wrapped list to reach a row count, tap a data row past the headers, build string extras
 * and attach a gallery photo. PaymentActivity.answerPaid is shared static state that tests set and
 * the @After method resets.
 */
package com.raltafen.dlsecondhospital;

import static com.raltafen.dlsecondhospital.PatientTest.click;
import static com.raltafen.dlsecondhospital.PatientTest.dialogClick;
import static com.raltafen.dlsecondhospital.PatientTest.login;
import static com.raltafen.dlsecondhospital.PatientTest.start;
import static com.raltafen.dlsecondhospital.PatientTest.text;
import static com.raltafen.dlsecondhospital.PatientTest.toast;
import static com.raltafen.dlsecondhospital.PatientTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pingplusplus.android.PaymentActivity;
import com.raltafen.dlsecondhospital.activity.AdviceQuestionActivity;
import com.raltafen.dlsecondhospital.activity.ConsultOrderDetailActivity;
import com.raltafen.dlsecondhospital.activity.ExpertAdviceActivity;
import com.raltafen.dlsecondhospital.bean.DiseaseInfo;
import com.raltafen.dlsecondhospital.bean.ExpertAdviceInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** F1 find an expert, F2 ask and pay, and the rules they rest on. */
public class ConsultTest extends ServerTest {

    @After
    public void unpaid() {
        // Resets after each test, so a test that switched billing to paid cannot make the next
        // test's payment succeed.
        PaymentActivity.answerPaid = false;
    }

    /** The demo user's patient that the seeded consult orders name ("9001"). */
    static JSONObject patient(ServerTest t) throws Exception {
        // The patient is pinned to id 9001 and made the user's default, so the form and the seeded
        // orders refer to the same patient.
        JSONObject p = PatientTest.patient(t.server.db, "张三", PatientTest.ID1, "本人", true).put("id", "9001");
        t.server.db.find("users", "userId", "1").put("defaultPatientId", "9001");
        login();
        return p;
    }

    /** The list's rows, once there are n. */
    static ListAdapter rows(Activity a, int id, int n) throws InterruptedException {
        ListView lv = a.findViewById(id);
        // The ListView wraps its adapter to add header views, so the count comes from the wrapped
        // adapter; the null check covers the time before any adapter is set.
        waitFor(() -> lv.getAdapter() != null && ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == n);
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    static void pick(Activity a, int id, int row) throws InterruptedException {
        ListView lv = a.findViewById(id);
        Thread.sleep(600);
        // row counts data rows only; adding the header count turns it into the list position.
        item(lv, row + lv.getHeaderViewsCount());
    }

    static Intent extras(String... kv) {
        Intent i = new Intent();
        // Arguments are key/value pairs; an odd count makes kv[k + 1] run past the end and throw
        // ArrayIndexOutOfBoundsException.
        for (int k = 0; k < kv.length; k += 2) i.putExtra(kv[k], kv[k + 1]);
        return i;
    }

    @Test
    public void findExpertByOfficeAndSearchThenSeeDetailAndFollow() throws Exception {
        login();
        ExpertAdviceActivity e = start(ExpertAdviceActivity.class, new Intent()).get();
        ListAdapter hot = rows(e, R.id.expertAdvice_clv_info, 3);
        // Three seeded experts are listed, with 王建国 first and 孙立 third.
        assertEquals("王建国孙立", ((ExpertAdviceInfo) hot.getItem(0)).getName() + ((ExpertAdviceInfo) hot.getItem(2)).getName());

        click(e.findViewById(R.id.expertAdvice_ll_office));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Picks the first sub-office in the popup's right-hand list; the label then reads 内科 |
        // 心血管内科 and the list narrows to two experts.
        item((ListView) pop.getContentView().findViewById(R.id.layout_chooseOffice_lv_right), 0);
        assertEquals("内科 | 心血管内科", text(e, R.id.expertAdvice_tv_office));
        rows(e, R.id.expertAdvice_clv_info, 2);

        type(e, R.id.expertAdvice_et_search, "王");
        click(e.findViewById(R.id.expertAdvice_tv_cancel));
        Intent si = next(e);
        // The search action carries both the typed text and the chosen office id 101, so the
        // search stays inside that office.
        assertEquals("王|101", si.getStringExtra("search") + "|" + si.getStringExtra("officeId"));
        Activity s = open(si);
        rows(s, R.id.listview, 1);
        // Searching 王 in that office finds one expert, and picking him opens his page.
        pick(s, R.id.listview, 0);
        Activity info = open(next(s));
        waitFor(() -> "王建国".equals(text(info, R.id.tv_doctorname_expertinfo)));
        ViewGroup tags = info.findViewById(R.id.flowTagLayout);
        // The expert's page shows two tags, the first reading 高血压(1).
        waitFor(() -> tags.getChildCount() == 2);
        assertEquals("心血管内科 | 主任医师|滨海中心医院|高血压(1)|去咨询\n50元/次", text(info, R.id.tv_department_expertinfo) + "|"
                + text(info, R.id.tv_hospital_expertinfo) + "|" + ((TextView) tags.getChildAt(0)).getText() + "|" + text(info, R.id.tv_consult_expertinfo));
        rows(info, R.id.lv_evaluate, 2);
        assertEquals("共2条评论", text(info, R.id.tv_count_expertinfo));

        click(info.findViewById(R.id.iv_follow_expertinfo));
        // Following adds the doctor to the user's doctorIds on the server.
        waitFor(() -> server.db.find("users", "userId", "1").optJSONArray("doctorIds").length() == 1);
        click(info.findViewById(R.id.tv_consult_expertinfo));
        Intent ask = next(info);
        // Consult goes to AdviceQuestionActivity with the doctor id, name and office, the cost 50
        // as a string extra and type 1 as an int extra.
        assertEquals(AdviceQuestionActivity.class.getName() + "|D1|王建国|101|50|1", ask.getComponent().getClassName() + "|"
                + ask.getStringExtra("id") + "|" + ask.getStringExtra("name") + "|" + ask.getStringExtra("officeId") + "|"
                + ask.getStringExtra("cost") + "|" + ask.getIntExtra("type", 0));
    }

    static AdviceQuestionActivity asking() throws InterruptedException {
        // Uses the same extras the expert page sends, so the form starts as if it had been reached
        // from there.
        AdviceQuestionActivity a = start(AdviceQuestionActivity.class, extras("id", "D1", "name", "王建国", "officeId", "101", "cost", "50")
                .putExtra("type", 1)).get();
        click(a.findViewById(R.id.tv_agree_advice_question));
        return a;
    }

    /** Picks a gallery picture and waits until it is uploaded and shown in slot n. */
    static void photo(Activity a, int n) throws Exception {
        click(a.findViewById(R.id.adviceQuestion_iv_add));
        dialogClick(R.id.ll_album_dialog_photo);
        Intent pick = next(a);
        File f = File.createTempFile("pick", ".jpg");
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", f);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        int[] pics = {R.id.adviceQuestion_iv_pic0, R.id.adviceQuestion_iv_pic1, R.id.adviceQuestion_iv_pic2};
        // pics has three slots, so n must be 0 to 2; any other n throws
        // ArrayIndexOutOfBoundsException.
        waitFor(() -> a.findViewById(pics[n]).getVisibility() == View.VISIBLE);
    }

    @Test
    public void askMakesUnpaidOrderThatPaysOnlyWhenBillingSaysPaid() throws Exception {
        // Storage and camera permissions are granted up front, for the photo step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        patient(this);
        AdviceQuestionActivity a = asking();
        click(a.findViewById(R.id.adviceQuestion_tv_patient));
        Activity m = open(next(a));
        ViewGroup list = PatientTest.rows(m, 1);
        click(list.getChildAt(0));
        // An activity built on its own does not pass its result back, so the patient list's result
        // code and intent are fed to the form by hand.
        shadowOf(a).receiveResult(new Intent(a, m.getClass()), shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        assertEquals("张三 | 男 | 30岁", text(a, R.id.adviceQuestion_tv_patient));

        click(a.findViewById(R.id.adviceQuestion_tv_diseaseName));
        Activity d = open(next(a));
        ListAdapter diseases = rows(d, R.id.disease_clv_info, 3);
        // Row 1 is 冠心病; once picked and handed back it becomes the order's sickness, with
        // consult_diagnosis_id 2.
        assertEquals("冠心病", ((DiseaseInfo) diseases.getItem(1)).getName());
        pick(d, R.id.disease_clv_info, 1);
        shadowOf(a).receiveResult(new Intent(a, d.getClass()), shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());

        ((RadioButton) a.findViewById(R.id.adviceQuestion_rb_patientTwo)).setChecked(true);
        ((CheckBox) a.findViewById(R.id.adviceQuestion_rb_xuqiu0)).setChecked(true);
        ((CheckBox) a.findViewById(R.id.adviceQuestion_rb_xuqiu2)).setChecked(true);
        type(a, R.id.adviceQuestion_et_des, "活动后胸闷气短，休息后可缓解。");
        click(a.findViewById(R.id.adviceQuestion_tv_time1));
        type(a, R.id.adviceQuestion_et_drug, " 阿司匹林 ");
        photo(a, 0);
        click(a.findViewById(R.id.adviceQuestion_tv_ask));
        Intent di = next(a);
        // Index 3 is the new order, after the three seeded ones at 0 to 2.
        JSONObject o = server.db.list("consultOrders").getJSONObject(3);
        assertEquals(o.getString("consult_order_id") + "|" + o.getString("order_no"), di.getStringExtra("consultOrderId") + "|" + di.getStringExtra("orderNo"));
        // Traces the form into the record. Status is 0 (unpaid) and the patient is 9001. sub_type
        // 2 comes from the second patient-type button, and target joins purposes 0 and 2 with a
        // comma. sickness_age comes from time option 1, the drug text is trimmed of its spaces,
        // and there is one image.
        assertEquals("0|9001|D1|2|明确诊断,用药指导|冠心病|2|一周至一个月|阿司匹林|50|1", o.getString("status") + "|" + o.getString("patientId") + "|"
                + o.getString("doctorId") + "|" + o.getString("sub_type") + "|" + o.getString("target") + "|" + o.getString("sickness") + "|"
                + o.getString("consult_diagnosis_id") + "|" + o.getString("sickness_age") + "|" + o.getString("medicine_history") + "|"
                + o.getString("cost") + "|" + o.getJSONArray("image_list").length());

        ConsultOrderDetailActivity c = open(di);
        waitFor(() -> "待付款".equals(text(c, R.id.tv_state_consult_order_detail)));
        // A fresh order shows 待付款 with 29 minutes left to pay.
        assertEquals("29分钟后失效|王建国|内科 | 心血管内科|张三|50元", text(c, R.id.tv_mind_consult_order_detail) + "|"
                + text(c, R.id.tv_doctor_name_consult_order_detail) + "|" + text(c, R.id.tv_office_consult_order_detail) + "|"
                + text(c, R.id.tv_patient_name_consult_order_detail) + "|" + text(c, R.id.tv_cost_consult_order_detail));
        click(c.findViewById(R.id.tv_topay_consult_order_detail));
        Intent pi = next(c);
        Activity pay = open(pi);
        // Paying first requires a method, so WeChat is chosen before billing runs.
        PatientTest.toast(pay, R.id.tv_next_order_pay, "请选择支付方式！");
        click(pay.findViewById(R.id.ll_wechat_order_pay));
        click(pay.findViewById(R.id.tv_next_order_pay));
        PayTest.billing(pay);
        assertEquals("已取消支付！", BookingTest.dialogText());
        // With answerPaid false the billing stub reports a cancel, and the order stays at status
        // 0.
        assertEquals("0", o.getString("status"));

        PaymentActivity.answerPaid = true;
        click(pay.findViewById(R.id.tv_next_order_pay));
        PayTest.billing(pay);
        assertEquals("1", o.getString("status"));
        // The pay screen's result code is passed back to the detail page by hand; the page then
        // shows 已付款 and hides the pay button.
        shadowOf(c).receiveResult(pi, shadowOf(pay).getResultCode(), null);
        waitFor(() -> "已付款".equals(text(c, R.id.tv_state_consult_order_detail)));
        assertEquals(View.GONE, c.findViewById(R.id.tv_topay_consult_order_detail).getVisibility());
    }

    @Test
    public void askChecksInOrderAndTakesAtMostThreePhotos() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        patient(this);
        AdviceQuestionActivity a = asking();
        int ask = R.id.adviceQuestion_tv_ask;
        // Each submit shows the first check that fails, in this order: patient, patient type,
        // purpose, description, duration. Each step fixes one of them and submits again.
        toast(a, ask, "请选择就诊人。");
        click(a.findViewById(R.id.adviceQuestion_tv_patient));
        // The patient list's answer is faked as index 0 instead of opening the list.
        shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().putExtra("index", 0));
        toast(a, ask, "请选择患者类型。");
        ((RadioButton) a.findViewById(R.id.adviceQuestion_rb_patientThree)).setChecked(true);
        toast(a, ask, "请选择咨询目的。");
        ((CheckBox) a.findViewById(R.id.adviceQuestion_rb_xuqiu4)).setChecked(true);
        // Surrounding spaces are not counted: nine characters padded with spaces still fail the
        // 10-character minimum, while exactly ten characters pass.
        type(a, R.id.adviceQuestion_et_des, "  九个字的病情描述啊  ");
        toast(a, ask, "病情描述请不要少于10个字。");
        type(a, R.id.adviceQuestion_et_des, "十个字的病情描述啊啊");
        toast(a, ask, "请选择患病时长。");

        for (int i = 0; i < 3; i++) photo(a, i);
        click(a.findViewById(R.id.adviceQuestion_iv_add));
        // A fourth photo is refused with a dialog.
        assertEquals("病情描述补充最多上传3张图片", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_dialog_enter)).getText().toString());
        click(a.findViewById(R.id.adviceQuestion_iv_del0));
        // Deleting slot 0 moves the rest down, so slot 2 goes empty and two images remain for the
        // order.
        assertEquals(View.GONE, a.findViewById(R.id.adviceQuestion_iv_pic2).getVisibility());

        // the disease is not required
        click(a.findViewById(R.id.adviceQuestion_tv_time5));
        click(a.findViewById(ask));
        next(a);
        JSONObject o = server.db.list("consultOrders").getJSONObject(3);
        // The order records sub_type 3 and purpose 其他 from option 4. sickness is empty because no
        // disease was picked, 五年以上 comes from time option 5, and there are two images.
        assertEquals("3|其他||五年以上|2", o.getString("sub_type") + "|" + o.getString("target") + "|" + o.getString("sickness") + "|"
                + o.getString("sickness_age") + "|" + o.getJSONArray("image_list").length());
    }

    @Test
    public void orderStatesAndThePayCountdown() throws Exception {
        patient(this);
        JSONArray orders = server.db.list("consultOrders");
        long now = System.currentTimeMillis();
        // Each case holds a status, a create time, the expected label and the expected start of
        // the hint. An unpaid order 570000 ms (9.5 min) old shows 20 minutes left. At 1860000 ms
        // (31 min) old it has expired, which fits the 29 minutes a fresh order shows.
        Object[][] cases = {{"0", now - 570000, "待付款", "20分钟后失效"}, {"0", now - 1860000, "已失效", ""},
                {"1", now, "已付款", "订单已付款"}, {"9", now, "进行中", "2小时后咨询室关闭"}, {"2", now, "已结束", ""}, {"-3", now, "已取消", "非常抱歉"}};
        for (Object[] k : cases) {
            // Each case copies seeded order 2 under a new id built from its status and time, with
            // a window that began now and ends 6000000 ms later.
            JSONObject o = new JSONObject(orders.getJSONObject(2).toString()).put("consult_order_id", "X" + k[0] + k[1])
                    .put("status", k[0]).put("create_date", String.valueOf(k[1])).put("begin_time", String.valueOf(now))
                    .put("end_time", String.valueOf(now + 6000000));
            orders.put(o);
            ConsultOrderDetailActivity c = start(ConsultOrderDetailActivity.class, extras("consultOrderId", o.getString("consult_order_id"))).get();
            waitFor(() -> k[2].equals(text(c, R.id.tv_state_consult_order_detail)));
            TextView mind = c.findViewById(R.id.tv_mind_consult_order_detail), tips = c.findViewById(R.id.tv_tips_consult_order_detail);
            String shown = mind.getVisibility() == View.VISIBLE ? mind.getText().toString() : tips.getVisibility() == View.VISIBLE ? tips.getText().toString() : "";
            // Only a prefix as long as the expected hint is compared: for 非常抱歉 that is four
            // characters, and an expected "" always matches.
            assertEquals(k[3], shown.substring(0, Math.min(shown.length(), ((String) k[3]).length())));
            // The status is read after the page has loaded, so the expired case, stored by then as
            // -1, must hide the pay button and bottom bar.
            assertEquals("0".equals(o.getString("status")), c.findViewById(R.id.tv_topay_consult_order_detail).getVisibility() == View.VISIBLE
                    && c.findViewById(R.id.ll_bottom_consult_order_detail).getVisibility() == View.VISIBLE);
        }
        // Index 4 is the second case, since the seeded orders take 0 to 2; opening that expired
        // unpaid order left its stored status at -1.
        assertEquals("-1", orders.getJSONObject(4).getString("status"));
    }
}
