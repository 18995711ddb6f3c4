/*
 * Shows one doctor's profile, filled first from the launching intent's extras and, unless isScan
 * is set, refreshed from the server on every resume before showData paints it. Taps start follow,
 * registration and consultation requests as async tasks whose UpdateUi callbacks write back into
 * this activity's fields and views. Consultation runs as a small state machine over isAccept: -2
 * sends an application, 0 asks the server again, 1 stores the doctor as a contact and opens chat,
 * and -1 shows a refusal dialog. isCaozuo records that the user followed or asked, and both exit
 * paths then set result 4096 before finishing through CacheActivityManager.
 */
package com.raltafen.dlsecondhospital.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.async.AttDoctorAsync;
import com.raltafen.dlsecondhospital.async.CollectDoctorAsync;
import com.raltafen.dlsecondhospital.async.GetDoctorDetailAsync;
import com.raltafen.dlsecondhospital.async.GetHMListAsync;
import com.raltafen.dlsecondhospital.async.IsAcceptAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.DoctorInfo;
import com.raltafen.dlsecondhospital.bean.OfficeInfo;
import com.raltafen.dlsecondhospital.bean.SyncImageLoader;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.yuntongxun.common.CCPAppManager;
import com.raltafen.dlsecondhospital.yuntongxun.storage.ContactSqlManager;
import com.raltafen.dlsecondhospital.yuntongxun.ui.contact.ECContacts;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("NewApi")
public class DoctorActivity extends Activity implements View.OnClickListener {
	/**上部布局返回按钮*/
	private LinearLayout llReturn;
	/**医生照片*/
	private ImageView ivPhoto;
	/**医生姓名*/
	private TextView tvName;
	private TextView tvJob;
	/**所属医院*/
	private TextView tvHospital;
	/**关注*/
	private View pcllFollow;
	/**
	 * Label inside the follow view; its text changes to the followed state in showData and again
	 * after a successful sendFavorite.
	 */
	private TextView pcllFollowTV;
	/**挂号*/
	private View pcllGuahao;
	/**问诊*/
	private View pcllAsk;
	/**显示所有专家相关信息*/
	private ImageView ivShow;
	/**是否显示所有专家相关信息*/
	private boolean isShow = true;
	/**显示所有专家简介信息*/
	private ImageView ivInfoShow;
	/**是否显示所有专家简介信息*/
	private boolean isInfoShow = true;
	/**显示信息布局*/
	private View llContent;
	/**内容*/
	private TextView tvContent;
	/**显示信息布局*/
	private View llInfo;
	/**内容*/
	private TextView tvInfo;
	/**所属医院*/
	private TextView tvHosptal;
	
	/**用户ID*/
	private String userId = "";
	/**用户SessionId*/
	private String userSessionId = "";
	/**医院名称*/
	private String hospitalName = "";
	/**科室名称*/
	private String officeName = "";
	/**医生Id*/
	private String doctorId = "";
	/**工号*/
	private String jobNumber = "";
	/**医生名称*/
	private String name = "";
	/**职位*/
	private String position = "";
	/**擅长*/
	private String goodAt = "";
	/**医生照片*/
	private String imageUrl = "";
	/**医生voip*/
	private String imVoip = "";
	/**医生内部Internalid*/
	private String internalId = "";
	/**手机号*/
	private String phoneNumber = "";
	/**是否关注*/
	private int isFavorite;
	/**医生简介*/
	private String resume;
	/**问诊状态  请求问诊时:  0表示等待回复  1表示允许开放  -1 表示拒绝申请  -2表示其他情况 */
	private int isAccept;
	/**挂号单的list*/
	private List<OfficeInfo> hmInfos;
	
	/**
	 * hm, officeId and officeName start from the extras but are overwritten when the user picks an
	 * entry in the registration dialog, and are then forwarded to SpecialistRegistrationActivity.
	 */
	private String hm = "";
	private String hospitalId = "";
	private String officeId = "";
	private String officeLocation = "";
	
	/**
	 * Set to true when a follow request is sent or the consultation flow is entered, and never
	 * reset; once true, both the return button and the back key set result 4096.
	 */
	private boolean isCaozuo = false;
	
	/**
	 * When true, onResume skips the server fetch and shows only what the extras supplied.
	 */
	private boolean isScan = false;
	
