/*
 * Tests the video consultation screen. join() signs in, lists consultations, taps join on the one
 * in progress and builds ConsultationVideoActivity from the intent that tap started. state() packs
 * the video SDK's process-wide state (my user id, camera, mic) into one string so each step needs
 * one comparison. The first test grants camera and audio permission up front and goes through the
 * toggles, the orientation switch, the member list, the room chat and the conversation list. The
 * second answers the permission request by hand to check refusal and that toggles do nothing
 * before the room is entered. Both destroy the screen at the end, and the state checks after that
 * rely on it.
 */
package com.raltafen.dlsecondhospital;

import static com.raltafen.dlsecondhospital.PatientTest.click;
import static com.raltafen.dlsecondhospital.PatientTest.text;
import static com.raltafen.dlsecondhospital.PatientTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.activity.ConsultationActivity;
import com.raltafen.dlsecondhospital.activity.MyFollowUpDoctorActivity;
import com.raltafen.dlsecondhospital.bean.YTXMsgInfo;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.ConsultationVideoActivity;
import com.tencent.ilivesdk.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRoomManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** H2 video consult: join from a consultation, camera and mic, members, the room's chat; permissions and the room rule. */
public class VideoTest extends ServerTest {

    /**
     * A process-wide singleton: its camera and mic flags outlive any one activity, which is why
     * each test ends by destroying the screen.
     */
    static final ILiveRoomManager ROOM = ILiveRoomManager.getInstance();

    /** Signs in and taps 进入会诊 on 张伟's consultation in progress (30002; the ended 30001 has no such button). */
    ActivityController<ConsultationVideoActivity> join() throws Exception {
        ConsultationTest.signIn(this, "2", null);
        Activity a = Robolectric.buildActivity(ConsultationActivity.class).setup().get();
        // Names in list order: row 0 is the consultation in progress and row 1 the ended one,
        // which are the row indexes used below.
        ConsultationTest.see(a, R.id.item_consultation_tv_name, "支架术后康复方案会诊|冠心病介入治疗方案会诊|");
        ListView lv = a.findViewById(R.id.fragment_consultation_alv_info);
        assertEquals(View.GONE, ReportTest.row(lv, 1).findViewById(R.id.item_consultation_tv_join).getVisibility());
        click(ReportTest.row(lv, 0).findViewById(R.id.item_consultation_tv_join));
        Intent i = next(a);
        // The room id is the consultation's id, passed on as an extra.
        assertEquals("30002", i.getStringExtra("roomId"));
        return Robolectric.buildActivity(ConsultationVideoActivity.class, i).setup();
    }

    static String state() {
        // For example "p_8001|true|true" after joining with both permissions, and
        // "null|false|false" once the room has been left and the user logged out.
        return ILiveLoginManager.getInstance().getMyUserId() + "|" + ROOM.isCameraOn() + "|" + ROOM.isMicOn();
    }

    @Test
    public void joinsTogglesCameraAndMicSeesMembersAndChats() throws Exception {
        // Granted before the screen asks, so join() enters the room without needing a permission
        // reply.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ActivityController<ConsultationVideoActivity> c = join();
        ConsultationVideoActivity v = c.get();
        // The app holds the signature the server keeps for user 1 in consultUsers.
        assertEquals(server.db.find("consultUsers", "userId", "1").getString("userSig"), GlobalInfo.userInfo.getUserSig());
        assertEquals("p_8001|true|true", state());
        click(v.findViewById(R.id.consultationVideo_iv_camera));
        click(v.findViewById(R.id.consultationVideo_iv_mir));
        assertEquals("p_8001|false|false", state());
        click(v.findViewById(R.id.consultationVideo_iv_camera));
        assertEquals("p_8001|true|false", state());

        // full screen: the portrait screen turns to landscape, handling the change itself, and back (the
        // manifest's orientation is applied here as the platform applies it at launch)
        v.setRequestedOrientation(v.getPackageManager().getActivityInfo(v.getComponentName(), 0).screenOrientation);
        click(v.findViewById(R.id.consultationVideo_iv_phone));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, v.getRequestedOrientation());
        Configuration land = new Configuration(v.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // assertSame proves the activity handled the landscape change itself: Robolectric
        // recreates an activity on a configuration change it does not declare.
        c.configurationChange(land);
        assertSame(v, c.get());
        click(v.findViewById(R.id.consultationVideo_iv_phone));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, v.getRequestedOrientation());

