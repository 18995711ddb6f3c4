/*
 * Lets a signed-in user add a patient to their account. onCreate reads the stored user id and
 * session id, counts the patients already cached in GlobalInfo.userInfo, and then initView wires
 * the form. Tapping submit checks name, ID number, gender, phone and relationship in that order.
 * When all pass, it runs AddPatientAsync on the thread pool; on a success reply it runs
 * GetPatientListAsync, whose callback sets result code 801 and closes the screen once the shared
 * patient list is non-empty. Gender and relationship come from dialogs whose callbacks write the
 * fields that submit later reads.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.raltafen.dlsecondhospital.async.AddPatientAsync;
import com.raltafen.dlsecondhospital.async.GetPatientListAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 确认绑定界面
 */
public class BindPatientActivity extends Activity implements View.OnClickListener {

	private EditText etName;// 患者名字
	private EditText etShenfen;// 身份证号
	private TextView tvSex;// 性别 男女
	private TextView tvRelation;//与本人的关系
	private EditText etPhonenum;//手机号码
	private EditText etMedicareNumber;// 医保卡号
	private EditText etHealthNumber;// 健康卡号
	private Button btnSubmit;// 提交按钮
	private LinearLayout llReturn;// 返回按钮
	private ImageView ivDefult;// 默认就诊人
	private View llRelation;//与本人的关系
	/**
	 * Starts false; initView forces it true when the user has no patients yet, and submit sends it
	 * to the server as "1" or "0".
	 */
	private boolean isDefult = false;// 是否为默认就诊人
	private String userId = "";//用户的id
	private String userSessionId = "";//用户的userSessionId
	private String flag = "";//标志
	/**
	 * Holds the sex dialog's chosen position as text, for example "1"; it stays empty until the
	 * dialog is used, and an empty value blocks submit.
	 */
	String gender = "";//性别
	/**
	 * Stays empty until a relationship is picked; submit refuses to send while it is empty.
	 */
	private String relationShip = "";//与本人的关系
	/**
	 * Counted once in onCreate; a value of zero locks the default-patient switch on.
	 */
	private int patientNum = 0;//获取到的就诊人的人数
	/**
	 * Passed to setResult only after a successful add whose follow-up list fetch leaves a
	 * non-empty patient list.
	 */
	private int resultCode = 801;//返回的标志
	InputMethodManager manager;//输入法管理对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_add_patient);
		// The list check keeps this instance from being registered twice; the return button and
		// the back key close it through CacheActivityManager.
		if(!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			flag = bundle.getString("flag");
		}
		
		
		// Either null check failing leaves patientNum at 0, which then makes the new patient the
		// default.
		if(GlobalInfo.userInfo != null && GlobalInfo.userInfo.getPatientList() != null){
			patientNum = GlobalInfo.userInfo.getPatientList().size();
		}
		userId = Utils.readLocalInfo(this, "setting", "userId");//获取用户的id
		userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");//获取用户的userSessionId
		// initView must run after patientNum is set, because it reads patientNum to preselect the
		// default switch.
		initView();
		manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void initView(){
		llReturn = (LinearLayout) findViewById(R.id.ll_return_add_patient);
		llReturn.setOnClickListener(this);
		
		etName = (EditText) findViewById(R.id.et_name_add_patient);
		etShenfen = (EditText) findViewById(R.id.et_shenfen_add_patient);
		tvSex = (TextView) findViewById(R.id.tv_sex_add_patient);
		tvSex.setOnClickListener(this);
		tvRelation = (TextView) findViewById(R.id.tv_relation_add_patient);
		llRelation = this.findViewById(R.id.ll_relation_add_patient);
		tvRelation.setText(relationShip);
		llRelation.setOnClickListener(this);
		etPhonenum = (EditText) findViewById(R.id.et_phonenum_add_patient);
		etMedicareNumber = (EditText) findViewById(R.id.et_medicare_number_add_patient);
		etHealthNumber = (EditText) findViewById(R.id.et_health_number_add_patient);
		ivDefult = (ImageView) findViewById(R.id.iv_defult_add_patient);
		ivDefult.setOnClickListener(this);
		btnSubmit = (Button) findViewById(R.id.btn_submit_add_patient);
		btnSubmit.setOnClickListener(this);
		// With no existing patients the new one must be the default, so the switch is turned on
		// here and onClick refuses to toggle it.
		if(patientNum == 0){
			isDefult = true;
			ivDefult.setImageResource(R.drawable.dl_second_icon_select_on);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are acted on only when Utils.isNotFastDoubleClick() returns true.
		if(Utils.isNotFastDoubleClick()){
			if(v == llReturn){//返回按钮
				CacheActivityManager.finishSingleActivityByClass(BindPatientActivity.class);
				
			}else if(v == ivDefult){//默认就诊人
				// Toggling is ignored while patientNum is 0, which keeps the first patient as the
				// default.
				if(patientNum != 0){
					isDefult = !isDefult;
					if(isDefult){
						ivDefult.setImageResource(R.drawable.dl_second_icon_select_on);
					}else{
						ivDefult.setImageResource(R.drawable.dl_second_icon_select_off);
					}
				}
				
			}else if(v == btnSubmit){//提交
				String name = etName.getText().toString().trim();
				String idCard = etShenfen.getText().toString().trim();
				String mobile = etPhonenum.getText().toString().trim();
				String yibaoCardNo = etMedicareNumber.getText().toString().trim();
				String healthCardNo = etHealthNumber.getText().toString().trim();
				// Name failures return from onClick. The later checks form an else-if chain, so
				// only the first failing check shows a toast.
				if (Utils.strNullMeans(name)) {
					Utils.Toast(BindPatientActivity.this, "姓名不能为空");
				} else {
					// A name chineseJudge accepts is held to bounds 2 and 4, a name letterJudge
					// accepts is held to 3 and 10, and a name neither accepts is rejected
					// outright.
					boolean chineseJudge = Utils.chineseJudge(name);// 判断名字是不是全中文
					if (chineseJudge) {// 如果是，字数为2-4个
						boolean strMinMaxLength = Utils.strMinMaxLength(name, 2, 4);
						if (!strMinMaxLength) {
							Utils.Toast(BindPatientActivity.this, "请填写2-4个中文，或3到10个字母");
							return;
						}
					} else {//不全是中文
						boolean letterJudge = Utils.letterJudge(name);// 判断名字是不是全英文
						if (letterJudge) {// 如果是，字数为3-10个
							boolean strMinMaxLength = Utils.strMinMaxLength(name, 3, 10);
							if (!strMinMaxLength) {
								Utils.Toast(BindPatientActivity.this, "请填写2-4个中文，或3到10个字母");
								return;
							}
						} else {
							Utils.Toast(BindPatientActivity.this, "姓名请填写纯中文名或纯英文名");
							return;
						}
					}
					
					if(Utils.strNullMeans(idCard)){
						Utils.Toast(BindPatientActivity.this, "身份证不能为空");
					}else if(!Utils.IdentityJudge(idCard)){
						Utils.Toast(BindPatientActivity.this, "身份证号不正确");
					}else if(Utils.strNullMeans(gender)){
						Utils.Toast(BindPatientActivity.this, "性别不能为空");
					}else if(!Utils.telJudge(this, mobile)){
						Utils.Toast(BindPatientActivity.this, "电话不能为空");
					}else{
						String isDefultFlag;
						if(isDefult){
							isDefultFlag = "1";
						}else{
							isDefultFlag = "0";
						}
						// The relationship check comes last, after the default flag is worked out,
						// so a missing relationship is reported only once every other field
						// passes.
						if(Utils.strNullMeans(relationShip)){
							Utils.Toast(BindPatientActivity.this, "与本人的关系不能为空");
						}else{
							// The medicare and health card numbers are sent as typed, even when
							// empty, since nothing here checks them.
							AddPatientAsync addPatientAsync = new AddPatientAsync(userId, userSessionId, name,
									idCard, gender, mobile, yibaoCardNo, healthCardNo, relationShip, isDefultFlag, this, new UpdateUi() {
										
										@Override
										public void updateUI(Object ob) {
											// The reply is split on "|". For example, a first part
											// of "Successed" starts the list fetch, and "X|reason"
											// shows reason in a prompt dialog. A reply with no "|"
											// that is not a success shows nothing.
											String[] result = ((String) ob).split("\\|");
											if ("Successed".equals(result[0])) {// 添加成功
												GetPatientListAsync getPatientListAsync = new GetPatientListAsync(false, userId, userSessionId, BindPatientActivity.this, new UpdateUi() {
													
													@Override
													public void updateUI(Object ob) {
														// The screen closes and reports 801 only when the
														// shared patient list is non-empty here; otherwise
														// it stays open with no message.
														if(GlobalInfo.userInfo.getPatientList() != null && GlobalInfo.userInfo.getPatientList().size() > 0){
															Utils.Toast(BindPatientActivity.this, "添加成功");
															setResult(resultCode);
															CacheActivityManager.finishSingleActivity(BindPatientActivity.this);
														}
													}
												});
												getPatientListAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
												
											} else if (result.length > 1) {// 添加失败
													Utils.ShowPromptDialog(BindPatientActivity.this, 1, "提示", result[1], "确定");
												
											}
										}
									});
							addPatientAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					}
				}

			}else if(v == llRelation){//与本人的关系
				Utils.ShowSelectRelationShipDialog(BindPatientActivity.this, new UpdateUi() {
					
					@Override
					public void updateUI(Object ob) {
						// Positions 0 to 4 map to fixed labels, set both on screen and in
						// relationShip; any other position leaves both unchanged.
						int bindListPosition = (Integer) ob;
						if(bindListPosition == 0){
							tvRelation.setText("本人");
							relationShip = "本人";
						}else if(bindListPosition == 1){
							tvRelation.setText("子女");
							relationShip = "子女";
						}else if(bindListPosition == 2){
							tvRelation.setText("父母");
							relationShip = "父母";
						}else if(bindListPosition == 3){
							tvRelation.setText("亲戚");
							relationShip = "亲戚";
						}else if(bindListPosition == 4){
							tvRelation.setText("朋友");
							relationShip = "朋友";
						}
					}
				});
			}else if(v == tvSex){//选择性别
				Utils.ShowSelectSexDialog(BindPatientActivity.this, new UpdateUi() {
					
					@Override
					public void updateUI(Object ob) {
						// Position 1 shows 男 and every other position shows 女, while gender keeps
						// the raw position, so position 1 becomes "1" and position 0 becomes "0".
						int bindListPosition = (Integer) ob;
						if(1 == bindListPosition){
							tvSex.setText("男");
						}else{
							tvSex.setText("女");
						}
						gender = bindListPosition+"";
					}
				});
			}
		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BindPatientActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BindPatientActivity"); // onPageEnd 在 MobclickAgent.onPause 之前调用
		MobclickAgent.onPause(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of the back key closes the screen, so held-key repeats do
		// nothing; false is returned without calling the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			CacheActivityManager.finishSingleActivityByClass(BindPatientActivity.class);
		}
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity's own onTouchEvent hide the keyboard on press; manager
		// is set at the end of onCreate.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
		    //隐藏软键盘
		    if (getCurrentFocus() != null)
		     if (getCurrentFocus().getWindowToken() != null) {  
		         manager.hideSoftInputFromWindow(
		            getCurrentFocus().getWindowToken(),   InputMethodManager.HIDE_NOT_ALWAYS);  
		         }
		}
		return super.onTouchEvent(event);
	}
}
