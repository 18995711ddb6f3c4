/*
 * Pays for a consult order. Order id, amount, order number and doctor details come in as string
 * extras. The screen shows the doctor and the cost, and the WeChat row toggles the only payment
 * choice. When "next" is tapped with that choice selected, ConsultPayAsync asks the server for a
 * charge string. That string starts the Ping++ PaymentActivity, and onActivityResult reads the
 * outcome. On success it sets RESULT_OK for the caller and finishes; other outcomes show a dialog.
 */
package com.raltafen.dlsecondhospital.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.async.ConsultPayAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.interfaces.NetUpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.pingplusplus.android.PaymentActivity;

public class OrderPayActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Matches the payment screen's reply in onActivityResult.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;
	private String userId;
	private String userSessionId;

	private TextView tvDoctorInfo;//专家信息
	private TextView tvCost;//费用
	private ImageView ivWechat;//微信支付选项
	private TextView tvNext;//下一步按钮
	private LinearLayout llWechat;//微信支付区域
	
	private String consultOrderId;//订单id
	/**
	 * initView always overwrites this with getSend, which yields "" when the extra is absent.
	 */
	private String balance="";//支付金额
	private String orderNo;//订单编号
	
	@Override
	protected int getLayoutRes() {
		return R.layout.activity_order_pay;
	}
	
	@Override
	protected void initView() {
		userId = Utils.readLocalInfo(this, "setting", "userId");
		userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");
		consultOrderId=getSend("consultOrderId");
		balance=getSend("balance");
		orderNo=getSend("orderNo");
		String name=getSend("name");
		String office=getSend("office");
		String subOffice=getSend("subOffice");
		
		tvDoctorInfo=(TextView) get(R.id.tv_doctor_info_order_pay);
		tvCost=(TextView) get(R.id.tv_cost_order_pay);
		ivWechat=(ImageView) get(R.id.iv_wechat_order_pay);
		tvNext=(TextView) get(R.id.tv_next_order_pay);
		tvNext.setOnClickListener(this);
		llWechat=(LinearLayout) get(R.id.ll_wechat_order_pay);
		llWechat.setOnClickListener(this);
		
		// Builds the department part of the text. With office "A" and subOffice "B" the builder
		// holds "A|B", and the label reads "专家咨询:name  (A|B)". When the builder is empty, the
		// parentheses are left out.
		StringBuilder showOffice=new StringBuilder("");
		showOffice.append(Utils.getFitStr(office));
		if(!Utils.strNullMeans(subOffice)){
			if(showOffice.length()>0){
				showOffice.append("|");
			}
			showOffice.append(subOffice);
		}
		
		tvDoctorInfo.setText("专家咨询:"+Utils.getFitStr(name)+(showOffice.length()>0?"  ("+showOffice+")":""));
		tvCost.setText(balance+"元");
	}
	
	/**
	 * A missing extra becomes "" rather than null, so the text building below never receives null
	 * from here.
	 */
	private String getSend(String key){
		return getIntent().hasExtra(key)?getIntent().getStringExtra(key):"";
		
	}
	
	@Override
	public void onClick(View v) {
		if(Utils.isNotFastDoubleClick()){
			if(v==llWechat){
				// The selected state of ivWechat is the only payment choice that tvNext checks.
				ivWechat.setSelected(!ivWechat.isSelected());
			}else if(v==tvNext){
				if(ivWechat.isSelected()){
					pay();
				}else{
					Utils.Toast(this,"请选择支付方式！");
				}
			}
		}
	}
	private void pay(){
		  new ConsultPayAsync(userId, userSessionId,consultOrderId,balance,orderNo,this, new NetUpdateUi() {
				
				@Override
				public void updateUI(Object ob, boolean isNetError) {
					// A null reply starts no payment screen, and the user can tap next again.
					if(ob!=null){
						String s=(String)ob;
						// 调用 Ping++ 支付页面
						Intent intent = new Intent(OrderPayActivity.this, PaymentActivity.class);
						// intent 中要传入支付Charge 字符串
						intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", (String)ob);
						startActivityForResult(intent, REQUEST_CODE_PAYMENT);
					}
				}
			}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // 支付页面返回处理
	    if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == RESULT_OK) {
				// Result codes other than RESULT_OK are ignored. So is any pay_result value not
				// listed below, including null; no dialog appears for them.
				String result = data.getExtras().getString("pay_result");
				Utils.Log("result = " + result);
				/** 处理返回值
				 * "success" - 支付成功
				 * "fail"    - 支付失败
				 * "cancel"  - 取消支付
				 * "invalid" - 支付插件未安装
				 */
				if ("success".equals(result)) { 
					// Tells the caller the payment succeeded before this screen is removed through
					// CacheActivityManager.
					setResult(RESULT_OK);
					CacheActivityManager.finishSingleActivity(this);
				} else if ("fail".equals(result)) {
					Utils.ShowPromptDialog(this, 1, "提示", "支付失败！", "确定");
				} else if ("cancel".equals(result)) {
					Utils.ShowPromptDialog(this, 1, "提示", "已取消支付！", "确定");
				}else if ("invalid".equals(result)) {
					Utils.ShowPromptDialog(this, 1, "提示", "请安装支付控件！", "确定");
				}
			}
	    }
	}
}
