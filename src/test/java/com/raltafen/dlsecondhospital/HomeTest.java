/*
 * Checks that the home screen, reached from the launcher after a saved login, fills its banner,
 * grid and tabs from the stub server's rows, and that each control starts the expected screen. The
 * first test keeps one home activity throughout and follows the intent each tap starts. It changes
 * server rows before opening 我的, so the counts there must come from what the tab reads at that
 * moment. The second test rebuilds home and counts the children of the content frame.
 */
package com.raltafen.dlsecondhospital;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.activity.CustomerServiceActivity;
import com.raltafen.dlsecondhospital.activity.GuaHaoHospitalActivity;
import com.raltafen.dlsecondhospital.activity.HomeActivity;
import com.raltafen.dlsecondhospital.activity.ImageWebViewActivity;
import com.raltafen.dlsecondhospital.activity.MessageActivity;
import com.raltafen.dlsecondhospital.activity.SatisfactionActivity;
import com.raltafen.dlsecondhospital.publics.view.MyImgScroll;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** A3: after a start that logs in, the home tabs show what the server holds. */
public class HomeTest extends ServerTest {

    @Test
    public void homeShowsBannersGridAndTabs() throws Exception {
        SignInTest.saveLogin("123456");
        Activity h = open(next(open(StartTest.launcher())));

        // banners from /user/getHomePageInfo; a tap opens the banner's page
        MyImgScroll banner = h.findViewById(R.id.mImgScroll_banner_frag_home);
        // Both conditions are needed: the adapter must hold the server's two banners, and at least
        // one child must exist, or getChildAt(0) below returns null.
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2 && banner.getChildCount() > 0);
        click(banner.getChildAt(0));
        Intent web = next(h);
        assertEquals(ImageWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("预约挂号指南", web.getStringExtra("title"));
        // The expected url goes through server.url so its host and port match the running stub.
        assertEquals(server.url("/page/banner?id=1"), web.getStringExtra("url"));

        // the grid: title and screen of each cell
        GridView grid = h.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter() != null);
        // The arrays are indexed by i - 1 because the loop starts at grid position 1; position 0
        // is never checked.
        String[] titles = {"动态消息", "就医指南", "医院介绍", "满意度调查", "客服中心"};
        Class<?>[] screens = {MessageActivity.class, GuaHaoHospitalActivity.class, GuaHaoHospitalActivity.class,
                SatisfactionActivity.class, CustomerServiceActivity.class};
        for (int i = 1; i <= 5; i++) {
            assertEquals(titles[i - 1], ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.title_tv)).getText());
            item(grid, i);
            Intent it = next(h);
            assertEquals(screens[i - 1].getName(), it.getComponent().getClassName());
            // Positions 2 (就医指南) and 3 (医院介绍) open the same activity and differ only in the "type"
            // extra, which must equal the position; a missing extra would read as 0.
            if (i == 2 || i == 3) assertEquals(i, it.getIntExtra("type", 0));
        }

        // 消息: the latest system message
        SignInTest.click(h.findViewById(R.id.tv_tab_message_home));
        // The tab fills asynchronously, so the test polls until the system title shows the stored
        // welcome message.
        waitFor(() -> "欢迎使用预约挂号服务".equals(((TextView) h.findViewById(R.id.tv_sys_title_msg)).getText().toString()));

        // 我的: the counts the server gives now
        JSONObject user = server.db.find("users", "userId", "1");
        // One followed doctor and one patient row for user 1 are added after home has loaded, so
        // the expected counts of one can only come from a fresh read.
        user.getJSONArray("doctorIds").put("7");
        server.db.list("patients").put(new JSONObject().put("id", "9").put("userId", "1").put("name", "张三"));
        SignInTest.click(h.findViewById(R.id.tv_tab_my_home));
        waitFor(() -> "已关注1位医生".equals(((TextView) h.findViewById(R.id.tv_ask_frag_my)).getText().toString()));
        assertEquals("已添加1人", ((TextView) h.findViewById(R.id.tv_count_person_frag_my)).getText().toString());
        assertEquals("演示用户", ((TextView) h.findViewById(R.id.tv_name_frag_my)).getText().toString());
    }

    @Test
    public void aTurnedHomeShowsOneTab() throws Exception {
        SignInTest.saveLogin("123456");
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        // setup() takes the activity to resumed and recreate() rebuilds it, so exactly one child
        // shows that the rebuilt frame holds a single tab.
        c.recreate();
        assertEquals(1, ((ViewGroup) c.get().findViewById(R.id.fl_content_home)).getChildCount());
    }
}
