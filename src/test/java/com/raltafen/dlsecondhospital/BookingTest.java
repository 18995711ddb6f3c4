/*
 * Drives the app's registration screens under Robolectric against a stub hospital server. The path
 * runs from the home page through the hospital, office, slot and confirm screens to the pay
 * screen, and the tests check both the text the screens show and what the server stored. Static
 * helpers seed patients, sign in through the login form, read dialog and list text, find stub slot
 * rows and build intents for screens opened directly, and each test chains them. Server state
 * lives in the db lists patients, slots, orders and users. Tests mutate or read those lists around
 * UI actions, so seeding must happen before the screen that loads the data.
 */
package com.raltafen.dlsecondhospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.raltafen.dlsecondhospital.activity.BindPatientActivity;
import com.raltafen.dlsecondhospital.activity.DepartmentChooseActivity2;
import com.raltafen.dlsecondhospital.activity.DepartmentChooseActivity;
import com.raltafen.dlsecondhospital.activity.DoctorActivity;
import com.raltafen.dlsecondhospital.activity.ExpertDoctorListActivity;
import com.raltafen.dlsecondhospital.activity.GuaHaoHospitalActivity;
import com.raltafen.dlsecondhospital.activity.GuideActivity;
import com.raltafen.dlsecondhospital.activity.HomeActivity;
import com.raltafen.dlsecondhospital.activity.KeshiGuaHaoActivity;
import com.raltafen.dlsecondhospital.activity.LoginActivity;
import com.raltafen.dlsecondhospital.activity.PayActivity;
import com.raltafen.dlsecondhospital.activity.QueRenGuaHaoActivity;
import com.raltafen.dlsecondhospital.activity.RecommendKeShiActivity;
import com.raltafen.dlsecondhospital.activity.SelfDiagnosisActivity;
import com.raltafen.dlsecondhospital.activity.SelfHelpRegistrationOutpatientActivity;
import com.raltafen.dlsecondhospital.activity.SpecialistRegistrationActivity;
import com.raltafen.dlsecondhospital.adapter.GeneralOutpatientAdapter;
import com.raltafen.dlsecondhospital.bean.HospitalInfo;
import com.raltafen.dlsecondhospital.bean.OfficeInfo;
import com.raltafen.dlsecondhospital.publics.camera.ScanCamera;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stubserver.HospitalServer;

/** D1-D5, D8: from the home page to a locked slot and the pay screen, and the rules they rest on. */
public class BookingTest extends ServerTest {

    /**
     * Computed once when the class loads, in ISO year-month-day form, the same form the stub slot
     * dates and the confirm and pay screens use.
     */
    static final String TODAY = LocalDate.now().toString();

    /** The demo user's patients: 李明 (本人, 医保卡) and 李小红 (健康卡 only). */
    static void patients(HospitalServer server) throws Exception {
        // The first patient has a medical-insurance card and an empty health card, and the second
        // has the reverse; the confirm test relies on this when it checks which card each patient
        // gets. The tests pick index 0 for this row and index 1 for the next.
        server.db.list("patients").put(new JSONObject("{id:'p1',userId:'1',name:'李明',gender:'1',idCard:'210202198001011234',"
                + "mobile:'13800000000',hisId:'H1',eDCode:'P1',relationShip:'本人',yibaoCard:'YB2102001001',healthCard:''}"));
        // userId '1' ties both rows to the same user whose users document is looked up by userId
        // "1" after following a doctor.
        server.db.list("patients").put(new JSONObject("{id:'p2',userId:'1',name:'李小红',gender:'0',idCard:'210202201005051228',"
                + "mobile:'13800000001',hisId:'H2',eDCode:'P2',relationShip:'子女',yibaoCard:'',healthCard:'JK2102002002'}"));
    }

    /** Logs the demo user (with the patients) in through LoginActivity; returns the home screen. */
    static Activity login(HospitalServer server) throws Exception {
        // Seeds before signing in, so the patients exist when the screens after login ask the
        // server for them; signIn alone leaves the user with no patients.
        patients(server);
        return signIn();
    }

