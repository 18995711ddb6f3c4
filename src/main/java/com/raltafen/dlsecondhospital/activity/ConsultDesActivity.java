/*
 * Displays four consultation text values taken from the launching Intent's extras, with a back
 * button that leaves the screen. getLayoutRes names the layout, and initView binds the views and
 * then calls loadData. loadData reads each extra through getPostString and passes it to
 * Utils.getFitStr with "无" as the fallback text.
 */
package com.raltafen.dlsecondhospital.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.publics.util.Utils;

public class ConsultDesActivity extends BaseActivity implements View.OnClickListener {
	
	private LinearLayout llBack;
	private TextView tvDes,tvPurpose,tvResult,tvNote;
	private String des,result,opinion,remark;
	
	@Override
	protected int getLayoutRes() {
		return R.layout.activity_consult_des;
	}
	
	@Override
	protected void initView() {
		llBack = (LinearLayout) findViewById(R.id.consultDes_ll_back);
		tvDes = (TextView) findViewById(R.id.consultDes_tv_des);
		tvPurpose = (TextView) findViewById(R.id.consultDes_tv_purpose);
		tvResult = (TextView) findViewById(R.id.consultDes_tv_result);
		tvNote = (TextView) findViewById(R.id.consultDes_tv_note);
		
		llBack.setOnClickListener(this);
		loadData();
		
	}
	
	private void loadData() {
		des  = getPostString("des");
		result  = getPostString("result");
		remark  = getPostString("remark");
		opinion  = getPostString("opinion");
		
		// Keys and views pair as written: result fills tvPurpose, opinion fills tvResult, and
		// remark fills tvNote.
		tvDes.setText(Utils.getFitStr(des, "无"));
		tvPurpose.setText(Utils.getFitStr(result, "无"));
		tvNote.setText(Utils.getFitStr(remark, "无"));
		tvResult.setText(Utils.getFitStr(opinion, "无"));
		
	}
	
	private void cesi() {
		
		
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat taps are filtered out before the back action runs.
		if (Utils.isNotFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.consultDes_ll_back:
				exitActvity();
				break;
			default:
				break;
			}
			
		}
	}

	private String getPostString(String key) {
		// The hasExtra check turns an absent key into "" instead of null. A key that is present
		// but holds a non-string or null value still comes back from getStringExtra as null.
		if (getIntent().hasExtra(key)) {
			return getIntent().getStringExtra(key);
		}
		return "";
	}
}
