/*
 * Exercises consulting a doctor. The ask button on DoctorActivity files an application in the
 * server's doctorApplications, and that application's state decides what the next tap does: show a
 * dialog message, or open MyChattingActivity once accepted. Shared helpers sign in through the
 * real login form, open a doctor page and wait until it has loaded, and read the dialog that the
 * ask tap raises. The chat test then sends text and a picture and dials the doctor. Another test
 * checks how the chatting adapter picks a row class from a message's type and sender.
 */
package com.raltafen.dlsecondhospital;

import static com.raltafen.dlsecondhospital.PatientTest.click;
import static com.raltafen.dlsecondhospital.PatientTest.text;
import static com.raltafen.dlsecondhospital.PatientTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.activity.DoctorActivity;
import com.raltafen.dlsecondhospital.activity.LoginActivity;
import com.raltafen.dlsecondhospital.bean.YTXMsgInfo;
import com.raltafen.dlsecondhospital.publics.view.EnterCancelDialog;
import com.raltafen.dlsecondhospital.yuntongxun.common.utils.DateUtil;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.MyChattingActivity;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.MyChattingListAdapter2;
import com.raltafen.dlsecondhospital.yuntongxun.ui.contact.ECContacts;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMessageBody;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** G2 chat with a doctor: ask to consult from the doctor's page, the doctor's answers, the chat, its rows and the plan. */
public class ChatTest extends ServerTest {

    /** Signs the demo user in through LoginActivity, with 张伟 (本人, the patient of the seeded plan); returns the home intent. */
    static Intent signIn(ServerTest t) throws Exception {
        // The patient is seeded before the login, so the account already has him when the session
        // starts.
        PatientTest.patient(t.server.db, "张伟", "210202196805121234", "本人", true);
        Activity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(l, R.id.et_phonenum_login, "13800000000");
        type(l, R.id.et_psw_login, "123456");
        click(l.findViewById(R.id.btn_login));
        // Returns the intent LoginActivity started after the login went through.
        return next(l);
    }

    static DoctorActivity doctor(String id) throws Exception {
        DoctorActivity d = open(new Intent(RuntimeEnvironment.getApplication(), DoctorActivity.class).putExtra("doctorId", id));
        // The name text stays empty until the doctor's details arrive, so this waits for them.
        waitFor(() -> !text(d, R.id.tv_name_doctor).isEmpty());
        return d;
    }

