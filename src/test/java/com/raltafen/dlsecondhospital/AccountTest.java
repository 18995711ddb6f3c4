/*
 * Robolectric tests that drive the account screens through their real widgets against the
 * ServerTest fake server: sign-up with a security question, forgotten-password reset, password
 * change, phone change, and nickname, QR code and avatar. Each flow follows the Intent the
 * previous screen started with next, opens it with open, types, clicks, and waits for toasts or
 * the confirm dialog through the static helpers at the top. Most tests begin at start(), which
 * marks the welcome pages as seen and lands on the log-in screen. They end by checking the user
 * record in server.db and the saved settings.
 */
package com.raltafen.dlsecondhospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.raltafen.dlsecondhospital.activity.ChangePswActivity;
import com.raltafen.dlsecondhospital.activity.HomeActivity;
import com.raltafen.dlsecondhospital.activity.LoginActivity;
import com.raltafen.dlsecondhospital.activity.PswKeyActivity;
import com.raltafen.dlsecondhospital.activity.RegisterPswKeyNewActivity;
import com.raltafen.dlsecondhospital.activity.ResettingPswActivity;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Md5Util;
import com.raltafen.dlsecondhospital.publics.view.EnterCancelDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

/** B1-B5: sign up, forgot password, change password, change phone, profile. */
public class AccountTest extends ServerTest {

