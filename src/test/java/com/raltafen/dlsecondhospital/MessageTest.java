/*
 * Exercises the message tab and the message centre against the stub server. Each test seeds
 * server.db with bookings, with their messages added through BookingApi.message, and with
 * broadcast system messages, then opens home and follows the intent each click starts. The first
 * test checks the tab's latest titles and the lists behind the guidance and system entries. The
 * second test checks that appointment messages list newest first, that opening one sets its
 * readFlag and passes its orderNo on, and that system messages arrive in pages of ten.
 */
package com.raltafen.dlsecondhospital;

import static com.raltafen.dlsecondhospital.ReportTest.row;
import static com.raltafen.dlsecondhospital.ReportTest.rows;
import static com.raltafen.dlsecondhospital.ServicesTest.click;
import static com.raltafen.dlsecondhospital.ServicesTest.home;
import static com.raltafen.dlsecondhospital.ServicesTest.patient;
import static com.raltafen.dlsecondhospital.ServicesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.raltafen.dlsecondhospital.activity.AppointmentMsgActivity;
import com.raltafen.dlsecondhospital.activity.LeadActivity;
import com.raltafen.dlsecondhospital.activity.MedicalRecordDetailActivity;
import com.raltafen.dlsecondhospital.activity.MessageActivity;
import com.raltafen.dlsecondhospital.activity.SystemMsgActivity;
import com.raltafen.dlsecondhospital.publics.view.AutoListView;

import org.json.JSONObject;
import org.junit.Test;

import java.time.LocalDate;

import stubserver.BookingApi;

/** E8 messages: the message tab (guidance, system messages), the message centre (appointment messages), paging. */
public class MessageTest extends ServerTest {

    @Test
    public void messageTabOpensGuidanceAndSystemMessages() throws Exception {
        // One booking for today, with a message attached, gives the tab a personal title to show.
        BookingApi.message(server.db, ServicesTest.booking(server.db, patient(server.db, "张伟", ServicesTest.ZHANG, "1"), LocalDate.now(), 1),
                "预约成功", "您已预约");
        Activity h = home();
        click(h.findViewById(R.id.tv_tab_message_home));
        // The null check covers the time before the tab's layout has been inflated into h.
        waitFor(() -> h.findViewById(R.id.tv_my_title_msg) != null && "预约成功".equals(text(h, R.id.tv_my_title_msg)));
        assertEquals("欢迎使用预约挂号服务", text(h, R.id.tv_sys_title_msg));

        // guidance: the booking just made, then the stored lab notice
        click(h.findViewById(R.id.pcll_lead_msg));
        Intent it = next(h);
        assertEquals(LeadActivity.class.getName(), it.getComponent().getClassName());
        ListView lead = open(it).findViewById(R.id.lv_lead_frag_lead);
        // Two rows: the booking above as 挂号成功 and the lab notice the stub already holds; the next
        // assert links the first row to the booking's department.
        waitFor(() -> rows(lead) == 2);
        assertEquals("挂号成功|检验数据完成", text(row(lead, 0), R.id.tv_title_guahao_item) + "|" + text(row(lead, 1), R.id.tv_title_guahao_item));
        assertTrue(text(row(lead, 0), R.id.tv_content_guahao_item).contains("科室:心血管内科"));

        // system messages: everyone's and the user's real-name notice, newest first
        click(h.findViewById(R.id.pcll_sys_msg));
        it = next(h);
        assertEquals(SystemMsgActivity.class.getName(), it.getComponent().getClassName());
        ListView sys = open(it).findViewById(R.id.lv_system_msg);
        // Three rows, newest first: row 0 is the broadcast welcome and row 2 the real-name notice,
        // whose content begins with the patient name masked to *伟.
        waitFor(() -> rows(sys) == 3);
        assertEquals("欢迎使用预约挂号服务|实名认证通过|就诊人：*伟", text(row(sys, 0), R.id.tv_title_guahao_item) + "|"
                + text(row(sys, 2), R.id.tv_title_guahao_item) + "|" + text(row(sys, 2), R.id.tv_content_guahao_item).split("\n")[0]);
    }

