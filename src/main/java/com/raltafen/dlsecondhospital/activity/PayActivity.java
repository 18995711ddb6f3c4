/*
 * Shows a registration order passed in as a JSON string and lets the user pick a payment channel.
 * It asks the server for a charge through OrderRequestAsync and hands that charge to the Ping++
 * PaymentActivity. The chosen channel lives in payType, which changeUI keeps in step with the
 * three selection icons; the order fields parsed in init feed both the display and the request.
 * When the payment screen returns "success", the order details go to MedicalRecordDetailActivity,
 * and the other known outcomes show a prompt dialog.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.async.OrderRequestAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.SeachMessageMyData;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.pingplusplus.android.PaymentActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Ties the PaymentActivity launch in onClick to its result in onActivityResult.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;
	
	private ImageView ivShow;
	private LinearLayout llReturn;
	private LinearLayout llInfo;
	private TextView tvOrder;
	private TextView tvHospital;
	private TextView tvShenfen;
	private TextView tvTime;
	private TextView tvMoney;
	private ImageView ivAlipay;
	private ImageView ivUnionpay;
	private ImageView ivBalance;
	private ImageView ivPayDesp;
	private Button btnNext;
	
	/**
	 * Tracks whether the detail panel llInfo is expanded; false matches the GONE state set in
	 * initView.
	 */
	private boolean isShow = false;
	
	public static final String api_intf = "/user/payOrder";
	
	private static final String CHANNEL_WECHAT = "wx";
	private static final String CHANNEL_ALIPAY = "alipay";
	private static final String CHANNEL_UPACP = "upacp";
	
	private String userId;
	private String userSessionId;

	private String orderNo;
	private String patientId;
	private String hospitalName;
	private String officeName;
	private String cost;
	private String timeShow;
	/**
	 * Holds only until initView runs, because its changeUI(2) call overwrites it with
	 * CHANNEL_WECHAT.
	 */
	private String payType = "alipay"; 
	
	/**
	 * Keeps this value only when no valid JSON arrives; otherwise init replaces it with
	 * getFeiBieName's result.
	 */
	private String guahaoType = "专家";
	private JSONObject jsonObj;
	
	private SeachMessageMyData seachMessageData;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_pay);
		
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}
		// initView must run first, because init calls setInfos, which writes into the views that
		// initView looks up.
		initView();
		init();
	}
	
	private void init() {
		userId = Utils.readLocalInfo(this, "setting", "userId");
		userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String json = bundle.getString("jsonObj");
			// If the "jsonObj" extra is missing or Utils.strNullMeans rejects it, the order fields
			// stay null and the views keep their layout text. Next then returns early because cost
			// is null.
			if (!Utils.strNullMeans(json)) {
				try {
					jsonObj = new JSONObject(json);
					// optString gives an empty string for a missing key, so absent fields show as
					// blanks; a JSONException comes only from text that does not parse as a JSON
					// object.
					orderNo = jsonObj.optString("orderNo");
					patientId = jsonObj.optString("patientId");
					hospitalName = jsonObj.optString("hospitalName");
					officeName = jsonObj.optString("officeName");
					cost = jsonObj.optString("cost");
					// optInt gives 0 for a missing or non-numeric "type", and getFeiBieName maps
					// that to an empty name.
					int guahaoTypeInt = jsonObj.optInt("type");
					guahaoType = getFeiBieName(guahaoTypeInt);
					String date = jsonObj.optString("date");
					String timeRange = jsonObj.optString("timeRange");
					// Joined with a slash, so when both keys are missing the result is just "/".
					timeShow = date + "/" + timeRange;
					setInfos();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private void setInfos() {
		// With an unknown type the label ends in empty parentheses, for example "Office ()".
		tvOrder.setText(officeName +" ("+ guahaoType +")");
		tvHospital.setText(hospitalName + "");
		tvTime.setText(timeShow + "");
		tvMoney.setText(cost + "元");
	}
	
	

	public String getTime(String time) {
		if (!Utils.strNullMeans(time)) {
			String[] s = time.split(":");
			if (s.length >= 2) {
				time = s[0] + ":" + s[1];
			}
		}
		return time;
	}
	
	/**
	 * Maps the registration type 1, 2 or 3 to its display name; any other value returns an empty
	 * string.
	 */
	private String getFeiBieName(int type) {
		String feibie = "";
		switch (type) {
		case 1:
			feibie = "普通";
			break;
		case 2:
			feibie = "专家";
			break;
		case 3:
			feibie = "特需";
			break;
		}
		return feibie;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PayActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PayActivity");
		MobclickAgent.onResume(this);
	}
	
	private void initView(){
		llReturn = (LinearLayout) findViewById(R.id.ll_return_pay);
		llReturn.setOnClickListener(this);
		tvOrder = (TextView) findViewById(R.id.tv_order_pay);
		ivShow = (ImageView) findViewById(R.id.iv_show_pay);
		ivShow.setOnClickListener(this);
		llInfo = (LinearLayout) findViewById(R.id.ll_info_pay);
		tvHospital = (TextView) findViewById(R.id.tv_hospital_pay);
		tvShenfen = (TextView) findViewById(R.id.tv_shenfen_pay);
		tvTime = (TextView) findViewById(R.id.tv_time_pay);
		tvMoney = (TextView) findViewById(R.id.tv_money_pay);
		ivAlipay = (ImageView) findViewById(R.id.iv_alipay_pay);
		ivAlipay.setOnClickListener(this);
		ivUnionpay = (ImageView) findViewById(R.id.iv_unionpay_pay);
		ivUnionpay.setOnClickListener(this);
		ivBalance = (ImageView) findViewById(R.id.iv_balance_pay);
		ivBalance.setOnClickListener(this);
		ivPayDesp = (ImageView) findViewById(R.id.iv_pay_instructions);
		ivPayDesp.setOnClickListener(this);
		btnNext = (Button) findViewById(R.id.btn_next_pay);
		btnNext.setOnClickListener(this);
		
		// The detail panel starts collapsed and the third icon starts selected, so payType begins
		// as CHANNEL_WECHAT.
		llInfo.setVisibility(View.GONE);
		changeUI(2);
	}
	
	@Override
	public void onClick(View v) {
		if (Utils.isNotFastDoubleClick()) {
			if (v == llReturn) {
				CacheActivityManager.finishSingleActivityByClass(PayActivity.class);
			} else if (v == ivShow) {
				// Flips the panel state and swaps the arrow to match: up while expanded, down
				// while collapsed.
				isShow = !isShow;
				if (isShow) {
					ivShow.setImageResource(R.drawable.dl_second_icon_arrow_white_up);
					llInfo.setVisibility(View.VISIBLE);
				} else {
					ivShow.setImageResource(R.drawable.dl_second_icon_arrow_white_down);
					llInfo.setVisibility(View.GONE);
				}
			} else if (v == ivAlipay) {
				changeUI(0);
			} else if (v == ivUnionpay) {
				changeUI(1);
			} else if (v == ivPayDesp) {
				Intent intent = new Intent(this, PayInstructionsActivity.class);
				startActivity(intent);
			} else if (v == ivBalance) {
				changeUI(2);
			} else if (v == btnNext) {
				// Needs a non-blank cost, since it is parsed as a number below.
				if (cost == null || cost.trim().length() == 0) {
					return;
				}
				// amount is sent in fen; rounded to avoid floating-point truncation
				OrderRequestAsync   asyncs=new OrderRequestAsync(userId,userSessionId,patientId,orderNo,(int)Math.round(Double.parseDouble(cost) * 100)+"",
						payType,"挂号",PayActivity.this,new UpdateUi() {
							
							@Override
							public void updateUI(Object ob) {
								// Runs when OrderRequestAsync calls updateUI. The object is cast
								// to String and passed as the charge extra, and
								// REQUEST_CODE_PAYMENT routes the outcome back to
								// onActivityResult.
								Intent intent = new Intent(PayActivity.this,PaymentActivity.class);
						        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", (String)ob);
						        startActivityForResult(intent, REQUEST_CODE_PAYMENT);
							}
						});
				
						// Runs the request on the shared thread pool rather than the default
						// serial executor, so it does not queue behind other AsyncTasks.
						asyncs.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						
				
			}
		}
		
	}
	
	public void showMsg(String title, String msg1, String msg2) {
		String str = title;
		if (null != msg1 && msg1.length() != 0) {
			str += "\n" + msg1;
		}
		if (null != msg2 && msg2.length() != 0) {
			str += "\n" + msg2;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(str);
		builder.setTitle("提示");
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}
	
	/**
	 * Selects one icon by position and sets payType: 0 gives CHANNEL_ALIPAY, 1 gives CHANNEL_UPACP
	 * and 2 gives CHANNEL_WECHAT; any other position changes nothing.
	 */
	private void changeUI(int position){
		if (position == 0) {
			ivAlipay.setImageResource(R.drawable.dl_second_icon_select_on);
			ivUnionpay.setImageResource(R.drawable.dl_second_icon_select_off);
			ivBalance.setImageResource(R.drawable.dl_second_icon_select_off);
			payType = CHANNEL_ALIPAY;
		} else if (position == 1) {
			ivAlipay.setImageResource(R.drawable.dl_second_icon_select_off);
			ivUnionpay.setImageResource(R.drawable.dl_second_icon_select_on);
			ivBalance.setImageResource(R.drawable.dl_second_icon_select_off);
			payType = CHANNEL_UPACP;
		} else if (position == 2) {
			ivAlipay.setImageResource(R.drawable.dl_second_icon_select_off);
			ivUnionpay.setImageResource(R.drawable.dl_second_icon_select_off);
			ivBalance.setImageResource(R.drawable.dl_second_icon_select_on);
			payType = CHANNEL_WECHAT;
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a non-repeated back press closes this screen, the same way as the return button;
		// the method returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			CacheActivityManager.finishSingleActivityByClass(PayActivity.class);
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    //支付页面返回处理
	    if (requestCode == REQUEST_CODE_PAYMENT) {
	        // Any other result code, such as RESULT_CANCELED, is ignored without a message.
	        if (resultCode == Activity.RESULT_OK) {
	            String result = data.getExtras().getString("pay_result");
	            Utils.Log("result = " + result);
	            /* 处理返回值
	             * "success" - payment succeed
	             * "fail"    - payment failed
	             * "cancel"  - user canceld
	             * "invalid" - payment plugin not installed
	             */
	            if("success".equals(result)){
	            	//支付成功
	            	Intent intent = new Intent(this,MedicalRecordDetailActivity.class);
	            	// Forwards the order number, chosen channel, fixed trade type, patient id and
	            	// the unconverted cost string.
	            	Bundle bundle = new Bundle();
	            	bundle.putString("orderNo", orderNo);
	            	bundle.putString("payType", payType);
	            	bundle.putString("tradeType", "挂号");
	            	bundle.putString("patientId", patientId);
	            	bundle.putString("cost", cost);
	            	intent.putExtras(bundle);
	            	startActivity(intent);
	            	// The detail screen is started first, and then
	            	// CacheActivityManager.finishRunActivity is given HomeActivity and
	            	// MedicalRecordDetailActivity.
	            	CacheActivityManager.finishRunActivity(HomeActivity.class, MedicalRecordDetailActivity.class);
	            } else if ("fail".equals(result)){
	            	Utils.ShowPromptDialog(this,1,"提示","支付失败！","确定");
	            } else if ("cancel".equals(result)){
	            	Utils.ShowPromptDialog(this,1,"提示","已取消支付！","确定");
	            } else if ("invalid".equals(result)){
	            	Utils.ShowPromptDialog(this,1,"提示","请安装支付控件！","确定");
	            }
	        }
	    }
	}
	
}