    static Activity signIn() throws Exception {
        // setup() runs the activity through create, start and resume, so the form views exist
        // before text is typed into them.
        Activity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) l.findViewById(R.id.et_phonenum_login)).setText("13800000000");
        ((TextView) l.findViewById(R.id.et_psw_login)).setText("123456");
        // The login click starts the next screen; its intent is opened and returned, and the first
        // test casts the result to HomeActivity.
        click(l.findViewById(R.id.btn_login));
        return open(next(l));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when there is no dialog or it has been dismissed, which is why waitFor
        // conditions compare with a literal's equals rather than calling equals on this result.
        return d != null && d.isShowing() ? ((TextView) d.findViewById(R.id.tv_content_prompt)).getText().toString() : null;
    }

    /** Picks row i of the open list dialog (SelectOthersDialog / SelectOthersDialog2). */
    static void pick(int i) throws InterruptedException {
        Dialog d = ShadowDialog.getLatestDialog();
        // The two list dialogs use different list ids; the first id found decides which list is
        // used.
        ListView lv = d.findViewById(R.id.lv_dialog_others) != null ? d.findViewById(R.id.lv_dialog_others) : d.findViewById(R.id.lv_dialog_others2);
        click(shownRow(lv, i).findViewById(R.id.tv_name_dialog_other_item));
    }

    /** The names a list shows, from its adapter's items. */
    static String names(Adapter a) {
        StringBuilder b = new StringBuilder();
        // Every item is cast to OfficeInfo, so this only works on office-list adapters; three
        // offices give "A B C" after the trailing space is trimmed.
        for (int i = 0; i < a.getCount(); i++) b.append(((OfficeInfo) a.getItem(i)).getOfficeName()).append(' ');
        return b.toString().trim();
    }

    static JSONObject slot(HospitalServer server, String hmOrDoctor, String date, String start) {
        for (int i = 0; i < server.db.list("slots").length(); i++) {
            JSONObject t = server.db.list("slots").optJSONObject(i);
            // Matches either a general slot by its hm number or an expert slot by the doctor's
            // internalId, on the same date, with a prefix match on timeSpan, so "08:00" finds
            // "08:00:00-09:00:00"; the first match wins.
            if ((hmOrDoctor.equals(t.optString("hm")) || hmOrDoctor.equals(t.optString("internalId")))
                    && date.equals(t.optString("date")) && t.optString("timeSpan").startsWith(start)) return t;
        }
        return null;
    }

    /** The confirm screen as the general tab opens it for a slot of 心血管内科 (P101A) today. */
    static Intent confirm(String timeSpan) throws Exception {
        // type 1 marks a general slot here; the expert flow later stores orders with type "2".
        // timeRange is passed through unchanged, so callers choose the 08:00 or 09:00 slot.
        return screen(QueRenGuaHaoActivity.class).putExtra("json", new JSONObject().put("officeId", "101").put("officeName", "心血管内科").put("hospitalId", "1")
                        .put("hospitalName", "滨海中心医院").put("cost", "5").put("hm", "P101A").put("timeRange", timeSpan)
                        .put("officeLocation", "门诊楼二楼A区").put("date", TODAY).put("type", 1).toString());
    }

    /** Confirms with patient `patient` on the open confirm screen. */
    static void submit(Activity q, int patient) throws Exception {
        // The patient row must be opened and a row picked before the confirm button, otherwise the
        // confirm only raises the choose-patient toast.
        click(q.findViewById(R.id.guaHaoInfo_prl_jiuZhenRen));
        pick(patient);
        click(q.findViewById(R.id.guaHaoInfo_tv_enter));
    }

    @Test
    public void generalClinicFromHomeLocksSlotAndOpensPay() throws Exception {
        HomeActivity home = (HomeActivity) login(server);
        click(home.findViewById(R.id.guahao_layout));
        Activity hospitals = open(next(home));
        ListView hl = hospitals.findViewById(R.id.guaHaoHospital_lv_info);
        // Lists fill asynchronously from the server, so every list read waits for the adapter
        // count the stub data yields.
        waitFor(() -> hl.getAdapter().getCount() == 3);
        item(hl, 0);
        Activity offices = open(next(hospitals));
        ListView ol = offices.findViewById(R.id.consultationInvitation_lv_info);
        waitFor(() -> ol.getAdapter() != null);
        // The first level holds three top-level offices; tapping row 0 opens the second level of
        // that office.
        assertEquals("内科 外科 眼科", names(ol.getAdapter()));
        item(ol, 0);
        Activity sub = open(next(offices));
        ListView sl = sub.findViewById(R.id.consultationInvitation_lv_info);
        // the second level is sorted by the pinyin of the first character; the box filters it
        assertEquals("呼吸内科 肾内科 消化内科 心血管内科", names(sl.getAdapter()));
        ((TextView) sub.findViewById(R.id.consultationInvitation_et_search)).setText("心");
        // Setting the search text is enough to refilter the adapter synchronously; no search
        // button is clicked here.
        assertEquals("心血管内科", names(sl.getAdapter()));
        item(sl, 0);
        Intent general = next(sub);
        assertEquals(SelfHelpRegistrationOutpatientActivity.class.getName(), general.getComponent().getClassName());
        // The chosen office's id travels as an extra into the general-clinic screen.
        assertEquals("101", general.getStringExtra("officeId"));

        Activity s = open(general);
        ExpandableListView el = s.findViewById(R.id.expandablelistview);
        waitFor(() -> el.getVisibility() == View.VISIBLE);
        // Child and group views are built directly with no convert view, to read the status text
        // without scrolling or expanding.
        GeneralOutpatientAdapter ga = (GeneralOutpatientAdapter) el.getExpandableListAdapter();
        // 上午: 08:00 剩余3个, 09:00 停诊; 下午 约满
        assertEquals("剩余3个", ((TextView) ga.getChildView(0, 0, false, null, el).findViewById(R.id.state_name_tv)).getText().toString());
        assertEquals("停诊", ((TextView) ga.getChildView(0, 1, false, null, el).findViewById(R.id.state_name_tv)).getText().toString());
        assertEquals("约满", ((TextView) ga.getGroupView(1, false, null, el).findViewById(R.id.right_name)).getText().toString());
        el.expandGroup(0);
        // Positions are flat rows of the expanded list as the assertions use them: 2 reaches the
        // open 08:00 child, 3 the stopped 09:00 child, and 5 (after the afternoon group expands) a
        // child of the full group.
        item(el, 3);
        assertEquals("已停诊", ShadowToast.getTextOfLatestToast());
        el.expandGroup(1);
        item(el, 5);
        assertEquals("已约满", ShadowToast.getTextOfLatestToast());
        // Neither the stopped nor the full row started an activity; this is checked before the
        // open row is clicked.
        assertNull(shadowOf(s).getNextStartedActivity());
        item(el, 2);

        Activity q = open(next(s));
        // Date and time are separated by a tab, and the screen shows minutes while the order
        // stores seconds.
        assertEquals(TODAY + "\t08:00-09:00", text(q, R.id.guaHaoInfo_tv_houZhenTime));
        assertEquals("普通|5元", text(q, R.id.guaHaoInfo_tv_feiBieLevel) + "|" + text(q, R.id.guaHaoInfo_tv_payNum));
        submit(q, 0);
        Intent pay = next(q);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        JSONObject o = server.db.list("orders").getJSONObject(0);
        JSONObject sent = new JSONObject(pay.getStringExtra("jsonObj"));
        // Ties the order number the pay screen receives to the order row the server stored.
        assertEquals(o.getString("orderNo") + "|1|" + o.getString("hx"), sent.getString("orderNo") + "|" + sent.getString("hx") + "|1");
        // Pins the chosen patient, the stored status, the insurance card number and its type, the
        // insurance flag and the time span in the server's seconds form.
        assertEquals("p1|1|YB2102001001|1|1|08:00:00-09:00:00", o.getString("patientId") + "|" + o.getString("status") + "|"
                + o.getString("diagnosisCardNo") + "|" + o.getString("diagnosisCardType") + "|" + o.getString("isYibao") + "|" + o.getString("timeSpan"));
        // Locking took one from the slot: the general tab showed 3 left for 08:00, and 2 remain.
        assertEquals("2", slot(server, "P101A", TODAY, "08:00").getString("remainCount"));
        Activity p = open(pay);
        // The pay screen rebuilds office, level, hospital, date/time and fee from the order data
        // it was given.
        assertEquals("心血管内科 (普通)|滨海中心医院|" + TODAY + "/08:00-09:00|5元", text(p, R.id.tv_order_pay) + "|"
                + text(p, R.id.tv_hospital_pay) + "|" + text(p, R.id.tv_time_pay) + "|" + text(p, R.id.tv_money_pay));
    }

    @Test
    public void confirmScreenPatientCardAndLockRules() throws Exception {
        // not logged in: the confirm button asks to log in
        Activity q = open(confirm("08:00:00-09:00:00"));
        // Before any sign-in, the confirm button shows the login prompt dialog instead of
        // submitting.
        click(q.findViewById(R.id.guaHaoInfo_tv_enter));
        assertEquals("您还没有登录，请先登录", dialogText());

        // no patient yet: the patient row offers to add one
        signIn();
        // signIn without seeding gives a user with no patients, so the patient row offers the
        // add-patient dialog.
        q = open(confirm("08:00:00-09:00:00"));
        click(q.findViewById(R.id.guaHaoInfo_prl_jiuZhenRen));
        assertEquals("请添加就诊人", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_dialog_enter)).getText());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter_dialog_enter));
        // Confirming the add-patient dialog starts BindPatientActivity.
        assertEquals(BindPatientActivity.class.getName(), next(q).getComponent().getClassName());

        // Now the two patients are seeded and the user signs in again, so the patient dialog has
        // rows.
        login(server);
        q = open(confirm("08:00:00-09:00:00"));
        click(q.findViewById(R.id.guaHaoInfo_tv_enter));
        // Confirming with no patient chosen only shows a toast; no order is created.
        assertEquals("请选择就诊人", ShadowToast.getTextOfLatestToast());
        // a patient with only a health card gets 健康卡 and its number; the card can be switched
        click(q.findViewById(R.id.guaHaoInfo_prl_jiuZhenRen));
        pick(1);
        assertEquals("李小红|健康卡|JK2102002002", text(q, R.id.guaHaoInfo_tv_jiuZhenRenName) + "|"
                + text(q, R.id.guaHaoInfo_tv_cardNum) + "|" + text(q, R.id.guaHaoInfo_tv_kahao));
        click(q.findViewById(R.id.guaHaoInfo_prl_jianKangCard));
        pick(0);
        // Switching to card option 0 selects the insurance card; this patient's yibaoCard is
        // empty, so the number field becomes empty too.
        assertEquals("医保卡|", text(q, R.id.guaHaoInfo_tv_cardNum) + "|" + text(q, R.id.guaHaoInfo_tv_kahao));
        // The icon click comes before submitting, and the stored order afterwards has isYibao "0"
        // and an empty card number.
        click(q.findViewById(R.id.guaHaoInfo_iv_yiBaoIcon));
        click(q.findViewById(R.id.guaHaoInfo_tv_enter));
        // The started intent is taken but not inspected; the stored order row is what this step
        // checks.
        next(q);
        JSONObject o = server.db.list("orders").getJSONObject(0);
        assertEquals("p2|0|", o.getString("patientId") + "|" + o.getString("isYibao") + "|" + o.getString("diagnosisCardNo"));

        // the server's rules: a full or stopped slot can't be locked
        slot(server, "P101A", TODAY, "08:00").put("remainCount", "0");
        // Editing the stub slot row in place makes the server see the 08:00 slot as full; the
        // 09:00 slot is already stopped in the stub data, as the general tab showed.
        submit(open(confirm("08:00:00-09:00:00")), 0);
        waitFor(() -> "该时段已约满".equals(dialogText()));
        submit(open(confirm("09:00:00-10:00:00")), 0);
        waitFor(() -> "该时段已停诊".equals(dialogText()));
        // Neither rejected attempt added an order, so only the one from the earlier submit
        // remains.
        assertEquals(1, server.db.list("orders").length());
    }

    /** The state line of day cell i of an 8-day strip. */
    static String day(Activity a, int i) {
        // Each child of the strip is one day cell, index 0 being today, and the state label
        // carries text such as a status or a label and count on two lines.
        return ((TextView) strip(a).getChildAt(i).findViewById(R.id.date_select_item_state)).getText().toString();
    }

    static ViewGroup strip(Activity a) {
        // The date layout wraps the strip as its first child, which is the view that holds the day
        // cells.
        return (ViewGroup) ((ViewGroup) a.findViewById(R.id.self_help_registration_date_select_layout)).getChildAt(0);
    }

    static Intent screen(Class<?> c, String... extras) {
        // Extras come as key, value pairs; an odd count makes extras[i + 1] run past the end and
        // throw.
        Intent it = new Intent().setClassName("com.raltafen.dlsecondhospital", c.getName());
        for (int i = 0; i < extras.length; i += 2) it.putExtra(extras[i], extras[i + 1]);
        return it;
    }

    @Test
    public void expertTabAndDoctorPageLeadToExpertSlots() throws Exception {
        login(server);
        Activity s = open(screen(SelfHelpRegistrationOutpatientActivity.class, "hospitalId", "1", "hospitalName", "滨海中心医院",
                "officeId", "101", "officeName", "心血管内科"));
        // The general tab must finish loading before switching to the expert tab.
        waitFor(() -> s.findViewById(R.id.expandablelistview).getVisibility() == View.VISIBLE);
        ((RadioButton) s.findViewById(R.id.specialist_outpatient_button)).setChecked(true);
        ListView dl = s.findViewById(R.id.listview);
        waitFor(() -> dl.getVisibility() == View.VISIBLE);
        // 赵静 has no clinic today: only 王建国 (after the list's header line)
        assertEquals(2, dl.getAdapter().getCount());
        item(dl, 1);
        Activity sp = open(next(s));
        // The strip covers 8 days, and its cells are added once the doctor's schedule arrives.
        waitFor(() -> strip(sp).getChildCount() == 8);
        // Today shows 2 left, tomorrow stopped, the day after full, and the next day 3 left.
        assertEquals("剩号\n2|停诊|约满|剩号\n3", day(sp, 0) + "|" + day(sp, 1) + "|" + day(sp, 2) + "|" + day(sp, 3));
        ListView tl = sp.findViewById(R.id.listview);
        assertEquals("剩余2个号|约满", ((TextView) tl.getAdapter().getView(0, null, tl).findViewById(R.id.state_name_tv)).getText()
                + "|" + ((TextView) tl.getAdapter().getView(1, null, tl).findViewById(R.id.state_name_tv)).getText());
        item(tl, 1);
        assertEquals("已约满", ShadowToast.getTextOfLatestToast());
        click(strip(sp).getChildAt(1).findViewById(R.id.date_select_item_day));
        // Tapping a stopped day shows its state text and hides the slot layout.
        assertEquals("停诊|" + View.GONE, text(sp, R.id.data_textview) + "|" + sp.findViewById(R.id.data_layout).getVisibility());
        // Returns to today before picking the open slot, since row 0 of the slot list belongs to
        // the selected day.
        click(strip(sp).getChildAt(0).findViewById(R.id.date_select_item_day));
        item(tl, 0);
        Activity q = open(next(sp));
        assertEquals("王建国|专家|14元", text(q, R.id.guaHaoInfo_tv_doctorName) + "|" + text(q, R.id.guaHaoInfo_tv_feiBieLevel)
                + "|" + text(q, R.id.guaHaoInfo_tv_payNum));
        submit(q, 0);
        assertEquals(PayActivity.class.getName(), next(q).getComponent().getClassName());
        // The expert slot is found by the doctor's internalId 1001; it went from 2 left to 1.
        assertEquals("1", slot(server, "1001", TODAY, "08:00").getString("remainCount"));
        // Expert orders store type "2" and the doctor's name, where the general order above used
        // type 1.
        assertEquals("2|王建国", server.db.list("orders").getJSONObject(0).getString("type") + "|"
                + server.db.list("orders").getJSONObject(0).getString("doctor"));

        // the doctor list of an office -> the doctor's page: follow, then 挂号 picks the clinic
        Activity list = open(screen(ExpertDoctorListActivity.class, "officeId", "101"));
        ListView ll = list.findViewById(R.id.listview);
        waitFor(() -> ll.getAdapter().getCount() == 2);
        item(ll, 0);
        Activity d = open(next(list));
        // The follow label changes only after the doctor page loads the follow state, so the test
        // waits for the unfollowed text first.
        waitFor(() -> "关注".equals(text(d, R.id.pcll_follow_doctor_tv)));
        assertEquals("王建国|心血管内科\t|\t主任医师|滨海中心医院", text(d, R.id.tv_name_doctor) + "|" + text(d, R.id.tv_hospital_doctor)
                + "|" + text(d, R.id.tv_hospital_hospital));
        click(d.findViewById(R.id.pcll_follow_doctor));
        waitFor(() -> "已关注".equals(text(d, R.id.pcll_follow_doctor_tv)));
        // Following appends the doctor's id to the user's doctorIds array on the server.
        assertEquals("D1", server.db.find("users", "userId", "1").getJSONArray("doctorIds").getString(0));
        click(d.findViewById(R.id.pcll_guahao_doctor));
        // The registration button opens the second dialog variant listing the doctor's clinics,
        // and it appears only after the clinics load.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_others2) != null);
        pick(0);
        Intent reg = next(d);
        // The clinic's hm number, the doctor's internalId and the officeId all reach the
        // specialist screen as extras.
        assertEquals(SpecialistRegistrationActivity.class.getName() + "|Z1001|1001|101",
                reg.getComponent().getClassName() + "|" + reg.getStringExtra("hm") + "|" + reg.getStringExtra("internalId")
                        + "|" + reg.getStringExtra("officeId"));
        // 赵静: no open clinic in the next 8 days
        item(ll, 1);
        // The second doctor from the same list has no open clinic in the next 8 days, so
        // registration shows a no-sources dialog instead of a picker.
        Activity d2 = open(next(list));
        waitFor(() -> "赵静".equals(text(d2, R.id.tv_name_doctor)));
        click(d2.findViewById(R.id.pcll_guahao_doctor));
        waitFor(() -> "暂无号源".equals(dialogText()));
    }

    static String page(String url) throws Exception {
        // The shadow WebView renders nothing, so the test fetches the loaded URL itself; the bytes
        // are read fully as UTF-8, and try-with-resources closes the stream.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @Test
    public void hospitalListSearchSelfDiagnosisAndGuidePages() throws Exception {
        Activity h = open(screen(GuaHaoHospitalActivity.class));
        ListView hl = h.findViewById(R.id.guaHaoHospital_lv_info);
        waitFor(() -> hl.getAdapter().getCount() == 3);
        click(h.findViewById(R.id.tv_search_pacs));
        // An empty search box gives a toast and leaves the three-row list as it was.
        assertEquals("搜索字段为空", ShadowToast.getTextOfLatestToast());
        ((TextView) h.findViewById(R.id.guaHaoHospital_et_search)).setText("东院");
        click(h.findViewById(R.id.tv_search_pacs));
        // The search goes to the server and narrows the list to one hospital, with id "2".
        waitFor(() -> hl.getAdapter().getCount() == 1);
        assertEquals("2", ((HospitalInfo) hl.getAdapter().getItem(0)).getHospitalId());
        click(h.findViewById(R.id.guaHaoHospital_tv_ziZhen));
        Activity self = open(next(h));
        assertEquals(SelfDiagnosisActivity.class, self.getClass());
        // The URL the self-diagnosis WebView last loaded is fetched and checked for the page title
        // text.
        String diagnosis = shadowOf((WebView) self.findViewById(R.id.wv_self_diagnosis)).getLastLoadedUrl();
        assertTrue(page(diagnosis).contains("自助诊断"));

        // 就医指南 (type 2) lists the hospitals with a guide, 医院介绍 (type 3) those with an intro
        String[] shown = {"13", "12"};
        // Types 2 and 3 each list two hospitals; shown[type - 2] is their ids concatenated, so for
        // type 2 "13" means hospital 1 and then hospital 3.
        for (int type = 2; type <= 3; type++) {
            Intent it = screen(GuaHaoHospitalActivity.class).putExtra("type", type);
            Activity g = open(it);
            ListView gl = g.findViewById(R.id.guaHaoHospital_lv_info);
            waitFor(() -> gl.getAdapter().getCount() == 2);
            assertEquals(shown[type - 2], ((HospitalInfo) gl.getAdapter().getItem(0)).getHospitalId() + ((HospitalInfo) gl.getAdapter().getItem(1)).getHospitalId());
            // The second row opens GuideActivity, and the text of the page it loads differs
            // between the guide and the intro.
            item(gl, 1);
            Activity guide = open(next(g));
            assertEquals(GuideActivity.class, guide.getClass());
            String html = page(shadowOf((WebView) guide.findViewById(R.id.h5_web_health_web)).getLastLoadedUrl());
            assertTrue(html, html.contains(type == 2 ? "一楼为妇科" : "东院位于城区东部"));
        }
    }

    @Test
    public void officeScreensWithoutStarter() throws Exception {
        login(server);
        // DepartmentChooseActivity: the /user/department tree level by level, a leaf -> KeShiActivity
        Activity c = open(screen(DepartmentChooseActivity.class, "hospitalId", "1", "hospitalName", "滨海中心医院"));
        ListView cl = c.findViewById(R.id.departmentChoose_lv_info);
        waitFor(() -> cl.getAdapter().getCount() == 3);
        item(cl, 0);
        // Tapping a branch stays on the same screen: the title becomes the branch name and the
        // list shows its 4 children.
        assertEquals("内科|4", text(c, R.id.departmentChoose_tv_title) + "|" + cl.getAdapter().getCount());
        // Tapping a leaf starts the office screen instead.
        item(cl, 0);
        Activity k = open(next(c));
        assertEquals("心血管内科", text(k, R.id.keShi_tv_title));
        // The expert tab loads the office's doctors; one doctor, whose id travels on as doctorId.
        click(k.findViewById(R.id.keShi_ll_zhuanJia));
        ListView kl = k.findViewById(R.id.keShi_lv_info);
        waitFor(() -> kl.getAdapter().getCount() == 1);
        item(kl, 0);
        assertEquals("D1", next(k).getStringExtra("doctorId"));

        // DepartmentChooseActivity2: the HIS office query (AES DATAPARAM with the keys from the login)
        Activity c2 = open(screen(DepartmentChooseActivity2.class, "hospitalId", "1", "hospitalName", "滨海中心医院"));
        ListView c2l = c2.findViewById(R.id.departmentChoose_lv_info);
        // The office query returns 7 offices before any filter.
        waitFor(() -> c2l.getAdapter().getCount() == 7);
        ((TextView) c2.findViewById(R.id.department_et_search)).setText("内科");
        // Here the filter applies on the search button, not on text change; 4 offices match.
        click(c2.findViewById(R.id.department_tv_search));
        assertEquals(4, c2l.getAdapter().getCount());
        // Row 3 of the filtered list is office 104, which opens the general-clinic screen.
        item(c2l, 3);
        Intent general = next(c2);
        assertEquals(SelfHelpRegistrationOutpatientActivity.class.getName() + "|104|肾内科", general.getComponent().getClassName()
                + "|" + general.getStringExtra("officeId") + "|" + general.getStringExtra("officeName"));

        // the two sample screens show their rows
        assertEquals(21, ((ListView) open(screen(KeshiGuaHaoActivity.class)).findViewById(R.id.keShiGuaHao_lv_info)).getAdapter().getCount());
        // The sample screen shows a fixed title and 10 rows without any server call being awaited.
        Activity r = open(screen(RecommendKeShiActivity.class));
        assertEquals("推荐科室|10", text(r, R.id.keShiGuaHao_tv_title) + "|"
                + ((ListView) r.findViewById(R.id.keShiGuaHao_lv_info)).getAdapter().getCount());
    }

    @Test
    public void homeSearchFindsOfficesAndDoctors() throws Exception {
        Activity home = login(server);
        click(home.findViewById(R.id.search_iv));
        Activity s = open(next(home));
        TextView box = s.findViewById(R.id.et_search_frag_home);
        box.setText("科");
        // A single common character yields the no-data layout instead of the result list.
        click(s.findViewById(R.id.cancel_search));
        assertEquals(View.VISIBLE, s.findViewById(R.id.no_data_layout).getVisibility());
        box.setText("神经");
        click(s.findViewById(R.id.cancel_search));
        ListView sl = s.findViewById(R.id.listview);
        waitFor(() -> sl.getVisibility() == View.VISIBLE);
        // 神经内科 (office) then 孙立 (doctor of 神经内科)
        int h = sl.getHeaderViewsCount();
        assertEquals(2, sl.getAdapter().getCount() - h - sl.getFooterViewsCount());
        item(sl, h);
        Intent office = next(s);
        // An office result opens the doctor list for that office; a doctor result opens the doctor
        // page with the doctor's id and hospital.
        assertEquals(ExpertDoctorListActivity.class.getName() + "|50", office.getComponent().getClassName() + "|" + office.getStringExtra("officeId"));
        item(sl, h + 1);
        Intent doctor = next(s);
        assertEquals(DoctorActivity.class.getName() + "|D3|滨海中心医院东院", doctor.getComponent().getClassName() + "|"
                + doctor.getStringExtra("doctorId") + "|" + doctor.getStringExtra("hospitalName"));
    }

    /** A QR code picture of the text, as a phone camera would see it. */
    static Bitmap qr(String text) throws Exception {
        java.util.Map<com.google.zxing.EncodeHintType, Object> hints = new java.util.HashMap<>();
        // The UTF-8 hint lets text with Chinese characters, such as the doctor JSON, encode into
        // the code.
        hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300, hints);
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // Each of the 300 by 300 pixels is set from the matrix: black for set modules, white
        // otherwise.
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        return b;
    }

    @Test
    public void scanOfDoctorCodeOpensDoctorPage() throws Exception {
        Activity home = login(server);
        try {
            // ScanCamera.picture is a static field that the scan screen reads; a code whose text
            // is not doctor JSON ends in the unrecognised-code toast.
            ScanCamera.picture = qr("https://example.org/not-a-doctor");
            click(home.findViewById(R.id.iv_scan_frag_home));
            Intent scan = next(home);
            // The same scan intent is opened twice, first with the unrecognised code and then with
            // the doctor code.
            open(scan);
            assertEquals("无法识别的二维码", ShadowToast.getTextOfLatestToast());
            ScanCamera.picture = qr(new JSONObject().put("doctorId", "D3").put("name", "孙立").put("position", "主任医师")
                    .put("officeName", "神经内科").put("hospitalName", "滨海中心医院东院").put("internalId", "5001").toString());
            Activity sc = open(scan);
            Intent doctor = next(sc);
            // The doctor page is started with isScan true, and it fills its header from the
            // scanned fields.
            assertTrue(doctor.getBooleanExtra("isScan", false));
            Activity d = open(doctor);
            assertEquals("孙立|神经内科\t|\t主任医师|滨海中心医院东院", text(d, R.id.tv_name_doctor) + "|" + text(d, R.id.tv_hospital_doctor)
                    + "|" + text(d, R.id.tv_hospital_hospital));
        } finally {
            // Cleared in finally so a failing assertion cannot leave a picture behind for later
            // tests in the same process.
            ScanCamera.picture = null;
        }
    }
}