	private SyncImageLoader syncImageLoader;
	/**
	 * Obtained at the end of onCreate and used only by onTouchEvent to hide the soft keyboard.
	 */
	InputMethodManager manager;
	
	
	/**
	 * Last result of the detail fetch in onResume; stays null if that fetch returns nothing.
	 */
	private DoctorInfo doctorInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_doctor);
		
		// The contains check keeps this instance from being added twice to the shared list that
		// finishSingleActivityByClass later searches.
		if(!CacheActivityManager.activityList.contains(this)){
			CacheActivityManager.addActivity(this);
		}
		
		syncImageLoader = new SyncImageLoader();
		
		// Both values are passed to every server request made from this screen.
		userId = Utils.readLocalInfo(this, "setting", "userId");
		userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			doctorId = bundle.getString("doctorId");
			jobNumber = bundle.getString("jobNumber");
			// When no doctorId extra is usable, jobNumber becomes the id used by all later
			// requests.
			if(Utils.strNullMeans(doctorId)){
				doctorId = jobNumber;
			}
			isScan = bundle.getBoolean("isScan", false);
			name = bundle.getString("name");
			position = bundle.getString("position");
			goodAt = bundle.getString("goodAt");
			imageUrl = bundle.getString("imageUrl");
			imVoip = bundle.getString("imVoip");
			phoneNumber = bundle.getString("phoneNumber");
			hospitalName = bundle.getString("hospitalName");
			officeName = bundle.getString("officeName");
			hm = bundle.getString("hm");
			hospitalId = bundle.getString("hospitalId");
			officeId = bundle.getString("officeId");
			internalId = bundle.getString("internalId");
			officeLocation = bundle.getString("officeLocation");
			resume = bundle.getString("resume");
			isFavorite = bundle.getInt("isFavorite", 0);
			
			// isAccept arrives as a string: null or empty maps to -2, anything else goes through
			// parseInt, which throws NumberFormatException on non-numeric text.
			String isAcceptStr = bundle.getString("isAccept");
			if(Utils.strNullMeans(isAcceptStr)){
				isAccept = -2;
			}else{
				isAccept = Integer.parseInt(isAcceptStr);
			}
			
		}
		
		// Views must be bound here, because showData, called from onResume after onCreate, writes
		// to them without null checks.
		initView();
		manager=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}	
	
	/**
	 * Binds the views and registers click listeners for return, registration, ask and the two
	 * arrows; the follow listener is attached only in showData, and only while not followed.
	 */
	private void initView(){
		llReturn = (LinearLayout) findViewById(R.id.ll_return_doctor);
		llReturn.setOnClickListener(this);
		
		ivPhoto = (ImageView) findViewById(R.id.iv_doctor_photo_doctor);
		tvName = (TextView) findViewById(R.id.tv_name_doctor);
		tvJob = (TextView) findViewById(R.id.tv_job_doctor);
		tvHospital = (TextView) findViewById(R.id.tv_hospital_doctor);
		pcllFollow = findViewById(R.id.pcll_follow_doctor);
		pcllFollowTV = (TextView) findViewById(R.id.pcll_follow_doctor_tv);
		pcllGuahao = findViewById(R.id.pcll_guahao_doctor);
		pcllGuahao.setOnClickListener(this);
		pcllAsk = findViewById(R.id.pcll_ask_doctor);
		pcllAsk.setOnClickListener(this);
		ivShow = (ImageView) findViewById(R.id.iv_show_doctor);
		ivShow.setOnClickListener(this);
		ivInfoShow = (ImageView) findViewById(R.id.iv_show_info_doctor);
		ivInfoShow.setOnClickListener(this);
		llContent = findViewById(R.id.ll_content_doctor);
		tvContent = (TextView) findViewById(R.id.tv_content_doctor);
		
		llInfo = findViewById(R.id.ll_info_doctor);
		tvInfo = (TextView) findViewById(R.id.tv_info_doctor);
		
		// Separate from tvHospital: this one shows the hospital name, while tvHospital shows
		// office and position.
		tvHosptal = (TextView) findViewById(R.id.tv_hospital_hospital);
				
	}
	
	/**
	 * 监听器
	 */
	SyncImageLoader.OnImageLoadListener imageLoadListener = new SyncImageLoader.OnImageLoadListener() {
		// Rounds the loaded drawable; a null drawable falls back to the default user icon, rounded
		// the same way.
		@Override
		public void onImageLoad(ImageView imageView, Integer t, Drawable drawable, int position) {
			if(drawable != null){
				imageView.setImageBitmap(Utils.toRoundBitmap(Utils.drawableToBitmap(drawable)));
			}else{
				imageView.setImageBitmap(Utils.toRoundBitmap(Utils.drawableToBitmap(getResources().getDrawable(
						R.drawable.dl_second_icon_user_no))));
			}
		}
		@Override
		public void onMyScrollLayout(Integer t, List<Drawable> lists) {
		}
		// A load error gets the same rounded default icon as a null drawable.
		@Override
		public void onError(ImageView imageView, Integer t, int position) {
			imageView.setImageBitmap(Utils.toRoundBitmap(Utils.drawableToBitmap(getResources().getDrawable(
					R.drawable.dl_second_icon_user_no))));
		}
	};
	
	/**
	 * 显示数据
	 */
	public void showData(){
		// The listener is registered only when isFavorite is not 1; a listener added on an earlier
		// call stays, so onClick checks isFavorite again.
		if(isFavorite == 1){
			pcllFollowTV.setText("已关注");
		}else{
			pcllFollowTV.setText("关注");
			pcllFollow.setOnClickListener(this);
		}
		if(!Utils.strNullMeans(position)){
			// With officeName "Cardiology" and position "Chief" this gives "Cardiology\t|\tChief";
			// with no position only the office name is shown.
			tvHospital.setText(String.format("%s\t|\t%s", officeName,position));
		}else{
			tvHospital.setText(officeName);
		}
		tvName.setText(name);
		tvHosptal.setText(hospitalName);
		tvContent.setText(goodAt);
		tvInfo.setText(resume);
		
		// The photo is loaded only for a non-empty URL; the doctor-head drawable is passed for all
		// three of the loader's fallback images.
		if(!Utils.strNullMeans(imageUrl)){
			List<String> list = new ArrayList<String>();
			list.add(imageUrl);
			ImageLoader.getInstance().displayImage(imageUrl, ivPhoto, Utils.getImageLoadOptions(R.drawable.dl_second_icon_doctorhead, 
					R.drawable.dl_second_icon_doctorhead, R.drawable.dl_second_icon_doctorhead));
		}
	}
	
	@Override
	public void onClick(View v) {
		// Every click is handled only when Utils.isNotFastDoubleClick() returns true; when it returns
		// false the tap is ignored.
		if(Utils.isNotFastDoubleClick()){
			// Return button: the result is set only after a follow or consultation action, then
			// the activity is closed by class.
			if(v == llReturn){
				if(isCaozuo){
					setResult(4096);
				}
				CacheActivityManager.finishSingleActivityByClass(DoctorActivity.class);
			}else if(v == pcllFollow){
				// Follow needs a logged-in user, and a request is sent only while isFavorite is 0;
				// otherwise a toast says the doctor is already followed.
				if(Utils.isLoginUser(this)){
					if(isFavorite == 0){
						isCaozuo = true;
						sendFavorite();
					}else{
						Utils.Toast(this, "已关注");
					}
				}
			}else if(v == pcllGuahao){
				Calendar calendar = Calendar.getInstance();
				// Calendar.MONTH counts from 0, so March is 2 and becomes 3 after the +1; the date
				// is today's, used to fetch the list.
				final String date = String.format("%d-%s-%s", calendar.get(Calendar.YEAR),Utils.getTowNumber(calendar.get(Calendar.MONTH)+1), Utils.getTowNumber(calendar.get(Calendar.DATE)));
				
				// Fetches the list for this doctor's internalId and today's date; a null result
				// shows no dialog.
				GetHMListAsync async = new GetHMListAsync(userId, userSessionId, internalId, date, this, new UpdateUi() {
					@Override
					public void updateUI(Object ob) {
						if(ob != null){
							hmInfos = (List<OfficeInfo>) ob;
							// showList is built index for index from hmInfos, so the position
							// chosen in the dialog maps back to the same OfficeInfo.
							String[] showList = new String[hmInfos.size()];		
							for (int i = 0; i < hmInfos.size(); i++) {
								showList[i] = hmInfos.get(i).getOfficeName();
							}
							
							Utils.ShowSelectOthersDialog2(DoctorActivity.this, showList, new UpdateUi() {
								@Override
								public void updateUI(Object ob) {
									// The selection dialog reports the chosen row as an Integer
									// index.
									int position  = (Integer) ob;
									OfficeInfo hmInfo = hmInfos.get(position);
									officeId = hmInfo.getOfficeId();
									officeName = hmInfo.getOfficeName();
									hm  = hmInfo.getHm();
									
									Intent intent =new Intent(getBaseContext(), SpecialistRegistrationActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("internalId", internalId);
									bundle.putString("doctorName", name);
									bundle.putString("officeId", officeId);
									bundle.putString("officeName", officeName);
									bundle.putString("hospitalId", hospitalId);
									bundle.putString("hospitalName", hospitalName);
									bundle.putString("hm", hm);
									bundle.putString("officeLocation", officeLocation);
									
									Calendar calendar = Calendar.getInstance();
									// The date is computed again at selection time, so it is the
									// day the choice is made, not the day of the first tap.
									String date = String.format("%d-%s-%s", calendar.get(Calendar.YEAR),Utils.getTowNumber(calendar.get(Calendar.MONTH)+1), Utils.getTowNumber(calendar.get(Calendar.DATE)));
									bundle.putString("date", date);
									bundle.putInt("index", 0);
									intent.putExtras(bundle);
									startActivity(intent);
								}
							});
						}
					}
				});
				async.execute();				
				
			}else if(v == ivShow){
				// Both sections start shown because the flags start true; the first tap hides the
				// section and swaps in the down arrow.
				isShow = isShow ? false : true;
				if(isShow){
					ivShow.setImageResource(R.drawable.dl_second_icon_arrow_white_up);
					llContent.setVisibility(View.VISIBLE);
				}else{
					ivShow.setImageResource(R.drawable.dl_second_icon_arrow_white_down);
					llContent.setVisibility(View.GONE);
				}
			}else if(v == ivInfoShow){
				isInfoShow = isInfoShow ? false : true;
				if(isInfoShow){
					ivInfoShow.setImageResource(R.drawable.dl_second_icon_arrow_white_up);
					llInfo.setVisibility(View.VISIBLE);
				}else{
					ivInfoShow.setImageResource(R.drawable.dl_second_icon_arrow_white_down);
					llInfo.setVisibility(View.GONE);
				}
				
			}else if(v == pcllAsk){
				// Consultation needs a logged-in user, an existing patient and complete patient
				// info; if any check fails, nothing further happens here.
				if(Utils.isLoginUser(this)){
					if(Utils.hasPatient(this)){
						if(Utils.isCompletePatientInfo(this, GlobalInfo.userInfo.getPatientList())){
							isCaozuo = true;
							askState(isAccept);
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Dispatches on the consultation status; a value outside -2 to 1 matches no case and does
	 * nothing.
	 */
	private void askState(int isAccept){
	    switch (isAccept) {
		case -2://没有提交过申请
			sendAccept();
			break;
		case -1://拒绝
			Utils.ShowEnterDialog(this, "该医生拒绝您的问诊申请", null, "确认", "", null, 4, null);
			break;
		case 0://等待回复
			// Status 0 is checked against the server again instead of trusting the cached value.
			sendIsAccept();
			break;
		case 1://允许开放
			// Status 1 builds a contact from the current fields, saves it locally, and only then
			// opens the chat with it.
			ECContacts ecContacts = new ECContacts();
			ecContacts.setDoctorId(doctorId);
			ecContacts.setJobNumber(jobNumber);
			ecContacts.setName(name);
			ecContacts.setPosition(position);
			ecContacts.setHospitalName(hospitalName);
			ecContacts.setOfficeName(officeName);
			ecContacts.setGoodAt(goodAt);
			ecContacts.setImageUrl(imageUrl);
			ecContacts.setPhoneNumber(phoneNumber);
			ecContacts.setImVoip(imVoip);
			// The initial comes from the first character of the name; an empty name gets none.
			if (ecContacts.getName().length() > 0) {
				ecContacts.setJpName(Utils.toPinYin(ecContacts.getName().charAt(0))
						.substring(0, 1));
			}
			
			List<ECContacts> contactLists = new ArrayList<ECContacts>();
			contactLists.add(ecContacts);
			ContactSqlManager.insertContacts(contactLists);
			
			CCPAppManager.startChattingAction(this, ecContacts, true);
			break;
		}
	}
	
	/**
	 * 发送问诊申请
	 */
	private void sendAccept(){
		// Sends the application with the logged-in user's name; only the exact string "Successed"
		// counts as success, and setting isAccept to 0 makes the next tap poll instead of applying
		// again.
		AttDoctorAsync attDoctorAsync = new AttDoctorAsync(userId, userSessionId, doctorId, GlobalInfo.userInfo.getUserName(), this, new UpdateUi(){
			@Override
			public void updateUI(Object ob) {
				String result = (String) ob;
				if("Successed".equals(result)){
					isAccept = 0;
					Utils.ShowEnterDialog(DoctorActivity.this, "已向该医生发出问诊申请", null, "确认", "", null, 4, null);
				}else{
					// The failure dialog's callback calls sendAccept again, so each retry comes
					// from the user's choice.
					Utils.ShowEnterDialog(DoctorActivity.this, "向该医生发出问诊申请失败", null, "重新申请", "取消", null, 3, new UpdateUi() {
						@Override
						public void updateUI(Object ob) {
							
							sendAccept();
						}
					});
				}
			}
		});
		attDoctorAsync.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR);
	}
	/**
	 * 判断问诊申请是否被回复
	 */
	private void sendIsAccept(){
		// An empty result leaves isAccept unchanged and shows nothing.
		new IsAcceptAsync(userId, userSessionId, doctorId, this, new UpdateUi() {
			@Override
			public void updateUI(Object ob) {
				String str = (String)ob;
				if(!Utils.strNullMeans(str)){
					// parseInt throws on non-numeric text from the server.
					isAccept = Integer.parseInt(str);
					if(isAccept == 0){
						Utils.ShowEnterDialog(DoctorActivity.this, "您已提交过申请,请等待医生确认.", null, "确认", "", null, 4, null);
					}else{
						// Any other status goes back through askState: 1 opens chat, -1 shows the
						// refusal, -2 sends a new application.
						askState(isAccept);
					}
				}
			}
		}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	/**
	 * 发送关注
	 */
	private void sendFavorite(){
		// On success, isFavorite and the label are updated directly without running showData
		// again; failure only shows a toast.
		CollectDoctorAsync collectDoctorAsync = new CollectDoctorAsync(userId, userSessionId, doctorId, this, new UpdateUi() {
			@Override
			public void updateUI(Object ob) {
				String result = (String) ob;
				if("Successed".equals(result)){
					Utils.Toast(DoctorActivity.this, "关注成功");
					isFavorite = 1;
					pcllFollowTV.setText("已关注");
				}else{
					Utils.Toast(DoctorActivity.this, "关注失败");
				}
			}
		});
		
		collectDoctorAsync.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking here is paired with onPageEnd and onPause in onPause.
		MobclickAgent.onPageStart("DoctorActivity");	//友盟统计
		MobclickAgent.onResume(this);

		// Details are fetched again on every resume unless isScan is set, so returning from
		// another screen refreshes the status and follow state.
		if(!isScan){
			GetDoctorDetailAsync getDoctorDetailAsync = new GetDoctorDetailAsync(
					userId, userSessionId, doctorId, false, this,
					new UpdateUi() {
						@Override
						public void updateUI(Object ob) {
							// With a null result the fields keep their values from the extras, and
							// showData still paints them.
							doctorInfo = (DoctorInfo) ob;
							if (doctorInfo != null) {
								name = doctorInfo.getName();
								position = doctorInfo.getPosition();
								goodAt = doctorInfo.getGoodat();
								imageUrl = doctorInfo.getImageUrl();
								imVoip = doctorInfo.getImVoip();
								phoneNumber = doctorInfo.getPhoneNumber();
								hospitalName = doctorInfo.getHospitalName();
								officeName = doctorInfo.getOfficeName();
								officeId = doctorInfo.getOfficeId();
								internalId = doctorInfo.getInternalId();
								officeLocation = doctorInfo.getOfficeLocation();
								resume = doctorInfo.getResume();
								// An empty isFavorite from the server counts as not followed (0);
								// isAccept uses the same empty-to--2 rule as onCreate.
								if (!Utils.strNullMeans(doctorInfo
										.getIsFavorite()))
									isFavorite = Integer.parseInt(doctorInfo
											.getIsFavorite());
								else
									isFavorite = 0;
								String isAcceptStr = doctorInfo.getIsAccept();
								if (Utils.strNullMeans(isAcceptStr)) {
									isAccept = -2;
								} else {
									isAccept = Integer.parseInt(isAcceptStr);
								}
							}
							showData();
						}
					});
			getDoctorDetailAsync.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		}else{
			showData();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DoctorActivity");	//友盟统计
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press acts, not auto-repeats; the method returns false for every key
		// and never calls super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if(isCaozuo){
				setResult(4096);
			}
			CacheActivityManager.finishSingleActivityByClass(DoctorActivity.class);
		}
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    // onTouchEvent receives only touches that no view consumed, so a down-press on empty space
	    // hides the keyboard when a focused view has a window token.
	    if(event.getAction() == MotionEvent.ACTION_DOWN) 
	    { 
	        if(getCurrentFocus() != null 
	                && getCurrentFocus().getWindowToken() != null) 
	        { 
	            manager.hideSoftInputFromWindow( 
	                                getCurrentFocus().getWindowToken(), 
	                                InputMethodManager.HIDE_NOT_ALWAYS); 
	        } 
	    } 
	   return super.onTouchEvent(event); 
	}
}
