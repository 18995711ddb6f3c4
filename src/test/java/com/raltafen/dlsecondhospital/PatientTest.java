/*
 * Covers adding, listing, defaulting, deleting, editing and real-name certification of the demo
 * user's patients, driving screens under Robolectric against the test server's store. Most tests
 * seed patients straight into server.db with patient() and then call login(), which loads them
 * into GlobalInfo, so a later seed needs a later login. Screens are chained by starting the intent
 * the previous one started. Toasts and the latest dialog are read through Robolectric shadows, and
 * list rows are read only after rows() sees the expected count.
 */
package com.raltafen.dlsecondhospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.activity.BindPatientActivity;
import com.raltafen.dlsecondhospital.activity.CertifyActivity;
import com.raltafen.dlsecondhospital.activity.CertifyPhotoActivity;
import com.raltafen.dlsecondhospital.activity.HomeActivity;
import com.raltafen.dlsecondhospital.activity.PatientActivity;
import com.raltafen.dlsecondhospital.activity.PesonManagerActivity;
import com.raltafen.dlsecondhospital.activity.SuccessCertifyActivity;
import com.raltafen.dlsecondhospital.async.LoginAsync;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stubserver.Db;

/** C1 patients (list, add, default, delete, detail and edit), C2 real-name check, and their rules. */
public class PatientTest extends ServerTest {

    /**
     * Both are 18 characters long; ID1 is masked on screen as 110*********011234, which keeps the
     * first 3 and last 6 characters with 9 stars between.
     */
    static final String ID1 = "110101199001011234", ID2 = "210202198505054321";

    /** Logs the demo user in by LoginAsync, which saves the session and fills GlobalInfo as after LoginActivity. */
    static void login() throws Exception {
        // A one-element array lets the callback lambda set the flag that waitFor polls.
        boolean[] done = {false};
        // Runs on the thread-pool executor, and the test waits on the callback rather than on the
        // task itself.
        new LoginAsync(false, "13800000000", "123456", "", 0, RuntimeEnvironment.getApplication(), ob -> done[0] = true)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        waitFor(() -> done[0]);
    }

