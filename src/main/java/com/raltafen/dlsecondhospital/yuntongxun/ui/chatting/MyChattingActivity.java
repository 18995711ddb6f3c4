/*
 * Shows a chat screen with a back button and a title, and hosts a MyChattingFragment in its
 * content area. onCreate reads the doctor contact from the intent and the stored user id and
 * session, sets the title from the contact, builds the fragment from the intent extras and shows
 * it. Back closes the activity through CacheActivityManager, and the result for request 1911
 * passes a questionnaire URL on to the fragment.
 */
package com.raltafen.dlsecondhospital.yuntongxun.ui.chatting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.yuntongxun.common.CCPAppManager;
import com.raltafen.dlsecondhospital.yuntongxun.common.utils.CrashHandler;
import com.raltafen.dlsecondhospital.yuntongxun.ui.ECFragmentActivity;
import com.raltafen.dlsecondhospital.yuntongxun.ui.contact.ECContacts;
import com.umeng.analytics.MobclickAgent;

/**
 * 聊天
 */
public class MyChattingActivity extends ECFragmentActivity implements MyChattingFragment.OnMyChattingAttachListener, View.OnClickListener{
    private static final String TAG = "ECSDK_Demo.ChattingActivity";

    private FragmentManager fm;
    private ECContacts eCContacts;
    private String userSessionId = "";
    private String userId = "";
    private LinearLayout llBack;
    private TextView tvTitle;
    public MyChattingFragment mMyChattingFragment;
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        CrashHandler.getInstance().setContext(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Utils.Log("ChattingActivity onCreate");
        // Passing null means no saved fragment state is restored; a new chat fragment is created
        // on each creation.
        super.onCreate(null);
        if (!CacheActivityManager.activityList.contains(this)){
            // Added to the shared list once, so finishSingleActivity can close it later.
            CacheActivityManager.addActivity(this);
        }
        setContentView(R.layout.chatting_icq);
        eCContacts = getIntent().getParcelableExtra("doctorInfo");
        userId = Utils.readLocalInfo(this, "setting", "userId");
        userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");
        Utils.Log("eCContacts = "+eCContacts);
        // initView needs the contact read above, and showFragment needs the fm and fragment that
        // init creates, so this order must stay.
        initView();
        init();
        showFragment(mMyChattingFragment);
    }

    private void init() {
        fm = getSupportFragmentManager();
        mMyChattingFragment = new MyChattingFragment();
        // The intent's extras are passed on to the fragment together with the contact and a flag
        // marking the chat activity as the host.
        Bundle bundle1 = getIntent().getExtras();
        bundle1.putParcelable("doctorInfo", eCContacts);
        bundle1.putBoolean("from_chatting_activity", true);
        mMyChattingFragment.setArguments(bundle1);
    }

    private void initView() {
        llBack = (LinearLayout) findViewById(R.id.chatting_icq_ll_back);
        llBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.chatting_icq_tv_title);
        // The intent must carry a "doctorInfo" contact, because its name becomes the title.
        tvTitle.setText(eCContacts.getName());
    }

    private void showFragment(Fragment fragment) {
        // replace keeps exactly one fragment in the container.
        if (fragment != null) {
            fm.beginTransaction()
                    .replace(R.id.chatting_icq_fl_info, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    public boolean isPeerChat() {
        // False while the fragment has not been created.
        return mMyChattingFragment != null ? mMyChattingFragment.isPeerChat() : false;
    }

    public boolean isChatToSelf(String sessionId) {
        String userId = CCPAppManager.getUserId();
        // The check ignores case, and a null sessionId gives false.
        return sessionId != null && sessionId.equalsIgnoreCase(userId) ? true : false;
    }

    public boolean isPeerChat(String sessionId) {
        // sessionId must not be null; any id starting with "g" or "G" counts as peer chat.
        return sessionId.toLowerCase().startsWith("g");
    }

    @Override
    public void onChattingAttach() {

    }

    @Override
    public void onClick(View v) {
        // Clicks are acted on only when Utils.isNotFastDoubleClick() returns true.
        if (Utils.isNotFastDoubleClick()){
            // The back layout is the only view this listener acts on.
            if (v == llBack){
                CacheActivityManager.finishSingleActivity(this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 1911 carries a questionnaire URL; a missing bundle or an empty URL is
            // ignored.
            case 1911:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String url = bundle.getString("url");
                        if (!Utils.strNullMeans(url)) {
                            if (mMyChattingFragment != null) {
                                mMyChattingFragment.updateQuestionnaire(url);
                            }
                        }

                    }
                }
                break;
        }
    }
}
