/*
 * Takes a booked order through the pay screen, each answer of the billing activity, the charge the
 * server records, the order's paid flag and the record screen afterwards, and shows the older
 * two-step pay screens. Orders come from BookingTest's login, confirm and submit helpers. The
 * billing activity answers paid only while the static PaymentActivity.answerPaid is true, and it
 * is reset after each test.
 */
package com.raltafen.dlsecondhospital;

import static com.raltafen.dlsecondhospital.BookingTest.click;
import static com.raltafen.dlsecondhospital.BookingTest.confirm;
import static com.raltafen.dlsecondhospital.BookingTest.login;
import static com.raltafen.dlsecondhospital.BookingTest.submit;
import static com.raltafen.dlsecondhospital.BookingTest.dialogText;
import static com.raltafen.dlsecondhospital.BookingTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pingplusplus.android.PaymentActivity;
import com.raltafen.dlsecondhospital.activity.MedicalRecordDetailActivity;
import com.raltafen.dlsecondhospital.activity.Pay1Activity;
import com.raltafen.dlsecondhospital.activity.PayInstructionsActivity;
import com.raltafen.dlsecondhospital.bean.SeachMessageMyData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** D6: the pay screen, /user/payOrder's charge and each answer of the billing stand-in. */
public class PayTest extends ServerTest {

    @After
    public void unpaid() {
        // The flag is static and would outlive the test, so a paid answer could otherwise leak
        // into later tests.
        PaymentActivity.answerPaid = false;
    }

    /** Runs the billing screen the activity started (for a result) and hands its answer back. */
    static void billing(Activity a) throws Exception {
        Intent it = next(a);
        // The billing activity is built from the exact intent the pay screen started and runs to
        // its result.
        ShadowActivity b = shadowOf(Robolectric.buildActivity(PaymentActivity.class, it).setup().get());
        // The result goes back paired with that intent, as the pay screen's request.
        shadowOf(a).receiveResult(it, b.getResultCode(), b.getResultIntent());
    }

    @Test
    public void payIsCancelledUntilBillingSaysPaid() throws Exception {
        login(server);
        Activity q = open(confirm("08:00:00-09:00:00"));
        submit(q, 0);
        Activity p = open(next(q));
        // The order submitted above is the store's only one.
        JSONObject o = server.db.list("orders").getJSONObject(0);

        click(p.findViewById(R.id.iv_pay_instructions));
        assertEquals(PayInstructionsActivity.class.getName(), open(next(p)).getClass().getName());
        click(p.findViewById(R.id.iv_alipay_pay));
        click(p.findViewById(R.id.btn_next_pay));
        billing(p);
        assertEquals("已取消支付！", dialogText());
        JSONObject charge = server.db.list("charges").getJSONObject(0);
        // The charge amount 500 matches the ￥5 fee counted in fen; the channel is the chosen
        // alipay.
        assertEquals(o.getString("orderNo") + "|500|alipay|false", charge.getString("orderNo") + "|" + charge.getInt("amount") + "|"
                + charge.getString("channel") + "|" + o.getBoolean("paid"));

        // the other answers the billing screen can give
        String[][] answers = {{"fail", "支付失败！"}, {"invalid", "请安装支付控件！"}};
        for (String[] a : answers) {
            // These answers are delivered directly, without the billing screen, through the
            // pay_result extra.
            shadowOf(p).receiveResult(new Intent(p, PaymentActivity.class), Activity.RESULT_OK, new Intent().putExtra("pay_result", a[0]));
            assertEquals(a[1], dialogText());
        }
        assertFalse(o.getBoolean("paid"));

        PaymentActivity.answerPaid = true;
        click(p.findViewById(R.id.btn_next_pay));
        // Once billing answers paid, the pay screen opens the record detail and the order is
        // marked paid.
        billing(p);
        Intent detail = next(p);
        assertEquals(MedicalRecordDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(o.getBoolean("paid"));
        Activity d = open(detail);
        waitFor(() -> "已支付".equals(text(d, R.id.tv_state_medical_record_detail)));
        assertEquals("支付宝|￥5元|滨海中心医院|心血管内科|李明", text(d, R.id.tv_pay_type_medical_record_detail) + "|"
                + text(d, R.id.tv_money_medical_record_detail) + "|" + text(d, R.id.tv_hospital_medical_record_detail) + "|"
                + text(d, R.id.tv_department_medical_record_detail) + "|" + text(d, R.id.tv_name_medical_record_detail));    }

    @Test
    public void oldPayFlowScreensWhenStarted() throws Exception {
        SeachMessageMyData order = new SeachMessageMyData();
        order.setSiCode("GH20240101");
        order.setTargetHospital("滨海中心医院()");
        order.setOrderAmt("5");
        Activity p1 = Robolectric.buildActivity(Pay1Activity.class, new Intent().putExtra("seachMessageData", order)).setup().get();
        // The empty parentheses are dropped from the hospital name and 元 is added to the amount.
        assertEquals("GH20240101|滨海中心医院|5元", text(p1, R.id.tv_order_name_pay_1) + "|" + text(p1, R.id.tv_order_hospital_pay_1)
                + "|" + text(p1, R.id.tv_order_money_pay_1));
        click(p1.findViewById(R.id.rl_weixin_pay_1));
        Activity p2 = open(next(p1));
        assertEquals("滨海中心医院|5元|微信账号", text(p2, R.id.tv_merchant_name_pay_2) + "|" + text(p2, R.id.tv_order_money_pay_2)
                + "|" + text(p2, R.id.tv_card_num_pay_2));
        click(p2.findViewById(R.id.tv_banklist_pay_2));
        Activity banks = open(next(p2));
        ListView bl = banks.findViewById(R.id.lv_list_pay_bank_list);
        assertEquals(10, bl.getAdapter().getCount());
        ((TextView) banks.findViewById(R.id.et_search_pay_bank_list)).setText("中");
        // Typing 中 narrows the ten banks to two.
        assertEquals(2, bl.getAdapter().getCount());
        // 银联: the UnionPay service isn't installed and its package isn't among the app's assets, so no installer opens
        click(p1.findViewById(R.id.rl_yinlian_pay_1));
        assertNull(shadowOf(p1).getNextStartedActivity());
    }
}
