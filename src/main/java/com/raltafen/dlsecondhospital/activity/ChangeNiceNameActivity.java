/*
 * Lets the user change their nickname. The field starts with the old nickname from the intent.
 * Tapping the update text trims the input, rejects empty or unchanged values and sends
 * UpdateNickNameAsync. On "Successed" the new name goes into GlobalInfo.userInfo, a contact record
 * built from that user info and local settings is written through ContactSqlManager, and the
 * screen closes. A touch on the window background hides the soft keyboard.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.async.UpdateNickNameAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.yuntongxun.storage.ContactSqlManager;
import com.raltafen.dlsecondhospital.yuntongxun.ui.contact.ECContacts;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心--修改昵称
 */
public class ChangeNiceNameActivity extends Activity implements View.OnClickListener
{
    private LinearLayout llReturn;
    private TextView tvUpdate;
    private EditText etNickName;
    private ImageView ivDel;

    // 最新昵称
    private String nickName = "";
    // 原有的旧的昵称
    private String oldNickName = "";
    /**
     * Read from local "setting" storage in onCreate and sent with the update request.
     */
    private String userId = "";
    private String userSessionId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_second_change_nicename);

        if (!CacheActivityManager.activityList.contains(this))
            CacheActivityManager.addActivity(this);

        userId = Utils.readLocalInfo(this, "setting", "userId");
        userSessionId = Utils.readLocalInfo(this, "setting",
                "userSessionId");

        // Without extras, oldNickName stays empty, so the field starts blank and any non-empty
        // name passes the same-name check.
        Bundle bd = this.getIntent().getExtras();
        if (null != bd)
        {
            oldNickName = bd.getString("oldNickName");
        }

        initView();
        // onTouchEvent uses this to hide the keyboard.
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    private void initView()
    {
        llReturn = (LinearLayout) findViewById(R.id.ll_return_change_nickname);
        llReturn.setOnClickListener(this);
        tvUpdate = (TextView) findViewById(R.id.tv_right_change_nickname);
        tvUpdate.setOnClickListener(this);
        etNickName = (EditText) findViewById(R.id.et_nickname_change_nickname);
        ivDel = (ImageView) findViewById(R.id.iv_del_nickname_change_nickname);
        etNickName.addTextChangedListener(Utils.getTextWatcher(etNickName,
                ivDel));

        // The old nickname is copied into the field only when it is not empty.
        if (!Utils.strNullMeans(oldNickName))
            etNickName.setText(oldNickName);

    }

    @Override
    public void onClick(View v)
    {
        if (Utils.isNotFastDoubleClick())
        {
            if (v == llReturn)
            {
                // 返回
                CacheActivityManager
                        .finishSingleActivityByClass(ChangeNiceNameActivity.class);
            }
            else if (v == tvUpdate)
            {
                // 修改
                nickName = etNickName.getText().toString().trim();
                // The input is trimmed first, so surrounding spaces never make a name differ; e.g.
                // " Tom " becomes "Tom" and is rejected when the old nickname is "Tom".
                if (Utils.strNullMeans(nickName))
                {
                    Utils.Toast(this, "昵称不能为空");
                }
                else if (nickName.equals(oldNickName))
                {
                    Utils.Toast(this, "该昵称和上一个相同");
                }
                else
                {
                    // Runs on the thread-pool executor; the callback gets a String and treats only
                    // "Successed" as success.
                    new UpdateNickNameAsync(userId, userSessionId, nickName,
                            this, new UpdateUi()
                            {
                                @Override
                                public void updateUI(Object ob)
                                {
                                    String result = (String) ob;
                                    if ("Successed".equals(result))
                                    {
                                        Utils.Toast(
                                                ChangeNiceNameActivity.this,
                                                "修改成功");
                                        // The new name is stored in GlobalInfo first because the
                                        // contact record reads it back from there.
                                        GlobalInfo.userInfo
                                                .setUserName(nickName);
                                        // A one-element list describes the current user (name,
                                        // avatar URL, voip id, user id and login phone) for
                                        // ContactSqlManager.insertContacts.
                                        List<ECContacts> contacts = new ArrayList<ECContacts>();
                                        ECContacts mContacts = new ECContacts();
                                        mContacts.setName(GlobalInfo.userInfo
                                                .getUserName());
                                        mContacts.setImageUrl(GlobalInfo.userInfo
                                                .getImageUrl());
                                        mContacts.setImVoip(GlobalInfo.userInfo
                                                .getImVoip());
                                        mContacts.setUserId(Utils
                                                .readLocalInfo(
                                                        ChangeNiceNameActivity.this,
                                                        "setting",
                                                        "userId"));
                                        mContacts.setPhoneNumber(Utils
                                                .readLocalInfo(
                                                        ChangeNiceNameActivity.this,
                                                        "setting",
                                                        "loginphone"));
                                        contacts.add(mContacts);
                                        ContactSqlManager
                                                .insertContacts(contacts);

                                        // Closes this instance directly, while the return button
                                        // and back key close by class.
                                        CacheActivityManager
                                                .finishSingleActivity(ChangeNiceNameActivity.this);
                                    }
                                    else
                                    {
                                        Utils.Toast(
                                                ChangeNiceNameActivity.this,
                                                "修改失败");
                                    }
                                }
                            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            new Integer[0]);
                }
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        MobclickAgent.onPageStart("ChangeNiceNameActivity"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        MobclickAgent.onPageEnd("ChangeNiceNameActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The first press of the back key closes the screen through CacheActivityManager.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            CacheActivityManager
                    .finishSingleActivityByClass(ChangeNiceNameActivity.class);
            return false;
        }
        return false;
    }

    /**
     * Input method service, assigned in onCreate after the views are set up.
     */
    InputMethodManager manager;

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Only ACTION_DOWN hides the keyboard, and only when a focused view with a window token
        // exists; the event is still passed to the superclass either way.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null)
            {
                manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }
        return super.onTouchEvent(event);
    }

}
