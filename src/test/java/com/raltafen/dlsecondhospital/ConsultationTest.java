/*
 * Covers the consultation screen. It loads the chosen patient's consultations or reports into a
 * tab's list, switches patient through a picker, and opens a consultation's detail, description
 * and report pages. signIn seeds the patients, with a null argument leaving that patient out, sets
 * their isRealname values and logs in through LoginActivity. titles and see poll the shown list or
 * empty view until the expected row titles appear. Other tests cover saving state while patients
 * load, having no patient, a patient who is not real-name, a consultation with no report, and an
 * unknown consult session.
 */
package com.raltafen.dlsecondhospital;

import static com.raltafen.dlsecondhospital.PatientTest.click;
import static com.raltafen.dlsecondhospital.PatientTest.text;
import static com.raltafen.dlsecondhospital.PatientTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.activity.ConsultationActivity;
import com.raltafen.dlsecondhospital.activity.LoginActivity;
import com.raltafen.dlsecondhospital.activity.PatientActivity;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** H1 consultations: patients, consultation and report lists, a consultation's detail, description and report; their rules. */
public class ConsultationTest extends ServerTest {

    /** The demo user's patients 张伟 (default) and 李娜, each real-name when told, then a login through LoginActivity. */
    static void signIn(ServerTest t, String zhang, String li) throws Exception {
        // zhang and li become the isRealname values; the tests pass 2 for the real-name case, and
        // null leaves that patient out.
        if (zhang != null) PatientTest.patient(t.server.db, "张伟", ServicesTest.ZHANG, "本人", true).put("isRealname", zhang);
        if (li != null) PatientTest.patient(t.server.db, "李娜", PatientTest.ID2, "配偶", false).put("isRealname", li);
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.et_phonenum_login, "13800000000");
        type(a, R.id.et_psw_login, "123456");
        click(a.findViewById(R.id.btn_login));
        next(a);
    }

    /** The titles (row view id) the shown tab lists, "" for its empty view, null while neither shows. */
    static String titles(Activity a, int id) {
        ListView lv = a.findViewById(R.id.fragment_consultation_alv_info);
        // The list can be missing while the tab's fragment attaches; null then tells see() to keep
        // waiting.
        if (lv == null || !lv.isShown()) return a.findViewById(R.id.layout_nothing_ll_root) != null && a.findViewById(R.id.layout_nothing_ll_root).isShown() ? "" : null;
        String s = "";
        // Each title ends with |, so two rows give a|b|, and an empty list that is shown gives "",
        // the same as the empty view.
        for (int i = 0; i < ReportTest.rows(lv); i++) s += ((TextView) ReportTest.row(lv, i).findViewById(id)).getText() + "|";
        return s;
    }

    static void see(Activity a, int id, String expected) throws InterruptedException {
        waitFor(() -> expected.equals(titles(a, id)));
    }

    static void patient(Activity a, int i) throws InterruptedException {
        click(a.findViewById(R.id.consultation_tv_patient));
        // Opens the patient picker and chooses entry i.
        BookingTest.pick(i);
    }

    static Activity openRow(Activity a, int i) throws Exception {
        // Taps data row i and opens the screen that the tap started.
        ConsultTest.pick(a, R.id.fragment_consultation_alv_info, i);
        return open(next(a));
    }

    @Test
    public void listsConsultationsAndReportsThenOpensDetailDescriptionAndReport() throws Exception {
        signIn(this, "2", "2");
        // Login stores a consult session id locally, and the server must hold a matching session.
        assertNotNull(server.db.find("consultSessions", "session", Utils.readLocalInfo(SignInTest.app(), "setting", "consult_userSessionId")));
        Activity a = Robolectric.buildActivity(ConsultationActivity.class).setup().get();
        see(a, R.id.item_consultation_tv_name, "支架术后康复方案会诊|冠心病介入治疗方案会诊|");
        assertEquals("张伟", text(a, R.id.consultation_tv_patient));

        click(a.findViewById(R.id.consultation_rb_report));
        // The report tab lists only the consultation that has a report.
        see(a, R.id.item_report_tv_title, "冠心病介入治疗方案会诊|");
        Activity rep = openRow(a, 0);
        waitFor(() -> "具备支架植入指征".equals(text(rep, R.id.consultDetails_tv_result)));
        // 张伟's report detail shows the origin, doctor, time and three report rows.
        assertEquals("张伟|发起机构：滨海中心医院 心血管内科|发起医生：王建国|会诊时间：2024年03月05日 14:00|3", text(rep, R.id.consultDetails_tv_name) + "|" + text(rep, R.id.consultDetails_tv_hospital) + "|"
                + text(rep, R.id.consultDetails_tv_doctor) + "|" + text(rep, R.id.consultDetails_tv_time) + "|" + ReportTest.rows(rep.findViewById(R.id.reportDetails_lv_info)));

        patient(a, 1);
        see(a, R.id.item_report_tv_title, "");
        // 李娜 has no reports, so the empty view shows its message.
        assertEquals("李娜|你暂无任何报告", text(a, R.id.consultation_tv_patient) + "|" + text(a, R.id.layout_nothing_tv_content));
        click(a.findViewById(R.id.consultation_rb_consultation));
        // The tab switch keeps 李娜, and her one consultation is listed.
        see(a, R.id.item_consultation_tv_name, "甲状腺结节诊疗会诊|");

        patient(a, 0);
        see(a, R.id.item_consultation_tv_name, "支架术后康复方案会诊|冠心病介入治疗方案会诊|");
        // Row 1 is 冠心病介入治疗方案会诊, the consultation with a report.
        Activity d = openRow(a, 1);
        waitFor(() -> "冠心病介入治疗方案会诊".equals(text(d, R.id.tv_subject_consultation_detail)));
        ListView invited = d.findViewById(R.id.mlv_invite_consultation_detail);
        // The first invited organisation's row is built straight from the adapter: it lists two
        // doctors, one per line, and the adapter holds two organisations.
        View org = invited.getAdapter().getView(0, null, invited);
        assertEquals("会诊时间：03月05日 14:00~15:30|患者姓名：张伟|专家会诊 （4人）|受邀机构：省人民医院|2人|心内科：陈立\n影像科：周敏|2",
                text(d, R.id.tv_consultation_time_consultation_detail) + "|" + text(d, R.id.tv_patient_name_consultation_detail) + "|"
                + text(d, R.id.tv_originate_total_consultation_detail) + "|" + ((TextView) org.findViewById(R.id.tv_invite_org_consultation_detail_item)).getText()
                + "|" + ((TextView) org.findViewById(R.id.tv_invite_count_consultation_detail_item)).getText() + "|"
                + ((TextView) org.findViewById(R.id.tv_invite_doctor_consultation_detail)).getText() + "|" + invited.getAdapter().getCount());

        click(d.findViewById(R.id.ll_intro_consultation_detail));
        Activity des = open(next(d));
        assertEquals("明确是否需要支架植入及手术时机|建议择期行前降支支架植入术|术前控制血压、血糖", text(des, R.id.consultDes_tv_purpose) + "|"
                + text(des, R.id.consultDes_tv_result) + "|" + text(des, R.id.consultDes_tv_note));
        click(d.findViewById(R.id.ll_report_consultation_detail));
        Intent r = next(d);
        // The report entry passes id 30001 on.
        assertEquals("30001", r.getStringExtra("id"));
    }

    @Test
    public void leavingWhileThePatientsLoadKeepsTheScreen() throws Exception {
        signIn(this, "2", null);
        ActivityController<ConsultationActivity> c = Robolectric.buildActivity(ConsultationActivity.class).setup();
        // the user switches away before the patient list answers: the state is saved, then the tab is shown
        c.pause().stop().saveInstanceState(new Bundle());
        FragmentActivity a = c.get();
        // The tab's fragment is still added after the state was saved, and resuming then shows
        // 张伟's list.
        waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.consultation_rl_info) != null);
        c.start().resume();
        see(a, R.id.item_consultation_tv_name, "支架术后康复方案会诊|冠心病介入治疗方案会诊|");
    }

    @Test
    public void patientAndRealNameReportAndSessionRules() throws Exception {
        // no patient: picking one asks to add one
        signIn(this, null, null);
        Activity none = Robolectric.buildActivity(ConsultationActivity.class).setup().get();
        waitFor(() -> none.findViewById(R.id.fragment_consultation_alv_info) != null);
        click(none.findViewById(R.id.consultation_tv_patient));
        // With no patients, tapping the patient name prompts to add one.
        assertEquals("您还没有就诊人，请先添加就诊人", SignInTest.dialogText());

        // 李娜, not checked, is the default patient but not the first
        PatientTest.patient(server.db, "张伟", ServicesTest.ZHANG, "本人", false).put("isRealname", "2");
        PatientTest.patient(server.db, "李娜", PatientTest.ID2, "配偶", true);
        signIn(this, null, null);
        Activity a = Robolectric.buildActivity(ConsultationActivity.class).setup().get();
        // The list opens on 张伟's consultations.
        see(a, R.id.item_consultation_tv_name, "支架术后康复方案会诊|冠心病介入治疗方案会诊|");
        // 30002 has no report: its detail hides the report entry
        Activity d = openRow(a, 0);
        waitFor(() -> "支架术后康复方案会诊".equals(text(d, R.id.tv_subject_consultation_detail)));
        assertEquals(View.GONE, d.findViewById(R.id.ll_report_consultation_detail).getVisibility());
        // not real-name: nothing asked, the empty view offers the check
        patient(a, 1);
        see(a, R.id.item_consultation_tv_name, "");
        // The empty view's tab button is shown only in this not-real-name case.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_nothing_iv_tab).getVisibility());
        click(a.findViewById(R.id.layout_nothing_iv_tab));
        Intent p = next(a);
        // The button opens PatientActivity, with pos pointing at 李娜 in GlobalInfo's patient list.
        assertEquals(PatientActivity.class.getName() + "|李娜", p.getComponent().getClassName() + "|"
                + GlobalInfo.userInfo.getPatientList().get(p.getIntExtra("pos", -1)).getName());
        // an unknown consult session is refused
        server.db.data.remove("consultSessions");
        Activity b = Robolectric.buildActivity(ConsultationActivity.class).setup().get();
        // With the server's sessions gone, the screen shows the expired-login prompt.
        waitFor(() -> "登录已过期，请重新登录".equals(SignInTest.dialogText()));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel_prompt));
        next(b);
        // After the prompt is confirmed, the server again holds a session matching the stored id.
        assertNotNull(server.db.find("consultSessions", "session", Utils.readLocalInfo(SignInTest.app(), "setting", "consult_userSessionId")));
    }
}
