/*
 * Drives the inpatient query, meal ordering, web page, wallet and fixed-list screens under
 * Robolectric against the test server's JSON store. Each test seeds records in server.db, taps
 * views and checks texts, started intents and stored fields. Screens are chained by taking the
 * intent one screen started and opening it. Activity results are delivered by hand with
 * receiveResult. Screens that load data in the background are polled with waitFor before their
 * views are read.
 */
package com.raltafen.dlsecondhospital;

import static com.raltafen.dlsecondhospital.ServicesTest.click;
import static com.raltafen.dlsecondhospital.ServicesTest.dialog;
import static com.raltafen.dlsecondhospital.ServicesTest.dialogClick;
import static com.raltafen.dlsecondhospital.ServicesTest.home;
import static com.raltafen.dlsecondhospital.ServicesTest.patient;
import static com.raltafen.dlsecondhospital.ServicesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.activity.CareReviewWebActivity;
import com.raltafen.dlsecondhospital.activity.ChangeAddressActivity;
import com.raltafen.dlsecondhospital.activity.GuideDetailActivity;
import com.raltafen.dlsecondhospital.activity.HealthWebActivity;
import com.raltafen.dlsecondhospital.activity.OneDayListActivity;
import com.raltafen.dlsecondhospital.activity.OrderFoodCertifyActivity;
import com.raltafen.dlsecondhospital.activity.OrderMenuWebActivity;
import com.raltafen.dlsecondhospital.activity.TestingDataActivity;
import com.raltafen.dlsecondhospital.activity.WalletActivity;
import com.raltafen.dlsecondhospital.activity.WalletAddBankCardActivity;
import com.raltafen.dlsecondhospital.activity.WalletMoneyActivity;
import com.raltafen.dlsecondhospital.activity.WindowsTimeSelectActivity;
import com.raltafen.dlsecondhospital.bean.StartEndDateData;
import com.raltafen.dlsecondhospital.fragment.FragmentInhospitalQuery;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.publics.view.InhospitalQueryTipsDialog;
import com.raltafen.dlsecondhospital.publics.view.MenuImageView;
import com.raltafen.dlsecondhospital.publics.view.MenuLayout;
import com.raltafen.dlsecondhospital.publics.view.SlideListView;
import com.raltafen.dlsecondhospital.publics.view.TakingDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.LocalDate;
import java.util.Scanner;

/** E3 inpatient stay and daily costs, E4 meals and their checks, E9 web pages, I1 wallet, I2 fixed screens. */
public class OtherScreensTest extends ServerTest {

    /** The inpatient query hosted in a plain screen (nothing in the app hosts it). */
    static FragmentActivity inpatientQuery() {
        // setup() runs the bare FragmentActivity through create, start and resume, so it can take
        // the fragment right away.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views can be looked up as soon as this
        // returns; android.R.id.content is the activity's root frame.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentInhospitalQuery()).commitNow();
        return host;
    }

