/*
 * Shows one of the user's registered patients, chosen by the index passed under "pos", and lets
 * the user edit the phone, medical-insurance card, health card and relationship, then submit the
 * change. initView fills the read-only and editable fields from the shared GlobalInfo.userInfo
 * patient list. A single TextWatcher compares the four editable values with that stored entry and
 * sets both isUpdate and the button background. The update click checks the phone, sends the
 * change asynchronously and, on success, reloads the patient list. onResume re-reads the
 * certification status each time the screen comes back to the front, and that status decides where
 * a tap on the verify row leads.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.async.GetPatientListAsync;
import com.raltafen.dlsecondhospital.async.UpdatePatientAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.ScreenUtils;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

public class PatientActivity extends Activity implements View.OnClickListener{
	private LinearLayout llReturn;
	private TextView tvName, tvId, tvSex, tvAge;
	private EditText etPhonenum, etMedicare, etHealth;
	private TextView tvRelationShip, tvOneCode;
	private PercentRelativeLayout pcrlOneCode, pcrlVerify;
	private TextView tvVerify;
	private ImageView ivRightVerify;
	private Button btnUpdate;

	/**
	 * Relationship text as last read from the screen or from the stored entry; the watcher and the
	 * update click both rewrite it.
	 */
	private String tempRelationShip = "";
	/**
	 * Certification status code of the shown patient, refreshed in onResume and read by the
	 * verify-row click; it stays empty when the patient list is null.
	 */
	private String isVerify = "";
	private int pos = 0; // 点击用户的索引
	/**
	 * Starts false and is changed only by the watcher and the update callback; while it is false
	 * the update click does nothing.
	 */
	private boolean isUpdate; // 当前是否可以提交修改请求

	/**
	 * Read from local settings in onCreate and passed to both the update request and the list
	 * reload request.
	 */
	private String userId = "";
	private String userSessionId = "";
	private String phoneNumber = "";
	private String yibaoCardNo = "";
	private String healthCardNo = "";

	InputMethodManager manager; // 软键盘管理者

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_patient);
		// 保存当前activity，方便管理和结束
        if (!CacheActivityManager.activityList.contains(this)) {
        	CacheActivityManager.addActivity(this);
        }

        // 接收所选就诊人的索引
        Bundle bundle = this.getIntent().getExtras();
		if (null != bundle) {
			// Without extras pos stays 0, so the first patient in the list is shown.
			pos = bundle.getInt("pos");
		}

		userId = Utils.readLocalInfo(this, "setting", "userId");
		userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");

		// 初始化数据
    	initView();

    	// Obtained after initView; only onTouchEvent uses it.
    	manager = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
	}

    private void initView(){
    	llReturn = (LinearLayout) findViewById(R.id.ll_return_bind_patient);
    	llReturn.setOnClickListener(this);

    	tvName = (TextView) findViewById(R.id.tv_name_patient_detail);
    	tvId = (TextView) findViewById(R.id.tv_id_patient_detail);
    	tvSex = (TextView) findViewById(R.id.tv_sex_patient_detail);
    	tvAge = (TextView) findViewById(R.id.tv_age_patient_detail);

    	etPhonenum = (EditText) findViewById(R.id.et_phonenum_patient_detail);
    	// The watcher field is already assigned here because field initializers run when the
    	// activity object is built, before onCreate.
    	etPhonenum.addTextChangedListener(watcher);

		etMedicare = (EditText) findViewById(R.id.et_medicare_num_patient_detail);
		etMedicare.addTextChangedListener(watcher);

		etHealth = (EditText) findViewById(R.id.et_health_card_num_patient_detail);
		etHealth.addTextChangedListener(watcher);

		tvRelationShip = (TextView) findViewById(R.id.tv_relationShip_patient_detail);
		tvRelationShip.setOnClickListener(this);
		// The relationship is a TextView filled by the selection dialog, but it is watched too, so
		// choosing a new relation also re-evaluates the button.
		tvRelationShip.addTextChangedListener(watcher);

		pcrlOneCode = (PercentRelativeLayout) findViewById(R.id.pcrl_onecode_patient);
		pcrlOneCode.setOnClickListener(this);
		tvOneCode = (TextView) findViewById(R.id.tv_onecode_patient_detail);

		pcrlVerify = (PercentRelativeLayout) findViewById(R.id.pcrl_verify_patient);
		pcrlVerify.setOnClickListener(this);
		tvVerify = (TextView) findViewById(R.id.tv_verify_patient_detail);
		ivRightVerify = (ImageView) findViewById(R.id.iv_right_verify_patient_detail);

		btnUpdate = (Button) findViewById(R.id.btn_update_patient);
		btnUpdate.setOnClickListener(this);

		// Each setText on a watched field below fires the watcher; the phone is set first, so the
		// comparison briefly differs, and only once the relationship is set do all four fields
		// match the stored entry again and leave isUpdate false.
		if (null != GlobalInfo.userInfo.getPatientList()) {
			tvName.setText(GlobalInfo.userInfo.getPatientList().get(pos).getName());
			// The ID number is displayed through Utils.getXingstring with the arguments 3 and 6
			// instead of the raw stored value.
			tvId.setText(Utils.getXingstring(GlobalInfo.userInfo.getPatientList().get(pos).getIdCard(), 3, 6));
			// Gender "1" shows male; any other value, including null, shows female.
			if ("1".equals(GlobalInfo.userInfo.getPatientList().get(pos).getGender())) {
				tvSex.setText("男");
			} else {
				tvSex.setText("女");
			}
			tvAge.setText(GlobalInfo.userInfo.getPatientList().get(pos).getAge());
			etPhonenum.setText(GlobalInfo.userInfo.getPatientList().get(pos).getMobile());
			etMedicare.setText(GlobalInfo.userInfo.getPatientList().get(pos).getYibaoCardNo());
			etHealth.setText(GlobalInfo.userInfo.getPatientList().get(pos).getHealthCardNo());
			tvRelationShip.setText(GlobalInfo.userInfo.getPatientList().get(pos).getRelationShip());
			tempRelationShip = GlobalInfo.userInfo.getPatientList().get(pos).getRelationShip();
			tvOneCode.setText(GlobalInfo.userInfo.getPatientList().get(pos).geteDCode());
		}
    }

 	@Override
 	public void onClick(View v) {
 		// 判断点击时间是否过快，从而是否继续执行事件
 		if (Utils.isNotFastDoubleClick()) {
 			if (v == llReturn) {
 				CacheActivityManager.finishSingleActivityByClass(PatientActivity.class);
 			} else if (v == pcrlOneCode) {
 				String code = GlobalInfo.userInfo.getPatientList().get(pos).geteDCode();
 				if (!Utils.strNullMeans(code)) {
 					// The code dialog is sized from the screen width: on a 1080-pixel-wide screen
 					// the two size arguments are 864 and 360.
 					Utils.ShowOneCodeDialog(this, code, ScreenUtils.getScreenWidth(this) * 4 / 5, ScreenUtils.getScreenWidth(this) / 3, new UpdateUi() {

 						@Override
 						public void updateUI(Object ob) {
 						}
 					});
 				}
 			} else if (v == pcrlVerify) {
 				// Status "2" opens the success page and "1" does nothing. Every other value,
 				// including "0", "-1" and empty, opens the photo certification flow with the index
 				// under "poc".
 				if ("2".equals(isVerify)) {
 					Intent intent = new Intent(this, SuccessCertifyActivity.class);
 					Bundle bundle = new Bundle();
 					bundle.putString("name", GlobalInfo.userInfo.getPatientList().get(pos).getName());
 					bundle.putString("identity", GlobalInfo.userInfo.getPatientList().get(pos).getIdCard());
 					intent.putExtras(bundle);
 					startActivity(intent);
 				} else if ("1".equals(isVerify)) {
 					// 信息审核中，不做处理
 				} else {
 					Intent intent = new Intent(this, CertifyPhotoActivity.class);
 					Bundle bundle = new Bundle();
 					bundle.putInt("poc", pos);
 					bundle.putString("name", GlobalInfo.userInfo.getPatientList().get(pos).getName());
 					bundle.putString("identity", GlobalInfo.userInfo.getPatientList().get(pos).getIdCard());
 					intent.putExtras(bundle);
 					startActivity(intent);
 				}
 			} else if (v == btnUpdate) {
 				// When nothing differs from the stored entry, the click has no effect.
 				if (isUpdate) {
 					// The values are read again here, so the data submitted is what is on screen
 					// at the moment of the click.
 					phoneNumber = etPhonenum.getText().toString().trim();
 					yibaoCardNo = etMedicare.getText().toString().trim();
 					healthCardNo = etHealth.getText().toString().trim();
 					tempRelationShip = tvRelationShip.getText().toString().trim();

 					// 修改操作
 					if (Utils.strNullMeans(phoneNumber)) {
 						Utils.Toast(this, "手机号不能为空");
 						return;
 					}
 					// 判断电话号是否合法
 					if (!Utils.telJudge(this, phoneNumber)) {
						Utils.Toast(this, "电话不能为空");
 						return;
 					}
 					Utils.Log("phoneNumber = " + phoneNumber);
 					// 提交修改信息操作
 					new UpdatePatientAsync(
 							userId,
 							userSessionId,
 							GlobalInfo.userInfo.getPatientList().get(pos).getId(),
 							phoneNumber,
 							yibaoCardNo,
 							healthCardNo,
 							tempRelationShip, PatientActivity.this,
 							new UpdateUi() {
 								@Override
 								public void updateUI(Object ob) {
 									String s = (String) ob;
 									// Only the exact string "Successed" counts as success; any
 									// other result shows the failure toast and keeps the button
 									// enabled.
 									if ("Successed".equals(s)) {
 										isUpdate = false;
 										btnUpdate.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_grey_btn));
 										// 刷新就诊人数据
 										new GetPatientListAsync(false, userId, userSessionId, PatientActivity.this, new UpdateUi() {
 											@Override
 											public void updateUI(Object ob) {
 												if (null != GlobalInfo.userInfo.getPatientList() && GlobalInfo.userInfo.getPatientList().size() > 0) {
 													Utils.Toast(PatientActivity.this, "修改信息成功");
 												}
 											}
 										}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

 									} else {
 										Utils.Toast(PatientActivity.this, "修改信息失败");
 										isUpdate = true;
 										btnUpdate.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_btn_login_bg));
 									}
 								}
 							}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
 				}
 			} else if (tvRelationShip == v) {
 				Utils.ShowSelectRelationShipDialog(this, new UpdateUi() {
					@Override
					public void updateUI(Object ob) {
						// Indexes 0 to 4 map to fixed labels; any other index leaves the text
						// unchanged, so the watcher does not fire.
						int index = (Integer) ob;
						if (0 == index) {
							tvRelationShip.setText("本人");
						} else if (1 == index) {
							tvRelationShip.setText("子女");
						} else if (2 == index) {
							tvRelationShip.setText("父母");
						} else if (3 == index) {
							tvRelationShip.setText("亲戚");
						} else if (4 == index) {
							tvRelationShip.setText("朋友");
						}
					}
			   });
 			}
 		}
 	}

 	/**修改属性监听类*/
    private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s){
			// Runs for any of the four watched fields; all four are read again, so the result does
			// not depend on which one changed.
			phoneNumber = etPhonenum.getText().toString().trim();
			yibaoCardNo = etMedicare.getText().toString().trim();
			healthCardNo = etHealth.getText().toString().trim();
			tempRelationShip = tvRelationShip.getText().toString().trim();


			// isUpdate becomes true as soon as any one of the four differs from the stored entry;
			// for example, changing only the phone enables the button, and typing the old number
			// back disables it again.
			if (phoneNumber.equals(GlobalInfo.userInfo.getPatientList().get(pos).getMobile()) &&
					GlobalInfo.userInfo.getPatientList().get(pos).getYibaoCardNo().equals(yibaoCardNo) &&
					GlobalInfo.userInfo.getPatientList().get(pos).getHealthCardNo().equals(healthCardNo) &&
					tempRelationShip.equals(GlobalInfo.userInfo.getPatientList().get(pos).getRelationShip())) {
				isUpdate = false; // 当前数据不可以提交修改
				btnUpdate.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_grey_btn));
			} else {
				isUpdate = true; // 当前数据可以提交修改
				btnUpdate.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_btn_login_bg));
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PatientActivity"); // 统计页面
		MobclickAgent.onResume(this);
		// 认证状态
		if (null != GlobalInfo.userInfo.getPatientList()) {
			// Read here rather than in onCreate so that returning from a certification screen
			// shows the current status; a status not listed below leaves the previous text in
			// place.
			isVerify = GlobalInfo.userInfo.getPatientList().get(pos).getIsRealname();
			if ("2".equals(isVerify)) {
				tvVerify.setText("已认证");
				ivRightVerify.setVisibility(View.VISIBLE);
			} else if ("0".equals(isVerify)) {
				tvVerify.setText("未认证");
				ivRightVerify.setVisibility(View.VISIBLE);
			} else if ("1".equals(isVerify)) {
				tvVerify.setText("信息审核中");
				// The arrow is hidden only while the status is in review, matching the click
				// handler, which ignores status "1".
				ivRightVerify.setVisibility(View.INVISIBLE);
			} else if ("-1".equals(isVerify)) {
				tvVerify.setText("认证失败");
				ivRightVerify.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PatientActivity"); // 统计页面
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-press event finishes the screen, through the cache manager; super is
		// never called, and false is returned for every key.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			CacheActivityManager.finishSingleActivityByClass(PatientActivity.class);
        }
		return false;
	}

	/**点击屏幕时隐藏软键盘*/
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reached only for touches that no child view consumed; a press hides the soft keyboard of
		// the focused view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
			}
		}
		return super.onTouchEvent(event);
	}
}
