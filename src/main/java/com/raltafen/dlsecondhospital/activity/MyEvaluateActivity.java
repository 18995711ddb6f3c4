/*
 * Lets the user write an evaluation for one consult order and submit it. A counter under the text
 * box shows how many of 50 characters are left. On submit, the trimmed text goes to
 * SendEvaluateAsync along with the stored user id, session id and order id. A non-null reply opens
 * MyEvaluateSuccessActivity with the same order id and end time, then closes this screen.
 */
package com.raltafen.dlsecondhospital.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.async.SendEvaluateAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.interfaces.NetUpdateUi;
import com.raltafen.dlsecondhospital.publics.util.IntentUtils;
import com.raltafen.dlsecondhospital.publics.util.Utils;

@SuppressLint("NewApi")
public class MyEvaluateActivity extends BaseActivity implements View.OnClickListener {
	private String userId;
	private String userSessionId;
	/**
	 * Comes from the "id" extra and stays null if that extra is missing. It is sent with the
	 * evaluation and passed on to the success screen.
	 */
	private String consult_order_id;
	private String endTime;
	private EditText etContent;
	private TextView tvCount;
	private TextView tvSubmit;
	
	@Override
	protected int getLayoutRes() {
		return R.layout.activity_my_evaluate;
	}

	@Override
	protected void initView() {
		if(getIntent().hasExtra("id")){
			consult_order_id=getIntent().getStringExtra("id");
		}
		if(getIntent().hasExtra("endTime")){
			endTime=getIntent().getStringExtra("endTime");
		}
		// The user id and session id come from the "setting" local store; neither is checked
		// before the request is sent.
		userId = Utils.readLocalInfo(this, "setting", "userId");
		userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");
		etContent=(EditText) findViewById(R.id.et_content_evaluate);
		tvCount=(TextView) findViewById(R.id.tv_count_evaluate);
		tvSubmit=(TextView)findViewById(R.id.tv_submit_evaluate);
		tvSubmit.setOnClickListener(this);
		etContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts every character, including spaces that are trimmed on submit. For
				// example, 12 characters show "38/50".
				tvCount.setText((50-s.length())+"/50");
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (Utils.isNotFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.tv_submit_evaluate:
				String content=etContent.getText().toString().trim();
				// The check runs on the trimmed text. For example, "  ab  " trims to 2 characters,
				// so a toast appears and no request is sent.
				if(content.length()<5){
					Utils.Toast(this, "评价不能少于5个字哦");
					break;
				}
				new SendEvaluateAsync(userId, userSessionId,consult_order_id,content, this, new NetUpdateUi() {

					@Override
					public void updateUI(Object ob, boolean isNetError) {
						// A null reply shows nothing, so the user stays on the form and can submit
						// again.
						if(ob!=null){
							Utils.Toast(MyEvaluateActivity.this, "评价提交成功。");
							Bundle bundle = new Bundle();	
							bundle.putString("id",consult_order_id);
							bundle.putString("endTime",endTime);
							IntentUtils.goTo(MyEvaluateActivity.this, MyEvaluateSuccessActivity.class, bundle);	
							// Removes this form through CacheActivityManager after the success
							// screen has been started.
							CacheActivityManager.finishSingleActivity(MyEvaluateActivity.this);	
						}
					}
					
				}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	
				break;
			}
		}
	}
	
}
