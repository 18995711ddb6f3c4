/*
 * Drives the card screens against the test server's in-memory db. Binding a card writes a row to
 * "cards". The my-cards list shows it after a pause/resume. Setting a default updates both the
 * patient record and GlobalInfo, and deleting removes the row and clears that default. Further
 * tests cover binding for another patient, the bind form's number checks, and the three barcode
 * sizes.
 */
package com.raltafen.dlsecondhospital;

import static com.raltafen.dlsecondhospital.PatientTest.click;
import static com.raltafen.dlsecondhospital.PatientTest.dialogClick;
import static com.raltafen.dlsecondhospital.PatientTest.login;
import static com.raltafen.dlsecondhospital.PatientTest.patient;
import static com.raltafen.dlsecondhospital.PatientTest.start;
import static com.raltafen.dlsecondhospital.PatientTest.text;
import static com.raltafen.dlsecondhospital.PatientTest.toast;
import static com.raltafen.dlsecondhospital.PatientTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.activity.BindCardActivity;
import com.raltafen.dlsecondhospital.activity.MyCardActivity;
import com.raltafen.dlsecondhospital.activity.OneCodeActivity;
import com.raltafen.dlsecondhospital.activity.OthersCardActivity;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.ScreenUtils;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** C3 cards (bind, list, default, delete, others' cards), C4 barcode page, and the card number rules. */
public class CardTest extends ServerTest {

    /**
     * Compares the intent's target class name with c's; an intent with no component set makes
     * getComponent() return null and the call throw a NullPointerException.
     */
    static void assertScreen(Class<?> c, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
    }

    @Test
    public void bindListSetDefaultAndDeleteMyCards() throws Exception {
        // me is the stored patient record itself, so the waits and asserts below see the
        // defaultCardId the server writes into it.
        JSONObject me = patient(server.db, "张三", PatientTest.ID1, "本人", true);
        login();
        ActivityController<MyCardActivity> mc = start(MyCardActivity.class, new Intent());
        MyCardActivity m = mc.get();
        ListView lv = m.findViewById(R.id.lv_card_my_card);
        // With no card bound, the list is hidden and the no-binding panel is shown instead.
        waitFor(() -> lv.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, m.findViewById(R.id.pcll_nobinding_my_card).getVisibility());

        click(m.findViewById(R.id.btn_add_my_card));
        // The add button leads to binding for 张三, whose record id travels as the patientId extra.
        Intent i = next(m);
        assertEquals(me.getString("id"), i.getStringExtra("patientId"));
        BindCardActivity b = start(BindCardActivity.class, i).get();
        assertEquals("张三", text(b, R.id.tv_name_bind_card));
        // Choosing the health-card entry in the type dialog sets the label to 健康卡; the db row
        // records it as cardType 1.
        click(b.findViewById(R.id.pcrl_card_type_bind_card));
        dialogClick(R.id.ll_health_dialog_card_type);
        assertEquals("健康卡", text(b, R.id.tv_card_type_bind_card));
        type(b, R.id.et_card_num_bind_card, "123456789012");
        click(b.findViewById(R.id.btn_submit_bind_card));
        // The bind screen finishes after submitting, and only then is the card looked up in the
        // db.
        waitFor(b::isFinishing);
        JSONObject card = server.db.find("cards", "cardNumber", "123456789012");
        assertEquals(me.getString("id") + "|1", card.getString("patientId") + "|" + card.getString("cardType"));

        // The list is fetched again through this pause/resume cycle; the wait below needs the new
        // card to appear after it.
        mc.pause().resume();
        waitFor(() -> lv.getVisibility() == View.VISIBLE && lv.getAdapter().getCount() == 1);
        View row = shownRow(lv, 0);
        // The row shows only the number's tail: 123456789012 gives 卡尾号 9012, its last four digits.
        assertEquals("健康卡|卡尾号 9012", ((TextView) row.findViewById(R.id.tv_card_name_card_item)).getText() + "|"
                + ((TextView) row.findViewById(R.id.tv_num_card_item)).getText());

        click(row.findViewById(R.id.iv_default_card_item));
        // Tapping the default icon must change both the patient's defaultCardId on the server and
        // GlobalInfo.defaultCardId in the app; each wait checks one of them.
        waitFor(() -> card.optString("cardID").equals(me.optString("defaultCardId")));
        waitFor(() -> card.optString("cardID").equals(GlobalInfo.defaultCardId));

        // button1 deletes the row's card; removing the only card hides the list again, deletes the
        // db row and empties the patient's defaultCardId.
        click(row.findViewById(R.id.button1));
        waitFor(() -> lv.getVisibility() == View.GONE);
        assertNull(server.db.find("cards", "cardNumber", "123456789012"));
        assertEquals("", me.getString("defaultCardId"));
    }

    @Test
    public void othersCardAndPromptOpenBindingForTheirPatient() throws Exception {
        JSONObject me = patient(server.db, "张三", PatientTest.ID1, "本人", true);
        login();
        ActivityController<MyCardActivity> mc = start(MyCardActivity.class, new Intent());
        // The others'-card link opens OthersCardActivity, titled 他人健康卡.
        click(mc.get().findViewById(R.id.tv_other_my_card));
        OthersCardActivity o = start(OthersCardActivity.class, next(mc.get())).get();
        assertEquals("他人健康卡", text(o, R.id.title_name_my_card));
        click(o.findViewById(R.id.btn_add_my_card));
        // With only the 本人 patient on the account, adding a card for someone else raises this
        // prompt instead of opening the bind screen.
        assertEquals("您还没有其他就诊人，请先添加就诊人",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_prompt)).getText().toString());

        JSONObject other = patient(server.db, "李四", PatientTest.ID2, "父母", false);
        // login() runs again after 李四 is seeded, so that the app's patient list includes him
        // before the add button is tried again.
        login();
        click(o.findViewById(R.id.btn_add_my_card));
        Intent i = next(o);
        // Now the add button goes to binding for 李四, the patient who is not 本人.
        assertEquals(other.getString("id"), i.getStringExtra("patientId"));
        assertEquals("李四", text(start(BindCardActivity.class, i).get(), R.id.tv_name_bind_card));

        // the review prompt's 确认 binds a card for the user's own patient
        Activity any = Robolectric.buildActivity(Activity.class).setup().get();
        // The prompt is hosted on a bare Activity, so the next intent read from it can come only
        // from the prompt's button.
        Utils.ShowPromptDialog(any, 8, "提示", "信息已提交审核，是否绑定就诊卡？", "");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel_prompt));
        i = next(any);
        assertScreen(BindCardActivity.class, i);
        assertEquals("张三", text(start(BindCardActivity.class, i).get(), R.id.tv_name_bind_card));
        assertEquals(me.getString("id"), i.getStringExtra("patientId"));
    }

    @Test
    public void cardNumberRules() throws Exception {
        JSONObject me = patient(server.db, "张三", PatientTest.ID1, "本人", true);
        login();
        BindCardActivity b = start(BindCardActivity.class, new Intent().putExtra("patientId", me.getString("id"))).get();
        int submit = R.id.btn_submit_bind_card;
        // Submitting with no number, and with no card type picked yet, toasts the empty-number
        // message.
        toast(b, submit, "卡号不能为空");
        click(b.findViewById(R.id.pcrl_card_type_bind_card));
        dialogClick(R.id.ll_health_dialog_card_type);
        // As a 健康卡, eleven digits are refused, while the twelve digits used in the first test
        // pass.
        type(b, R.id.et_card_num_bind_card, "12345678901");
        toast(b, submit, "请输入正确的卡号");
        // changing the type clears the number; a 医保卡 number has no length rule
        click(b.findViewById(R.id.pcrl_card_type_bind_card));
        dialogClick(R.id.ll_insurance_dialog_type);
        assertEquals("", text(b, R.id.et_card_num_bind_card));
        type(b, R.id.et_card_num_bind_card, "YB12");
        click(b.findViewById(submit));
        waitFor(b::isFinishing);
        // The insurance card is stored as cardType 2, against 1 for the health card.
        assertEquals("2", server.db.find("cards", "cardNumber", "YB12").getString("cardType"));
    }

    @Test
    public void oneCodeShowsTheCodeAtThreeSizes() throws Exception {
        OneCodeActivity a = start(OneCodeActivity.class, new Intent().putExtra("code", "P00001001")).get();
        ImageView iv = a.findViewById(R.id.iv_code_one_code);
        int w = ScreenUtils.getScreenWidth(a);
        // The default size is four fifths of the screen width, using integer division; a 1080 px
        // screen gives 864, then 1080 for big and 648 for small.
        assertEquals(w * 4 / 5, ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth());
        click(a.findViewById(R.id.tv_big_one_code));
        assertEquals(w, ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth());
        click(a.findViewById(R.id.tv_small_one_code));
        assertEquals(w * 3 / 5, ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth());
        // After the small size is chosen, its label takes color_4b4.
        assertEquals(a.getResources().getColor(R.color.color_4b4), ((TextView) a.findViewById(R.id.tv_small_one_code)).getCurrentTextColor());
    }
}
