/*
 * Collects a name, ID card number and phone number to certify one patient for ordering food.
 * onCreate finds the views, then reads the stored user id and session id and the patient id and
 * name from the intent. The OK button validates the fields and sends OrderFoodCertifyAsync. A
 * reply starting with "Successed" marks the matching patient in GlobalInfo.userInfo as allowed
 * ("1") and closes the screen; another reply shows its message. Cancel sets result 0 and closes
 * the screen; the return area and the back key only close it.
 */
package com.raltafen.dlsecondhospital.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.async.OrderFoodCertifyAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.PatientInfo;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 认证界面
 * */
@SuppressLint("NewApi")
public class OrderFoodCertifyActivity extends Activity implements View.OnClickListener {
	
	private LinearLayout	llReturn;
	private TextView		tvTitle;
	private EditText		etName;
	private EditText		etIdcard;
	private EditText		etPhone;
	private Button			btnCancel;
	private Button			btnOk;
	
	private String			userId;
	private String			userSessionId;
	
	private String			patientId;
	/**
	 * The patient name passed in the intent is shown as the title.
	 */
	private String			name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_order_food_certify);
		if (! CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}
		findViews();
		init();
	}

	/**
	 * 初始化基础数据
	 * */
	private void init() {
		userId = Utils.readLocalInfo(this, "setting", "userId");
		userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");
		if (null != getIntent()){
			// The intent extras are read without a null check, so callers must pass them.
			patientId = getIntent().getExtras().getString("patientId");
			name = getIntent().getExtras().getString("name");
			tvTitle.setText("" + name);
		}
	}

	/**
	 * 查找控件
	 * */
	private void findViews() {
		llReturn = (LinearLayout) findViewById(R.id.title_return_order_food_certify);
		llReturn.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.title_name_order_food_certify);
		etName = (EditText) findViewById(R.id.et_name_order_food_certify);
		etIdcard = (EditText) findViewById(R.id.et_idcard_order_food_certify);
		etIdcard.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Removes every space from the ID field. The setText call fires this watcher
				// again, but that pass finds no spaces and stops.
				String s1 = etIdcard.getText().toString();
				if (s1.contains(" ")){
					s1 = s1.replace(" ", "");
					etIdcard.setText(s1);
				}
			}
		});
		etPhone = (EditText) findViewById(R.id.et_phone_order_food_certify);
		btnCancel = (Button) findViewById(R.id.btn_cancel_order_food_certify);
		btnCancel.setOnClickListener(this);
		btnOk = (Button) findViewById(R.id.btn_ok_order_food_certify);
		btnOk.setOnClickListener(this);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OrderFoodCertifyActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page end and pause are reported in onPause, pairing with the start reported in onResume.
		MobclickAgent.onPageEnd("OrderFoodCertifyActivity");
		MobclickAgent.onPause(this);
	}

	// Monitor the back key
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of the back key closes the screen; returning false leaves the
		// event unhandled.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			CacheActivityManager.finishSingleActivityByClass(OrderFoodCertifyActivity.class);
		}
		return false;
	}
	
	/**
	 * 网络请求
	 * */
	private void getHttpData() {
		// Checks run in order: name, ID and phone must not be empty; then the ID must pass
		// Utils.IdentityJudge; then the phone needs at least 8 characters. Only the first failing
		// check shows a toast.
		if (Utils.strNullMeans(etName.getText().toString().trim())){
			Utils.Toast(OrderFoodCertifyActivity.this, "姓名不能为空");
		} else if (Utils.strNullMeans(etIdcard.getText().toString().trim())){
			Utils.Toast(OrderFoodCertifyActivity.this, "身份证不能为空");
		} else if (Utils.strNullMeans(etPhone.getText().toString().trim())){
			Utils.Toast(OrderFoodCertifyActivity.this, "联系方式不能为空");
		} else if (!Utils.IdentityJudge(etIdcard.getText().toString().trim())){
			Utils.Toast(OrderFoodCertifyActivity.this, "请输入正确的身份证");
		} else if (etPhone.getText().toString().length() < 8){
			Utils.Toast(OrderFoodCertifyActivity.this, "请输入正确的联系方式");
		} else {
			// The fields are sent as typed, without trimming.
			new OrderFoodCertifyAsync(userId, userSessionId, patientId, etName.getText().toString(), 
					etIdcard.getText().toString(), etPhone.getText().toString(), OrderFoodCertifyActivity.this, new UpdateUi() {
						
						@Override
						public void updateUI(Object object) {
							if (null != object){
								String resutlt = (String) object;
								// The reply is split on "|", escaped because split takes a regex:
								// "Successed|..." counts as success, and "X|message" shows the
								// message.
								String[] delay = resutlt.split("\\|");
								if ("Successed".equals(delay[0])){
									// The patient id is passed as the hisId argument and compared
									// with each PatientInfo id.
									saveOrderFoodValues(patientId, "1");
									CacheActivityManager.finishSingleActivityByClass(OrderFoodCertifyActivity.class);
								} else if (delay.length > 1 && ! Utils.strNullMeans(delay[1])){
									Utils.Toast(OrderFoodCertifyActivity.this, delay[1]);
								}
							}
						}
					}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	
	/**
	 * 保存订餐认证数据
	 * */
	private void saveOrderFoodValues(String hisId, String result) {
		// Changes the shared in-memory patient list in place, so other code reading
		// GlobalInfo.userInfo sees the new flag.
		List<PatientInfo> infos = GlobalInfo.userInfo.getPatientList();
		if (! Utils.strNullMeans(hisId) && infos.size() > 0){
			for (int i=0; i<infos.size(); i++){
				PatientInfo info = infos.get(i);
				// The loop does not stop at a match, so every patient with this id gets the flag.
				if (hisId.equals(info.getId())){
					infos.get(i).setAllowOrderFood(result);
					Utils.Log("renzheng =" + GlobalInfo.userInfo.getPatientList().get(i).getAllowOrderFood());
				}
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		// Clicks are acted on only when Utils.isNotFastDoubleClick() returns true.
		if(Utils.isNotFastDoubleClick()){
			if (arg0 == llReturn){
				CacheActivityManager.finishSingleActivityByClass(OrderFoodCertifyActivity.class);
			} else if (arg0 == btnOk){
				getHttpData();
			} else if (arg0 == btnCancel){
				Intent intent = new Intent();
				// Result code 0 is the value of Activity.RESULT_CANCELED.
				setResult(0, intent);
				CacheActivityManager.finishSingleActivityByClass(OrderFoodCertifyActivity.class);
			}
		}
	}
	
}
