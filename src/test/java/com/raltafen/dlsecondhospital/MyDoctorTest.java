package com.raltafen.dlsecondhospital;

import static com.raltafen.dlsecondhospital.PatientTest.click;
import static com.raltafen.dlsecondhospital.PatientTest.text;
import static com.raltafen.dlsecondhospital.PatientTest.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.activity.MyFollowUpDoctorActivity;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.yuntongxun.common.CCPAppManager;
import com.raltafen.dlsecondhospital.yuntongxun.core.ContactsCache;
import com.raltafen.dlsecondhospital.yuntongxun.storage.ContactSqlManager;
import com.raltafen.dlsecondhospital.yuntongxun.storage.GroupSqlManager;
import com.raltafen.dlsecondhospital.yuntongxun.storage.IMessageSqlManager;
import com.raltafen.dlsecondhospital.yuntongxun.ui.contact.ECContacts;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** G1 my doctors: contacts from the server, a chat from a contact, the conversation list with unread counts; the chat store. */
public class MyDoctorTest extends ServerTest {

    static String texts(View row, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) b.append(((TextView) row.findViewById(id)).getText()).append('|');
        return b.toString();
    }

    @Test
    public void myDoctorsShowContactsAndConversations() throws Exception {
        server.db.find("users", "userId", "1").getJSONArray("doctorIds").put("D3");
        server.db.list("doctorApplications").put(new JSONObject("{userId:'1',doctorId:'D1',state:'1'}"))
                .put(new JSONObject("{userId:'1',doctorId:'D2',state:'-1'}"));
        Activity h = open(ChatTest.signIn(this).putExtra("index", 3));
        click(h.findViewById(R.id.pcll_ask_frag_my));
        ActivityController<MyFollowUpDoctorActivity> mc = Robolectric.buildActivity(MyFollowUpDoctorActivity.class, next(h)).setup();
        MyFollowUpDoctorActivity m = mc.get();
        ListView lv = m.findViewById(R.id.lv_doctor_contact);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        assertEquals("随访医生|孙立|问诊医生|王建国|", texts(ChatTest.row(lv, 0), R.id.contactitem_catalog, R.id.doctor_list_item_tv_name)
                + texts(ChatTest.row(lv, 1), R.id.contactitem_catalog, R.id.doctor_list_item_tv_name));

        // a chat from the contacts; the doctor answers
        BookingTest.item(lv, 1);
        Activity c = open(next(m));
        type(c, R.id.chatting_et_content, "您好");
        click(c.findViewById(R.id.chatting_btn_send));
        String session = ((ECContacts) lv.getAdapter().getItem(1)).getImVoip();
        ChatTest.receive(session, "1", "请按时服药", "", "2024-05-01 12:30:00");

        click(m.findViewById(R.id.rb_right_frag_my_doctor));
        waitFor(() -> m.findViewById(R.id.conversation_lv) != null);
        ListView conv = m.findViewById(R.id.conversation_lv);
        assertEquals(1, conv.getAdapter().getCount());
        assertEquals("王建国|请按时服药|2024-05-01 12:30:00|1|", texts(ChatTest.row(conv, 0), R.id.conversation_item_tv_name,
                R.id.conversation_item_tv_content, R.id.conversation_item_tv_time, R.id.conversation_item_tv_unread));

        // opening the conversation reads it
        BookingTest.item(conv, 0);
        Activity again = open(next(m));
        assertEquals(2, ((ListView) again.findViewById(R.id.chatting_lv_msg)).getAdapter().getCount());
        mc.pause().resume();
        assertEquals(View.GONE, ChatTest.row((ListView) m.findViewById(R.id.conversation_lv), 0).findViewById(R.id.conversation_item_tv_unread).getVisibility());
    }

    @Test
    public void chatStoreKeepsRowsPerUserWithValuesAsParameters() throws Exception {
        PatientTest.login();
        Context app = RuntimeEnvironment.getApplication();
        CCPAppManager.setContext(app);
        ECContacts d = new ECContacts();
        d.setImVoip("d'1001");
        d.setName("王'建国");
        d.setOfficeName("内科");
        ContactSqlManager.insertContacts(Collections.singletonList(d));
        d.setOfficeName("心血管内科");
        ContactSqlManager.insertContacts(Collections.singletonList(d));
        ECContacts stored = ContactSqlManager.getContacts().get(0);
        assertEquals("1|王'建国|心血管内科|王'建国", ContactSqlManager.getContacts().size() + "|" + stored.getName() + "|"
                + stored.getOfficeName() + "|" + ContactsCache.getInstance().getContact("d'1001").getName());

        GroupSqlManager.checkGroup("g'1");
        GroupSqlManager.checkGroup("g'1");
        assertEquals("true|false", GroupSqlManager.isGroup("g'1") + "|" + GroupSqlManager.isGroup("d'1001"));

        // unread: two from the doctor, one in the group; reading the doctor's chat leaves the group's
        ChatTest.receive("d'1001", "1", "a'", "", "2024-05-01 09:00:00");
        ChatTest.receive("d'1001", "1", "b", "", "2024-05-01 09:01:00");
        ChatTest.receive("g'1", "1", "c", "", "2024-05-01 09:02:00");
        assertEquals(3, IMessageSqlManager.qureyAllSessionUnreadCount());
        IMessageSqlManager.setIMessageRead("d'1001");
        assertEquals("1|a'", IMessageSqlManager.qureyAllSessionUnreadCount() + "|"
                + IMessageSqlManager.queryIMessages(app, "d'1001").get(0).getMsg_content());

        // another user has a store of their own
        Utils.saveLocalInfo(app, "setting", "userId", "2");
        assertEquals(0, ContactSqlManager.getContacts().size());
    }
}
