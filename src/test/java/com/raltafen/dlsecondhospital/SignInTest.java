/*
 * Drives the sign-in flows under Robolectric against the server that ServerTest runs. The tests
 * seed the "setting" preferences that the app reads at start, open each activity from the intent
 * the previous screen started, and then check two things: the app's stored state (GlobalInfo flags
 * and saved preferences) and the server's session table. sessionUser looks up the saved
 * userId/userSessionId pair in server.db, so a null result means that session is not valid there.
 * The last three tests call the Utils rules directly, with no screen.
 */
package com.raltafen.dlsecondhospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.activity.HomeActivity;
import com.raltafen.dlsecondhospital.activity.LoginActivity;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A1 later start, A2 log in, A4 session expiry; the phone, password and expired-session rules. */
public class SignInTest extends ServerTest {

    /**
     * The Robolectric application, so preferences written through it are the ones the activities
     * under test read back.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Saves what LoginActivity saves after a login (and WelcomeActivity after the slideshow). */
    static void saveLogin(String psw) {
        // "isfirst" set to "false" skips the welcome pages that StartTest shows on a first run;
        // without it, start() would return WelcomeActivity.
        Utils.saveLocalInfo(app(), "setting", "isfirst", "false");
        Utils.saveLocalInfo(app(), "setting", "autoLogin", "true");
        Utils.saveLocalInfo(app(), "setting", "loginphone", "13800000000");
        // Only the password varies: laterStartLogsInBySavedPassword shows that "123456" is
        // accepted and "654321" is not.
        Utils.saveLocalInfo(app(), "setting", "loginpsw", psw);
    }

    /** The launcher's next screen after a later start. */
    static String start() throws Exception {
        // The class name of the first activity the launcher starts, which tells whether the auto
        // login succeeded (HomeActivity) or not (LoginActivity).
        return next(open(StartTest.launcher())).getComponent().getClassName();
    }

    /** The server's user for the session the app saved, or null when that session is not valid. */
    JSONObject sessionUser() throws Exception {
        return server.db.user(new JSONObject().put("userId", Utils.readLocalInfo(app(), "setting", "userId"))
                .put("userSessionId", Utils.readLocalInfo(app(), "setting", "userSessionId")));
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog was shown or the latest one is closed, so waitFor predicates that
        // use equals stay false, rather than throwing, until the prompt appears.
        return d != null && d.isShowing() ? ((TextView) d.findViewById(R.id.tv_content_prompt)).getText().toString() : null;
    }

    static String button(int id) {
        // Reads a button label of the latest dialog, which must exist; used because an
        // expired-session prompt puts other labels on the same two button ids.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void laterStartLogsInBySavedPassword() throws Exception {
        saveLogin("123456");
        assertEquals(HomeActivity.class.getName(), start());
        assertTrue(GlobalInfo.isLogin);
        assertEquals("演示用户", sessionUser().getString("userName"));

        // GlobalInfo is reinitialised between the two starts so that the assertFalse below depends
        // on the second start alone, not on isLogin left true by the first.
        GlobalInfo.init();
        // Rewrites only the password; the other saved keys stay, so the second start differs from
        // the first by the password alone.
        saveLogin("654321");
        assertEquals(LoginActivity.class.getName(), start());
        assertFalse(GlobalInfo.isLogin);
    }

    @Test
    public void loginChecksFieldsThenSignsIn() throws Exception {
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView phone = a.findViewById(R.id.et_phonenum_login), psw = a.findViewById(R.id.et_psw_login);
        View login = a.findViewById(R.id.btn_login);
        // Ten digits fail the phone rule (see phoneRule), so a toast shows and no request is made.
        phone.setText("1380000000");
        click(login);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000000");
        // Five characters, one short of the inclusive 6..10 range checked in passwordLengthRule.
        psw.setText("12345");
        click(login);
        assertEquals("密码长度应为6~10个字符", ShadowToast.getTextOfLatestToast());

        // Seven characters pass the local length rule, so this attempt reaches the server; the
        // rejection comes back as a prompt dialog that the test waits for, and no session is
        // saved.
        psw.setText("1234567");
        click(login);
        waitFor(() -> "手机号或密码错误".equals(dialogText()));
        assertNull(sessionUser());

        psw.setText("123456");
        click(login);
        // A successful login saves autoLogin and the password, the values a later start reads;
        // isComeIn stays false because this is a real login.
        assertEquals(HomeActivity.class.getName(), next(a).getComponent().getClassName());
        assertNotNull(sessionUser());
        assertEquals("true", Utils.readLocalInfo(a, "setting", "autoLogin"));
        assertEquals("123456", Utils.readLocalInfo(a, "setting", "loginpsw"));
        assertFalse(GlobalInfo.isComeIn);
    }

