/*
 * Shows the newest system message and the newest personal message, each with a date, a title and
 * an icon chosen by a has-message flag, and opens the matching message list on tap. The views are
 * bound once in onCreate. onResume fetches the latest summary every time the screen returns to the
 * foreground, so the icons and titles refresh after the user comes back from either list. The
 * return bar and the back key both close the activity through the shared activity manager.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.async.GetNewMsgInfoAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.LastMsgData;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

public class MessageActivity extends Activity implements View.OnClickListener {

    /**
     * These icons' backgrounds switch between two drawables according to the flags in the loaded
     * summary.
     */
    private ImageView ivSysIcon, ivMyIcon;
    private TextView tvSysDate, tvSysTitle;
    private TextView tvMyDate, tvMyTitle;
    private LinearLayout llSys, llMy, llReturn;
    /**
     * Registers itself only once in the shared activity list, so CacheActivityManager can later
     * finish it by class.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_second_message);
        if (!CacheActivityManager.activityList.contains(this)) {
            CacheActivityManager.addActivity(this);
        }
        this.initView();

    }

    private void initView() {
        this.llReturn = (LinearLayout) this.findViewById(R.id.ll_return_message);
        this.llReturn.setOnClickListener(this);

        this.llSys = (LinearLayout) this.findViewById(R.id.ll_system_message);
        this.llSys.setOnClickListener(this);
        this.ivSysIcon = (ImageView) this.findViewById(R.id.iv_sys_msg);
        this.tvSysDate = (TextView) this
                .findViewById(R.id.tv_system_time_message);
        this.tvSysTitle = (TextView) this.findViewById(R.id.tv_sys_title_msg);

        this.llMy = (LinearLayout) this.findViewById(R.id.ll_my_message);
        this.llMy.setOnClickListener(this);
        this.ivMyIcon = (ImageView) this.findViewById(R.id.iv_my_message);
        this.tvMyDate = (TextView) this.findViewById(R.id.tv_my_time_message);
        this.tvMyTitle = (TextView) this.findViewById(R.id.tv_my_title_msg);
    }

    @Override public void onClick(View v) {
        // Clicks are handled only when Utils.isNotFastDoubleClick() returns true.
        if (Utils.isNotFastDoubleClick()) {
            // Each row opens its own list activity above this screen, which is why onResume
            // reloads the summary.
            if (v == this.llReturn) {
                CacheActivityManager
                        .finishSingleActivityByClass(MessageActivity.class);
            } else if (v == this.llSys) {
                Intent intent = new Intent(MessageActivity.this,
                        SystemMsgActivity.class);
                this.startActivity(intent);
            } else if (v == this.llMy) {
                Intent intent = new Intent(MessageActivity.this,
                        AppointmentMsgActivity.class);
                this.startActivity(intent);
            }
        }
    }

    @Override protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MessageActivity"); //统计页面
        MobclickAgent.onResume(this);
        // Reloads on every resume, not only on creation. The request runs on the thread pool, and
        // its callback writes to the views bound in initView.
        this.getNewMsgCount();
    }

    @Override protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MessageActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Credentials are read from the "setting" local store on every call, so a changed login is
     * picked up on the next resume.
     */
    protected void getNewMsgCount() {
        String userId = Utils.readLocalInfo(this, "setting", "userId");
        String userSessionId = Utils.readLocalInfo(this, "setting",
                "userSessionId");
        // 保证日期是月日
        new GetNewMsgInfoAsync(userId, userSessionId, this, new UpdateUi() {
            @Override public void updateUI(Object ob) {
                LastMsgData msg = (LastMsgData) ob;
                // A null summary leaves the previous texts and icons unchanged.
                if (msg != null) {
                    // 系统消息
                    tvSysDate.setText(Utils.getMonth(msg.getLastSysMsgDate()));
                    tvSysTitle.setText(msg.getLastSysMsgTitle());
                    // Only the exact string "1" selects the highlighted icon; null or any other
                    // value selects the plain one. The personal icon below follows the same rule.
                    if ("1".equals(msg.getHasSysMsg())) {
                        ivSysIcon.setBackground(getResources().getDrawable(
                                R.drawable.dl_second_btn_news_on));
                    } else {
                        ivSysIcon.setBackground(getResources().getDrawable(
                                R.drawable.dl_second_btn_news_off));
                    }

                    //我的消息
                    tvMyDate.setText(Utils.getMonth(msg.getLastPerMsgDate()));
                    // The personal title falls back to a placeholder when strNullMeans flags it,
                    // while the system title is shown as received.
                    if (Utils.strNullMeans(msg.getLastPerMsgTitle())) {
                        tvMyTitle.setText("暂无预约挂号");
                    } else {
                        tvMyTitle.setText(msg.getLastPerMsgTitle());
                    }
                    if ("1".equals(msg.getHasPerMsg())) {
                        ivMyIcon.setBackground(getResources().getDrawable(
                                R.drawable.dl_second_icon_remind));
                    } else {
                        ivMyIcon.setBackground(getResources().getDrawable(
                                R.drawable.dl_second_icon_remind_gray));
                    }
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns false for every key. A first, non-repeated back press finishes this activity through
     * the manager.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            CacheActivityManager
                    .finishSingleActivityByClass(MessageActivity.class);
        }
        return false;
    }

}
