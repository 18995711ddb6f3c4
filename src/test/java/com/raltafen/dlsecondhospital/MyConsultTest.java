/*
 * Tests the patient's consult list, its detail and the evaluation flow for consult order C3, which
 * ConsultTest.patient seeds. The first test hosts FragmentMyConsult in a bare FragmentActivity. It
 * goes from a row to the detail and the image pager, and from the row to evaluation and the
 * success page. It checks that the text lands on the server row and that pausing and resuming the
 * host reloads the row's evaluation status. The second test checks the five-character minimum,
 * measured after trimming, and the 50-character cap.
 */
package com.raltafen.dlsecondhospital;

import static com.raltafen.dlsecondhospital.PatientTest.click;
import static com.raltafen.dlsecondhospital.PatientTest.start;
import static com.raltafen.dlsecondhospital.PatientTest.text;
import static com.raltafen.dlsecondhospital.PatientTest.toast;
import static com.raltafen.dlsecondhospital.PatientTest.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.activity.MyEvaluateActivity;
import com.raltafen.dlsecondhospital.bean.MyConsultInfo;
import com.raltafen.dlsecondhospital.fragment.FragmentMyConsult;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** F3 my consults: list, detail with pictures, evaluate, and the evaluation's length rule. */
public class MyConsultTest extends ServerTest {

    @Test
    public void myConsultShowsDetailAndEvaluates() throws Exception {
        ConsultTest.patient(this);
        JSONObject o = server.db.find("consultOrders", "consult_order_id", "C3");
        // A one-byte file served at /files?name=c3.jpg gives the order exactly one picture, so the
        // pager shows 1/1.
        server.db.files.put("c3.jpg", new byte[] {1});
        o.getJSONArray("image_list").put(server.url("/files?name=c3.jpg"));
        ActivityController<FragmentActivity> hc = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = hc.get();
        // commitNow attaches the fragment at once, so its views exist before the list is read.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentMyConsult()).commitNow();
        // The adapter is kept so the last step can read the same row's item after the fragment
        // reloads.
        ListAdapter rows = ConsultTest.rows(host, R.id.clv_my_consunt_frag, 1);
        ListView lv = host.findViewById(R.id.clv_my_consunt_frag);
        // The first data row comes after any header views.
        View r = shownRow(lv, lv.getHeaderViewsCount());
        assertEquals("张三|已结束|赵静|内科 | 心血管内科|去评价", text(host, R.id.tv_title_my_consunt_frag) + "|"
                + ((TextView) r.findViewById(R.id.tv_state_myconsult_item)).getText() + "|" + ((TextView) r.findViewById(R.id.tv_doctor_name_myconsult_item)).getText()
                + "|" + ((TextView) r.findViewById(R.id.tv_office_myconsult_item)).getText() + "|" + ((TextView) r.findViewById(R.id.tv_btn2_myconsult_item)).getText());

        click(r.findViewById(R.id.ll_btn1_myconsult_item));
        Activity d = open(next(host));
        waitFor(() -> "张三".equals(text(d, R.id.tv_patient_name_myconsult_detail)));
        assertEquals("初诊|心律失常|明确诊断,用药指导|窦性心律不齐|避免浓茶和咖啡。|咨询室记录|" + View.GONE, text(d, R.id.tv_patient_type_myconsult_detail) + "|"
                + text(d, R.id.tv_disease_name_myconsult_detail) + "|" + text(d, R.id.tv_purpose_myconsult_detail) + "|"
                + text(d, R.id.tv_expert_analysis_myconsult_detail) + "|" + text(d, R.id.tv_attention_myconsult_detail) + "|"
                + text(d, R.id.tv_consult_room_myconsult_detail) + "|" + d.findViewById(R.id.ll_drug_advice_myconsult_detail).getVisibility());
        click(d.findViewById(R.id.iv_image1_myconsult_detail));
        Activity pics = open(next(d));
        assertEquals("1/1", text(pics, R.id.tv_index_image_pager));

        click(r.findViewById(R.id.ll_btn2_myconsult_item));
        Activity e = open(next(host));
        type(e, R.id.et_content_evaluate, "回复及时，建议很有帮助");
        click(e.findViewById(R.id.tv_submit_evaluate));
        waitFor(() -> "评价提交成功。".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("回复及时，建议很有帮助", o.getString("evaluate"));
        Activity s = open(next(e));
        waitFor(() -> "回复及时，建议很有帮助".equals(text(s, R.id.tv_content_evalutate_success)));
        // The expected date is built with the same Utils.getShowTimeByType call on the stored
        // end_time, so the check does not depend on the format chosen.
        assertEquals(Utils.getShowTimeByType(o.getString("end_time"), "yyyy-MM-dd HH:mm:ss"), text(s, R.id.tv_finish_date_evalutate_success));

        // Pausing and resuming the host makes the fragment load again; the kept adapter's first
        // item then reports evaluate status "1".
        hc.pause().resume();
        waitFor(() -> "1".equals(((MyConsultInfo) rows.getItem(0)).getEvaluateStatus()));
    }

    @Test
    public void evaluationIsFiveToFiftyCharacters() throws Exception {
        ConsultTest.patient(this);
        MyEvaluateActivity e = start(MyEvaluateActivity.class, ConsultTest.extras("id", "C3")).get();
        // After trimming, the text has four characters, so the surrounding spaces do not help it
        // pass and the under-five toast appears.
        type(e, R.id.et_content_evaluate, "  四个字啊  ");
        toast(e, R.id.tv_submit_evaluate, "评价不能少于5个字哦");
        // Sixty characters are typed but the field keeps 50, and the counter reads 0/50, the
        // characters left.
        type(e, R.id.et_content_evaluate, new String(new char[60]).replace('\0', '好'));
        assertEquals("50|0/50", text(e, R.id.et_content_evaluate).length() + "|" + text(e, R.id.tv_count_evaluate));
        click(e.findViewById(R.id.tv_submit_evaluate));
        // The activity finishing marks an accepted submit; the stored evaluation then has the 50
        // capped characters.
        waitFor(e::isFinishing);
        assertEquals(50, server.db.find("consultOrders", "consult_order_id", "C3").getString("evaluate").length());
    }
}