    @Test
    public void comeInBrowsesWithoutLogin() throws Exception {
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(a.findViewById(R.id.tv_come_in_login));
        Intent home = next(a);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(GlobalInfo.isComeIn);
        assertFalse(GlobalInfo.isLogin);

        // a screen that needs an account offers log in
        Activity h = open(home);
        // The report tab needs an account, so it shows the not-logged-in prompt; on that prompt
        // btn_cancel_prompt is the button that leads to LoginActivity.
        click(h.findViewById(R.id.tv_tab_report_home));
        assertEquals("您还没有登录，请先登录", dialogText());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel_prompt));
        assertEquals(LoginActivity.class.getName(), next(h).getComponent().getClassName());
    }

    @Test
    public void expiredSessionOffersReLoginOrLogin() throws Exception {
        saveLogin("123456");
        Intent home = next(open(StartTest.launcher()));
        String old = Utils.readLocalInfo(app(), "setting", "userSessionId");
        // The session ends on the server only; the app still holds old as its saved session id.
        server.db.logout(old);

        // 我的 asks the server for its counts: the ended session gives 0001
        Activity h = open(home.putExtra("index", 3));
        waitFor(() -> "登录已过期，请重新登录".equals(dialogText()));
        // For an expired session the labels are swapped: btn_enter_prompt shows 取消 and
        // btn_cancel_prompt shows 重新登录, so the click that follows logs in again.
        assertEquals("取消", button(R.id.btn_enter_prompt));
        assertEquals("重新登录", button(R.id.btn_cancel_prompt));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel_prompt));
        assertEquals(HomeActivity.class.getName(), next(h).getComponent().getClassName());
        assertNotNull(sessionUser());
        // Logging in again yields a valid session under an id different from old.
        assertFalse(old.equals(Utils.readLocalInfo(app(), "setting", "userSessionId")));

        // 取消: back to log in, the saved session dropped and no more auto login
        server.db.logout(Utils.readLocalInfo(app(), "setting", "userSessionId"));
        h = open(home);
        waitFor(() -> "登录已过期，请重新登录".equals(dialogText()));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter_prompt));
        assertEquals(LoginActivity.class.getName(), next(h).getComponent().getClassName());
        assertEquals("false", Utils.readLocalInfo(app(), "setting", "autoLogin"));
        // Cancelling leaves an empty string as the saved session id.
        assertEquals("", Utils.readLocalInfo(app(), "setting", "userSessionId"));
        assertFalse(GlobalInfo.isLogin);
    }

    @Test
    public void phoneRule() {
        // Each pair is an input and the toast it should raise; a null toast means the input is
        // accepted. "null" as text is treated like an empty field, 13 and 19 prefixes pass, and a
        // 12 prefix, 10 or 12 digits, or a letter fail.
        String[][] cases = {{"", "请输入手机号"}, {"null", "请输入手机号"}, {"1380000000", "请输入正确的手机号"},
                {"138000000000", "请输入正确的手机号"}, {"12800000000", "请输入正确的手机号"}, {"1380000000a", "请输入正确的手机号"},
                {"13800000000", null}, {"19912345678", null}};
        for (String[] c : cases) {
            // Reset before each case so an accepted number cannot pass by matching the toast left
            // by the previous case.
            ShadowToast.reset();
            // The input serves as the assertion message, which names the failing case; telJudge
            // must return true exactly when no toast is expected.
            assertEquals(c[0], c[1] == null, Utils.telJudge(app(), c[0]));
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void passwordLengthRule() {
        // Both bounds are inclusive: 5 and 11 characters fail, 6 and 10 pass, and null fails
        // instead of throwing.
        assertFalse(Utils.strMinMaxLength("12345", 6, 10));
        assertTrue(Utils.strMinMaxLength("123456", 6, 10));
        assertTrue(Utils.strMinMaxLength("1234567890", 6, 10));
        assertFalse(Utils.strMinMaxLength("12345678901", 6, 10));
        assertFalse(Utils.strMinMaxLength(null, 6, 10));
    }

    @Test
    public void sessionExpiredReply() throws Exception {
        // the notice offers 取消 / 重新登录 for 0001 and 0002, a plain 确定 otherwise
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        for (String code : new String[] {"0001", "0002", "1001"}) {
            // The content is "code|text": the code before the bar picks the buttons, and only the
            // text after it is shown.
            Utils.ShowPromptDialog(a, 1, "提示", code + "|说明", "确定");
            assertEquals("说明", dialogText());
            // "1001" stands for any code other than 0001 and 0002, which gets the single 确定
            // button.
            boolean expired = !"1001".equals(code);
            assertEquals(expired ? "取消" : "确定", button(R.id.btn_enter_prompt));
            assertEquals(expired, ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel_prompt).getVisibility() == View.VISIBLE);
        }
    }
}
