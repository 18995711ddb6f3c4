/*
 * Shows waiting-room status for the user's registrations, grouping entries by patient ID and name,
 * paging through one patient's entries, and polling a remote query for the entry on screen.
 * loadDatas fetches the list asynchronously and fills waitMap. It shows the first patient key's
 * entries in the view pager, then starts MyRun. Each MyRun pass sends JSKLB and GHDH, stores the
 * first reply item in adviceData and signals myHandler, which refreshes the current page's
 * fragment; it then reposts itself after waitingTime. Page changes and the patient dialog reset
 * GHDH and eDcode and restart the poll. onPause stops polling, and onResume restarts it only after
 * the first load has completed.
 */
package com.raltafen.dlsecondhospital.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.adapter.WaitingViewPagerAdapter;
import com.raltafen.dlsecondhospital.async.GetWaitingListAsync;
import com.raltafen.dlsecondhospital.async.QueryAllXmlDataAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.WaitingInfo;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.sax.SaxDataNew;
import com.raltafen.dlsecondhospital.publics.util.ScreenUtils;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.publics.view.CustomViewPager;
import com.raltafen.dlsecondhospital.publics.view.WaitingViewPagerFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi") public class WaitingActivity extends FragmentActivity implements View.OnClickListener {
	private LinearLayout llSelectName, llBack, llBarcode;
	private TextView mRegister, mUserName, mBarcode;
	private CustomViewPager viewPager;
	private RadioGroup mRadioGroup;
	private WaitingViewPagerAdapter vpAdapter;
	private List<WaitingInfo> waitingList;
	/**
	 * Keys are patientId + "-" + patientName, and each value keeps that patient's entries in list
	 * order; HashMap key order is unspecified, so the patient shown first is whichever key the key
	 * set yields first.
	 */
	private Map<String, ArrayList<WaitingInfo>> waitMap = new HashMap<String, ArrayList<WaitingInfo>>();

	// 患者姓名
	private String[] nameinfoArray;
	// 患者号
	private String[] infoArray;
	private String JSKLB = "联盟医院";
	// 候诊号
	private String GHDH;
	// 查询候诊结果
	private SaxDataNew.AdviceReceiptQueryData adviceData;
	/**
	 * Index of the visible pager page; myHandler uses it to pick the fragment, and it selects
	 * which radio button is checked.
	 */
	private int nowPosition = 0;
	/**
	 * Non-null while polling is active; stopHandler nulls it, so myHandler then skips refreshes.
	 */
	private MyRun myRun;
	private String userId, userSessionId;
	/**
	 * Set only after a non-empty load, so startHandler cannot begin polling before GHDH has a
	 * value.
	 */
	private boolean isFirst = false;

	/**
	 * Barcode text for the current entry; it is shown by the barcode dialog.
	 */
	private String eDcode;
	// 轮询间隔
	private int waitingTime = 60000;
	// 当前轮询请求序号
	private int pollSeq = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}
		setContentView(R.layout.dl_second_fragment_waiting);
		// Views must be bound before loadDatas, because its callback uses viewPager and
		// mRadioGroup.
		findViews();
		init();
		// Relies on userId and userSessionId read by init just before.
		loadDatas();
	}

	private void init() {
		userId = Utils.readLocalInfo(this, "setting", "userId");
		userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");
	}

	private void loadDatas() {
		new GetWaitingListAsync(true, userId, userSessionId, WaitingActivity.this, new UpdateUi() {

			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public void updateUI(Object ob) {
				// Grouping example: entries e1 (patient 7, A), e2 (8, B), e3 (7, A) give "7-A" →
				// [e1, e3] and "8-B" → [e2].
				waitingList = (List<WaitingInfo>) ob;
				if (waitingList != null && waitingList.size() > 0) {
					String temp;
					for (int i = 0; i < waitingList.size(); i++) {
						WaitingInfo inf = waitingList.get(i);
						temp = inf.getPatientId() + "-" + inf.getPatientName();
						List<WaitingInfo> tempList = waitMap.get(temp);
						if (tempList != null) {
							tempList.add(inf);
						}
						else {
							ArrayList<WaitingInfo> tempAl = new ArrayList<WaitingInfo>();
							tempAl.add(inf);
							waitMap.put(temp, tempAl);
						}
					}
					// The loop breaks after the first key, so al is one patient's list; it is
					// non-null because waitMap has at least one entry here.
					Iterator itr = waitMap.keySet().iterator();
					ArrayList<WaitingInfo> al = null;
					String mapKey = "";
					while (itr.hasNext()) {
						mapKey = (String) itr.next();
						al = waitMap.get(mapKey);
						break;
					}
					vpAdapter = new WaitingViewPagerAdapter(getSupportFragmentManager());
					vpAdapter.setList(al);
					viewPager.setAdapter(vpAdapter);
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dl_second_icon_banner_select_on);
					// Indicators and sliding appear only for two or more entries; each button is
					// the banner bitmap's width plus 8 dp wide, and IDs run from 4660, e.g. 3
					// entries → 4660, 4661, 4662.
					if (al.size() > 1) {

						mRadioGroup.setVisibility(View.VISIBLE);
						RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(bitmap.getWidth() + Utils.dpToPx(getBaseContext(), 8), bitmap.getHeight());
						for (int i = 0; i < al.size(); i++) {
							RadioButton radioButton = new RadioButton(getBaseContext());
							radioButton.setId(i + 4660);
							radioButton.setButtonDrawable(getResources().getDrawable(R.drawable.gallery_selector));
							radioButton.setClickable(false);
							mRadioGroup.addView(radioButton, params);
						}
						mRadioGroup.check(mRadioGroup.getChildAt(nowPosition).getId());
						viewPager.setForbidSlide(false);
					}
					else {
						mRadioGroup.setVisibility(View.INVISIBLE);
						viewPager.setForbidSlide(true);
					}
					updateTitle(mapKey);
					myRun = new MyRun();
					// The first poll targets page 0; isFirst is set afterwards, so onResume can
					// restart polling from then on.
					GHDH = vpAdapter.getItemData(0).getYourNumber();
					eDcode = vpAdapter.getItemData(0).geteDCode();
					myHandler.post(myRun);
					isFirst = true;
				}
				else {
					// A null or empty list shows a hint dialog, and its callback finishes this
					// activity.
					Utils.ShowHintDialog(WaitingActivity.this, 2, "提示", "暂无候诊详情", new UpdateUi() {

						@Override
						public void updateUI(Object ob) {
							CacheActivityManager.finishSingleActivity(WaitingActivity.this);
						}
					});
				}
			}
		}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	protected void updateTitle(String key) {
		// Shows the text between the key's first and second '-', which is the patient name when
		// neither part contains '-'.
		mUserName.setText(key.split("-")[1]);
	}

	private void findViews() {
		llSelectName = (LinearLayout) findViewById(R.id.waiting_ll_select_name);
		mRegister = (TextView) findViewById(R.id.tv_register_frag_waiting);
		llBack = (LinearLayout) findViewById(R.id.ll_register_frag_waiting);
		mUserName = (TextView) findViewById(R.id.tv_username_frag_waiting);
		llBarcode = (LinearLayout) findViewById(R.id.ll_barcode_frag_waiting);
		viewPager = (CustomViewPager) findViewById(R.id.vp_frag_waiting);
		mRadioGroup = (RadioGroup) findViewById(R.id.pop_gallery_mark);

		llSelectName.setOnClickListener(this);
		llBack.setOnClickListener(this);
		llBarcode.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				nowPosition = position;
				// Switching pages retargets the poll and posts it at once; the new run bumps
				// pollSeq, so a reply still pending for the old page is ignored.
				GHDH = vpAdapter.getItemData(position).getYourNumber();
				eDcode = vpAdapter.getItemData(position).geteDCode();
				myHandler.removeCallbacks(myRun);
				myHandler.post(myRun);
				if (mRadioGroup != null) {
					mRadioGroup.check(mRadioGroup.getChildAt(position).getId());
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		startHandler();
		MobclickAgent.onPageStart("WaitingActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WaitingActivity");
		MobclickAgent.onPause(this);
		// Removes any pending poll and nulls myRun, so a reply arriving later does not refresh the
		// page.
		stopHandler();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) finishes through CacheActivityManager; false
		// is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			CacheActivityManager.finishSingleActivityByClass(WaitingActivity.class);
		}
		return false;
	}

	/**
	 * 恢复轮询
	 */
	public void startHandler() {
		// Restarts only when no run is active and data has loaded once.
		if (myRun == null && isFirst) {
			myRun = new MyRun();
			myHandler.post(myRun);
		}
	}

	public void stopHandler() {
		myHandler.removeCallbacks(myRun);
		myRun = null;
	}

	/**
	 * Runs on the thread that created it; message 1 from MyRun refreshes the visible page's
	 * fragment with the latest adviceData.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (myRun != null) {
				WaitingViewPagerFragment f = vpAdapter.getItemData(nowPosition).getFragment();
				if (f != null) {
					f.refresh(adviceData, nowPosition);
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v == llBack) {
			Utils.Log("mRegister = ");
			CacheActivityManager.finishSingleActivity(this);
		}
		else if (v == llBarcode) {
			if (!Utils.strNullMeans(eDcode)) {
				// The dialog is sized from screen width, e.g. 1080 px wide → 864 by 360.
				Utils.ShowOneCodeDialog(WaitingActivity.this, eDcode, (ScreenUtils.getScreenWidth(this) * 4) / 5, ScreenUtils.getScreenWidth(this) / 3, null);
			}
		}
		else if (v == llSelectName) {
			if (waitMap != null && waitMap.size() > 0) {
				// Both arrays are built once in the same key-set order, so the dialog's index maps
				// back to the matching key.
				if (infoArray == null) {
					int i = 0;
					infoArray = new String[waitMap.size()];
					nameinfoArray = new String[waitMap.size()];
					for (String s : waitMap.keySet()) {
						String[] temp = s.split("-");
						infoArray[i] = temp[0];
						nameinfoArray[i] = temp[1];
						i++;
					}
				}
				Utils.ShowSelectOthersDialog2(WaitingActivity.this, nameinfoArray, new UpdateUi() {

					@Override
					public void updateUI(Object ob) {
						try {
							// Choosing a patient always starts on their first entry.
							nowPosition = 0;
							int index = (Integer) ob;
							String key = infoArray[index] + "-" + nameinfoArray[index];
							ArrayList<WaitingInfo> al = waitMap.get(key);
							updateTitle(key);
							mRadioGroup = (RadioGroup) findViewById(R.id.pop_gallery_mark);
							if (al.size() > 1) {
								mRadioGroup.setVisibility(View.VISIBLE);
								Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dl_second_icon_banner_select_on);
								RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(bitmap.getWidth() + Utils.dpToPx(getBaseContext(), 8), bitmap.getHeight());
								// Brings the button count to the entry count: 4 buttons for 2
								// entries removes indices 3 then 2; 2 buttons for 3 entries adds
								// one with ID 4662.
								int dif = mRadioGroup.getChildCount() - al.size();
								if (dif > 0) {
									for (int i = mRadioGroup.getChildCount() - 1; i >= al.size(); i--) {
										mRadioGroup.removeViewAt(i);
									}
								}
								else if (dif < 0) {
									for (int i = mRadioGroup.getChildCount(); i < al.size(); i++) {
										RadioButton radioButton = new RadioButton(getBaseContext());
										radioButton.setId(i + 4660);
										radioButton.setButtonDrawable(getResources().getDrawable(R.drawable.gallery_selector));
										radioButton.setClickable(false);
										mRadioGroup.addView(radioButton, params);
									}
								}
								mRadioGroup.check(mRadioGroup.getChildAt(nowPosition).getId());

								viewPager.setForbidSlide(false);
							}
							else {
								mRadioGroup.setVisibility(View.INVISIBLE);
								viewPager.setForbidSlide(true);
							}
							// The adapter gets the new patient's list before page 0 is read for
							// GHDH and eDcode.
							vpAdapter.setList(al);
							viewPager.setCurrentItem(0, false);
							GHDH = vpAdapter.getItemData(nowPosition).getYourNumber();
							eDcode = vpAdapter.getItemData(nowPosition).geteDCode();
							myHandler.removeCallbacks(myRun);
							myHandler.post(myRun);
							myHandler.postDelayed(new Runnable() {

								@Override
								public void run() {
									vpAdapter.notifyDataSetChanged();
								}
							}, 500);

						} catch (Exception e) {
							// A failure here is only logged, leaving whatever steps already ran in
							// effect.
							e.printStackTrace();
						}
					}
				});
			}
		}
	}

	/**
	 * One polling pass: sends JSKLB and GHDH, and in the reply callback it publishes the first
	 * result and schedules the next pass.
	 */
	public class MyRun implements Runnable {

		@Override
		public void run() {
			// Example: pass 3 is in flight when a page change posts pass 4; reply 3 sees pollSeq 4
			// and returns without rescheduling, so only one chain of polls continues.
			final int seq = ++pollSeq;
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("JSKLB", JSKLB);
			paramsMap.put("GHDH", GHDH);
			new QueryAllXmlDataAsync<SaxDataNew.AdviceReceiptQueryData>(false, "OutPatient",
					paramsMap, SaxDataNew.AdviceReceiptQueryData.SERVICE_ADDR, SaxDataNew.AdviceReceiptQueryData.class,
					"GROUP", false, WaitingActivity.this,
					new UpdateUi() {

						@Override
						public void updateUI(Object ob) {
							if (seq != pollSeq) {
								return;
							}
							if (ob != null) {
								List<SaxDataNew.AdviceReceiptQueryData> l = (List<SaxDataNew.AdviceReceiptQueryData>) ob;
								if (l.size() > 0) {
									adviceData = l.get(0);
									myHandler.sendEmptyMessage(1);
								}
							}
							// The next poll is scheduled after every reply, including a
							// null or empty one.
							myHandler.postDelayed(myRun, waitingTime);
						}
					}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

}
