/*
 * Shows the newest personal and system message titles and times on the message tab. onCreate
 * inflates the layout once and binds the views. Each onResume either fetches the latest entries
 * through GetNewMsgInfoAsync when logged in, or shows placeholder titles otherwise. The two
 * clickable rows open the personal and system message screens.
 */
package com.raltafen.dlsecondhospital.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.activity.LeadActivity;
import com.raltafen.dlsecondhospital.activity.SystemMsgActivity;
import com.raltafen.dlsecondhospital.async.GetNewMsgInfoAsync;
import com.raltafen.dlsecondhospital.bean.LastMsgData;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 消息Fragment
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FragmentMessage extends Fragment implements View.OnClickListener{

    /**
     * Inflated once in onCreate and returned by onCreateView, so the fields bound below stay
     * valid.
     */
    private View viewMain;
    private TextView tvMyNews, tvMyTitle, tvMyTime, tvSysNews, tvSysTitle, tvSysTime;
    private LinearLayout llMyNews, llSysNews, pcllLead, pcllSys;
    private RelativeLayout rlMy, rlSys;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewMain = LayoutInflater.from(getActivity()).inflate(R.layout.dl_second_fragment_message, null);
        llMyNews = (LinearLayout) viewMain.findViewById(R.id.ll_my_news_msg);
        tvMyNews = (TextView) viewMain.findViewById(R.id.tv_my_news_msg);
        rlMy = (RelativeLayout) viewMain.findViewById(R.id.rl_my_msg);
        pcllLead = (LinearLayout) viewMain.findViewById(R.id.pcll_lead_msg);
        // Only the two pcll rows get click listeners; onClick tells them apart by comparing the
        // object itself.
        pcllLead.setOnClickListener(this);
        tvMyTitle = (TextView) viewMain.findViewById(R.id.tv_my_title_msg);
        tvMyTime = (TextView) viewMain.findViewById(R.id.tv_my_time_msg);

        llSysNews = (LinearLayout) viewMain.findViewById(R.id.ll_sys_news_msg);
        tvSysNews = (TextView) viewMain.findViewById(R.id.tv_sys_news_msg);
        rlSys = (RelativeLayout) viewMain.findViewById(R.id.rl_sys_msg);
        tvSysTitle = (TextView) viewMain.findViewById(R.id.tv_sys_title_msg);
        tvSysTime = (TextView) viewMain.findViewById(R.id.tv_sys_time_msg);
        pcllSys = (LinearLayout) viewMain.findViewById(R.id.pcll_sys_msg);
        pcllSys.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return viewMain;
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FragmentMessage");
        // Runs on every resume, so coming back from a message screen refreshes the preview.
        if (GlobalInfo.isLogin){
            getNewMsgCount();
        }else{
            tvMyTitle.setText("暂无消息记录");
            tvSysTitle.setText("暂无系统消息");
        }
    }

    /**
     * 获取最新消息信息
     */
    protected void getNewMsgCount() {
        // The credentials are read from local settings on each call, so a new login is picked up
        // on the next resume.
        final String userId = Utils.readLocalInfo(getActivity(), "setting", "userId");
        final String userSessionId = Utils.readLocalInfo(getActivity(), "setting", "userSessionId");

        new GetNewMsgInfoAsync(userId, userSessionId, getActivity(),
                new UpdateUi() {

                    @Override
                    public void updateUI(Object ob) {
                        // A null result skips all updates and leaves whatever text the rows
                        // already show.
                        LastMsgData msg = (LastMsgData) ob;
                        if (msg != null) {
                            // The time is set even when the title is empty; Utils.getMonthAndHour
                            // formats the stored date.
                            tvSysTime.setText(Utils.getMonthAndHour(msg.getLastSysMsgDate()));
                            // An empty title gets the same placeholder as the logged-out state.
                            if (Utils.strNullMeans(msg.getLastSysMsgTitle())) {
                                tvSysTitle.setText("暂无系统消息");
                            } else {
                                tvSysTitle.setText(msg.getLastSysMsgTitle());
                            }

                            tvMyTime.setText(Utils.getMonthAndHour(msg.getLastPerMsgDate()));
                            if (Utils.strNullMeans(msg.getLastPerMsgTitle())) {
                                tvMyTitle.setText("暂无消息记录");
                            } else {
                                tvMyTitle.setText(msg.getLastPerMsgTitle());
                            }

                        }
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    public void onClick(View v) {
        // Taps in quick succession are ignored, so one double tap does not open two screens.
        if (Utils.isNotFastDoubleClick()) {
               if(v == pcllLead){
                Intent intent = new Intent(getActivity(), LeadActivity.class);
                startActivity(intent);
            }else if(v == pcllSys){
                Intent intent = new Intent(getActivity(), SystemMsgActivity.class);
                startActivity(intent);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FragmentMessage");
    }
}
