/*
 * Binds a hospital card to one of the user's patients. The patient is found by the "patientId"
 * extra in GlobalInfo.userInfo's patient list, and its name, masked ID number and masked phone are
 * shown. The user picks a card type from a dialog and types a number. Submit validates the number,
 * sends it with AddCardAsync, and closes the screen when the reply's second pipe-separated field
 * is "Successed". Touching empty space hides the soft keyboard.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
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
import com.raltafen.dlsecondhospital.async.AddCardAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.CardInfo;
import com.raltafen.dlsecondhospital.bean.PatientInfo;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定卡
 */
public class BindCardActivity extends Activity implements View.OnClickListener {

	private LinearLayout llReturn;
	private TextView tvName;
	private TextView tvId;
	private TextView tvPhonenum;
	private PercentRelativeLayout pcrlCardType;
	private TextView tvCardType;
	private Button btnSubmit;
	private EditText etCardNum;
	private ImageView ivDelCardNum;

	List<CardInfo> list;
	private PatientInfo currentPatient;
	private String currentPatientId = "";
	private List<PatientInfo> otherList = new ArrayList<PatientInfo>();
	private String[] otherName = {};

	/**
	 * The default card type is 医保卡 with flag "2"; validation and the upload use the flag, not the
	 * label.
	 */
	private String cardType = "医保卡";
	private String cardTypeflag = "2";
	/**
	 * Records the last type for which the number field was cleared. Its start value "1" differs
	 * from cardTypeflag, so the first choice made in the dialog always clears the field.
	 */
	private String saveTypeflag = "1";
	private String cardNumber = "";

	private String userPhone;
	private String userId = "";
	private String userSessionId = "";
	private String patientId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_bind_card);
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			currentPatientId = bundle.getString("patientId");
			// The whole list is scanned, so with duplicate ids the last match wins. initView
			// dereferences currentPatient, so it must be set before initView runs.
			if (currentPatientId != null && !currentPatientId.equals("")) {
				for (int i = 0; i < GlobalInfo.userInfo.getPatientList()
						.size(); i++) {
					if (currentPatientId
							.equals(GlobalInfo.userInfo.getPatientList().get(i)
									.getId())) {
						currentPatient = GlobalInfo.userInfo.getPatientList()
								.get(i);
					}
				}
			}
		}

		userId = Utils.readLocalInfo(this, "setting", "userId");
		userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");
		initView();

		// Obtained here and used by onTouchEvent to hide the keyboard.
		manager = ((InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE));
	}

	// 初始化
	private void initView() {
		llReturn = (LinearLayout) findViewById(R.id.ll_return_bind_card);
		llReturn.setOnClickListener(this);
		tvName = (TextView) findViewById(R.id.tv_name_bind_card);
		tvName.setOnClickListener(this);
		tvId = (TextView) findViewById(R.id.tv_id_bind_card);
		tvPhonenum = (TextView) findViewById(R.id.tv_phonenum_bind_card);
		pcrlCardType = (PercentRelativeLayout) findViewById(R.id.pcrl_card_type_bind_card);
		pcrlCardType.setOnClickListener(this);
		tvCardType = (TextView) findViewById(R.id.tv_card_type_bind_card);
		btnSubmit = (Button) findViewById(R.id.btn_submit_bind_card);
		btnSubmit.setOnClickListener(this);
		etCardNum = (EditText) findViewById(R.id.et_card_num_bind_card);
		ivDelCardNum = (ImageView) findViewById(R.id.iv_del_card_num_bind_card);
		etCardNum.addTextChangedListener(Utils.getTextWatcher(etCardNum,
				ivDelCardNum));

		tvName.setText(currentPatient.getName());
		tvId.setText(Utils.getXingstring(currentPatient.getIdCard(), 3, 6));
		tvPhonenum.setText(Utils.getXingstring(currentPatient.getMobile(), 3, 3));
		patientId = currentPatient.getId();
	}

	@Override
	public void onClick(View v) {
		if (Utils.isNotFastDoubleClick()) {
			if (v == pcrlCardType) {
				Utils.ShowSelectCardTypeDialog(this, new UpdateUi() {
					@Override
					public void updateUI(Object ob) {
						// Index 0 selects 医保卡 (flag "2") and any other index selects 健康卡 (flag
						// "1"). For example, with flag "2" and saveTypeflag "1", picking 医保卡 sets
						// saveTypeflag to "2" and clears the number; picking it again keeps the
						// typed text.
						int index = (Integer) ob;
						if (index == 0) {
							cardType = "医保卡";
							cardTypeflag = "2";
						} else {
							cardType = "健康卡";
							cardTypeflag = "1";
						}
						if (!saveTypeflag.equals(cardTypeflag)) {
							saveTypeflag = cardTypeflag;
							etCardNum.setText("");
						}
						tvCardType.setText(cardType);
					}
				});
			} else if (v == llReturn) {
				CacheActivityManager
						.finishSingleActivityByClass(BindCardActivity.class);
			} else if (v == tvName) {
			} else if (v == btnSubmit) {
				cardNumber = etCardNum.getText().toString().trim();
				// The number is trimmed first, so input of only spaces reaches this check as an
				// empty string.
				if (Utils.strNullMeans(cardNumber)) {
					Utils.Toast(this, "卡号不能为空");
				} else {
					// 健康卡 numbers (flag "1") must be exactly 12 characters; 11 or 13 characters
					// show an error and nothing is sent. 医保卡 numbers (flag "2") get no length
					// check.
					if ("1".equals(cardTypeflag)) {
						if (cardNumber.length() != 12) {
							Utils.Toast(this, "请输入正确的卡号");
							return;
						}
					} else if ("2".equals(cardTypeflag)) {

					}
					new AddCardAsync(userId, userSessionId, patientId,
							cardTypeflag, cardNumber, this, new UpdateUi() {
								@Override
								public void updateUI(Object ob) {
									String result = (String) ob;
									// The reply is split on "|", which is escaped because split
									// takes a regex. A reply like "x|Successed" shows a toast and
									// finishes the screen; a reply with no second field or another
									// value does nothing here.
									String it[] = result.split("\\|");
									if (it.length > 1 && "Successed".equals(it[1])) {
										Utils.Toast(BindCardActivity.this,
												"添加成功");
										CacheActivityManager
												.finishSingleActivity(BindCardActivity.this);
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
		MobclickAgent.onPageStart("BindCardActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BindCardActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back press is acted on; returning false leaves the event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			CacheActivityManager
					.finishSingleActivityByClass(BindCardActivity.class);
		}
		return false;
	}

	InputMethodManager manager;

	// 点击空白处收起软键盘
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Action 0 is MotionEvent.ACTION_DOWN and flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
		// Touches that reach the activity itself, outside any view that consumes them, hide the
		// focused view's keyboard.
		if (event.getAction() == 0 && this.getCurrentFocus() != null
				&& this.getCurrentFocus().getWindowToken() != null)
			manager.hideSoftInputFromWindow(this.getCurrentFocus()
					.getWindowToken(), 2);
		return super.onTouchEvent(event);
	}

}
