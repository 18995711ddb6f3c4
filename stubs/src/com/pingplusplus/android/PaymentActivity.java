/*
 * Stand-in for the Ping++ payment screen (billing SDK, not available here). The app starts it for
 * a result with the charge under "com.pingplusplus.android.PaymentActivity.CHARGE" and reads
 * "pay_result" from the RESULT_OK intent. No payment can be made here, so it answers unpaid:
 * "cancel" (the user backed out). Only test code may set answerPaid to make it answer "success";
 * then it first pays through the charge's channel as the SDK would: it calls the address the
 * charge's credential names for its channel ("payUrl"), where the billing service records the
 * payment and tells the merchant's server. The app itself never sets answerPaid.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

public class PaymentActivity extends Activity {

	/** Tests only: true makes the stand-in answer "success". */
	public static boolean answerPaid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean paid = answerPaid && pay(getIntent().getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE"));
		Intent data = new Intent();
		data.putExtra("pay_result", paid ? "success" : "cancel");
		setResult(RESULT_OK, data);
		finish();
	}

	/** Calls the charge's channel address (off the main thread, waiting for it); true when it answered 200. */
	private static boolean pay(final String charge) {
		final boolean[] ok = {false};
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject credential = new JSONObject(charge).getJSONObject("credential");
					for (Iterator<String> keys = credential.keys(); keys.hasNext(); ) {
						JSONObject channel = credential.optJSONObject(keys.next());
						if (channel != null && channel.has("payUrl")) {
							HttpURLConnection c = (HttpURLConnection) new URL(channel.getString("payUrl")).openConnection();
							ok[0] = c.getResponseCode() == 200;
							c.disconnect();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return ok[0];
	}
}
