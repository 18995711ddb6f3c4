/*
 * Shows a feedback form where the user picks a category from a dialog, types some text and submits
 * both through SubmitAdviceAsync. onCreate reads the stored userId and userSessionId and binds the
 * views. It then lets an int "type" extra of 1 swap the category labels and codes for a second
 * set. The index chosen in the dialog selects entries from the parallel adviceTypes and typeStates
 * arrays, and the code, not the label, is sent. A "Successed" reply closes the screen through
 * CacheActivityManager, which the back button and the return row also use.
 */
package com.raltafen.dlsecondhospital.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.async.SubmitAdviceAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("NewApi")
public class AdviceActivity extends Activity implements View.OnClickListener {
	/** 返回，问题类型选择，内容输入，提交按钮，反馈类型 */
	private LinearLayout llReturn;
	private TextView tvLeft;
	private PercentRelativeLayout rlType;
	private TextView tvType;
	private EditText etContent;
	private Button btnSubmit;
	
	/**
	 * Labels shown in the selection dialog, kept index-aligned with typeStates so that one dialog
	 * index picks both.
	 */
	private String[] adviceTypes = { "软件功能", "软件bug", "其他功能" };

	private String[] typeStates = { "1", "2", "3"} ; // 建议类型:1-软件功能;2-软件bug;3-其他功能 

	/**
	 * Both stay empty until a dialog choice is made, which the submit check on typeState relies
	 * on.
	 */
	private String adviceType = "";

	private String typeState = "";

	private String userId = "";

	private String userSessionId = "";

	/** 为1时使用就医相关的建议类型 */
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_advice);
		// Registers the activity once with CacheActivityManager so that
		// finishSingleActivityByClass can close it later.
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}
		userId = Utils.readLocalInfo(this, "setting", "userId");
		userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");
		initView();
		// init only replaces the arrays, and it runs before any click can open the dialog, so the
		// dialog and the index lookup use the same set.
		init();
		// manager must be set before touch events arrive, because onTouchEvent calls it directly.
		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	private void init() {
		if (getIntent().hasExtra("type")) {
			type = getIntent().getIntExtra("type", 0);
			// Any other type value keeps the default labels and the codes 1 to 3.
			if(type==1){
				adviceTypes = new String[] { "门诊", "住院", "就医过程" };
				typeStates = new String[] { "11", "12", "13"};
			}
		}
	}

	private void initView() {
		llReturn = (LinearLayout) findViewById(R.id.ll_return_advice);
		llReturn.setOnClickListener(this);
		tvLeft = (TextView) findViewById(R.id.tv_left_advice);
		rlType = (PercentRelativeLayout) findViewById(R.id.rl_type_advice);
		rlType.setOnClickListener(this);
		tvType = (TextView) findViewById(R.id.tv_type_advice);
		etContent = (EditText) findViewById(R.id.et_content_advice);
		btnSubmit = (Button) findViewById(R.id.btn_submit_advice);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (Utils.isNotFastDoubleClick()) {
			if (v == rlType) {
				Utils.ShowSelectAdviceDialog(this, new UpdateUi() {
					@Override
					public void updateUI(Object ob) {
						// For example, with type 1, index 1 sets adviceType to 住院 and typeState to
						// 12.
						int index = ((Integer) ob).intValue();
						adviceType = adviceTypes[index];
						typeState = typeStates[index];
						tvType.setText(adviceType);
					}
				}, adviceTypes);
			} else if (v == llReturn) {
				CacheActivityManager.finishSingleActivityByClass(AdviceActivity.class);
			} else if (v == btnSubmit) {
				String content = etContent.getText().toString().trim();
				// The category is checked before the trimmed content, so an empty form reports
				// only the missing category.
				if (Utils.strNullMeans(typeState)) {
					Utils.Toast(this, "建议类型不能为空");
				} else if (Utils.strNullMeans(content)) {
					Utils.Toast(this, "请填写反馈信息内容");
				} else {
					new SubmitAdviceAsync(userId, userSessionId, typeState, content, this, new UpdateUi()
					{
						@Override
						public void updateUI(Object ob)
						{
							String result = (String) ob;
							// Any reply other than the exact string Successed, including null,
							// counts as a failure and leaves the form open.
							if("Successed".equals(result)){
								Utils.Toast(AdviceActivity.this, "提交成功");
								CacheActivityManager.finishSingleActivityByClass(AdviceActivity.class);
							}else{
								Utils.Toast(AdviceActivity.this, "提交失败");
							}
						}
					}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AdviceActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AdviceActivity"); // 保证 onPageEnd 在onPause 之前调用
		MobclickAgent.onPause(this);
	}
	
	/** 键盘支持 */
	InputMethodManager manager;//键盘
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press closes the screen, so repeats from holding the
		// key do not.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0){
			CacheActivityManager.finishSingleActivityByClass(AdviceActivity.class);
		}
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity itself, and are not taken by a child view, hide the soft
		// keyboard from the focused view's window.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			if (AdviceActivity.this.getCurrentFocus() != null){
				if (AdviceActivity.this.getCurrentFocus().getWindowToken() != null) {
					manager.hideSoftInputFromWindow(AdviceActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
		return super.onTouchEvent(event);
	}
}
