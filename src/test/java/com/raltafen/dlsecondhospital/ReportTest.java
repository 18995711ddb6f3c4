package com.raltafen.dlsecondhospital;

import static com.raltafen.dlsecondhospital.ServicesTest.click;
import static com.raltafen.dlsecondhospital.ServicesTest.home;
import static com.raltafen.dlsecondhospital.ServicesTest.patient;
import static com.raltafen.dlsecondhospital.ServicesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.raltafen.dlsecondhospital.activity.InspectionReportActivity;
import com.raltafen.dlsecondhospital.activity.ReportActivity;
import com.raltafen.dlsecondhospital.publics.view.AutoListView;

import org.json.JSONObject;
import org.junit.Test;

import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

/** E2 reports from the home entry and the report tab; the real-name and paging rules. */
public class ReportTest extends ServerTest {

    /** The rows the list shows (without its header and footer). */
    static int rows(ListView lv) {
        return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** Scrolls to the footer and lets the list settle there, as a fling to the end does. */
    static void toEnd(AutoListView lv) {
        for (int i = 0; i < 50 && lv.getLastVisiblePosition() < lv.getCount() - 1; i++) {
            lv.scrollListBy(lv.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    static View row(ListView lv, int i) {
        return ServerTest.shownRow(lv, lv.getHeaderViewsCount() + i);
    }

    @Test
    public void reportFromHomeOpensItsFileAndTabListsIt() throws Exception {
        patient(server.db, "张伟", ServicesTest.ZHANG, "2");
        Activity h = home();
        click(h.findViewById(R.id.baogao_layout));
        Intent it = next(h);
        assertEquals(ReportActivity.class.getName(), it.getComponent().getClassName());
        Activity r = open(it);
        ListView lv = r.findViewById(R.id.lv_data_report);
        // a verified patient sees all of its issued reports (the unissued one is left out), and no prompt to check
        waitFor(() -> rows(lv) == 3);
        assertEquals("血常规|胸部CT|住院检验|肝功能|张伟|null", text(row(lv, 0), R.id.tv_content_report_item) + "|"
                + text(row(lv, 1), R.id.tv_content_report_item) + "|" + text(row(lv, 2), R.id.tv_title_report_item) + "|"
                + text(row(lv, 2), R.id.tv_content_report_item) + "|" + text(r, R.id.title_name_report) + "|" + ServicesTest.dialog());
        assertFalse(r.findViewById(R.id.ll_data_report).isShown());  // the tabs serve the 报告 tab only
        item(lv, lv.getHeaderViewsCount() + 2);
        Intent file = next(r);
        assertEquals(InspectionReportActivity.class.getName() + "|检验数据查询|" + server.url("/report/file?name=JY1002"),
                file.getComponent().getClassName() + "|" + file.getStringExtra("titlle") + "|" + file.getStringExtra("url"));
        Activity v = open(file);
        assertEquals(file.getStringExtra("url"), shadowOf((android.webkit.WebView) v.findViewById(R.id.hwv_view_inspection_report)).getLastLoadedUrl());
        assertTrue(new Scanner(new URL(file.getStringExtra("url")).openStream(), "UTF-8").useDelimiter("\\A").next().contains("谷丙转氨酶 25"));

        // the report tab lists it too and opens the same file
        click(h.findViewById(R.id.tv_tab_report_home));
        waitFor(() -> h.findViewById(R.id.lv_data_report) != null && rows(h.findViewById(R.id.lv_data_report)) == 3);
        ListView tab = h.findViewById(R.id.lv_data_report);
        assertFalse(h.findViewById(R.id.ll_return_report).isShown());  // nothing to return to from a tab
        assertEquals("肝功能", text(row(tab, 2), R.id.tv_content_report_item));
        item(tab, tab.getHeaderViewsCount() + 2);
        assertEquals(file.getStringExtra("url"), next(h).getStringExtra("url"));
    }

    @Test
    public void notRealNameCheckedPromptsAndPagesLoadToTheEnd() throws Exception {
        patient(server.db, "刘洋", ServicesTest.LIU, "0");
        for (int i = 1; i <= 25; i++) {
            server.db.list("reports").put(new JSONObject().put("idCard", ServicesTest.LIU).put("XMMC", "血糖" + i)
                    .put("CJSJ", String.format("2024-01-%02d 08:00:00", i)).put("WCSJ", String.format("2024-01-%02d 10:00:00", i))
                    .put("LB", "检验").put("YZID", "Y" + i).put("BGLX", "1").put("WJ", "W" + i));
        }
        Activity h = home();
        click(h.findViewById(R.id.baogao_layout));
        AutoListView lv = open(next(h)).findViewById(R.id.lv_data_report);
        // not checked: the prompt to check, and (as for any patient not checked at the counter) only the
        // last report of what is loaded; the first page holds 20 of 25, the end of the list loads the rest
        waitFor(() -> "完成就诊人信息的实名认证，就可查询所有的门诊及住院记录".equals(ServicesTest.dialog()));
        waitFor(() -> rows(lv) == 1 && "加载更多".equals(text(lv, R.id.tv_more_auto_listview)));
        assertEquals("血糖20", text(row(lv, 0), R.id.tv_content_report_item));
        toEnd(lv);
        waitFor(() -> "已加载全部".equals(text(lv, R.id.tv_more_auto_listview)));
        assertEquals("血糖25", text(row(lv, 0), R.id.tv_content_report_item));

        // the report tab asks nothing and shows the hint
        click(h.findViewById(R.id.tv_tab_report_home));
        waitFor(() -> h.findViewById(R.id.tv_hint_data_report) != null);
        assertEquals(View.VISIBLE + "|" + View.GONE, h.findViewById(R.id.tv_hint_data_report).getVisibility() + "|"
                + h.findViewById(R.id.lv_data_report).getVisibility());
    }
}
