/*
 * Collects a name and an ID card number and, once both pass local checks, opens
 * CertifyPhotoActivity with them as the "name" and "identity" extras. onCreate registers the
 * screen with CacheActivityManager, reads the stored user id and session id, and wires the views.
 * onClick runs the checks in order, name first, and this screen stays open underneath the next
 * one. Back handling and keyboard hiding work as in BindPatientActivity.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

public class CertifyActivity extends Activity implements View.OnClickListener{

	private EditText etName;// 姓名
	private ImageView ivDelName;
	private EditText etIdentity;// 身份证号
	private ImageView ivDelIdentity;
	private Button btnSubmit;// 提交
	private LinearLayout llReturn;// 返回按钮
	private String userId = "";//用户的id
	private String userSessionId = "";//用户的userSessionId
	InputMethodManager manager;//输入法管理对象
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_certify);
		if(!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}
		userId = Utils.readLocalInfo(this, "setting", "userId");//获取用户的id
		userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");//获取用户的userSessionId
		initView();
		manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void initView(){
		llReturn = (LinearLayout) findViewById(R.id.ll_return_certify);
		llReturn.setOnClickListener(this);
		
		etName = (EditText) findViewById(R.id.et_name_certify);
		ivDelName = (ImageView) findViewById(R.id.iv_del_name_certify);
		// Each field is paired with its own delete icon through Utils.getTextWatcher, so the name
		// watcher is given only etName and ivDelName.
		etName.addTextChangedListener(Utils.getTextWatcher(etName, ivDelName));
		
		etIdentity = (EditText) findViewById(R.id.et_identity_certify);
		ivDelIdentity = (ImageView) findViewById(R.id.iv_del_identity_certify);
		etIdentity.addTextChangedListener(Utils.getTextWatcher(etIdentity, ivDelIdentity));
		
		btnSubmit = (Button) findViewById(R.id.btn_submit_certify);
		btnSubmit.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		// Clicks are acted on only when Utils.isNotFastDoubleClick() returns true.
		if(Utils.isNotFastDoubleClick()){
			if(v == llReturn){//返回按钮
				CacheActivityManager.finishSingleActivityByClass(CertifyActivity.class);
				
			}else if(v == btnSubmit){//提交
				String name = etName.getText().toString().trim();
				String identity = etIdentity.getText().toString().trim();
				// Name rules match BindPatientActivity: bounds 2 and 4 for names chineseJudge
				// accepts, 3 and 10 for names letterJudge accepts, and rejection otherwise; each
				// failure returns from onClick.
				if (Utils.strNullMeans(name)) {
					Utils.Toast(CertifyActivity.this, "姓名不能为空");
				} else {
					boolean chineseJudge = Utils.chineseJudge(name);// 判断名字是不是全中文
					if(chineseJudge){//如果是，字数为2-4个
						boolean strMinMaxLength = Utils.strMinMaxLength(name, 2, 4);
						if(!strMinMaxLength){
							Utils.Toast(CertifyActivity.this, "请填写2-4个中文，或3到10个字母");
							return;
						}
					}else{//如果不是全中文
						boolean letterJudge = Utils.letterJudge(name);// 判断名字是不是全英文
						if(letterJudge){//如果是，字数为3-10个
							boolean strMinMaxLength = Utils.strMinMaxLength(name, 3, 10);
							if(!strMinMaxLength){
								Utils.Toast(CertifyActivity.this, "请填写2-4个中文，或3到10个字母");
								return;
							}
						}else{
							Utils.Toast(CertifyActivity.this, "姓名请填写纯中文名或纯英文名");
							return;
						}
					}
					// The ID is checked only after the name passes, and only the first failing
					// check's toast appears.
					if(Utils.strNullMeans(identity)){
						Utils.Toast(CertifyActivity.this, "身份证不能为空");
					}else if(!Utils.IdentityJudge(identity)){
						Utils.Toast(CertifyActivity.this, "请输入合法的身份证号");
					}else{// 验证身份信息正确
						// The trimmed values are passed on, not the raw text. This screen is not
						// finished, so backing out of the next screen can return here.
						Intent intent = new Intent(CertifyActivity.this, CertifyPhotoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("name", name);
						bundle.putString("identity", identity);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
					
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CertifyActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CertifyActivity"); // onPageEnd 在 MobclickAgent.onPause 之前调用
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key-down closes the screen through CacheActivityManager, and false
		// is returned without calling the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			CacheActivityManager.finishSingleActivityByClass(CertifyActivity.class);
		}
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A press that reaches the activity itself hides the soft keyboard, provided a focused
		// view with a window token exists.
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
