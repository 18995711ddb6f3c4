/*
 * Shows a submitted evaluation for one consult order. The end time passed in by the caller is
 * shown straight away. EvaluateResultAsync then fetches the saved evaluation as a single
 * "content|submitTime" string, and the callback splits that string into the content and a
 * formatted submit time. The click handler does nothing.
 */
package com.raltafen.dlsecondhospital.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.async.EvaluateResultAsync;
import com.raltafen.dlsecondhospital.interfaces.NetUpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;

@SuppressLint("NewApi")
public class MyEvaluateSuccessActivity extends BaseActivity implements View.OnClickListener {
	private String userId;
	private String userSessionId;
	private String consult_order_id;
	private String endTime;
	private TextView tvFinishDate;
	private TextView tvContent;
	private TextView tvSubmitDate;
	
	@Override
	protected int getLayoutRes() {
		return R.layout.activity_my_evaluate_success;
	}

	@Override
	protected void initView() {
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			// The extras are read only when a bundle exists. Otherwise both fields stay null, and
			// the finish date is set to null text.
			consult_order_id=getIntent().getStringExtra("id");
			endTime=getIntent().getStringExtra("endTime");
		}
		
		userId = Utils.readLocalInfo(this, "setting", "userId");
		userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");
		tvFinishDate=(TextView) findViewById(R.id.tv_finish_date_evalutate_success);
		tvContent=(TextView) findViewById(R.id.tv_content_evalutate_success);
		tvSubmitDate=(TextView) findViewById(R.id.tv_submit_date_evalutate_success);
		tvFinishDate.setText(endTime);
		
		
		getData();
	}

	private void getData() {
		new EvaluateResultAsync(userId, userSessionId,consult_order_id, this, new NetUpdateUi() {
			
			@Override
			public void updateUI(Object ob, boolean isNetError) {
				String str=(String) ob;
				if(!Utils.strNullMeans(str)){
					// split takes a regex, so the pipe must be escaped. For example, "Very good|T"
					// gives temps[0]="Very good" and temps[1]="T". A reply with no pipe leaves
					// both views empty.
					String[] temps=str.split("\\|");
					if(temps.length>1){
						tvContent.setText(temps[0]);
						tvSubmitDate.setText(Utils.getShowTimeByType(temps[1],"yyyy-MM-dd HH:mm:ss"));
					}
				}
				
			}
		}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onClick(View v) {
		if (!Utils.isNotFastDoubleClick()) {
			
		}
	}
	
}