    /**
     * The device's media scanner, which Android asks to index a file address handed to the camera
     * (below target 30): it gives the file a content address with the file's path.
     */
    public static class MediaScanner extends ContentProvider {
        /**
         * Answers every call with a Bundle whose EXTRA_STREAM is a content Uri under the
         * MediaStore authority carrying the given path; the method name and input Bundle are
         * ignored.
         */
        @Override public Bundle call(String method, String path, Bundle in) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, new Uri.Builder().scheme("content").authority(MediaStore.AUTHORITY).path(path).build());
            return out;
        }
        /**
         * The remaining overrides are inert: onCreate reports success, query and getType give
         * null, and the write methods change nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }


    /**
     * The demo user's number; my() logs in with it and password 123456, and sign-up with it is
     * refused as already taken.
     */
    static final String PHONE = "13800000000";

    // ---- helpers shared with SettingsTest ----

    /** A click the app takes (Utils.isNotFastDoubleClick drops one within 500 ms of the last). */
    static void click(View v) throws InterruptedException {
        // Clearing toasts first means a later getTextOfLatestToast sees only what this click
        // raised, or null.
        ShadowToast.reset();
        ServerTest.click(v);
    }

    /**
     * Writes straight into the view with that id, which must be a TextView or the cast throws.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void toast(String expected) throws InterruptedException {
        // Polls through waitFor until the newest toast text equals expected.
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Presses 确定 on the confirm dialog once it shows. */
    static void confirm() throws InterruptedException {
        // Waits until the newest dialog is a showing EnterCancelDialog, so an older or hidden
        // dialog is not clicked.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof EnterCancelDialog && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter_dialog_enter));
    }

    static Intent launcher() {
        Context c = RuntimeEnvironment.getApplication();
        // The package's launch Intent, so a test starts at the same activity a home-screen tap
        // would.
        return c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
    }

    /** The app's start on a later run (welcome pages seen, no saved login): the log-in screen. */
    static LoginActivity start() throws Exception {
        // Setting isfirst to false in the setting prefs makes the launch skip the welcome pages;
        // commit writes before returning.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE)
                .edit().putString("isfirst", "false").commit();
        // Opens the launcher screen, takes the Intent it starts and opens that; the LoginActivity
        // result assumes no saved login sends it elsewhere.
        return open(next(open(launcher())));
    }

    static Intent logIn(LoginActivity login, String phone, String psw) throws Exception {
        type(login, R.id.et_phonenum_login, phone);
        type(login, R.id.et_psw_login, psw);
        click(login.findViewById(R.id.btn_login));
        // Returns the Intent the login screen started, unopened, so callers can assert its target
        // or open it.
        return next(login);
    }

    /** Logs in as the demo user and opens the row of the 我的 tab that starts a screen. */
    static <T extends Activity> T my(int row) throws Exception {
        HomeActivity home = open(logIn(start(), PHONE, "123456"));
        click(home.findViewById(R.id.tv_tab_my_home));
        // Runs tasks the tab switch posted to the main looper, so the My page's rows exist before
        // the next click.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(home.findViewById(row));
        return open(next(home));
    }

    static void assertScreen(Class<?> c, Intent i) {
        // Compares class names only; the Intent's extras and flags are not checked.
        assertEquals(c.getName(), i.getComponent().getClassName());
    }

    /** The question a security-answer screen shows first (fetched by GetQuestionAsync unless cached). */
    static String question(Activity a) throws Exception {
        TextView q = a.findViewById(R.id.tv_question_psw_key);
        // The question may arrive later than the screen, so this waits until the TextView holds
        // text.
        waitFor(() -> q.length() > 0);
        return q.getText().toString();
    }

    /** Opens the question picker of a security-answer screen and picks entry pos. */
    static void pickQuestion(Activity a, int pos) throws Exception {
        // The picker is tapped only after the screen shows its first question.
        question(a);
        click(a.findViewById(R.id.pcrl_question_psw_key));
        Intent pick = next(a);
        Activity list = open(pick);
        ListView lv = list.findViewById(R.id.lv_question);
        waitFor(() -> lv.getAdapter() != null);
        item(lv, pos);
        // Feeds the list screen's result code and Intent back to the answer screen as its activity
        // result, as the framework does when the picker finishes.
        shadowOf(a).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    // ---- B1 ----

    @Test
    public void signUpWithQuestionAndTermsOpensHome() throws Exception {
        LoginActivity login = start();
        click(login.findViewById(R.id.tv_register_login));
        Activity reg = open(next(login));
        type(reg, R.id.et_phonenum_rigister, PHONE);
        type(reg, R.id.et_psw_rigister, "abc123");
        click(reg.findViewById(R.id.btn_rigister_rigister));
        // The demo number is already in server.db, so the first try stays on this screen with the
        // taken-number toast.
        toast("该手机号已注册");
        type(reg, R.id.et_phonenum_rigister, "13900000001");
        click(reg.findViewById(R.id.btn_rigister_rigister));
        Activity key = open(next(reg));

        // List position 1 is stored below as secretQuestionId "2".
        pickQuestion(key, 1);
        assertEquals("您母亲的名字是？", text(key, R.id.tv_question_psw_key));
        click(key.findViewById(R.id.tv_agreed_hint_pswkey2));
        // The terms link opens its own screen, identified by its title.
        assertEquals("隐私条款", text(open(next(key)), R.id.tv_title_register_hint));
        type(key, R.id.et_answer, "王芳");
        click(key.findViewById(R.id.btn_next_pswkey));
        confirm();

        assertScreen(HomeActivity.class, next(key));
        JSONObject u = server.db.find("users", "phoneNumber", "13900000001");
        // The server holds the MD5 of the password, computed here by Md5Util for the comparison.
        assertEquals(Md5Util.getMD5ByString("abc123"), u.getString("password"));
        assertEquals("2", u.getString("secretQuestionId"));
        assertEquals("王芳", u.getString("secretAnswer"));
        // Sign-up also switches on auto-login in the setting prefs.
        assertEquals("true", login.getSharedPreferences("setting", 0).getString("autoLogin", null));
    }

    /** The older sign-up pair (no starter), started with its extras: answer, answer again, sign up. */
    @Test
    public void olderSignUpPairWithItsExtras() throws Exception {
        // The phoneNumber and psw extras are all this screen needs; setup() runs its lifecycle
        // through resume.
        Activity key = Robolectric.buildActivity(PswKeyActivity.class,
                new Intent().putExtra("phoneNumber", "13900000003").putExtra("psw", "abc123")).setup().get();
        // With no pick made, the screen shows its default question.
        assertEquals("您的生日是？", question(key));
        type(key, R.id.et_answer, "19900101");
        click(key.findViewById(R.id.btn_next_pswkey));
        Activity key2 = open(next(key));
        // key2 shows the question chosen on key, so the choice travels with the Intent.
        assertEquals("您的生日是？", text(key2, R.id.tv_question_psw_key));
        type(key2, R.id.et_answer, "19900101");
        click(key2.findViewById(R.id.btn_next_pswkey));
        assertScreen(HomeActivity.class, next(key2));
        assertEquals("19900101", server.db.find("users", "phoneNumber", "13900000003").getString("secretAnswer"));
    }

    /** The answer rules of RegisterPswKeyNewActivity: dates for type 1; 2-4 汉字 or 3-10 letters for type 2; terms. */
    @Test
    public void securityAnswerRules() throws Exception {
        Activity key = Robolectric.buildActivity(RegisterPswKeyNewActivity.class,
                new Intent().putExtra("phoneNumber", "13900000002").putExtra("psw", "abc123")).setup().get();
        // Expected toasts: one for date-type questions, one for word-type questions.
        String date = "请填写日期，例如20080619", words = "请填写2-4个中文，或3到10个字母";
        pickQuestion(key, 0);
        // Entry 0 takes dates: empty asks for an answer, 7 digits is too short, and 20081340 has
        // month 13; both of the latter give the date hint.
        String[][] cases = {{"", "请输入密保答案"}, {"2008061", date}, {"20081340", date}};
        for (String[] c : cases) answer(key, c[0], c[1]);
        pickQuestion(key, 1);
        // Entry 1 rejects 1 or 5 Chinese characters, 2 or 11 letters, and mixed scripts.
        for (String bad : new String[] {"王", "王芳芳芳芳", "ab", "abcdefghijk", "王a"}) answer(key, bad, words);
        // After this tap the terms count as unaccepted, so valid answers of both kinds now get the
        // read-the-terms toast.
        click(key.findViewById(R.id.ib_agreed_pswkey2));
        answer(key, "abc", "请阅读协议");
        answer(key, "王芳", "请阅读协议");
    }

    static void answer(Activity key, String answer, String toast) throws Exception {
        type(key, R.id.et_answer, answer);
        click(key.findViewById(R.id.btn_next_pswkey));
        // The answer doubles as the assertion message, so a failure names the input that got the
        // wrong toast.
        assertEquals(answer, toast, ShadowToast.getTextOfLatestToast());
    }

    // ---- B2 ----

    @Test
    public void forgotPasswordResetsByAnswerThenLogsIn() throws Exception {
        LoginActivity login = start();
        click(login.findViewById(R.id.tv_forget_psw_login));
        Activity f = open(next(login));
        type(f, R.id.et_phonenum_forget_psw2, "13911111111");
        click(f.findViewById(R.id.btn_next_forget_psw2));
        // An unregistered number is refused before the flow moves on.
        toast("该手机号未注册");
        type(f, R.id.et_phonenum_forget_psw2, PHONE);
        click(f.findViewById(R.id.btn_next_forget_psw2));
        Activity key = open(next(f));

        // Entry 0 holds the demo user's stored answer 19800101; a date one day off is rejected.
        pickQuestion(key, 0);
        type(key, R.id.et_answer, "19800102");
        click(key.findViewById(R.id.btn_next_pswkey));
        toast("密保错误");
        type(key, R.id.et_answer, "19800101");
        click(key.findViewById(R.id.btn_next_pswkey));
        Activity reset = open(next(key));
        type(reset, R.id.et_psw_resetting_psw, "abc456");
        type(reset, R.id.et_newpsw_resetting_psw, "abc456");
        click(reset.findViewById(R.id.btn_next_resetting_psw));
        confirm();
        // A successful reset closes the reset, answer and phone screens together, leaving the
        // original login screen.
        assertTrue(reset.isFinishing() && key.isFinishing() && f.isFinishing());
        assertEquals(Md5Util.getMD5ByString("abc456"), server.db.find("users", "phoneNumber", PHONE).getString("password"));

        // The login screen from start() is reused to show that the new password works.
        assertScreen(HomeActivity.class, logIn(login, PHONE, "abc456"));
    }

    /** What ResettingPswActivity and ChangePswActivity check before they send. */
    @Test
    public void passwordRules() throws Exception {
        Activity reset = Robolectric.buildActivity(ResettingPswActivity.class).setup().get();
        // Each case fills both fields, clicks and reads the newest toast: abc12 fails on length
        // (5), abc12! on its character.
        String[][] cases = {{"", "", "请输入新密码"}, {"abc12", "abc12", "密码长度应为6~10个字符"},
                {"abc12!", "abc12!", "密码需由数字，字母或两者组合，请重新输入"}, {"abc123", "abc124", "两次密码不一致"}};
        for (String[] c : cases) {
            type(reset, R.id.et_psw_resetting_psw, c[0]);
            type(reset, R.id.et_newpsw_resetting_psw, c[1]);
            click(reset.findViewById(R.id.btn_next_resetting_psw));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // Sets the known current password: 123456 passes the old-password check and 654321 does
        // not.
        GlobalInfo.psw = "123456";
        Activity change = Robolectric.buildActivity(ChangePswActivity.class).setup().get();
        // The last case reuses the old password as the new one and expects the same-password
        // toast.
        cases = new String[][] {{"", "abc123", "旧密码不能为空"}, {"654321", "abc123", "旧密码不正确"},
                {"123456", "", "新密码不能为空"}, {"123456", "123456", "您设置的密码相同，请重新输入"}};
        for (String[] c : cases) {
            type(change, R.id.et_oldpsw_change_psw, c[0]);
            type(change, R.id.et_newpsw_change_psw, c[1]);
            click(change.findViewById(R.id.btn_submit_change_psw));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
    }

    // ---- B3 ----

    @Test
    public void changePasswordThenNextStartLogsInWithIt() throws Exception {
        // Logs in and opens settings from the My tab.
        Activity settings = my(R.id.pcrl_setting_frag_my);
        click(settings.findViewById(R.id.pcll_changepsw_setting));
        Activity change = open(next(settings));
        type(change, R.id.et_oldpsw_change_psw, "123456");
        type(change, R.id.et_newpsw_change_psw, "abc789");
        click(change.findViewById(R.id.btn_submit_change_psw));
        // Waits for the screen to finish before reading server.db.
        waitFor(change::isFinishing);
        assertEquals(Md5Util.getMD5ByString("abc789"), server.db.find("users", "phoneNumber", PHONE).getString("password"));
        // the silent start logs in with the saved (new) password
        assertScreen(HomeActivity.class, next(open(launcher())));
    }

    // ---- B4 ----

    @Test
    public void changePhoneByAnswerBackToLogin() throws Exception {
        // Opens the personal info screen from the My tab.
        Activity info = my(R.id.pcrl_user_frag_my);
        click(info.findViewById(R.id.pcrl_phonenum_base_info));
        Activity key = open(next(info));
        pickQuestion(key, 0);
        type(key, R.id.et_answer, "19800101");
        click(key.findViewById(R.id.btn_next_pswkey));
        Activity change = open(next(key));
        // The change screen starts prefilled with the current number, so submitting it unchanged
        // gets the same-number toast.
        assertEquals(PHONE, text(change, R.id.et_phone_change_phone));
        click(change.findViewById(R.id.btn_next_change_phonenum));
        assertEquals("该手机号与当前绑定的手机号相同", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_phone_change_phone, "13700000000");
        click(change.findViewById(R.id.btn_next_change_phonenum));
        confirm();

        assertScreen(LoginActivity.class, next(change));
        // The user record keeps userId 1 and is now found by the new number.
        assertEquals("1", server.db.find("users", "phoneNumber", "13700000000").getString("userId"));
        // The local setting prefs hold the new number too.
        assertEquals("13700000000", change.getSharedPreferences("setting", 0).getString("loginphone", null));
    }

    // ---- B5 ----

    @Test
    public void profileNicknameQrAndAvatar() throws Exception {
        Activity info = my(R.id.pcrl_user_frag_my);
        // u is read again after each change below.
        JSONObject u = server.db.find("users", "userId", "1");

        click(info.findViewById(R.id.pcrl_nickname_base_info));
        Activity nick = open(next(info));
        // The nickname editor opens with the current name.
        assertEquals("演示用户", text(nick, R.id.et_nickname_change_nickname));
        type(nick, R.id.et_nickname_change_nickname, "小王");
        click(nick.findViewById(R.id.tv_right_change_nickname));
        waitFor(nick::isFinishing);
        assertEquals("小王", u.getString("userName"));

        click(info.findViewById(R.id.pcrl_qr_base_info));
        // Reads the bitmap the QR screen shows; its drawable must be a BitmapDrawable.
        Bitmap qr = ((BitmapDrawable) ((ImageView) open(next(info)).findViewById(R.id.iv_qr_my_qr)).getDrawable()).getBitmap();
        // Pixels are copied row by row, the layout RGBLuminanceSource expects.
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // ZXing decodes the QR image and its text must match the literal expected for user 1.
        assertEquals("U00000001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText());

        // avatar by camera: the camera writes its picture to the file address it is handed (allowed below
        // target 24, which the manifest keeps), then it is cropped and uploaded
        assertTrue(info.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.N);
        // Mounted storage lets the app create the camera output file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers MediaScanner under the MediaStore authority so the camera setup can get a
        // content address for its file.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        click(info.findViewById(R.id.pcrl_photo_base_info));
        Dialog photo = ShadowDialog.getLatestDialog();
        click(photo.findViewById(R.id.ll_camera_dialog_photo));
        Intent shot = next(info);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        Uri out = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);  // the camera writes where it points
        // A 400x300 black PNG written at the output path is what the app then reads as the shot.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", new File(out.getPath()));
        // RESULT_OK with no data Intent, so the app has to take the picture from the file it
        // named.
        shadowOf(info).receiveResult(shot, Activity.RESULT_OK, null);
        Activity shear = open(next(info));
        click(shear.findViewById(R.id.tv_ok_image_shear));
        waitFor(() -> GlobalInfo.userInfo.getImageUrl().length() > 0);
        assertEquals(u.getString("imageUrl"), GlobalInfo.userInfo.getImageUrl());
        // Keeps what follows name= in the URL, the key of the upload in server.db.files.
        String name = u.getString("imageUrl").replaceAll(".*name=", "");
        // The stored upload is 260 pixels wide after the crop screen's processing of the 400-wide
        // shot.
        assertEquals(260, ImageIO.read(new ByteArrayInputStream(server.db.files.get(name))).getWidth());
    }
}