    @Test
    public void inpatientStayDailyCostsAndDayPicker() throws Exception {
        patient(server.db, "张伟", ServicesTest.ZHANG, "1");
        // the stay's costs fall on yesterday and today
        JSONArray costs = server.db.find("inpatients", "inpatientSerial", "ZY240301").getJSONArray("costs");
        for (int i = 0; i < costs.length(); i++) {
            JSONObject c = costs.getJSONObject(i);
            // Only the stored date's last two characters decide the new day, e.g. a cost dated
            // "2024-03-01" moves to yesterday and any other to today; LocalDate.toString gives the
            // ISO yyyy-MM-dd form the day picker is compared against below.
            c.put("date", (c.getString("date").endsWith("01") ? LocalDate.now().minusDays(1) : LocalDate.now()).toString());
        }
        home();
        FragmentActivity q = inpatientQuery();
        ViewPager pager = q.findViewById(R.id.viewpager_inhospital_query);
        // Waits for the single stay's page and for its view to be attached, since the stay's
        // fields are read from that page next.
        waitFor(() -> pager.getAdapter().getCount() == 1 && pager.getChildCount() == 1);
        // the tips show on the first visit only
        assertTrue(ShadowDialog.getLatestDialog() instanceof InhospitalQueryTipsDialog && ShadowDialog.getLatestDialog().isShowing()
                && "false".equals(Utils.readLocalInfo(q, "setting", "isFirstInhospitalQuery")));
        // The five header fields are joined with "|" so that one assertion reports every mismatch
        // at once; all of them come from the seeded stay.
        assertEquals("张伟|12床|Z0012345|2024年03月01日|心血管内科", text(q, R.id.tv_name_inhospital_query) + "|" + text(q, R.id.tv_bed_inhospital_query)
                + "|" + text(q, R.id.tv_number_inhospital_query) + "|" + text(q, R.id.tv_time_inhospital_query) + "|" + text(q, R.id.tv_office_inhospital_query));

        click(q.findViewById(R.id.ll_daily_list_inhospital_query));
        Intent it = next(q);
        // The daily-list row must start OneDayListActivity with the stay's serial ZY240301, the
        // same key the costs were found by above.
        assertEquals(OneDayListActivity.class.getName() + "|ZY240301", it.getComponent().getClassName() + "|" + it.getStringExtra("inpatientSerial"));
        Activity d = open(it);
        // ￥83.60 is the total of the day the list opens on; yesterday's ￥93.50 is checked after
        // the picker.
        waitFor(() -> "￥83.60".equals(text(d, R.id.tv_total_oneday_list)));

        // the day picker marks the days with costs; yesterday shows its own list
        click(d.findViewById(R.id.title_name_oneday_list));
        Intent pick = next(d);
        assertEquals(WindowsTimeSelectActivity.class.getName(), pick.getComponent().getClassName());
        Activity p = open(pick);
        GridView days = p.findViewById(R.id.gridview);
        String yesterday = LocalDate.now().minusDays(1).toString();
        // Scans every grid cell for yesterday, skipping cells with a negative type; the day number
        // is zero-padded, e.g. day 5 gives "05", to match LocalDate's format.
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            StartEndDateData day = (StartEndDateData) days.getAdapter().getItem(i);
            if (day.getType() >= 0 && yesterday.equals(day.getYear() + "-" + day.getMonth() + "-" + String.format("%02d", day.getDay()))) {
                Thread.sleep(600);
                item(days, i);
            }
        }
        // The picker's title shows the picked date before it is confirmed.
        assertEquals(yesterday, text(p, R.id.title_name_start_end_date));
        click(p.findViewById(R.id.windowsTimeSelect_ll_enter));
        // Robolectric does not route results between separately built activities, so the picker's
        // result code and intent go to the one-day list by hand, paired with the request intent.
        shadowOf(d).receiveResult(pick, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        // After the result, both the title and the total switch to yesterday's values.
        assertEquals(yesterday + "|￥93.50", text(d, R.id.title_name_oneday_list) + "|" + text(d, R.id.tv_total_oneday_list));
    }

