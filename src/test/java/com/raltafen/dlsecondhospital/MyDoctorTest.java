/*
 * Tests the my-doctors screen and the local chat store. The first test seeds a followed doctor and
 * two doctor applications, then opens 我的 and the followed-doctor list. It sends one message from a
 * doctor's page and one from the contact list, and has the doctor reply with text, an image and a
 * follow-up-plan rich text. It then checks the chat's sides, the plan page and the conversation
 * list's unread badge. The second test calls ContactSqlManager, GroupSqlManager and
 * IMessageSqlManager directly with quote-bearing values and shows that rows are kept per saved
 * user id.
 */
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

import com.raltafen.dlsecondhospital.activity.DoctorActivity;
import com.raltafen.dlsecondhospital.activity.MyFollowUpDoctorActivity;
import com.raltafen.dlsecondhospital.bean.YTXMsgInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.yuntongxun.common.CCPAppManager;
import com.raltafen.dlsecondhospital.yuntongxun.core.ContactsCache;
import com.raltafen.dlsecondhospital.yuntongxun.storage.ContactSqlManager;
import com.raltafen.dlsecondhospital.yuntongxun.storage.GroupSqlManager;
import com.raltafen.dlsecondhospital.yuntongxun.storage.IMessageSqlManager;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.MyChattingActivity;
import com.raltafen.dlsecondhospital.yuntongxun.ui.contact.ECContacts;
import com.yuntongxun.ecsdk.ECImageMessageBody;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECRichTextMessageBody;
import com.yuntongxun.ecsdk.ECTextMessageBody;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;

/** G1 my doctors: contacts from the server, a chat from a contact, the conversation list with unread counts; the chat store. */
public class MyDoctorTest extends ServerTest {

