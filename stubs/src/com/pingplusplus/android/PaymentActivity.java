/*
 * Stand-in for the Ping++ payment screen (billing SDK, not available here). The app starts it for
 * a result with the charge under "com.pingplusplus.android.PaymentActivity.CHARGE" and reads
 * "pay_result" from the RESULT_OK intent. No payment can be made here, so it answers unpaid:
 * "cancel" (the user backed out). Only test code may set answerPaid to make it answer "success";
 * the app itself never sets it.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

	/** Tests only: true makes the stand-in answer "success". */
	public static boolean answerPaid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", answerPaid ? "success" : "cancel");
		setResult(RESULT_OK, data);
		finish();
	}
}