    /** A stored patient of the demo user (as /user/addPatient stores one); made the default when asked. */
    static JSONObject patient(Db db, String name, String idCard, String relation, boolean isDefault) throws Exception {
        String id = db.newId();
        // isRealname "0" shows as not certified and gender "1" as male; eDCode is "P0000" followed
        // by the id, the text the barcode dialog shows.
        JSONObject p = new JSONObject().put("id", id).put("userId", "1").put("name", name).put("idCard", idCard).put("gender", "1")
                .put("mobile", "13900000009").put("age", "30").put("eDCode", "P0000" + id).put("isRealname", "0").put("relationShip", relation);
        db.list("patients").put(p);
        // The default is recorded on user 1 by patient id, not on the patient record.
        if (isDefault) db.find("users", "userId", "1").put("defaultPatientId", id);
        return p;
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void dialogClick(int id) throws InterruptedException {
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    static void toast(Activity a, int button, String expected) throws InterruptedException {
        click(a.findViewById(button));
        // The latest toast is read right after the click, with no wait, so this suits only
        // messages shown without a server reply.
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    static <T extends Activity> ActivityController<T> start(Class<T> c, Intent i) {
        // setup() takes the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(c, i).setup();
    }

    /** The rows PesonManagerActivity has built, once they are on screen. */
    static ViewGroup rows(Activity m, int count) throws InterruptedException {
        ViewGroup holder = m.findViewById(R.id.rl_listview_person_manager);
        // Waits until the holder's first child holds exactly count rows, so a list still showing
        // an older count keeps waiting; after a delete, rows(m, 1) returns only once two rows
        // become one.
        waitFor(() -> holder.getChildCount() > 0 && ((ViewGroup) holder.getChildAt(0)).getChildCount() == count);
        return (ViewGroup) holder.getChildAt(0);
    }

    @Test
    public void addSetDefaultAndDeletePatients() throws Exception {
        login();
        // Index 3 selects the home page holding the patient-management row clicked next.
        Activity home = start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("index", 3)).get();
        click(home.findViewById(R.id.pcll_patientmanagement_frag_my));
        ActivityController<PesonManagerActivity> mc = start(PesonManagerActivity.class, next(home));
        PesonManagerActivity m = mc.get();
        // The count line starts with 已添加0 before any patient exists.
        waitFor(() -> text(m, R.id.tv_num_person_manager).startsWith("已添加0"));

        click(m.findViewById(R.id.btn_add_person_manager));
        BindPatientActivity add = start(BindPatientActivity.class, next(m)).get();
        type(add, R.id.et_name_add_patient, "张三");
        type(add, R.id.et_shenfen_add_patient, ID1);
        type(add, R.id.et_phonenum_add_patient, "13900000001");
        type(add, R.id.et_medicare_number_add_patient, "YB001");
        click(add.findViewById(R.id.tv_sex_add_patient));
        dialogClick(R.id.ll_man_dialog_sex);
        click(add.findViewById(R.id.ll_relation_add_patient));
        dialogClick(R.id.ll_self_dialog_relation);
        click(add.findViewById(R.id.btn_submit_add_patient));
        waitFor(add::isFinishing);
        JSONObject p1 = server.db.find("patients", "idCard", ID1);
        // The screen stores male as gender "1", the relationship as its text and the medicare
        // number as yibaoCard.
        assertEquals("张三|1|13900000001|本人|YB001", p1.getString("name") + "|" + p1.getString("gender") + "|"
                + p1.getString("mobile") + "|" + p1.getString("relationShip") + "|" + p1.getString("yibaoCard"));
        // The first patient added becomes the default without the default mark being touched.
        assertEquals(p1.getString("id"), server.db.find("users", "userId", "1").getString("defaultPatientId"));

        // Seeded straight into the store, so the manager screen sees it only after it reloads
        // through the pause and resume below.
        JSONObject p2 = patient(server.db, "李四", ID2, "父母", false);
        mc.pause().resume();
        ViewGroup rows = rows(m, 2);
        // Six patients are allowed in all: 2 added leaves 4.
        assertEquals("已添加2位就诊人，还能添加4位就诊人", text(m, R.id.tv_num_person_manager));
        assertEquals("110*********011234", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_shenfen_manager_item)).getText().toString());

        // set 李四 default: the dialog's buttons are ("取消", "确认"); 确认 calls back 2
        click(rows.getChildAt(1).findViewById(R.id.iv_defult_manager_item));
        assertEquals("取消", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter_dialog_enter)).getText().toString());
        // btn_enter_dialog_enter shows "取消", so btn_cancel_dialog_enter is the confirming button.
        dialogClick(R.id.btn_cancel_dialog_enter);
        waitFor(() -> p2.optString("id").equals(server.db.find("users", "userId", "1").optString("defaultPatientId")));
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new default reaches the store first, then the toast, and GlobalInfo's user info
        // holds it too.
        assertEquals(p2.getString("id"), GlobalInfo.userInfo.getDefaultPatientId());

        // delete 张三, no longer the default
        click(rows.getChildAt(0).findViewById(R.id.tv_delete_manager_item));
        // Deleting asks first; this time btn_enter_dialog_enter confirms.
        dialogClick(R.id.btn_enter_dialog_enter);
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.db.find("patients", "idCard", ID1));
        rows(m, 1);
        // 1 added leaves 5 of the 6.
        assertEquals("已添加1位就诊人，还能添加5位就诊人", text(m, R.id.tv_num_person_manager));
    }

    @Test
    public void detailEditsPatientAndShowsBarcode() throws Exception {
        JSONObject p = patient(server.db, "张三", ID1, "本人", true);
        login();
        // pos 0 picks the first and only patient that login() loaded.
        PatientActivity d = start(PatientActivity.class, new Intent().putExtra("pos", 0)).get();
        assertEquals("张三|男|30|P0000" + p.getString("id") + "|未认证", text(d, R.id.tv_name_patient_detail) + "|"
                + text(d, R.id.tv_sex_patient_detail) + "|" + text(d, R.id.tv_age_patient_detail) + "|"
                + text(d, R.id.tv_onecode_patient_detail) + "|" + text(d, R.id.tv_verify_patient_detail));

        type(d, R.id.et_phonenum_patient_detail, "13911112222");
        type(d, R.id.et_health_card_num_patient_detail, "123456789012");
        click(d.findViewById(R.id.btn_update_patient));
        waitFor(() -> "修改信息成功".equals(ShadowToast.getTextOfLatestToast()));
        // The edits land on the very record patient() returned, since the store keeps that object.
        assertEquals("13911112222|123456789012", p.getString("mobile") + "|" + p.getString("healthCard"));
        // The copy in GlobalInfo's patient list is updated as well.
        assertEquals("13911112222", GlobalInfo.userInfo.getPatientList().get(0).getMobile());

        click(d.findViewById(R.id.pcrl_onecode_patient));
        Dialog code = ShadowDialog.getLatestDialog();
        assertEquals(p.getString("eDCode"), ((TextView) code.findViewById(R.id.tv_code_dialog)).getText().toString());
        // The barcode dialog shows the eDCode as text and a drawn code image.
        assertNotNull(((ImageView) code.findViewById(R.id.iv_code_dialog)).getDrawable());
    }

    /** Hands CertifyPhotoActivity a picture for one side, as the gallery and the crop screen do. */
    static void photo(Activity c, int button, String crop) throws Exception {
        click(c.findViewById(button));
        // The album row of the photo dialog starts the picker intent read next.
        dialogClick(R.id.ll_album_dialog_photo);
        Intent pick = next(c);
        File picked = File.createTempFile("pick", ".jpg");
        // A blank 500 by 300 RGB picture is written as JPEG so that the screen gets a real,
        // decodable file.
        ImageIO.write(new BufferedImage(500, 300, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        shadowOf(c).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent cropIntent = next(c);
        // After the pick, the screen asks for a crop with the camera crop action.
        assertEquals("com.android.camera.action.CROP", cropIntent.getAction());
        ImageIO.write(new BufferedImage(500, 300, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(CertifyPhotoActivity.getSDCardPath() + crop));
        // The crop result carries no data, so the cropped file is written above, at the SD card
        // path plus the given name, before the result is delivered.
        shadowOf(c).receiveResult(cropIntent, Activity.RESULT_OK, null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)  // the photos sent are real JPEG pictures, which the review reads
    public void certifyChecksPhotosThenReviewVerifiesAndShowsSuccess() throws Exception {
        JSONObject p = patient(server.db, "张三", ID1, "本人", true);
        login();
        // The controller is kept so the detail screen can be paused and resumed to show new
        // states.
        ActivityController<PatientActivity> dc = start(PatientActivity.class, new Intent().putExtra("pos", 0));
        click(dc.get().findViewById(R.id.pcrl_verify_patient));
        CertifyPhotoActivity c = start(CertifyPhotoActivity.class, next(dc.get())).get();

        // Missing pieces are reported in order: front photo, back photo, then the agreement.
        toast(c, R.id.btn_submit_certify_photo, "身份证正面照没有");
        photo(c, R.id.btn_upload_front_certify_photo, "/temp_crop1.jpg");
        toast(c, R.id.btn_submit_certify_photo, "身份证反面照没有");
        photo(c, R.id.btn_upload_back_certify_photo, "/temp_crop2.jpg");
        // The agreement mark starts checked: one tap unchecks it and draws the agreement toast, a
        // second tap checks it again.
        click(c.findViewById(R.id.iv_agreed_certify_photo));
        toast(c, R.id.btn_submit_certify_photo, "请同意协议");
        click(c.findViewById(R.id.iv_agreed_certify_photo));
        click(c.findViewById(R.id.btn_submit_certify_photo));
        waitFor(c::isFinishing);
        // isRealname "1" shows as 信息审核中 on the detail screen.
        assertEquals("1", p.getString("isRealname"));
        // The back picture is stored under "certify", the patient id and "back.jpg".
        assertTrue(server.db.files.get("certify" + p.getString("id") + "back.jpg").length > 0);
        dc.pause().resume();
        assertEquals("信息审核中", text(dc.get(), R.id.tv_verify_patient_detail));

        // the hospital's review has ended when the patients are loaded again (就诊人管理): verified
        start(PesonManagerActivity.class, new Intent());
        // Loading the patients again makes the store answer "2", which GlobalInfo takes up.
        waitFor(() -> "2".equals(GlobalInfo.userInfo.getPatientList().get(0).getIsRealname()));
        dc.pause().resume();
        assertEquals("2|已认证", p.getString("isRealname") + "|" + text(dc.get(), R.id.tv_verify_patient_detail));
        click(dc.get().findViewById(R.id.pcrl_verify_patient));
        // A verified patient's row opens the success screen instead of the photo screen.
        SuccessCertifyActivity s = start(SuccessCertifyActivity.class, next(dc.get())).get();
        assertEquals("张三|110*********011234", text(s, R.id.tv_name_success_certify) + "|" + text(s, R.id.tv_identity_success_certify));
    }

    @Test
    public void certifyByPromptChecksNameAndIdentity() throws Exception {
        patient(server.db, "张三", ID1, "本人", true);
        login();
        // Any plain activity can host the prompt dialog.
        Activity any = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.ShowPromptDialog(any, 5, "提示", "请先实名认证", "认证");
        // The prompt's btn_cancel_prompt is the button that starts CertifyActivity.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel_prompt));
        CertifyActivity c = start(CertifyActivity.class, next(any)).get();
        toast(c, R.id.btn_submit_certify, "姓名不能为空");
        type(c, R.id.et_name_certify, "张三a");
        toast(c, R.id.btn_submit_certify, "姓名请填写纯中文名或纯英文名");
        type(c, R.id.et_name_certify, "张三");
        // 17 characters, one short, draw the invalid-number toast.
        type(c, R.id.et_identity_certify, "11010119900101123");
        toast(c, R.id.btn_submit_certify, "请输入合法的身份证号");
        type(c, R.id.et_identity_certify, ID1);
        click(c.findViewById(R.id.btn_submit_certify));
        Intent photo = next(c);
        assertEquals(CertifyPhotoActivity.class.getName(), photo.getComponent().getClassName());
        // The checked name and number are handed to the photo screen as extras.
        assertEquals("张三|" + ID1, photo.getStringExtra("name") + "|" + photo.getStringExtra("identity"));
    }

    @Test
    public void bindPatientFieldRules() throws Exception {
        login();
        BindPatientActivity a = start(BindPatientActivity.class, new Intent()).get();
        int submit = R.id.btn_submit_add_patient;
        toast(a, submit, "姓名不能为空");
        type(a, R.id.et_name_add_patient, "张三丰李四");
        // Five Chinese characters exceed the 2 to 4 allowed.
        toast(a, submit, "请填写2-4个中文，或3到10个字母");
        type(a, R.id.et_name_add_patient, "Li");
        // Two letters fall short of the 3 to 10 allowed.
        toast(a, submit, "请填写2-4个中文，或3到10个字母");
        type(a, R.id.et_name_add_patient, "Li3");
        // Three characters pass the length rule, but the digit draws the pure-name message.
        toast(a, submit, "姓名请填写纯中文名或纯英文名");
        type(a, R.id.et_name_add_patient, "Lily");
        toast(a, submit, "身份证不能为空");
        type(a, R.id.et_shenfen_add_patient, "1101011990010112");
        // 16 characters are refused.
        toast(a, submit, "身份证号不正确");
        // 18 characters ending in a lowercase x pass, so the next missing field, gender, is
        // reported.
        type(a, R.id.et_shenfen_add_patient, "11010119900101123x");
        toast(a, submit, "性别不能为空");
        click(a.findViewById(R.id.tv_sex_add_patient));
        dialogClick(R.id.ll_woman_dialog_sex);
        // A 10-digit phone number draws the same message as an empty one.
        type(a, R.id.et_phonenum_add_patient, "1390000000");
        toast(a, submit, "电话不能为空");
        type(a, R.id.et_phonenum_add_patient, "13900000001");
        toast(a, submit, "与本人的关系不能为空");
        // the first patient is always the default: the mark doesn't toggle
        click(a.findViewById(R.id.iv_defult_add_patient));
        click(a.findViewById(R.id.ll_relation_add_patient));
        dialogClick(R.id.ll_friend_dialog_relation);
        click(a.findViewById(submit));
        waitFor(a::isFinishing);
        JSONObject p = server.db.find("patients", "name", "Lily");
        // The woman row stores gender "0"; the friend row stores 朋友.
        assertEquals("0|朋友", p.getString("gender") + "|" + p.getString("relationShip"));
        // Lily is the first patient, so she is the default.
        assertEquals(p.getString("id"), server.db.find("users", "userId", "1").getString("defaultPatientId"));
    }

    @Test
    public void relationshipChoicesHideSelfOnceThereIsOne() throws Exception {
        login();
        BindPatientActivity a = start(BindPatientActivity.class, new Intent()).get();
        // names[i] is the text shown after choosing rows[i].
        String[] names = {"本人", "子女", "父母", "亲戚", "朋友"};
        int[] rows = {R.id.ll_self_dialog_relation, R.id.ll_son_dialog_relation, R.id.ll_parent_dialog_relation,
                R.id.ll_relative_dialog_relation, R.id.ll_friend_dialog_relation};
        for (int i = 0; i < rows.length; i++) {
            click(a.findViewById(R.id.ll_relation_add_patient));
            // With nothing stored, the self row stays visible on every opening, even after 本人 was
            // chosen on this screen.
            assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.ll_self_dialog_relation).getVisibility());
            dialogClick(rows[i]);
            assertEquals(names[i], text(a, R.id.tv_relation_add_patient));
        }
        patient(server.db, "张三", ID1, "本人", true);
        // Logging in again loads the seeded self patient into GlobalInfo for the detail screen.
        login();
        click(start(PatientActivity.class, new Intent()).get().findViewById(R.id.tv_relationShip_patient_detail));
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.ll_self_dialog_relation).getVisibility());
    }

    @Test
    public void atMostSixAndDefaultCannotBeDeleted() throws Exception {
        patient(server.db, "张一", "110101199001011001", "本人", true);
        // Adds 张二 to 张六 through charAt(i - 2), with numbers ending 1002 to 1006, making six with
        // 张一.
        for (int i = 2; i <= 6; i++) patient(server.db, "张" + "二三四五六".charAt(i - 2), "11010119900101100" + i, "子女", false);
        login();
        PesonManagerActivity m = start(PesonManagerActivity.class, new Intent()).get();
        ViewGroup rows = rows(m, 6);
        click(m.findViewById(R.id.btn_add_person_manager));
        assertEquals("最多添加6位就诊人！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_dialog_enter)).getText().toString());
        // At six patients the add button only shows the limit dialog and starts no screen.
        assertNull(shadowOf(m).getNextStartedActivity());

        // Row 0 is 张一, the default patient.
        click(rows.getChildAt(0).findViewById(R.id.tv_delete_manager_item));
        assertEquals("不能删除默认就诊人", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_dialog_enter)).getText().toString());
        // The store still holds all six patients.
        assertEquals(6, server.db.list("patients").length());
    }
}