    @Test
    public void messageCentreReadsAppointmentMessageAndPagesSystemMessages() throws Exception {
        // Twelve broadcasts, with an empty userId, dated 2023-11-10 to 2023-11-21. Together with
        // the messages already stored they make 15, so the second page holds five.
        for (int i = 10; i < 22; i++) {
            server.db.list("messages").put(new JSONObject().put("msgId", "M" + i).put("userId", "").put("type", "1")
                    .put("msgTitle", "通知" + i).put("content", "内容").put("time", "2023-11-" + i + " 08:00:00"));
        }
        // the hospital's messages about two bookings: each row shows its message and opens its own record
        JSONObject p = patient(server.db, "张伟", ServicesTest.ZHANG, "1");
        JSONObject first = ServicesTest.booking(server.db, p, LocalDate.now(), 1), second = ServicesTest.booking(server.db, p, LocalDate.now(), 2);
        BookingApi.message(server.db, first, "预约成功", "您已预约");
        BookingApi.message(server.db, second, "取消预约", "您已取消");
        // Back-dating the first booking's message leaves the cancellation as the newest. That is
        // why the tab waits for 取消预约 and row 0 of the appointment list shows it. firstMsg is the
        // live row, so the later readFlag check sees changes made through the server.
        JSONObject firstMsg = server.db.find("messages", "orderNo", first.getString("orderNo")).put("time", "2024-03-05 08:00:00");
        Activity h = home();
        GridView grid = h.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter() != null);
        // Grid position 1 is 动态消息, which opens MessageActivity.
        item(grid, 1);
        Activity m = open(next(h));
        assertEquals(MessageActivity.class, m.getClass());
        waitFor(() -> "取消预约".equals(text(m, R.id.tv_my_title_msg)));

        // appointment messages: opening the unread one marks it read and shows the visit detail
        click(m.findViewById(R.id.ll_my_message));
        Intent it = next(m);
        assertEquals(AppointmentMsgActivity.class.getName(), it.getComponent().getClassName());
        Activity a = open(it);
        ListView ap = a.findViewById(R.id.lv_system_msg);
        waitFor(() -> rows(ap) == 2);
        // Row 1's content is built from the booking's hospital, department, date and 08:00 time,
        // so the expected text embeds today's date.
        assertEquals("取消预约|预约成功|2024-03-05 08:00:00|您已预约滨海中心医院心血管内科 " + LocalDate.now() + " 08:00的号。",
                text(row(ap, 0), R.id.tv_title_medical_record_item) + "|" + text(row(ap, 1), R.id.tv_title_medical_record_item) + "|"
                + text(row(ap, 1), R.id.tv_date_medical_record_item) + "|" + text(row(ap, 1), R.id.tv_content_medical_record_item));
        click(row(ap, 1).findViewById(R.id.ll_show_appointment_item));
        Intent detail = next(a);
        assertEquals(MedicalRecordDetailActivity.class.getName() + "|" + first.getString("orderNo"),
                detail.getComponent().getClassName() + "|" + detail.getStringExtra("orderNo"));
        // Reading readFlag straight after the click shows that the read mark reached the server
        // row before the detail screen opened.
        assertEquals("1", firstMsg.getString("readFlag"));
        Activity d = open(detail);
        // The detail screen loads the booking by the orderNo extra and shows its state.
        waitFor(() -> "待挂号".equals(text(d, R.id.tv_state_medical_record_detail)));

        // system messages: 15 in pages of 10
        click(m.findViewById(R.id.ll_system_message));
        AutoListView sys = open(next(m)).findViewById(R.id.lv_system_msg);
        // The first page has 10 rows and a footer offering 加载更多; toEnd scrolls to the footer,
        // which brings the second page, after which 已加载全部 marks the end.
        waitFor(() -> rows(sys) == 10 && "加载更多".equals(text(sys, R.id.tv_more_auto_listview)));
        ReportTest.toEnd(sys);
        waitFor(() -> rows(sys) == 15 && "已加载全部".equals(text(sys, R.id.tv_more_auto_listview)));
        // 通知10 has the oldest time, so it sorts last, at position 14.
        sys.setSelection(sys.getHeaderViewsCount() + 14);  // the last row lies below the screen: scroll to it
        assertEquals("通知10", text(row(sys, 14), R.id.tv_title_guahao_item));
    }
}