    /** Taps 问诊 and returns the dialog's text. */
    static String ask(DoctorActivity d) throws Exception {
        // Reset first, so getLatestDialog cannot return a dialog left over from an earlier tap.
        ShadowDialog.reset();
        click(d.findViewById(R.id.pcll_ask_doctor));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof EnterCancelDialog);
        // The dialog's views stay readable after dismiss, and the next line relies on that.
        ShadowDialog.getLatestDialog().dismiss();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_dialog_enter)).getText().toString();
    }

    /** The doctor's app sends a message to this user's IM account; the IM cloud hands it to the app. */
    static void doctorSends(String doctor, ECMessage.Type type, ECMessageBody body) {
        ECMessage m = ECMessage.createECMessage(type);
        m.setFrom(doctor);
        // Addressed to ECDevice.getUserId(), the IM account the app signed in with.
        m.setTo(ECDevice.getUserId());
        m.setNickName("王建国");
        m.setBody(body);
        // deliver must report acceptance; idling the main looper then runs whatever the delivery
        // posted to the UI thread.
        assertTrue(ECDevice.deliver(m));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(ListView lv, int i) {
        return ServerTest.shownRow(lv, i);
    }

    @Test
    public void acceptedDoctorChatsSendsAPictureAndCalls() throws Exception {
        signIn(this);
        // D1 is given a phone number so the call step at the end has one to dial.
        server.db.find("doctors", "doctorId", "D1").put("phoneNumber", "0411-8888-1001");
        DoctorActivity d = doctor("D1");
        assertEquals("已向该医生发出问诊申请", ask(d));
        JSONObject a = server.db.find("doctorApplications", "doctorId", "D1");
        // The first ask files an application with state 1, which this test treats as accepted,
        // under the user's name 演示用户.
        assertEquals("1|演示用户", a.getString("state") + "|" + a.getString("userName"));

        // accepted: the next tap opens the chat
        click(d.findViewById(R.id.pcll_ask_doctor));
        // The chat is built from the intent the second tap started, and setup() takes it through
        // to resumed.
        ActivityController<MyChattingActivity> cc = Robolectric.buildActivity(MyChattingActivity.class, next(d)).setup();
        MyChattingActivity c = cc.get();
        assertEquals("王建国|主任医师", text(c, R.id.chatting_icq_tv_title) + "|" + text(c, R.id.tv_job_doctor_info));
        type(c, R.id.chatting_et_content, "医生您好，最近血压偏高");
        click(c.findViewById(R.id.chatting_btn_send));
        ListView lv = c.findViewById(R.id.chatting_lv_msg);
        View sent = row(lv, 0);
        // The sent row holds the text and a time in format 3 (yyyy-MM-dd HH:mm, as the last test
        // shows), and the input box is empty after sending.
        assertEquals("医生您好，最近血压偏高|" + DateUtil.getDateString(System.currentTimeMillis(), 3) + "|",
                ((TextView) sent.findViewById(R.id.chatting_content_itv)).getText() + "|"
                        + ((TextView) sent.findViewById(R.id.chatting_time_tv)).getText() + "|" + text(c, R.id.chatting_et_content));

        // a picture from the gallery; its row opens the picture
        File pic = File.createTempFile("pic", ".jpg");
        Files.write(pic.toPath(), new byte[] {1, 2, 3});
        click(c.findViewById(R.id.chatting_iv_pic));
        // The gallery result is handed back by hand against the intent the picture button started;
        // the picture then becomes row 1, after the text at row 0.
        shadowOf(c).receiveResult(next(c), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        click(row(lv, 1).findViewById(R.id.chatting_content_iv));
        // Tapping the picture row opens a pager that shows 1/1, since the chat holds one picture.
        assertEquals("1/1", text(open(next(c)), R.id.tv_index_image_pager));

        // the doctor card calls the doctor
        click(c.findViewById(R.id.pcrl_phone_doctor));
        assertEquals("0411-8888-1001", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content2_dialog_enter)).getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter_dialog_enter));
        // The dial intent keeps only the digits: 0411-8888-1001 becomes tel:041188881001.
        assertEquals("tel:041188881001", next(c).getDataString());
    }

    @Test
    public void acceptStatesDecideWhatAskDoes() throws Exception {
        signIn(this);
        DoctorActivity refusing = doctor("D2");
        assertEquals("已向该医生发出问诊申请", ask(refusing));
        // D2 answers the first ask by filing an application and the second with a refusal.
        assertEquals("该医生拒绝您的问诊申请", ask(refusing));
        DoctorActivity waiting = doctor("D3");
        assertEquals("已向该医生发出问诊申请", ask(waiting));
        assertEquals("您已提交过申请,请等待医生确认.", ask(waiting));
        // D3 leaves its application waiting, so its state stays 0.
        assertEquals("0", server.db.find("doctorApplications", "doctorId", "D3").getString("state"));

        // the page reads the state back: refused shows at once, no new application
        assertEquals("该医生拒绝您的问诊申请", ask(doctor("D2")));
        // One application per doctor: a fresh D2 page reads the stored state, and asking again
        // files nothing new.
        assertEquals(2, server.db.list("doctorApplications").length());
    }

    @Test
    public void rowTypeFollowsMessageTypeAndSender() throws Exception {
        // Only the chatting fragment's adapter is used here, and no message is sent.
        PatientTest.login();
        ECContacts doctor = new ECContacts();
        doctor.setName("王建国");
        doctor.setImVoip("d1001");
        MyChattingListAdapter2 adapter = Robolectric.buildActivity(MyChattingActivity.class, new Intent().putExtra("doctorInfo", doctor))
                .setup().get().mMyChattingFragment.getChattingAdapter();
        StringBuilder rows = new StringBuilder();
        // Each type is paired with sender 1, then D1. The expected names alternate Tx, Rx, so
        // sender 1 counts as sent and D1 as received. Types 1, 2, 3, 4 and 8 give description,
        // voice, file, image and rich-text rows; 7 falls back to a description row.
        for (String type : new String[] {"1", "2", "3", "4", "8", "7"}) {
            for (String sender : new String[] {"1", "D1"}) {
                YTXMsgInfo m = new YTXMsgInfo(RuntimeEnvironment.getApplication());
                m.setMsg_type(type);
                m.setMsg_sender(sender);
                // Keeps the simple class name minus Row and adds a space after each, hence the
                // trailing space in the expected text.
                rows.append(adapter.getBaseChattingRow(m.getType(), m.getIsSend()).getClass().getSimpleName().replace("Row", "")).append(' ');
            }
        }
        assertEquals("MyDescriptionTx MyDescriptionRx MyVoiceTx MyVoiceRx MyFileTx MyFileRx MyImageTx MyImageRx "
                + "MyRichTextTx MyRichTextRx MyDescriptionTx MyDescriptionRx ", rows.toString());

        // a time after noon reads as such
        YTXMsgInfo m = new YTXMsgInfo(RuntimeEnvironment.getApplication());
        m.setDate_created("2024-05-01 12:30:00");
        // 12:30 must stay 12:30 in the 24-hour form rather than turn into 00:30.
        assertEquals("2024-05-01 12:30", DateUtil.getDateString(m.getTime(), 3));
    }
}
