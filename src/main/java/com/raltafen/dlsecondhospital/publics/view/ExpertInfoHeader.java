/*
 * Shows one doctor's profile as a header view: photo, name, a department/position line, hospital,
 * two collapsible text sections, consultation tags, a follow button and a consult button.
 * Construction inflates the layout and reads the user id and session id from local settings. A
 * caller must then call setDoctorId, which stores the consultation parameters and starts two
 * background requests whose callbacks fill the views. Clicks toggle the collapsible sections, send
 * a follow request, or open AdviceQuestionActivity with a Bundle built from the loaded DoctorInfo
 * and the stored parameters.
 */
package com.raltafen.dlsecondhospital.publics.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.activity.AdviceQuestionActivity;
import com.raltafen.dlsecondhospital.async.CollectDoctorAsync;
import com.raltafen.dlsecondhospital.async.GetDoctorConsultCountAsync;
import com.raltafen.dlsecondhospital.async.GetDoctorDetailAsync;
import com.raltafen.dlsecondhospital.bean.CommonQuestionInfo;
import com.raltafen.dlsecondhospital.bean.DoctorInfo;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.BitmapUtils;
import com.raltafen.dlsecondhospital.publics.util.IntentUtils;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.jet.flowtaglayout.FlowTagLayout;

import java.util.ArrayList;
import java.util.List;

public class ExpertInfoHeader extends RelativeLayout implements View.OnClickListener{
	