    /**
     * Appends each view's text followed by '|', so n ids give n separators including a trailing
     * one, for example "随访医生|孙立|" for two ids.
     */
    static String texts(View row, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) b.append(((TextView) row.findViewById(id)).getText()).append('|');
        return b.toString();
    }

    @Test
    public void doctorsMessagesReachTheChatAndTheConversationList() throws Exception {
        server.db.find("users", "userId", "1").getJSONArray("doctorIds").put("D3");
        // Of the three seeded links, one followed doctor and two applications with states 1 and
        // -1, the list shows two contacts, under 随访医生 and 问诊医生.
        server.db.list("doctorApplications").put(new JSONObject("{userId:'1',doctorId:'D1',state:'1'}"))
                .put(new JSONObject("{userId:'1',doctorId:'D2',state:'-1'}"));
        // The "index" extra of 3 opens home on the tab that holds pcll_ask_frag_my.
        Activity h = open(ChatTest.signIn(this).putExtra("index", 3));
        click(h.findViewById(R.id.pcll_ask_frag_my));
        ActivityController<MyFollowUpDoctorActivity> mc = Robolectric.buildActivity(MyFollowUpDoctorActivity.class, next(h)).setup();
        MyFollowUpDoctorActivity m = mc.get();
        ListView lv = m.findViewById(R.id.lv_doctor_contact);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        assertEquals("随访医生|孙立|问诊医生|王建国|", texts(ChatTest.row(lv, 0), R.id.contactitem_catalog, R.id.doctor_list_item_tv_name)
                + texts(ChatTest.row(lv, 1), R.id.contactitem_catalog, R.id.doctor_list_item_tv_name));

        // one message sent from the doctor's page (问诊), one from the contacts: one chat holds both;
        // the doctor's text, picture and plan show on the doctor's side
        DoctorActivity page = ChatTest.doctor("D1");
        click(page.findViewById(R.id.pcll_ask_doctor));
        ActivityController<MyChattingActivity> pc = Robolectric.buildActivity(MyChattingActivity.class, next(page)).setup();
        type(pc.get(), R.id.chatting_et_content, "您好");
        click(pc.get().findViewById(R.id.chatting_btn_send));
        // The first chat is destroyed before the second opens, so the second must load the earlier
        // message from storage; both end up in the one chat with the doctor.
        pc.pause().stop().destroy();
        BookingTest.item(lv, 1);
        ActivityController<MyChattingActivity> cc = Robolectric.buildActivity(MyChattingActivity.class, next(m)).setup();
        MyChattingActivity c = cc.get();
        type(c, R.id.chatting_et_content, "最近血压偏高");
        click(c.findViewById(R.id.chatting_btn_send));
        // The contact's VoIP id is the doctor's account, so doctorSends delivers into the chat
        // that is open.
        String doctor = ((ECContacts) lv.getAdapter().getItem(1)).getImVoip();
        ChatTest.doctorSends(doctor, ECMessage.Type.TXT, new ECTextMessageBody("请按时服药"));
        ChatTest.doctorSends(doctor, ECMessage.Type.IMAGE, new ECImageMessageBody(File.createTempFile("pic", ".jpg")));
        ChatTest.doctorSends(doctor, ECMessage.Type.RICH_TEXT,
                new ECRichTextMessageBody("", "随访计划|王建国医生为您制定了随访计划|点击查看", "王建国医生为您制定了随访计划", ""));
        ListView msgs = c.findViewById(R.id.chatting_lv_msg);
        // true marks the user's own messages: the two sent, then the three the doctor sent.
        assertEquals("true true false false false ", sides(msgs));
        // Scrolling with setSelection brings each target row into view before row() reads it.
        msgs.setSelection(2);
        assertEquals("请按时服药", ServicesTest.text(ChatTest.row(msgs, 2), R.id.chatting_content_itv));
        msgs.setSelection(4);
        assertEquals("王建国医生为您制定了随访计划", ServicesTest.text(ChatTest.row(msgs, 4), R.id.chatting_rich_desc_tv));
        click(ChatTest.row(msgs, 4).findViewById(R.id.chatting_rich_rl));
        Activity p = open(next(c));
        ListView pl = p.findViewById(R.id.followUpPlan_lv_info);
        waitFor(() -> pl.getVisibility() == View.VISIBLE);
        // The plan page lists seven rows; row 1 is dated 60 days before today and row 5 is dated
        // 180 days after, each shown in parentheses.
        assertEquals(7, pl.getAdapter().getCount());
        assertEquals("(" + LocalDate.now().minusDays(60) + ")|(" + LocalDate.now().plusDays(180) + ")",
                ServicesTest.text(ChatTest.row(pl, 1), R.id.item_followUpPlan_tv_time) + "|" + ServicesTest.text(ChatTest.row(pl, 5), R.id.item_followUpPlan_tv_time));

        // with the chat closed, a further message shows in 聊天 with its unread count; opening the chat reads it
        cc.pause().stop().destroy();
        ChatTest.doctorSends(doctor, ECMessage.Type.TXT, new ECTextMessageBody("明天记得复诊"));
        click(m.findViewById(R.id.rb_right_frag_my_doctor));
        waitFor(() -> m.findViewById(R.id.conversation_lv) != null);
        ListView conv = m.findViewById(R.id.conversation_lv);
        assertEquals(1, conv.getAdapter().getCount());
        assertEquals("王建国|明天记得复诊|1|", texts(ChatTest.row(conv, 0), R.id.conversation_item_tv_name,
                R.id.conversation_item_tv_content, R.id.conversation_item_tv_unread));
        BookingTest.item(conv, 0);
        Activity again = open(next(m));
        // Six messages: the five from before plus the one sent while the chat was closed.
        assertEquals(6, ((ListView) again.findViewById(R.id.chatting_lv_msg)).getAdapter().getCount());
        // Resuming the screen rebuilds the conversation list, and the unread badge is now hidden
        // because opening the chat read the message.
        mc.pause().resume();
        assertEquals(View.GONE, ChatTest.row((ListView) m.findViewById(R.id.conversation_lv), 0).findViewById(R.id.conversation_item_tv_unread).getVisibility());
    }

    /**
     * msgId is sender plus text, so each sender and text pair gets its own id, for example
     * "d'1001a'".
     */
    static ECMessage received(String from, String to, String text) {
        ECMessage m = ECMessage.createECMessage(ECMessage.Type.TXT);
        m.setMsgId(from + text);
        m.setFrom(from);
        m.setTo(to);
        m.setBody(new ECTextMessageBody(text));
        return m;
    }

    /** Which messages of a chat are on my side (sent), in order. */
    static String sides(ListView msgs) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < msgs.getAdapter().getCount(); i++) b.append(((YTXMsgInfo) msgs.getAdapter().getItem(i)).getIsSend()).append(' ');
        return b.toString();
    }

    @Test
    public void chatStoreKeepsRowsPerUserWithValuesAsParameters() throws Exception {
        // Logging in saves a user id; the stores below are kept under it, and CCPAppManager gets
        // the application context they use.
        PatientTest.login();
        Context app = RuntimeEnvironment.getApplication();
        CCPAppManager.setContext(app);
        ECContacts d = new ECContacts();
        // The single quotes in ids, names and content only round-trip if the store binds them as
        // parameters rather than splicing them into the SQL.
        d.setImVoip("d'1001");
        d.setName("王'建国");
        d.setOfficeName("内科");
        ContactSqlManager.insertContacts(Collections.singletonList(d));
        d.setOfficeName("心血管内科");
        // Inserting the same VoIP id again updates the row: there is still one contact, now with
        // the new office name, and ContactsCache returns the stored name.
        ContactSqlManager.insertContacts(Collections.singletonList(d));
        ECContacts stored = ContactSqlManager.getContacts().get(0);
        assertEquals("1|王'建国|心血管内科|王'建国", ContactSqlManager.getContacts().size() + "|" + stored.getName() + "|"
                + stored.getOfficeName() + "|" + ContactsCache.getInstance().getContact("d'1001").getName());

        GroupSqlManager.checkGroup("g'1");
        // Calling checkGroup twice still leaves g'1 a group; the doctor's id is not one.
        GroupSqlManager.checkGroup("g'1");
        assertEquals("true|false", GroupSqlManager.isGroup("g'1") + "|" + GroupSqlManager.isGroup("d'1001"));

        // received, unread: two from the doctor to me (the doctor's session, named after the contact), one in the group
        IMessageSqlManager.insertReceivedIMessage(received("d'1001", "me", "a'"), "me");
        IMessageSqlManager.insertReceivedIMessage(received("d'1001", "me", "b"), "me");
        IMessageSqlManager.insertReceivedIMessage(received("d2", "g'1", "c"), "me");
        // All three received messages are unread: two in the doctor's session and one in the
        // group.
        assertEquals(3, IMessageSqlManager.qureyAllSessionUnreadCount());
        List<IMessageSqlManager.Conversation> conv = IMessageSqlManager.queryConversations();
        // The group comes first, holding its single message "c" with an empty name. The doctor's
        // session is named after the contact and shows its latest message "b", with two unread.
        assertEquals("g'1||c|1 d'1001|王'建国|b|2", conv.get(0).sessionId + "|" + conv.get(0).sessionName + "|" + conv.get(0).content + "|"
                + conv.get(0).unreadCount + " " + conv.get(1).sessionId + "|" + conv.get(1).sessionName + "|" + conv.get(1).content + "|" + conv.get(1).unreadCount);
        IMessageSqlManager.setIMessageRead("d'1001");
        // Marking the doctor's session read clears its two messages, leaving the group's one; its
        // messages list oldest first, so "a'" comes first.
        assertEquals("1|a'", IMessageSqlManager.qureyAllSessionUnreadCount() + "|"
                + IMessageSqlManager.queryIMessages(app, "d'1001").get(0).getMsg_content());

        // another user has a store of their own
        Utils.saveLocalInfo(app, "setting", "userId", "2");
        assertEquals(0, ContactSqlManager.getContacts().size());
    }
}
