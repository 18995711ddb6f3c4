/*
 * Shows a consultation screen with a live video area on top and a lower panel that switches
 * between the chat fragment and a member list. Creation reads the doctor contact, room id, stored
 * user id, session and signature, then lays out the views and checks camera and microphone
 * permission. With permission granted, LiveLoginHelper logs in as "p_" plus the user id, and
 * onLoginSDKSuccess has JoinRoomHelper join the numeric room. The room callbacks set isJoin, which
 * gates the camera and mic buttons. The phone button rotates between a half-height portrait layout
 * and a fullscreen landscape layout, and onDestroy quits the room before logging out.
 */
package com.raltafen.dlsecondhospital.yuntongxun.ui.chatting;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.async.consult.ConsultMemberListAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.ConsultBean;
import com.raltafen.dlsecondhospital.fragment.ConsultListFragment;
import com.raltafen.dlsecondhospital.interfaces.NetUpdateUi;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.presenter.JoinRoomHelper;
import com.raltafen.dlsecondhospital.presenter.LiveLoginHelper;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.ImmUtils;
import com.raltafen.dlsecondhospital.publics.util.PermissionUtils;
import com.raltafen.dlsecondhospital.publics.util.ScreenUtils;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.view.ILiveLoginView;
import com.raltafen.dlsecondhospital.view.IUserRoomView;
import com.raltafen.dlsecondhospital.yuntongxun.common.CCPAppManager;
import com.raltafen.dlsecondhospital.yuntongxun.common.utils.CrashHandler;
import com.raltafen.dlsecondhospital.yuntongxun.ui.ECFragmentActivity;
import com.raltafen.dlsecondhospital.yuntongxun.ui.contact.ECContacts;
import com.tencent.ilivesdk.view.AVRootView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Serves as the view for both the room helper and the login helper, which report results through
 * the IUserRoomView and ILiveLoginView callbacks below.
 */
public class ConsultationVideoActivity extends ECFragmentActivity implements IUserRoomView, MyConsultChattingFragment.OnChattingAttachListener, ILiveLoginView, View.OnClickListener {
    private static final String TAG = "ECSDK_Demo.ConsultationVideoActivity";
    private AVRootView avRootView;
    private FragmentManager fm;
    private ECContacts eCContacts;
    /**
     * Replaced in onCreate by the stored consult session id and passed to the member-list request.
     */
    private String userSessionId = "";
    private String userId;
    private LinearLayout llBack;

