/*
 * Lets the user review an appointment received as JSON, choose a patient and a visit card, and
 * submit it. onCreate parses the "json" extra, fills the views from it and hides the notice text.
 * If the extra is absent, empty or unparsable, the screen closes instead. The single jsonObj is
 * shared state that grows as the flow goes on: setPatientInfo writes patientId and hisId,
 * submitNetData adds the start time, the insurance flag and the card fields, and the async result
 * adds orderNo and hx before the whole object goes to PayActivity. Patient choices come from
 * GlobalInfo.userInfo's patient list.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.async.SubmitLockOrderNoAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.PatientInfo;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.yuntongxun.common.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门诊挂号信息页面
 */
public class QueRenGuaHaoActivity extends Activity implements View.OnClickListener{
	private EditText mTextView_kaHao;
	private ImageView mImageView_yiBao,mImageView_zhuYi;
	private PercentRelativeLayout mPLayout_jiuZhenRen,mPLayout_keShi,mPLayout_doctor,mPLayout_houZhen,mPLayout_jiuZhen,
	mPLayout_jianKangCard,mPLayout_feiBie,mPLayout_pay,mPLayout_yiBao,mPLayout_zhuYi;
	private TextView mTextView_title,mTextView_enter,mTextView_jiuZhenRen,mTextView_keShi,mTextView_doctor,mTextView_houZhen,mTextView_jiuZhen,mTextView_jianKangCard,
	mTextView_feiBie,mTextView_pay,mTextView_zhuyiInfo;
	private LinearLayout llBack;
	/**
	 * timeRange holds the displayed "start-end" text, while postTime holds only the trimmed start
	 * time that is sent with the submission.
	 */
	private String userId,userSessionId,timeRange,postTime;
	/** 挂号类型是否是医保 */
	private boolean isYiBaoRen = true;
	/**
	 * True while the notice text is visible; it starts true so the openOrCloseZhuYiInfo call in
	 * onCreate flips it to hidden.
	 */
	private boolean isUp = true;
	/** 就诊卡类型 0 表示 医保卡 1表示健康卡 */
	private int jiuZhenType = 0;
	/**
	 * Currently selected patient; null until the default patient matches, the dialog picks one, or
	 * a bind result arrives.
	 */
	private PatientInfo patientInfo;
	/**
	 * Patient-name cache for the picker dialog, built on the first tap of the patient row and
	 * rebuilt after a new patient is bound.
	 */
	private String[] jiuZhenRenArray;
	/**  医保卡   健康卡*/
	private String[] jiangKangKaArray;
	/**
	 * Request payload shared by every step; it is set in onCreate before initView runs, because
	 * setListener may already write patient fields into it.
	 */
	private JSONObject jsonObj = null;
	/**
	 * Passed to startActivityForResult for BindPatientActivity and compared again in
	 * onActivityResult.
	 */
	private int requestCode = 273;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_gua_hao_info);
		// The contains check keeps this instance from being added to the manager twice; the later
		// finishSingleActivityByClass calls close it through that manager.
		if(!CacheActivityManager.activityList.contains(QueRenGuaHaoActivity.this)){
			CacheActivityManager.addActivity(QueRenGuaHaoActivity.this);
		}
		userId = Utils.readLocalInfo(this, "setting", "userId");
		userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");
		Bundle bundle = getIntent().getExtras();
    	if(bundle != null){
    		String str = bundle.getString("json");
    		if(!Utils.strNullMeans(str)) {
    			try {
   				 jsonObj = new JSONObject(str);
   				 // initView must come before showData, since showData writes into the views that
   				 // initView looks up.
   				 initView();	//初始化组件
   				 showData();
				openOrCloseZhuYiInfo();
				// Returning here skips the finish call below, so the screen closes only when the
				// data could not be loaded.
				return;
    		    }catch (JSONException e) {
				   e.printStackTrace();
                }
            }
        }
		CacheActivityManager.finishSingleActivityByClass(QueRenGuaHaoActivity.class);
    }
	
	private void showData() {
		mTextView_keShi.setText(jsonObj.optString("officeName"));
		String doctorName = jsonObj.optString("doctorName");
		if(Utils.strNullMeans(doctorName)) {
			doctorName = "暂无";
		}
		mTextView_doctor.setText(doctorName);
		mTextView_jiuZhen.setText(jsonObj.optString("officeLocation"));
		timeRange = jsonObj.optString("timeRange");
		// For example, "08:00:00-11:30:00" gives timeRange "08:00-11:30" and postTime "08:00";
		// without a dash only the start is shown, and an empty value stays empty.
		String[] resultList = timeRange.split("-");
		timeRange = getTime(resultList[0]);
		postTime = timeRange;
		if(resultList.length > 1) {
			timeRange += "-"+getTime(resultList[1]);
		}
		mTextView_houZhen.setText(jsonObj.optString("date")+"\t"+timeRange);
		// optInt yields 0 when "type" is missing, and getFeiBieName then returns an empty label.
		mTextView_feiBie.setText(getFeiBieName(jsonObj.optInt("type")));
		mTextView_pay.setText(jsonObj.optString("cost")+"元");
	}
	//获取时间，以“:”号分隔
	public String getTime(String timeRanges){
		 if(!Utils.strNullMeans(timeRanges)) {
			 String[] resultList = timeRanges.split(":");
			 if(resultList.length >= 2) {
				 timeRanges = resultList[0]+":"+resultList[1];
			 }
		 }
		return timeRanges;
	}

	private void initView() {
		llBack = (LinearLayout) findViewById(R.id.guaHaoInfo_ll_back);
		mTextView_title = (TextView) findViewById(R.id.guaHaoInfo_tv_title);
		mTextView_enter = (TextView) findViewById(R.id.guaHaoInfo_tv_enter);
		mPLayout_jiuZhenRen = (PercentRelativeLayout) findViewById(R.id.guaHaoInfo_prl_jiuZhenRen);
		mPLayout_keShi = (PercentRelativeLayout) findViewById(R.id.guaHaoInfo_prl_keShi);
		mPLayout_doctor = (PercentRelativeLayout) findViewById(R.id.guaHaoInfo_prl_doctor);
		mPLayout_houZhen = (PercentRelativeLayout) findViewById(R.id.guaHaoInfo_prl_houZhen);
		mPLayout_jiuZhen = (PercentRelativeLayout) findViewById(R.id.guaHaoInfo_prl_jiuZhen);
		mPLayout_jianKangCard = (PercentRelativeLayout) findViewById(R.id.guaHaoInfo_prl_jianKangCard);
		mPLayout_feiBie = (PercentRelativeLayout) findViewById(R.id.guaHaoInfo_prl_feiBie);
		mPLayout_pay = (PercentRelativeLayout) findViewById(R.id.guaHaoInfo_prl_pay);
		mPLayout_yiBao = (PercentRelativeLayout) findViewById(R.id.guaHaoInfo_prl_yiBao);
		mPLayout_zhuYi = (PercentRelativeLayout) findViewById(R.id.guaHaoInfo_prl_zhuYi);
		mTextView_jiuZhenRen = (TextView) findViewById(R.id.guaHaoInfo_tv_jiuZhenRenName);
		mTextView_keShi = (TextView) findViewById(R.id.guaHaoInfo_tv_keShiName);
		mTextView_doctor = (TextView) findViewById(R.id.guaHaoInfo_tv_doctorName);
		mTextView_houZhen = (TextView) findViewById(R.id.guaHaoInfo_tv_houZhenTime);
		mTextView_jiuZhen = (TextView) findViewById(R.id.guaHaoInfo_tv_jiuZhenQuYu);
		mTextView_jianKangCard = (TextView) findViewById(R.id.guaHaoInfo_tv_cardNum);
		mTextView_feiBie = (TextView) findViewById(R.id.guaHaoInfo_tv_feiBieLevel);
		mTextView_pay = (TextView) findViewById(R.id.guaHaoInfo_tv_payNum);
		mImageView_yiBao = (ImageView) findViewById(R.id.guaHaoInfo_iv_yiBaoIcon);
		mImageView_zhuYi = (ImageView) findViewById(R.id.guaHaoInfo_iv_zhuYiIcon);
		mTextView_zhuyiInfo = (TextView) findViewById(R.id.guaHaoInfo_tv_zhuYiInfo);
		mTextView_kaHao = (EditText) findViewById(R.id.guaHaoInfo_tv_kahao);

		// setListener also preselects the default patient and card, so every view must already be
		// found.
		setListener();
	}

	/**
	 * Maps the type codes 1, 2 and 3 to labels; any other code gives an empty string.
	 */
	private String getFeiBieName(int feiBie) {
		String str = "";
		switch (feiBie) {
			case 1:
				str = "普通";
				break;
			case 2:
				str = "专家";
				break;
			case 3:
				str = "特需";
				break;
		}
		return str;
	}
	
	/**提交就诊人化挂号信息*/
	public void submitNetData(){
		// patientId is written only by setPatientInfo, so an empty value means no patient has been
		// chosen yet.
		if(Utils.strNullMeans(jsonObj.optString("patientId")))
			ToastUtil.showMessage("请选择就诊人");
		else{
			try {
				// The server receives only the start time; the callback puts the full range back
				// before the data is passed to the payment page.
				jsonObj.put("timeRange", postTime);
				jsonObj.put("isYibao", isYiBaoRen ? 1 : 0);
				// The card fields are sent only when the number box is non-empty; the type is
				// jiuZhenType+1, so the insurance card sends "1" and the health card sends "2".
				if(!Utils.strNullMeans(mTextView_kaHao.getText().toString())) {
					jsonObj.put("diagnosisCardNo", mTextView_kaHao.getText().toString());
					jsonObj.put("diagnosisCardType", String.valueOf(jiuZhenType+1));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The task runs on the shared thread pool, and its callback acts only on a non-null
			// result object.
			new SubmitLockOrderNoAsync(userId, userSessionId, jsonObj,
					QueRenGuaHaoActivity.this, new UpdateUi() {
						@Override
						public void updateUI(Object ob) {
							if (ob != null) {
								JSONObject obj = (JSONObject) ob;
								try {
                                  jsonObj.put("orderNo", obj.optString("orderNo"));
								  jsonObj.put("hx", obj.optString("hx"));
								  jsonObj.put("timeRange", timeRange);
								  Intent i = new Intent(QueRenGuaHaoActivity.this,
								 			PayActivity.class);
								 	Bundle bundle = new Bundle();
									 bundle.putString("jsonObj", jsonObj.toString());
								 	i.putExtras(bundle);
								 	startActivity(i);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	private void setListener(){
		llBack.setOnClickListener(this);
		mTextView_enter.setOnClickListener(this);
		mPLayout_jiuZhenRen.setOnClickListener(this);
		mPLayout_keShi.setOnClickListener(this);
		mPLayout_doctor.setOnClickListener(this);
		mPLayout_houZhen.setOnClickListener(this);
		mPLayout_jiuZhen.setOnClickListener(this);
		mPLayout_jianKangCard.setOnClickListener(this);
		mPLayout_feiBie.setOnClickListener(this);
		mPLayout_pay.setOnClickListener(this);
		mImageView_yiBao.setOnClickListener(this);
		mImageView_zhuYi.setOnClickListener(this);
		// Labels indexed by jiuZhenType: 0 is the insurance card, 1 is the health card.
		jiangKangKaArray = new String[]{"医保卡","健康卡"};
		// Preselects the patient whose id equals the default id. If the list is non-empty but
		// nothing matches, no patient or card is set.
		if(GlobalInfo.userInfo != null && GlobalInfo.userInfo.getPatientList() != null && GlobalInfo.userInfo.getPatientList().size() > 0){
			int size = GlobalInfo.userInfo.getPatientList().size();
			for(int i =0; i < size; i ++){
				PatientInfo patient = GlobalInfo.userInfo.getPatientList().get(i);
				if(patient.getId().equals(GlobalInfo.userInfo.getDefaultPatientId())){
					patientInfo = patient;
					setPatientInfo();
					// The health card is chosen only when there is no insurance card number and
					// there is a health card number; every other case falls back to the insurance
					// card.
					if(Utils.strNullMeans(patientInfo.getYibaoCardNo()) && !Utils.strNullMeans(patientInfo.getHealthCardNo())){
						selectJiuZhenKa(1);//检测所绑定的就诊人是否有健康卡
					}else{
						selectJiuZhenKa(0);//检测所绑定的就诊人是否有健康卡
					}
					break;
				}
			}
		}else{
			selectJiuZhenKa(0);//检测所绑定的就诊人是否有健康卡
		}
	}
	
	@Override
	public void onClick(View v) {
		// Taps that isNotFastDoubleClick rejects are ignored for every control.
		if(Utils.isNotFastDoubleClick()) {
			switch (v.getId()) {
				case R.id.guaHaoInfo_ll_back:
					CacheActivityManager.finishSingleActivityByClass(QueRenGuaHaoActivity.class);
					break;
				case R.id.guaHaoInfo_prl_jiuZhenRen://就诊人
					if (Utils.isLoginUser(this)) {
						if (GlobalInfo.userInfo.getPatientList() != null && GlobalInfo.userInfo.getPatientList().size() > 0) {
							if (jiuZhenRenArray == null) {
								jiuZhenRenArray = new String[GlobalInfo.userInfo.getPatientList().size()];
								int size = jiuZhenRenArray.length;
								for (int i = 0; i < size; i++) {
									jiuZhenRenArray[i] = GlobalInfo.userInfo.getPatientList().get(i).getName();
								}
							}
							Utils.ShowSelectOthersDialog(this, jiuZhenRenArray, new UpdateUi() {
								@Override
								public void updateUI(Object ob) {
									// The dialog reports the chosen index; the value 10 is a
									// marker for its add-patient entry, not a list position.
									int position = (Integer) ob;
									if(position==10){//如果position是10，就不是选择项了，而是添加就诊人
										Intent i = new Intent(QueRenGuaHaoActivity.this, BindPatientActivity.class);
										startActivityForResult(i,requestCode);
									}else{//选择的不是添加就诊人
										patientInfo = GlobalInfo.userInfo.getPatientList().get(position);
										if (patientInfo != null) {
											setPatientInfo();
											if (Utils.strNullMeans(patientInfo.getYibaoCardNo()) && !Utils.strNullMeans(patientInfo.getHealthCardNo())) {
												selectJiuZhenKa(1);//检测所绑定的就诊人是否有健康卡
											} else {
												selectJiuZhenKa(0);//检测所绑定的就诊人是否有健康卡
											}
										}
									}
								}
							});
						} else {
							Utils.ShowEnterDialog(this, "请添加就诊人", null, "确定", "取消", null, 3, new UpdateUi() {
								@Override
								public void updateUI(Object ob) {
									int select = (Integer) ob;
									if (1 == select) {
										Intent i = new Intent(QueRenGuaHaoActivity.this, BindPatientActivity.class);
										startActivityForResult(i,requestCode);
									}
								}
							});
						}
					}
					break;
				case R.id.guaHaoInfo_prl_jianKangCard://就诊卡
					// Choosing a card needs a network connection and an already selected patient,
					// because the card number comes from that patient.
					if (Utils.isConnNet(this)) {
						if (patientInfo == null) {
							Utils.ShowEnterDialog(this, "请先选择就诊人", "", "确定", "", "", 4, null);
						} else {
							Utils.ShowSelectOthersDialog2(this, jiangKangKaArray, new UpdateUi() {
								@Override
								public void updateUI(Object ob) {
									int position = (Integer) ob;
									selectJiuZhenKa(position);
								}
							});
						}
					}

					break;
				case R.id.guaHaoInfo_iv_yiBaoIcon://是否是医保
					// Flips the flag that submitNetData sends as isYibao 1 or 0, and swaps the
					// icon to match.
					if (isYiBaoRen) {
						isYiBaoRen = false;
						mImageView_yiBao.setImageResource(R.drawable.dl_second_icon_select_off);
					} else {
						isYiBaoRen = true;
						mImageView_yiBao.setImageResource(R.drawable.dl_second_icon_select_on);
					}
					break;
				case R.id.guaHaoInfo_iv_zhuYiIcon://挂号须知
					openOrCloseZhuYiInfo();
					break;
				case R.id.guaHaoInfo_tv_enter://确认挂号
					if (Utils.isLoginUser(this)) {
						submitNetData();
					}
					break;
			}
		}
	}

	/** 检测所绑定的就诊人，选择就诊卡数据*/
	public void selectJiuZhenKa(int position){
		// position must be 0 or 1, since it indexes jiangKangKaArray and is later sent as the card
		// type.
		jiuZhenType = position;
		mTextView_jianKangCard.setText(jiangKangKaArray[position]);
		if(position == 0){//医保卡
			if(patientInfo != null && !Utils.strNullMeans(patientInfo.getYibaoCardNo())){
				// With a stored number, the box is filled, right-aligned and requestEtFocus gets
				// false; without one, it is cleared, left-aligned and gets true, so the user can
				// type the number.
				Utils.requestEtFocus(mTextView_kaHao, false);
				mTextView_kaHao.setText(patientInfo.getYibaoCardNo());
				mTextView_kaHao.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			}else{
				Utils.requestEtFocus(mTextView_kaHao, true);
				mTextView_kaHao.setText("");
				mTextView_kaHao.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			}
		}else{//健康卡
			if(patientInfo != null && !Utils.strNullMeans(patientInfo.getHealthCardNo())){
				Utils.requestEtFocus(mTextView_kaHao, false);
				mTextView_kaHao.setText(patientInfo.getHealthCardNo());
				mTextView_kaHao.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			}else{
				Utils.requestEtFocus(mTextView_kaHao, true);
				mTextView_kaHao.setText("");
				mTextView_kaHao.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			}
		}
	}
	
	/**选择就诊人数据*/
	public void setPatientInfo(){
		// Requires a non-null patientInfo; the ids written here are what submitNetData checks
		// before it sends.
		mTextView_jiuZhenRen.setText(patientInfo.getName());
		try {
			jsonObj.put("patientId", patientInfo.getId());
			jsonObj.put("hisId", patientInfo.getHisId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void openOrCloseZhuYiInfo(){
		if (isUp) {
			isUp = false;
			mImageView_zhuYi.setImageResource(R.drawable.dl_second_icon_arrow_white_down);
			mTextView_zhuyiInfo.setVisibility(View.GONE);
		} else {
			isUp = true;
			mImageView_zhuYi.setImageResource(R.drawable.dl_second_icon_arrow_white_up);
			mTextView_zhuyiInfo.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Umeng page tracking, paired with the start calls in onResume.
		MobclickAgent.onPageEnd("QueRenGuaHaoActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("QueRenGuaHaoActivity");
		MobclickAgent.onResume(this);
	}
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Only the first, non-repeated back press finishes the screen; returning false leaves the
        // key unconsumed, so default back handling also runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {   
     	   CacheActivityManager.finishSingleActivityByClass(QueRenGuaHaoActivity.class);
         }  
         return false;  
     }


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(this.requestCode==requestCode){
			// On result 801, the name cache is rebuilt and the last patient in the list is taken
			// as the newly bound one, then selected like a dialog pick.
			if(resultCode == 801){
				if(GlobalInfo.userInfo.getPatientList() != null && GlobalInfo.userInfo.getPatientList().size() > 0){
					jiuZhenRenArray = new String[GlobalInfo.userInfo.getPatientList().size()];
					int size = jiuZhenRenArray.length;
					for (int i = 0; i < size; i++) {
						jiuZhenRenArray[i] = GlobalInfo.userInfo.getPatientList().get(i).getName();
					}
				}
				patientInfo = GlobalInfo.userInfo.getPatientList().get(GlobalInfo.userInfo.getPatientList().size()-1);
				if (patientInfo != null) {
					setPatientInfo();
					if (Utils.strNullMeans(patientInfo.getYibaoCardNo()) && !Utils.strNullMeans(patientInfo.getHealthCardNo())) {
						selectJiuZhenKa(1);//检测所绑定的就诊人是否有健康卡
					} else {
						selectJiuZhenKa(0);//检测所绑定的就诊人是否有健康卡
					}
				}
			}
		}
	}
}