        click(v.findViewById(R.id.consultationVideo_tv_person));
        // Both conditions are checked because the label and the member list fragment may not be
        // ready at the same moment.
        waitFor(() -> "成员(2)".equals(text(v, R.id.consultationVideo_tv_person)) && v.findViewById(R.id.fragment_consult_list_info) != null);
        ListView members = v.findViewById(R.id.fragment_consult_list_info);
        // getView with no convertView builds fresh rows: row 0 is the host and row 1 the guest,
        // whose tab marker is hidden.
        View host = members.getAdapter().getView(0, null, members), guest = members.getAdapter().getView(1, null, members);
        assertEquals("王建国|心血管内科|赵宁|康复科|" + View.GONE, ((TextView) host.findViewById(R.id.item_consultList_tv_name)).getText() + "|"
                + ((TextView) host.findViewById(R.id.item_consultList_tv_office)).getText() + "|" + ((TextView) guest.findViewById(R.id.item_consultList_tv_name)).getText()
                + "|" + ((TextView) guest.findViewById(R.id.item_consultList_tv_office)).getText() + "|" + guest.findViewById(R.id.item_consultList_tv_tab).getVisibility());

        click(v.findViewById(R.id.consultationVideo_tv_msg));
        waitFor(() -> v.findViewById(R.id.chatting_et_content) != null);
        type(v, R.id.chatting_et_content, "术后可以做哪些运动？");
        click(v.findViewById(R.id.chatting_btn_send));
        ListView msgs = v.findViewById(R.id.chatting_lv_msg);
        // The message counts as sent once the adapter holds it; its sender "1" is the signed-in
        // user id seen in consultUsers.
        waitFor(() -> msgs.getAdapter().getCount() == 1);
        assertEquals("术后可以做哪些运动？|1", ((YTXMsgInfo) msgs.getAdapter().getItem(0)).getMsg_content() + "|"
                + ((YTXMsgInfo) msgs.getAdapter().getItem(0)).getMsg_sender());

        // 我的医生 -> 聊天 lists the group chat under the patient's name and opens it with my message on my side
        MyFollowUpDoctorActivity m = Robolectric.buildActivity(MyFollowUpDoctorActivity.class).setup().get();
        click(m.findViewById(R.id.rb_right_frag_my_doctor));
        waitFor(() -> m.findViewById(R.id.conversation_lv) != null);
        ListView conv = m.findViewById(R.id.conversation_lv);
        assertEquals("张伟|术后可以做哪些运动？|", MyDoctorTest.texts(ChatTest.row(conv, 0), R.id.conversation_item_tv_name, R.id.conversation_item_tv_content));
        // Taps row 0 of the conversation list, after which next(m) gives the chat screen's intent.
        BookingTest.item(conv, 0);
        Activity chat = open(next(m));
        ListView lv = chat.findViewById(R.id.chatting_lv_msg);
        // isSend true is what places my message on my side of the chat.
        assertEquals("张伟|true", text(chat, R.id.chatting_icq_tv_title) + "|" + ((YTXMsgInfo) lv.getAdapter().getItem(0)).getIsSend());

        c.pause().stop().destroy();
        // Destroying the screen left the room: no SDK user, and camera and mic both off.
        assertEquals("null|false|false", state());
    }

    @Test
    public void refusedPermissionsCloseTheScreenAndTogglesWaitForTheRoom() throws Exception {
        ActivityController<ConsultationVideoActivity> c = join();
        ConsultationVideoActivity v = c.get();
        // No permission was granted in this test, so the screen asked; the last request supplies
        // the code and permissions to answer with.
        ShadowActivity.PermissionsRequest ask = shadowOf(v).getLastRequestedPermission();
        // One of the two permissions refused is enough for the notice, and its button finishes the
        // screen.
        v.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("请打开摄像头和录音权限后，重新进入。", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_dialog_enter)).getText());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter_dialog_enter));
        assertTrue(v.isFinishing());
        c.pause().stop().destroy();
        assertNull(ILiveLoginManager.getInstance().getMyUserId());

        // granted when asked: before the room is entered the camera and mic buttons do nothing
        c = Robolectric.buildActivity(ConsultationVideoActivity.class, v.getIntent()).setup();
        v = c.get();
        ask = shadowOf(v).getLastRequestedPermission();
        // Tapped before the permission reply: the room has not been entered yet, so the camera
        // button stays unselected.
        click(v.findViewById(R.id.consultationVideo_iv_camera));
        assertFalse(v.findViewById(R.id.consultationVideo_iv_camera).isSelected());
        // Both granted: the room is entered with camera and mic on, and only now does the camera
        // toggle work.
        v.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("p_8001|true|true", state());
        click(v.findViewById(R.id.consultationVideo_iv_camera));
        assertEquals("p_8001|false|true", state());
        c.pause().stop().destroy();
    }
}
