/*
 * Opens the settings screen through AccountTest.my and checks its rows end to end against the
 * in-process server: the message-reminder toggle, the agreement, welcome and QR screens, the
 * update check that downloads a package for the installer, and logging out. A last test checks
 * Utils.VersionJudge directly on pairs of version strings.
 */
package com.raltafen.dlsecondhospital;

import static com.raltafen.dlsecondhospital.AccountTest.PHONE;
import static com.raltafen.dlsecondhospital.AccountTest.assertScreen;
import static com.raltafen.dlsecondhospital.AccountTest.click;
import static com.raltafen.dlsecondhospital.AccountTest.confirm;
import static com.raltafen.dlsecondhospital.AccountTest.my;
import static com.raltafen.dlsecondhospital.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.raltafen.dlsecondhospital.activity.LoginActivity;
import com.raltafen.dlsecondhospital.activity.MyQrActivity;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.publics.view.EnterCancelDialog;
import com.raltafen.dlsecondhospital.yuntongxun.common.utils.ECPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** B6: the settings screen's rows, update check and log out. */
public class SettingsTest extends ServerTest {

    @Test
    public void remindAgreementWelcomeQrAndUpdate() throws Exception {
        Activity settings = my(R.id.pcrl_setting_frag_my);
        JSONObject u = server.db.find("users", "phoneNumber", PHONE);

        ToggleButton remind = settings.findViewById(R.id.tb_remind_setting);
        assertTrue(remind.isChecked());
        // One tap turns reminders off in three places: GlobalInfo.userInfo, the server's user
        // record, and the new-message sound preference. That preference is read with default true,
        // so a missing key would fail the check.
        click(remind);
        waitFor(() -> "0".equals(GlobalInfo.userInfo.getIsReceiveMsg()));
        assertEquals("0", u.getString("isReceiveMsg"));
        assertFalse(ECPreferences.getSharedPreferences().getBoolean("ec_setting_new_msg_sound", true));

        click(settings.findViewById(R.id.pcll_agreement_setting));
        assertEquals("注册协议", text(open(next(settings)), R.id.tv_title_register_hint));
        click(settings.findViewById(R.id.pcll_welcome_setting));
        Activity welcome = open(next(settings));
        click(welcome.findViewById(R.id.ll_welcome_skip));
        assertTrue(welcome.isFinishing());
        click(settings.findViewById(R.id.pcll_qr_setting));
        assertScreen(MyQrActivity.class, next(settings));

        // the app is 1.0.0, the server has 1.1.0 (not forced): 立即更新 downloads it and hands it to the installer
        click(settings.findViewById(R.id.pcll_update_setting));
        // The update check answers asynchronously, so the wait checks both the dialog's type and
        // its text before confirming.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof EnterCancelDialog && "发现新版本1.1.0".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_dialog_enter)).getText().toString()));
        confirm();
        Intent install = next(settings);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // Reads the downloaded file from the intent's path; its bytes must equal the package the
        // server serves for 1.1.0.
        assertEquals("stand-in install package 1.1.0", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
    }

    @Test
    public void logOutEndsSessionAndForgetsLogin() throws Exception {
        Activity settings = my(R.id.pcrl_setting_frag_my);
        SharedPreferences saved = settings.getSharedPreferences("setting", 0);
        // Rebuilds the session the server knows from the userSessionId saved at login; db.user
        // finds it before logout and returns null after it.
        JSONObject session = new JSONObject().put("userId", "1").put("userSessionId", saved.getString("userSessionId", null));
        assertTrue(server.db.user(session) != null);

        click(settings.findViewById(R.id.btn_exit));
        confirm();
        assertScreen(LoginActivity.class, next(settings));
        assertNull(server.db.user(session));
        assertNull(saved.getString("loginpsw", null));
        // autoLogin is kept as the string "false", not as a boolean.
        assertEquals("false", saved.getString("autoLogin", null));
        assertFalse(GlobalInfo.isLogin);
    }

    @Test
    public void versionJudge() {
        // VersionJudge(a, b) is true only when a is newer than b. The parts compare as numbers, so
        // 1.0.10 is newer than 1.0.9; 1.0.1 is newer than 1.0, but 1.0 is not newer than 1.0.0. An
        // empty version is older than any other.
        String[][] newer = {{"1.1.0", "1.0.0"}, {"1.0.10", "1.0.9"}, {"2.0", "1.9.9"}, {"1.0.1", "1.0"}, {"1.0.0", ""}};
        String[][] notNewer = {{"1.0.0", "1.0.0"}, {"1.0", "1.0.0"}, {"1.0.9", "1.0.10"}, {"", "1.0.0"}};
        for (String[] v : newer) assertTrue(v[0] + ">" + v[1], Utils.VersionJudge(v[0], v[1]));
        for (String[] v : notNewer) assertFalse(v[0] + ">" + v[1], Utils.VersionJudge(v[0], v[1]));
    }
}
