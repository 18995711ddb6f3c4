/*
 * Books a general slot with BookingTest's helpers, then goes 我的 → visit records → record detail to
 * pay for the booking and then cancel it. Along the way it checks the server's order and the
 * slot's remaining count. Finally it switches to a patient with no records.
 * PaymentActivity.answerPaid is a static flag shared by all tests; the @After resets it so later
 * tests again get an unpaid answer.
 */
package com.raltafen.dlsecondhospital;

import static com.raltafen.dlsecondhospital.BookingTest.TODAY;
import static com.raltafen.dlsecondhospital.BookingTest.click;
import static com.raltafen.dlsecondhospital.BookingTest.confirm;
import static com.raltafen.dlsecondhospital.BookingTest.login;
import static com.raltafen.dlsecondhospital.BookingTest.pick;
import static com.raltafen.dlsecondhospital.BookingTest.slot;
import static com.raltafen.dlsecondhospital.BookingTest.submit;
import static com.raltafen.dlsecondhospital.BookingTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.pingplusplus.android.PaymentActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** D7: 我的 -> visit records -> one record: pay it, cancel it (the slot is given back), another patient's records. */
public class VisitRecordTest extends ServerTest {

    @After
    public void unpaid() {
        // Reset after every test because the flag is static and this test sets it to true partway
        // through.
        PaymentActivity.answerPaid = false;
    }

    @Test
    public void recordIsPaidThenCancelledAndPickerSwitchesPatient() throws Exception {
        Activity home = login(server);
        Activity q = open(confirm("08:00:00-09:00:00"));
        submit(q, 0);
        // Only takes the intent the confirm screen started; by now the order exists on the server.
        next(q);
        // Index 0 assumes this booking is the only order on the server.
        JSONObject o = server.db.list("orders").getJSONObject(0);

        click(home.findViewById(R.id.tv_tab_my_home));
        waitFor(() -> home.findViewById(R.id.pcrl_medicalrecord_frag_my) != null);
        click(home.findViewById(R.id.pcrl_medicalrecord_frag_my));
        Activity m = open(next(home));
        ListView lv = m.findViewById(R.id.lv_record_medical_record);
        // The adapter also counts header and footer views, so the wait is for at least one real
        // record beyond them.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
        assertEquals("李明", text(m, R.id.title_name_medical_record));
        // The first record row comes right after the header views.
        int row = lv.getHeaderViewsCount();
        View v = shownRow(lv, row);
        // Built from the order's own actionTime, so the check holds whatever minute the server
        // stamped on it.
        assertEquals("您已成功预约" + o.getString("actionTime") + "滨海中心医院心血管内科(普通)",
                text2(v, R.id.tv_content_medical_record_item));
        click(v.findViewById(R.id.iv_detail_medical_record_item));
        Activity d = open(next(m));
        waitFor(() -> "待挂号".equals(text(d, R.id.tv_state_medical_record_detail)));
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_pay_medical_record_detail).getVisibility());

        // Set before the pay click so the payment screen answers as paid; PayTest.billing then
        // completes the payment.
        PaymentActivity.answerPaid = true;
        click(d.findViewById(R.id.btn_pay_medical_record_detail));
        PayTest.billing(d);
        waitFor(() -> "已支付".equals(text(d, R.id.tv_state_medical_record_detail)));
        // A paid order offers 退号 on the cancel button.
        assertEquals("退号", text(d, R.id.btn_cancel_medical_record_detail));

        click(d.findViewById(R.id.btn_cancel_medical_record_detail));
        // Confirms the cancel dialog, which sends the cancel request.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter_dialog_enter));
        waitFor(() -> "已取消".equals(text(d, R.id.tv_state_medical_record_detail)));
        assertEquals("退号成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, d.findViewById(R.id.btn_cancel_medical_record_detail).getVisibility());
        // Status "2" is cancelled, refunded is true because the order was paid, and "3" is the
        // slot's count after booking took one and cancelling gave it back.
        assertEquals("2|true|3", o.getString("status") + "|" + o.getBoolean("refunded") + "|"
                + slot(server, "P101A", TODAY, "08:00").getString("remainCount"));

        // the patient picker: 李小红 has no records
        click(m.findViewById(R.id.ll_title_medical_record));
        // Picks the second patient in the picker, who has no records.
        pick(1);
        waitFor(() -> m.findViewById(R.id.pcll_no_data).getVisibility() == View.VISIBLE);
        assertEquals("李小红|暂无相关数据", text(m, R.id.title_name_medical_record) + "|" + text(m, R.id.tv_no_data_medical_record));
    }

    /**
     * Reads a TextView inside a row view, where text(...) reads one from an activity.
     */
    static String text2(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }
}