    /**
     * Sets the text directly, with no key events; the id must name a TextView or a subclass, else
     * the cast throws.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void mealOrderAfterMealCertificationOpensTheMenu() throws Exception {
        // The returned record is kept so the meal flag stored on it can be checked after
        // certification.
        JSONObject p = patient(server.db, "张伟", ServicesTest.ZHANG, "1");
        home();
        FragmentActivity q = inpatientQuery();
        waitFor(() -> ((ViewPager) q.findViewById(R.id.viewpager_inhospital_query)).getAdapter().getCount() == 1);
        click(q.findViewById(R.id.tv_left_inhospital_query_order));
        Intent it = next(q);
        // The order button passes the patient's identity number as "patientIdCard".
        assertEquals(OrderMenuWebActivity.class.getName() + "|" + ServicesTest.ZHANG, it.getComponent().getClassName() + "|" + it.getStringExtra("patientIdCard"));
        ActivityController<OrderMenuWebActivity> menu = Robolectric.buildActivity(OrderMenuWebActivity.class, it).setup();
        // A patient without meal certification gets this dialog instead of the order page; its
        // confirm button leads to certification.
        waitFor(() -> "请绑定就诊人且通过订餐认证后可点餐".equals(dialog()));
        dialogClick(R.id.btn_enter_dialog_enter);
        Intent c = next(menu.get());
        // The certification screen receives the patient's name through the "name" extra.
        assertEquals(OrderFoodCertifyActivity.class.getName() + "|张伟", c.getComponent().getClassName() + "|" + c.getStringExtra("name"));
        Activity f = open(c);
        type(f, R.id.et_name_order_food_certify, "张伟");
        type(f, R.id.et_idcard_order_food_certify, ServicesTest.ZHANG);
        type(f, R.id.et_phone_order_food_certify, "13900000001");
        click(f.findViewById(R.id.btn_ok_order_food_certify));
        // The certify screen finishes once the server accepts the details, and by then the stored
        // record's allowOrderFood is "1".
        waitFor(f::isFinishing);
        assertEquals("1", p.getString("allowOrderFood"));

        // back on the menu: the patient is in hospital, so the order page opens
        menu.pause().resume();
        // The pause and resume above make the menu screen check again; with the flag set and a
        // stay on record it loads the order page.
        WebView web = menu.get().findViewById(R.id.h5_web_order_menu_web);
        // The order URL carries the inpatient number Z0012345, shown on the query screen, as its
        // inpno parameter.
        String url = GlobalInfo.local_host + "/H5/OrderDinner.html?inpno=Z0012345";
        waitFor(() -> url.equals(shadowOf(web).getLastLoadedUrl()));
        // Fetching the same URL checks the served content as well as the address the WebView
        // loaded.
        assertTrue(page(url).contains("饮食：低盐饮食"));
    }

    @Test
    public void mealOrderChecksStayAndCertification() throws Exception {
        // Both patients are already meal-certified, so only the stay decides the dialog: 王芳 is
        // reported as not in hospital, 刘洋 as discharged.
        JSONObject out = patient(server.db, "王芳", "210203199001011111", "1").put("allowOrderFood", "1");
        JSONObject gone = patient(server.db, "刘洋", ServicesTest.LIU, "1").put("allowOrderFood", "1");
        home();
        for (JSONObject p : new JSONObject[] {out, gone}) {
            open(new Intent(RuntimeEnvironment.getApplication(), OrderMenuWebActivity.class)
                    .putExtra("patientIdCard", p.getString("idCard")).putExtra("patientId", p.getString("id")));
            // p == out compares references to pick the expected message for each patient.
            waitFor(() -> (p == out ? "该病人未住院,无法点餐" : "该就诊病人已出院，无法点餐").equals(dialog()));
        }
        Activity f = open(new Intent(RuntimeEnvironment.getApplication(), OrderFoodCertifyActivity.class)
                .putExtra("patientId", gone.getString("id")).putExtra("name", "刘洋"));
        type(f, R.id.et_name_order_food_certify, "刘洋");
        // A 14-character number is refused with a toast checked at once, without waitFor.
        type(f, R.id.et_idcard_order_food_certify, "21020419920315");
        type(f, R.id.et_phone_order_food_certify, "13900000001");
        click(f.findViewById(R.id.btn_ok_order_food_certify));
        assertEquals("请输入正确的身份证", ShadowToast.getTextOfLatestToast());
        // A well-formed number of another person passes the local check, so the mismatch toast is
        // awaited and the screen must stay open.
        type(f, R.id.et_idcard_order_food_certify, ServicesTest.ZHANG);
        click(f.findViewById(R.id.btn_ok_order_food_certify));
        waitFor(() -> "姓名或身份证号与就诊人不符".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!f.isFinishing());
    }

    /**
     * The \A delimiter matches only at the start of input, so next() returns the whole body as one
     * token; an empty body makes next() throw NoSuchElementException.
     */
    static String page(String url) throws Exception {
        return new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void webPagesAndGuideDetail() throws Exception {
        home();
        // Each row holds the activity class name, the WebView id name, the path below local_host
        // and a text the served page must contain.
        String[][] pages = {{HealthWebActivity.class.getName(), "h5_web_health_web", "/hospital-portal/?page=1#healthWiki/list", "健康百科"},
                {CareReviewWebActivity.class.getName(), "h5_web_care_review_web", "/patientSys/score.html?id=1", "复诊评价"}};
        for (String[] p : pages) {
            Activity a = open(new Intent().setClassName(RuntimeEnvironment.getApplication(), p[0]));
            // The id is resolved by name at run time because the rows hold id names, not R.id
            // constants.
            WebView web = a.findViewById(a.getResources().getIdentifier(p[1], "id", a.getPackageName()));
            assertEquals(GlobalInfo.local_host + p[2], shadowOf(web).getLastLoadedUrl());
            assertTrue(page(GlobalInfo.local_host + p[2]).contains(p[3]));
        }
        // Position 4 selects the guide entry whose title and second item are checked; its third
        // item must be hidden.
        Activity g = open(new Intent(RuntimeEnvironment.getApplication(), GuideDetailActivity.class).putExtra("position", 4));
        assertEquals("健康卡发卡中心|健康卡自助发卡机|" + View.GONE, text(g, R.id.title_name_guide_detail) + "|"
                + text(g, R.id.tv_title_item2_guide_detail) + "|" + g.findViewById(R.id.pcll_item3_guide_detail).getVisibility());
    }

    @Test
    public void walletBalanceWithdrawAndBankCard() throws Exception {
        Activity w = Robolectric.buildActivity(WalletActivity.class).setup().get();
        ListView cards = w.findViewById(R.id.lv_card_wallet);
        // Two card rows show although the test seeds no wallet data.
        assertEquals(2, cards.getAdapter().getCount());
        click(w.findViewById(R.id.iv_money_wallet));
        Activity m = open(next(w));
        assertEquals(WalletMoneyActivity.class, m.getClass());
        click(m.findViewById(R.id.btn_taking_wallet_money));
        // Withdrawing opens a TakingDialog whose rows each raise a further dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TakingDialog);
        Dialog taking = ShadowDialog.getLatestDialog();
        click(taking.findViewById(R.id.rl_platform_wallet_taking));
        // The platform row answers with a dialog telling the user to withdraw at the hospital's
        // cashier window.
        assertEquals("请到就诊医院收费窗口，出示缴费证明，进行提现", dialog());
        click(taking.findViewById(R.id.rl_phone_wallet_taking));
        assertEquals("0000-11112222", dialog());
        dialogClick(R.id.btn_enter_dialog_enter);
        // Confirming dials the number with its hyphen removed: "0000-11112222" becomes
        // tel:000011112222.
        assertEquals("tel:000011112222", String.valueOf(next(m).getData()));

        click(w.findViewById(R.id.rl_add_bank_card_wallet));
        Activity b = open(next(w));
        assertEquals(WalletAddBankCardActivity.class, b.getClass());
        click(b.findViewById(R.id.iv_name_add_bank_card));
        // The name icon shows a notice that only the certified user's own card may be bound.
        assertEquals("为保证账户资金安全，只能绑定认证用户本人的银行卡！", dialog());
        click(b.findViewById(R.id.btn_add_bank_card));
        // Tapping add finishes the screen at once, although no card details were entered.
        assertTrue(b.isFinishing());
    }

    @Test
    public void fixedRowScreensAndViews() throws Exception {
        Activity t = Robolectric.buildActivity(TestingDataActivity.class).setup().get();
        // The holder gets one child, the built list, once loading ends; the rows are that child's
        // children.
        waitFor(() -> ((ViewGroup) t.findViewById(R.id.rl_listview_testing_data)).getChildCount() == 1);
        ViewGroup rows = (ViewGroup) ((ViewGroup) t.findViewById(R.id.rl_listview_testing_data)).getChildAt(0);
        // Ten rows; the last, at index 9, shows the name ph(PH) and the reference range
        // 0.00-12.00.
        assertEquals("10|ph(PH)|0.00-12.00", rows.getChildCount() + "|" + text(rows.getChildAt(9), R.id.tv_name_testing_data_item)
                + "|" + text(rows.getChildAt(9), R.id.tv_reference_testing_data_item));
        Activity c = Robolectric.buildActivity(ChangeAddressActivity.class).setup().get();
        waitFor(() -> ((ViewGroup) c.findViewById(R.id.rl_listview_change_address)).getChildCount() == 1);
        // The address list is built the same way and also holds ten rows.
        assertEquals(10, ((ViewGroup) ((ViewGroup) c.findViewById(R.id.rl_listview_change_address)).getChildAt(0)).getChildCount());

        // the three-item menu: a tapped item rotates to the top, then its index is reported
        MenuLayout menu = new MenuLayout(c);
        // A one-slot array lets the lambda store the reported object, since a captured local must
        // be effectively final.
        Object[] tapped = {null};
        menu.setUpdateUi(ob -> tapped[0] = ob);
        MenuImageView[] items = new MenuImageView[3];
        for (int i = 0; i < 3; i++) menu.addView(items[i] = new MenuImageView(c));
        c.setContentView(menu);
        // Runs pending main-looper tasks so that layout and posted work finish before the touch.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(600);
        // A lone ACTION_DOWN at (0, 0) serves as the tap; positions are read after the looper runs
        // the resulting work.
        items[1].onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping item 1 reports 1 and shifts all three by one: item 1 goes to position 0, item 2
        // to 1 and item 0 wraps round to 2.
        assertEquals("1|0|1|2", tapped[0] + "|" + items[1].getPosition() + "|" + items[2].getPosition() + "|" + items[0].getPosition());

        // the stretch list: pulling down at the top opens its header by the pull / 1.8
        SlideListView list = new SlideListView(c);
        list.setAdapter(new ArrayAdapter<>(c, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
        c.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 100, 0));
        // The finger goes down at y 100 and moves to y 280, a pull of 180 pixels; 180 / 1.8 = 100,
        // the header height asserted below.
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 280, 0));
        // Position 0 of the list's adapter is the header row whose height the pull changed.
        View header = list.getAdapter().getView(0, null, list);
        assertEquals(100, header.getLayoutParams().height);
    }
}
