/*
 * One ViewPager page that shows a patient's queue status for one visit. The host calls setData
 * with a WaitingInfo and the page index before the view is built. onCreateView then binds the
 * views and initDatas fills the visit details. Later the host calls refresh with queue query data
 * and an index, and only the matching page redraws. refresh turns the number of people still
 * waiting into progress on a ring scaled to max, and it picks texts and colors for four states:
 * passed, your turn, waiting and too far back. The two buttons open the route suggestion screen or
 * the hospital guide.
 */
package com.raltafen.dlsecondhospital.publics.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.activity.GuideActivity;
import com.raltafen.dlsecondhospital.activity.WaitingRouteNavigationSuggestActivity;
import com.raltafen.dlsecondhospital.bean.WaitingInfo;
import com.raltafen.dlsecondhospital.publics.sax.SaxDataNew;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WaitingViewPagerFragment extends Fragment implements View.OnClickListener {

    private TextView mRecentTop, mRecentNumber, mMyNumber, mWarningText, mOutpatientNum;
    private TextView mMsgHostpital, mMsgSection, mMsgTime, mMsgLocation;
    /**
     * Ring whose progress runs from 0 to max; a waiting count is turned into progress as max minus
     * that count.
     */
    private RoundProgressBar mRoundProgress;
    private PercentRelativeLayout mToMap, mToGuide;

    private WaitingInfo waitingInfo = null;
    /**
     * Position of this page in the pager, compared with the index given to refresh.
     */
    private int index = 0;
    /**
     * myNum and waitNum start at 0, so initDatas shows 0 until the first refresh with numbers. max
     * is the ring scale: 50 people waiting or more means an empty ring.
     */
    private int waitNum = 0, myNum = 0, progress = 0, max = 50;
    /**
     * Last XH and QMRS strings drawn; refresh skips redrawing when both are unchanged, and the
     * empty string means nothing has been drawn yet.
     */
    private String myNumber = "", leftCount = "";
    
    public WaitingViewPagerFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dl_second_waiting_viewpager_item, container, false);
        mRecentTop = (TextView) v.findViewById(R.id.tv_recent_number_top_frag_waiting);
        mRecentNumber = (TextView) v.findViewById(R.id.tv_recent_number_middle_frag_waiting);
        mMyNumber = (TextView) v.findViewById(R.id.tv_my_number_frag_waiting);
        mWarningText = (TextView) v.findViewById(R.id.tv_warning_frag_waiting);
        mMsgHostpital = (TextView) v.findViewById(R.id.tv_hospital_frag_waiting);
        mMsgSection = (TextView) v.findViewById(R.id.tv_section_frag_waiting);
        mMsgTime = (TextView) v.findViewById(R.id.tv_time_frag_waiting);
        mMsgLocation = (TextView) v.findViewById(R.id.tv_location_frag_waiting);
        mRoundProgress = (RoundProgressBar) v.findViewById(R.id.roundprogress_frag_waiting);
        mToMap = (PercentRelativeLayout) v.findViewById(R.id.pcrl_tomap_frag_waiting);
        mToGuide = (PercentRelativeLayout) v.findViewById(R.id.pcrl_toguide_frag_waiting);
        mOutpatientNum = (TextView) v.findViewById(R.id.tv_outpatient_num_frag_waiting);
        mToMap.setOnClickListener(this);
		mToGuide.setOnClickListener(this);
		// initDatas runs here because it writes into the views found just above.
		initDatas();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The visit details are filled only if setData ran before the view was created; otherwise
     * those rows keep their layout text and only the counter texts are set.
     */
    private void initDatas(){
        mRecentTop.setText("目前就诊号");
        mRecentNumber.setText(waitNum + "");
        mMyNumber.setText("您的排队序号：" + (myNum) + "号");
        mWarningText.setText("当班有效  隔班作废");
        if(waitingInfo != null){
            mMsgHostpital.setText("医院：" + waitingInfo.getHospital());
            mMsgSection.setText("科室：" + waitingInfo.getOffice() + "- (" + waitingInfo.getOutpatientType() + ")");
            mMsgTime.setText("时间：" + waitingInfo.getDate() + " (" +  waitingInfo.getTimePeriod() + ")");
            mMsgLocation.setText("地点：" + waitingInfo.getOfficeLocation());
            mOutpatientNum.setText("门诊号: "+waitingInfo.geteDCode());
        }
        // Sets the ring scale before refresh calls setProgress.
        mRoundProgress.setMax(max);
    }

    /**
     * 判断时间是上午还是下午
     * */
    private String getAmOrPm(String time){
        // Returns an empty string when Utils.strNullMeans treats the input as empty.
        String timePeriod = "";
        if(!Utils.strNullMeans(time)){
            Date date = null;
            int AM_PM = 0; // 0 代表 AM, 1 代表 PM
            try {
                // Example: "09:30:00" parses to a morning time, so AM_PM is 0 and the result is
                // 上午. If parsing fails, AM_PM stays 0 and the result is also 上午.
                date = new SimpleDateFormat("hh:mm:ss").parse(time);
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.setTime(date);
                AM_PM =  mCalendar.get(Calendar.AM_PM);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            timePeriod = (AM_PM == 0) ? "上午" : "下午";
        }
        return timePeriod;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The decor view height is in pixels and is 0 if the window has not been laid out yet, so
        // then the ring keeps its layout size.
        int height = getActivity().getWindow().getDecorView().getHeight();
        // Only heights strictly between 800 and 1280 px resize the ring to 230 dp.
        if(height > 800 && height < 1280){
            ViewGroup.LayoutParams params = mRoundProgress.getLayoutParams();
            if(params == null){
                params = new ViewGroup.LayoutParams(Utils.dpToPx(getActivity(), 230), Utils.dpToPx(getActivity(), 230));
            }else{
                params.height = Utils.dpToPx(getActivity(), 230);
                // Width copies height so the ring stays square.
                params.width = params.height;
            }
            mRoundProgress.setLayoutParams(params);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only stores the values; nothing on screen changes until the view is created or refresh is
     * called.
     */
    public void setData(WaitingInfo waitingInfo, int index) {
        this.waitingInfo = waitingInfo;
        this.index = index;
    }

	@Override
	public void onClick(View v) {
	    if(v == mToMap){
	        Intent intent = new Intent(getActivity(), WaitingRouteNavigationSuggestActivity.class);
            startActivity(intent);
        }else if(v == mToGuide){
            Intent intent = new Intent(getActivity(), GuideActivity.class);
            Bundle bundle = new Bundle();
            // With no WaitingInfo the guide gets a null hospitalId; type 2 is passed as given.
            bundle.putString("hospitalId", waitingInfo == null ? null : waitingInfo.getHospitalId());
            bundle.putInt("type", 2);
            intent.putExtras(bundle);
            startActivity(intent);
        }
	}

    public WaitingInfo getData() {
        return waitingInfo;
    }

	/**刷新排队状态*/
    public void refresh(SaxDataNew.AdviceReceiptQueryData adviceData, int index) {
        // refresh may reach every page, but only the page whose stored index matches draws the
        // data.
        if(this.index == index){
            // If the response, GH or DL is missing, the page shows 暂无数据 and the cached numbers
            // are cleared, so the next data always redraws.
            if(adviceData != null && adviceData.getGH() != null && adviceData.getGH().getDL() != null){
                String XH = adviceData.getGH().getDL().getXH();
                String QMRS = adviceData.getGH().getDL().getQMRS();
                // An empty QMRS means the number has passed. progress is set above max, and the
                // cached strings are not updated, so this branch runs again on every refresh.
                if(Utils.strNullMeans(QMRS)){
                    progress = max + 1;
                    mMyNumber.setText("您的排队序号："+XH);
                    // 隐藏“目前就诊号”、顺过号顺到号的空格
                    mRecentTop.setVisibility(View.INVISIBLE);
                    // 顺过号内容
                    mRecentNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_32px));
                    mRecentNumber.setTextColor(getResources().getColor(R.color.color_white));
                    mRecentNumber.setText("您已过号");
                    mMyNumber.setTextColor(getResources().getColor(R.color.color_white));

                    mWarningText.setVisibility(View.VISIBLE);
                    mWarningText.setTextColor(getResources().getColor(R.color.color_white));

                    mRoundProgress.setCricleColor(getResources().getColor(R.color.color_wait_orange));
                    mRoundProgress.setProgress(progress);

                }else{
                    // Redraws only when the waiting count or the queue number has changed. Both
                    // must be numeric, because Integer.valueOf throws NumberFormatException for
                    // any other text.
                    if(!QMRS.equals(leftCount) || !XH.equals(myNumber)){
                        myNumber = XH;
                        leftCount = QMRS;
                        myNum = Integer.valueOf(myNumber);
                        waitNum = Integer.valueOf(leftCount);
                        // Example with max 50: a waitNum of 0 gives 50, which means it is your
                        // turn. A waitNum of 10 gives 40, which is green. A waitNum of 30 gives
                        // 20, which is blue. A waitNum of 60 gives -10, which is red.
                        progress = max - waitNum;
                        mMyNumber.setText("您的排队序号："+myNumber);
                        if(progress == max){
                            // 顺到号显示
                            mRecentTop.setTextColor(getResources().getColor(R.color.color_white));
                            mRecentTop.setText("已轮到您");
                            mRecentTop.setVisibility(View.VISIBLE);
                            mRecentNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_30px));
                            mRecentNumber.setTextColor(getResources().getColor(R.color.color_white));
                            mRecentNumber.setText("请去就诊");
                            mMyNumber.setTextColor(getResources().getColor(R.color.color_white));
                            mWarningText.setVisibility(View.GONE);
                        }else if(progress >= 0 && progress < max){
                            mRecentTop.setTextColor(getResources().getColor(R.color.color_txt_light_grey));
                            mRecentTop.setText("等待人数");
                            mRecentTop.setVisibility(View.VISIBLE);
                            mRecentNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_20sp));
                            int numColor;
                            // The color switches at half of max: 25 people or fewer still waiting
                            // is green, and more is blue.
                            if(progress >= 25){
                                numColor = getResources().getColor(R.color.color_wait_green);
                                mRoundProgress.setCricleColor(getResources().getColor(R.color.color_wait_green));
                            }else{
                                numColor = getResources().getColor(R.color.color_wait_blue);
                                mRoundProgress.setCricleColor(getResources().getColor(R.color.color_wait_blue));
                            }
                            mRecentNumber.setTextColor(numColor);

                            mRecentNumber.setText(waitNum+"");
                            mMyNumber.setTextColor(getResources().getColor(R.color.color_txt_dark_grey));

                            mWarningText.setVisibility(View.VISIBLE);
                            mWarningText.setTextColor(getResources().getColor(R.color.color_txt_light_grey));

                        }else if(progress < 0){
                            mRecentTop.setText("等待人数");
                            mRecentTop.setVisibility(View.VISIBLE);
                            mRecentNumber.setText(waitNum+"");

                            mRecentTop.setTextColor(getResources().getColor(R.color.color_white));
                            mRecentNumber.setTextColor(getResources().getColor(R.color.color_white));
                            mMyNumber.setTextColor(getResources().getColor(R.color.color_white));

                            mWarningText.setTextColor(getResources().getColor(R.color.color_white));

                            mRoundProgress.setCricleColor(getResources().getColor(R.color.color_wait_red));
                            // More than max people are waiting. progress is replaced with max + 1
                            // so the setProgress call below never gets a negative value.
                            progress = max + 1;
                        }
                        mRoundProgress.setProgress(progress);
                    }
                }
            }else{
                // Only the number text changes here; the ring, the colors and the other texts keep
                // their last state.
                mRecentNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_30px));
                mRecentNumber.setText("暂无数据");
                myNumber = "";
                leftCount = "";
            }
        }
	}
}