	private ImageView ivHead,ivFollow,ivGoodatUp,ivIntroUp;
	private TextView tvName,tvDepartment,tvHospital,tvGoodat,tvIntro,tvConsult,tvCountexpertinfo,tvflowTagLayout;
	/**
	 * Set to true by a successful follow request or by detail data reporting "1"; nothing in this
	 * class sets it back to false.
	 */
	private boolean isFollow = false;
	/**
	 * Both hide flags start true, matching the GONE visibility set in initView; the arrow taps
	 * flip them and the detail callback reapplies them.
	 */
	private boolean isHideGoodat = true;
	private boolean isHideIntro = true;
	private LinearLayout llGoodAt,llIntro;
	private UpdateUi uu;
	FlowTagLayout flowTagLayout;
	/**
	 * Replaced by the consult-count callback. Tag click positions index into this list because
	 * tagList is built from it in the same order.
	 */
	List<CommonQuestionInfo> dataList = new ArrayList<>();
	List<String> tagList = new ArrayList<>();
	private Context mContext;
    private DoctorInfo doctorInfo;
    /**
     * Stays empty until setDoctorId runs; AttDoctor refuses to send a request while
     * Utils.strNullMeans reports it empty.
     */
    private String doctorId = "";//医生id
    private String office;
    private String subOffice;
    private String userId = "";
    private String userSessionId = "";
    private String cost = "";
    private String consultOfficeId;
    /**
     * Not read here; it is only passed on to AdviceQuestionActivity in the Bundle.
     */
    private int type = 0;
	public ExpertInfoHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		// mContext is assigned after initView, so initView and its tag listener use the context
		// parameter directly instead.
		mContext = context;
	}
	public ExpertInfoHeader(Context context) {
		super(context);
		initView(context);
		mContext = context;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}

	private void initView(final  Context context){
        // Session values are read once at construction, so this instance does not pick up later
        // changes to the stored settings.
        userId =  Utils.readLocalInfo(context,"setting","userId");
        userSessionId =  Utils.readLocalInfo(context,"setting","userSessionId");
		inflate(context, R.layout.layout_expertinfo_head, this);
		ivHead = (ImageView)findViewById(R.id.iv_head_expertinfo);
		tvName = (TextView)findViewById(R.id.tv_doctorname_expertinfo);
		ivFollow = (ImageView)findViewById(R.id.iv_follow_expertinfo);
		ivFollow.setOnClickListener(this);
		tvDepartment = (TextView)findViewById(R.id.tv_department_expertinfo);
		tvHospital = (TextView)findViewById(R.id.tv_hospital_expertinfo);
		ivGoodatUp = (ImageView)findViewById(R.id.iv_goodat_up_expertinfo);
		ivGoodatUp.setOnClickListener(this);
		llGoodAt = (LinearLayout)findViewById(R.id.ll_goodat_expertinfo);
		llGoodAt.setVisibility(View.GONE);
		tvGoodat = (TextView)findViewById(R.id.tv_goodat_expertinfo);
		ivIntroUp = (ImageView)findViewById(R.id.iv_intro_up_expertinfo);
		ivIntroUp.setOnClickListener(this);
		llIntro = (LinearLayout)findViewById(R.id.ll_intro_expertinfo);
		llIntro.setVisibility(View.GONE);
		tvIntro = (TextView)findViewById(R.id.tv_intro_expertinfo);
		tvConsult = (TextView) findViewById(R.id.tv_consult_expertinfo);
		tvConsult.setOnClickListener(this);
		tvCountexpertinfo = (TextView) findViewById(R.id.tv_count_expertinfo);
		tvflowTagLayout = (TextView) findViewById(R.id.tv_flowTagLayout);
		flowTagLayout = (FlowTagLayout) findViewById(R.id.flowTagLayout);
		// tagList is still empty here, so no tags show until the consult-count callback fills it.
		flowTagLayout.addTags(tagList);
		flowTagLayout.setTagClickListener(new FlowTagLayout.OnTagClickListener() {
			@Override
			public void tagClick(int position) {
				// Guards against tapping before data has loaded; the position maps to the same
				// index in dataList.
				if(dataList!=null&&dataList.size()>0){
					Utils.Toast(context,dataList.get(position).getName());
				}
			}
		});
	}
	
	public void setUpDateUi(UpdateUi _uu){
		uu=_uu;
	}
	
	@Override
	public void onClick(View v) {
		// Clicks are acted on only when Utils.isNotFastDoubleClick() returns true.
		if(Utils.isNotFastDoubleClick()){
			switch (v.getId()) {
				case R.id.iv_follow_expertinfo://关注相关操作
					// The icon and isFollow switch to followed only when the request returns
					// "Successed". Until then, another tap sends the request again.
					if(!isFollow){
						AttDoctor();
					}else{
						Utils.Toast(mContext, "已关注");
					}
					break;
				case R.id.iv_goodat_up_expertinfo:
					isHideGoodat = !isHideGoodat;
					if(isHideGoodat){
						ivGoodatUp.setImageResource(R.drawable.icon_arrow_down_gray);
						llGoodAt.setVisibility(View.GONE);
					}else{
						ivGoodatUp.setImageResource(R.drawable.icon_arrow_up_gray);
						llGoodAt.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.iv_intro_up_expertinfo:
					isHideIntro = !isHideIntro;
					if(isHideIntro){
						ivIntroUp.setImageResource(R.drawable.icon_arrow_down_gray);
						llIntro.setVisibility(View.GONE);
					}else{
						ivIntroUp.setImageResource(R.drawable.icon_arrow_up_gray);
						llIntro.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.tv_consult_expertinfo://生成咨询意见问卷
					// doctorInfo is null until the detail callback delivers a non-null result, so
					// taps before then do nothing.
					if(doctorInfo!=null){
						Bundle bundle = new Bundle();
						bundle.putString("name",doctorInfo.getName());
						bundle.putString("position",doctorInfo.getPosition());
						bundle.putString("office",office);
						bundle.putString("subOffice",subOffice);
						bundle.putString("image",doctorInfo.getImageUrl());
						bundle.putString("id",doctorId);
                        bundle.putString("officeId",consultOfficeId);
						bundle.putString("cost",cost);
						bundle.putInt("type",type);
						IntentUtils.goTo(mContext, AdviceQuestionActivity.class,bundle);
					}
					break;
				default:
					break;
			}
		}
	}

	private void AttDoctor(){
		if(Utils.strNullMeans(doctorId)){
			Utils.Toast(mContext,"关注失败");
			return;
		}

		CollectDoctorAsync mCollectDoctorAsync = new CollectDoctorAsync( userId, userSessionId, doctorId, mContext,new UpdateUi() {
			@Override
			public void updateUI(Object ob) {
				// Any result other than "Successed" leaves the icon and flag unchanged and shows
				// no message.
				String result = (String) ob;
				if ("Successed".equals(result)) {
					isFollow = true;
					ivFollow.setImageResource(R.drawable.btn_follow_already);
					Utils.Toast(mContext, "关注成功");
				}
			}
		});
		// THREAD_POOL_EXECUTOR lets these requests run in parallel instead of queueing on
		// AsyncTask's serial default executor.
		mCollectDoctorAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
	}

	/**
	 * Must be called after construction so the requests carry a doctor id; each call starts both
	 * requests again. For example, a cost of "50" makes the consult button read "去咨询\n50元/次". When
	 * cost is empty, the layout's default text stays.
	 */
	public void setDoctorId(String id,String paramCost,String paramOfficeId,String patamOffice,String patamSubOffice,int pmType){
		doctorId  = id;
		cost = paramCost;
		consultOfficeId = paramOfficeId;
		office = patamOffice;
		subOffice = patamSubOffice;
		type = pmType;
		if(!Utils.strNullMeans(cost))tvConsult.setText("去咨询\n"+cost+"元/次");
		getDoctorConsultCount();
		getDoctorDetail();
	}

	private void getDoctorConsultCount(){
		GetDoctorConsultCountAsync getDoctorConsultCountAsync = new GetDoctorConsultCountAsync(false, userId, userSessionId, doctorId, mContext, new UpdateUi() {
			@Override
			public void updateUI(Object ob) {
				// The result may be null or empty; in that case the tag title and layout are
				// hidden and the old tagList is kept.
				dataList = (List<CommonQuestionInfo>) ob;
				if(dataList!=null&&dataList.size()>0){
					tvflowTagLayout.setVisibility(View.VISIBLE);
					flowTagLayout.setVisibility(VISIBLE);
					// Clearing first means tagList holds only this result's labels when the call
					// is repeated.
					if(tagList==null){
						tagList=new ArrayList<>();
					}else{
						tagList.clear();
					}

					for(int i=0;i<dataList.size();i++){
						// For example, a name "X" with count 3 becomes the tag "X(3)".
						tagList.add(dataList.get(i).getName()+"("+dataList.get(i).getCount()+")");
					}
					flowTagLayout.addTags(tagList);
				}else{
					tvflowTagLayout.setVisibility(View.GONE);
					flowTagLayout.setVisibility(GONE);
				}
			}
		});
		getDoctorConsultCountAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
	}

	/**
	 * 详情
	 */
	private void getDoctorDetail(){
		GetDoctorDetailAsync getDoctorDetailAsync = new GetDoctorDetailAsync( userId, userSessionId, doctorId, false, mContext, new UpdateUi() {
			@Override
			public void updateUI(Object ob) {
				// doctorInfo is overwritten even when the result is null, which disables the
				// consult button again.
				doctorInfo = (DoctorInfo) ob;
				if(doctorInfo!=null){
					String name = doctorInfo.getName();
					String position =  doctorInfo.getPosition();
					String goodat =  doctorInfo.getGoodat();
					String head = doctorInfo.getImageUrl();
					doctorInfo.getImVoip();
					doctorInfo.getPhoneNumber();
					String hospital =  doctorInfo.getHospitalName();
					doctorInfo.getOfficeName();
					doctorInfo.getOfficeId();
					doctorInfo.getInternalId();
					doctorInfo.getOfficeLocation();
					String resume =  doctorInfo.getResume();
					String collected =  doctorInfo.getIsFavorite();
					BitmapUtils.setIMHeadImage(head,ivHead,1);
					tvName.setText(name);
					// For example, subOffice "Cardiology" and position "Chief" give "Cardiology |
					// Chief". Position alone gives "Chief". With neither, the view is hidden.
					StringBuilder sbDepartment = new StringBuilder();
					if(!Utils.strNullMeans(subOffice)){
						sbDepartment.append(subOffice);
						if(!Utils.strNullMeans(position)){
							sbDepartment.append(" | "+position);
						}
					}else if(!Utils.strNullMeans(position)){
						sbDepartment.append(position);
					}
					if(Utils.strNullMeans(sbDepartment.toString())){
						tvDepartment.setVisibility(GONE);
					}else{
						tvDepartment.setVisibility(VISIBLE);
						tvDepartment.setText(sbDepartment.toString());
					}
					tvHospital.setText(hospital);
					// Five leading spaces indent the first line of each text block.
					tvGoodat.setText("     "+goodat);
					tvIntro.setText("     "+resume);

					// Reapplies the current hide flags so the arrow icons and sections match what
					// the user last chose.
					if(isHideGoodat){
						ivGoodatUp.setImageResource(R.drawable.icon_arrow_down_gray);
						llGoodAt.setVisibility(View.GONE);
					}else{
						ivGoodatUp.setImageResource(R.drawable.icon_arrow_up_gray);
						llGoodAt.setVisibility(View.VISIBLE);
					}
					if(isHideIntro){
						ivIntroUp.setImageResource(R.drawable.icon_arrow_down_gray);
						llIntro.setVisibility(View.GONE);
					}else{
						ivIntroUp.setImageResource(R.drawable.icon_arrow_up_gray);
						llIntro.setVisibility(View.VISIBLE);
					}

                    // Only "1" marks the doctor as followed; any other value leaves the existing
                    // follow state as it is.
                    if("1".equals(collected)){
                        isFollow = true;
                        ivFollow.setImageResource(R.drawable.btn_follow_already);
                    }
				}
			}
		});
		getDoctorDetailAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
	}

	/**
	 * 设置评论数
	 * @param count
	 */
	public void setEvluateCount(String count){
		// The count string is inserted unchanged; for example, "12" shows as "共12条评论".
		tvCountexpertinfo.setText("共"+count+"条评论");
	}

}