    private String roomId;
    private JoinRoomHelper joinRoomHelper;
    private LiveLoginHelper liveLoginHelper;
    private RelativeLayout rlVideo;
    private RelativeLayout rlAll;
    private LinearLayout llTab;
    private ImageView ivCamera;
    private ImageView ivMic;
    private ImageView ivPhone;
    private TextView tvTitle;
    private TextView tvMsg;
    private TextView tvPerson;
    /**
     * Portrait height of the video area, half the screen width; on a 720 px wide screen it is 360
     * px, and the outer layout adds 42 dp for the tab bar.
     */
    private int height = 0;
    /**
     * 0 means portrait and 1 means landscape; onConfigurationChanged sets it and onKeyDown uses it
     * to choose what Back does.
     */
    private int type = 0;
    private int mPosition = 0;
    private String userSig;
    private String privateMapKey;
    /**
     * Stays null until a member request returns a non-null result; getGroupList fetches only while
     * it is null, so a loaded list is not fetched again.
     */
    private List<ConsultBean> list;
    private boolean isConsult = false;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        CrashHandler.getInstance().setContext(this);
        // The helper is null until permission is granted, so lifecycle events before that are not
        // forwarded.
        if (joinRoomHelper != null) joinRoomHelper.onResume();
        // Runs on every resume, but it sends a request only while the member list is still missing
        // and no request is pending.
        getGroupList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (joinRoomHelper != null) joinRoomHelper.onPause();
    }

    private ConsultListFragment consultListFragment;
    public MyConsultChattingFragment mChattingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Utils.Log("ConsultationVideoActivity onCreate");
        // Passing null means no saved state, fragments included, is restored; init builds new
        // fragments each time.
        super.onCreate(null);
        // Registers this activity once in the shared list, from which
        // CacheActivityManager.finishSingleActivity closes it.
        if (!CacheActivityManager.activityList.contains(this)) {
            CacheActivityManager.addActivity(this);
        }
        setContentView(R.layout.activity_consultation_video);
        eCContacts = getIntent().getParcelableExtra("doctorInfo");
        if (getIntent().hasExtra("isConsult")) {
            isConsult = getIntent().getBooleanExtra("isConsult", isConsult);
        }

        userId = Utils.readLocalInfo(this, "setting", "consult_userId");
        userSessionId = Utils.readLocalInfo(this, "setting", "consult_userSessionId");
        userSig = GlobalInfo.userInfo.getUserSig();
        // Read now and used only later, when onLoginSDKSuccess joins the room.
        privateMapKey = JoinRoomHelper.getPrivateKey();
        // roomId has to be set before initView runs, because init puts it into the member-list
        // fragment's arguments.
        if (getIntent().hasExtra("roomId")) {
            roomId = getIntent().getStringExtra("roomId");
        }
        initView();
    }

    /**
     * Builds both panel fragments and starts the permission check whose callback begins the SDK
     * login; it depends on avRootView already being found.
     */
    private void init() {
        if (getIntent().hasExtra("roomId")) {
            roomId = getIntent().getStringExtra("roomId");
        }
        fm = getSupportFragmentManager();
        mChattingFragment = new MyConsultChattingFragment();
        Bundle bundle1 = getIntent().getExtras();
        bundle1.putParcelable("doctorInfo", eCContacts);
        bundle1.putBoolean("isConsult", isConsult);
        bundle1.putBoolean("from_chatting_activity", true);
        mChattingFragment.setArguments(bundle1);

        consultListFragment = new ConsultListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("meetingId", roomId);
        consultListFragment.setArguments(bundle);

        // The callback gets whether camera and record-audio permission are granted;
        // onRequestPermissionsResult forwards the system's answer to PermissionUtils.
        PermissionUtils.getInstance().init(new PermissionUtils.CallBack() {
            @Override
            public void callBack(boolean isHasPermissions) {
                if (isHasPermissions) {
                    // The isJoin check keeps a second pair of helpers and a second login from
                    // starting once the room has been entered.
                    if (!isJoin) {
                        joinRoomHelper = new JoinRoomHelper(ConsultationVideoActivity.this);
                        joinRoomHelper.setRootView(avRootView);
                        liveLoginHelper = new LiveLoginHelper(ConsultationVideoActivity.this);
                        liveLoginHelper.login("p_" + userId, userSig);
                    }
                } else {
                    // Without the permissions, a dialog is shown and confirming it closes this
                    // activity.
                    Utils.ShowEnterDialog(ConsultationVideoActivity.this, "请打开摄像头和录音权限后，重新进入。", "", "确定", "", "", 4, new UpdateUi() {
                        @Override
                        public void updateUI(Object ob) {
                            CacheActivityManager.finishSingleActivity(ConsultationVideoActivity.this);
                        }
                    });
                }
            }
        }).checkPermissions(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void initView() {
        // Integer math gives half the screen width; for example, 1080 * 50 / 100 = 540 px.
        height = ScreenUtils.getScreenWidth(this) * 50 / 100;
        avRootView = (AVRootView) findViewById(R.id.consultationVideo_rv_video);
        rlVideo = (RelativeLayout) findViewById(R.id.consultationVideo_rl_video);
        ViewGroup.LayoutParams params = rlVideo.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = height;
        rlVideo.setLayoutParams(params);
        rlAll = (RelativeLayout) findViewById(R.id.consultationVideo_rl_all);
        params = rlAll.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // The extra 42 dp matches the tab bar height that the portrait branch of
        // onConfigurationChanged sets.
        params.height = height + Utils.dpToPx(this, 42);
        rlAll.setLayoutParams(params);
        llTab = (LinearLayout) findViewById(R.id.consultationVideo_ll_tab);
        ivCamera = (ImageView) findViewById(R.id.consultationVideo_iv_camera);
        ivMic = (ImageView) findViewById(R.id.consultationVideo_iv_mir);
        ivPhone = (ImageView) findViewById(R.id.consultationVideo_iv_phone);
        tvTitle = (TextView) findViewById(R.id.consultationVideo_tv_title);
        tvMsg = (TextView) findViewById(R.id.consultationVideo_tv_msg);
        tvPerson = (TextView) findViewById(R.id.consultationVideo_tv_person);
        llBack = (LinearLayout) findViewById(R.id.ll_return_launcher);
        llBack.setOnClickListener(this);
        ivPhone.setOnClickListener(this);
        ivCamera.setOnClickListener(this);
        ivMic.setOnClickListener(this);
        //初始化聊天fragment
        init();
        tvMsg.setOnClickListener(this);
        tvPerson.setOnClickListener(this);
        //默认显示消息界面
        showFragment(mChattingFragment);
        tvMsg.setSelected(true);
        ImmUtils.hideIMM(this, ivPhone);
    }

    public void joinRoom() {
    }

    /**
     * Portrait restores the half-width video height, the themed 42 dp tab bar and padded 40 dp
     * icons. Landscape goes fullscreen, fills the screen with video, uses a transparent 50 dp bar
     * and unpadded 50 dp icons. Each branch also swaps the icon drawables for that orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        ImmUtils.hideIMM(this, ivPhone);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            type = 0;
            Utils.Log("height = " + height);
            ViewGroup.LayoutParams params = rlAll.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = height + Utils.dpToPx(this, 42);
            rlAll.setLayoutParams(params);
            params = rlVideo.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = height;
            rlVideo.setLayoutParams(params);
            // The cast requires llTab to sit inside a RelativeLayout.
            params = (RelativeLayout.LayoutParams) llTab.getLayoutParams();
            params.height = Utils.dpToPx(this, 42);
            llTab.setLayoutParams(params);
            llTab.setBackgroundResource(R.color.color_main_theme);
            // For example, a 40 dp button with 10 dp padding on each side leaves a 20 dp area for
            // the icon.
            int size = Utils.dpToPx(this, 40);
            int padding = Utils.dpToPx(this, 10);
            setImageViewSize(ivCamera, size, size, padding);
            setImageViewSize(ivMic, size, size, padding);
            setImageViewSize(ivPhone, size, size, padding);
            // Invalidating the parent makes it redraw around the resized video area.
            if (rlVideo.getParent() != null) {
                ((View) rlVideo.getParent()).invalidate();
            }
            llBack.setVisibility(View.VISIBLE);
            ivPhone.setImageResource(R.drawable.selector_icon_phone_close);
            ivCamera.setImageResource(R.drawable.selector_icon_camera_close);
            ivMic.setImageResource(R.drawable.selector_icon_mir_close);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            type = 1;
            llBack.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = rlVideo.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            rlVideo.setLayoutParams(params);
            params = rlAll.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            rlAll.setLayoutParams(params);
            Utils.Log("横height = " + params.height);
            params = (RelativeLayout.LayoutParams) llTab.getLayoutParams();
            params.height = Utils.dpToPx(this, 50);
            llTab.setLayoutParams(params);
            llTab.setBackgroundResource(R.color.transparent);
            int size = Utils.dpToPx(this, 50);
            setImageViewSize(ivCamera, size, size, 0);
            setImageViewSize(ivMic, size, size, 0);
            setImageViewSize(ivPhone, size, size, 0);

            if (rlVideo.getParent() != null) {
                ((View) rlVideo.getParent()).invalidate();
            }
            ivPhone.setImageResource(R.drawable.selector_btn_phone_close);
            ivCamera.setImageResource(R.drawable.selector_btn_camera_close);
            ivMic.setImageResource(R.drawable.selector_btn_mir_close);
        }

    }

    /**
     * The same padding goes on all four sides, so the icon area is the size minus twice the
     * padding.
     */
    private void setImageViewSize(ImageView iv, int width, int height, int padding) {
        ViewGroup.LayoutParams params = iv.getLayoutParams();
        params.height = height;
        params.width = width;
        iv.setLayoutParams(params);
        iv.setPadding(padding, padding, padding, padding);
    }

    /**
     * replace keeps a single fragment in the container, so switching tabs removes the other
     * panel's view.
     */
    private void showFragment(Fragment fragment) {
        if (fragment != null) {
            fm.beginTransaction()
                    .replace(R.id.consultationVideo_fl_info, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;

        // Back with no key repeat is handled here and returns false: in portrait it closes the
        // activity, in landscape it only requests portrait and clears the phone button state.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            if (type == 0) {
                CacheActivityManager.finishSingleActivity(this);

            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ivPhone.setSelected(false);
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    public boolean isPeerChat() {
        // False while the chat fragment has not been created.
        return mChattingFragment != null ? mChattingFragment.isPeerChat() : false;
    }

    public boolean isChatToSelf(String sessionId) {
        String userId = CCPAppManager.getUserId();
        // The comparison ignores case, and a null sessionId gives false.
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
        if (Utils.isNotFastDoubleClick()) {
            if (v == llBack) {
                CacheActivityManager.finishSingleActivity(this);
            } else if (v == tvMsg) {
                showFragment(mChattingFragment);
                tvMsg.setSelected(true);
                tvPerson.setSelected(false);
            } else if (v == tvPerson) {
                showFragment(consultListFragment);
                tvPerson.setSelected(true);
                tvMsg.setSelected(false);
                getGroupList();
            } else if (v == ivPhone) {
                // Works on the requested orientation, not the current one, so if neither portrait
                // nor landscape has been requested the click does nothing.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ivPhone.setSelected(false);
                } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    ivPhone.setSelected(true);
                }
            } else if (v == ivCamera) {
                // Selected means off: the first tap selects the icon and passes false to
                // enableCamera. Taps before onEnterRoom are ignored.
                if (isJoin) {
                    ivCamera.setSelected(!ivCamera.isSelected());
                    joinRoomHelper.enableCamera(joinRoomHelper.getCurCameraId(), !ivCamera.isSelected());
                }
            } else if (v == ivMic) {
                if (isJoin) {
                    ivMic.setSelected(!ivMic.isSelected());
                    // As with the camera, a selected mic icon means the microphone is disabled.
                    joinRoomHelper.enableMic(!ivMic.isSelected());
                }
            }
        }
    }

    /**
     * Set while a member request is pending, so calls from onResume and the member tab do not
     * start overlapping requests.
     */
    private boolean isRefereh = false;

    /**
     * 获取成员列表
     */
    private void getGroupList() {
        if (list == null && !isRefereh) {
            isRefereh = true;
            // Runs on the thread-pool executor, so the request runs alongside other AsyncTasks
            // rather than waiting behind them on the default serial executor.
            new ConsultMemberListAsync(false, userId, userSessionId, roomId, this, new NetUpdateUi() {
                @Override
                public void updateUI(Object ob, boolean isNetError) {
                    // A null result leaves list null, so the next resume or tab click tries again.
                    list = (List<ConsultBean>) ob;
                    if (consultListFragment != null) {
                        tvPerson.setText("成员");
                        if (ob != null) {
                            // With three members the tab reads "成员(3)"; a null result shows just
                            // "成员".
                            tvPerson.append("(" + ((List<ConsultBean>) ob).size() + ")");
                        }
                        consultListFragment.setList((List<ConsultBean>) ob);
                    }
                    // Cleared whenever a result arrives, so a later call can send a new request.
                    isRefereh = false;
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 1911 returns a questionnaire URL; a missing bundle or an empty URL is
            // ignored, and any other URL is passed to the chat fragment.
            case 1911:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String url = bundle.getString("url");
                        if (!Utils.strNullMeans(url)) {
                            if (mChattingFragment != null) {
                                mChattingFragment.updateQuestionnaire(url);
                            }
                        }

                    }
                }
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // isHideInput always returns true, so the else branch never runs in this class.
        if (isHideInput()) {
            // On a touch-down, the keyboard is hidden if ImmUtils decides the touch is outside the
            // focused input, and the event is then dispatched as usual.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (ImmUtils.isShouldHideInput(v, ev)) {
                    ImmUtils.hideIMM(this, v);
                }
                return super.dispatchTouchEvent(ev);
            }
            // 必不可少，否则所有的组件都不会有TouchEvent了
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            }
            // The activity's own onTouchEvent gets events that no view in the window used.
            return onTouchEvent(ev);
        }else{
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * 是否启用触摸事件对软键盘的处理
     */
    public boolean isHideInput() {
        return true;
    }

    //登录回调
    @Override
    public void updateLoginState(boolean autoLoginFlag) {

    }

    @Override
    public void onLoginSDKSuccess() {
        // roomId must be decimal digits, or Integer.parseInt throws NumberFormatException; an
        // empty roomId skips the join.
        if (!Utils.strNullMeans(roomId)) {
            joinRoomHelper.joinRoom(Integer.parseInt(roomId), privateMapKey);
        }
    }

    @Override
    public void onLoginSDKFailed(int errCode, String errMsg) {

    }

    @Override
    public void onLogoutSDKSuccess() {

    }

    @Override
    public void onLogoutSDKFailed(int errCode, String errMsg) {

    }

    /**
     * The room is quit before the SDK logout; both steps are skipped when permission was never
     * granted and the helpers do not exist.
     */
    @Override
    protected void onDestroy() {
        //退房
        if (joinRoomHelper != null) joinRoomHelper.quitRoom();
        if (userId != null && liveLoginHelper != null) {
            liveLoginHelper.logout("p_" + userId);
        }
        super.onDestroy();
    }

    /**
     * True from onEnterRoom until a quit or a failed entry; it enables the camera and mic buttons
     * and stops the permission callback from logging in again.
     */
    private boolean isJoin = false;

    //进房和退房回调
    @Override
    public void onEnterRoom() {
        isJoin = true;
    }

    @Override
    public void onEnterRoomFailed(String module, int errCode, String errMsg) {
        isJoin = false;
    }

    @Override
    public void onQuitRoomSuccess() {
        isJoin = false;
    }

    @Override
    public void onQuitRoomFailed(int errCode, String errMsg) {

    }
}
