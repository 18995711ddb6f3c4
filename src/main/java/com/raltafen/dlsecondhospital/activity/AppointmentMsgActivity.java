/*
 * Shows a paged list of appointment messages that supports pull-to-refresh and load-more through
 * AutoListView callbacks. Each request goes through SeachMessageAsync with the current pageNum and
 * pageSize. Its result is posted to a Handler, which replaces amList for a refresh (what 0) or
 * appends to it for a load (what 1), then notifies the adapter. onRefresh, onLoad and the fetch
 * method share pageNum and the GlobalInfo.msgDataLoad flag. Without a network connection the list
 * is hidden and a retry panel is shown instead.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.adapter.ApointmentMsgAdapter;
import com.raltafen.dlsecondhospital.async.SeachMessageAsync;
import com.raltafen.dlsecondhospital.bean.AppointmentMsg;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.publics.view.AutoListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/** 预约消息界面 */
public class AppointmentMsgActivity extends Activity implements View.OnClickListener,AutoListView.OnRefreshListener,AutoListView.OnLoadListener{

	private LinearLayout llReturn;//返回按钮
	private AutoListView lvAppoint;//列表视图
	ApointmentMsgAdapter adapter;
	List<AppointmentMsg> amList = new ArrayList<AppointmentMsg>();//消息集合
	private LinearLayout llNoNet;
	
	/**
	 * Zero-based page index sent with each request: a refresh resets it to 0 and each allowed load
	 * adds 1.
	 */
	private int pageNum = 0;
	private int pageSize = 10;
	String userId = "";
	String userSessionId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_system_msg);
		if (!CacheActivityManager.activityList.contains(this)) 
			CacheActivityManager.addActivity(this);
		initView();
	}

	private void initView() {
		llReturn = (LinearLayout) findViewById(R.id.ll_return_system_msg);
		llReturn.setOnClickListener(this);
		lvAppoint = (AutoListView) findViewById(R.id.lv_system_msg);
		adapter = new ApointmentMsgAdapter(this, amList);
		lvAppoint.setAdapter(adapter);
		lvAppoint.setOnRefreshListener(this);
		lvAppoint.setOnLoadListener(this);
		// The list gets the same pageSize that every request asks for, and later the size of each
		// result through setResultSize.
		lvAppoint.setPageSize(pageSize);
		lvAppoint.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		llNoNet = (LinearLayout) findViewById(R.id.ll_no_net_msg);
		llNoNet.setOnClickListener(this);
		llNoNet.setVisibility(View.GONE);
		userId = Utils.readLocalInfo(this, "setting", "userId");
		userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");
		// The first fetch runs here as a refresh (type 0) from page 0, after the session values
		// have been read.
		SeachMessageAsync(0);
	}

	@Override
	public void onClick(View v) {
		if (Utils.isNotFastDoubleClick()) {
			if (v == llReturn) {
				CacheActivityManager.finishSingleActivityByClass(AppointmentMsgActivity.class);
			}else if (v == llNoNet) {
				// Retries as a refresh starting again from page 0.
				pageNum = 0;
				SeachMessageAsync(0);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AppointmentMsgActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AppointmentMsgActivity"); // 保证 onPageEnd 在onPause 之前调用
		MobclickAgent.onPause(this);
	}
	
	/**
	 * The Handler is created as a field while the activity is constructed, so it is bound to the
	 * main looper, and amList changes there right before notifyDataSetChanged.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			List<AppointmentMsg> result = (List<AppointmentMsg>) msg.obj;
			// A null or empty result still completes the refresh or load indicator.
			{
				switch (msg.what) {
				case 0:
					lvAppoint.onRefreshComplete();
					if (result != null) {
						amList.clear();
						amList.addAll(result);
					}
					break;
				case 1:
					lvAppoint.onLoadComplete();
					if (result != null) amList.addAll(result);
					break;
				}
			}
			// A null result is reported to the list as size 0.
			if (result != null) {
				lvAppoint.setResultSize(result.size());
			} else {
				lvAppoint.setResultSize(0);
			}
			adapter.notifyDataSetChanged();
		}
	};
	
	private void loadData(int what, List<AppointmentMsg> tempList) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = tempList;
		handler.sendMessage(msg);
	}
	
	@Override
	public void onRefresh() {
		// Re-enables loading more, since onLoad only advances the page while this flag is true.
		GlobalInfo.msgDataLoad = true;
		pageNum = 0;
		SeachMessageAsync(0);
	}

	@Override
	public void onLoad() {
		// While the flag is false a load request does nothing and pageNum stays unchanged.
		if (GlobalInfo.msgDataLoad) {
			pageNum++;
			SeachMessageAsync(1);
		}
	}
	private void SeachMessageAsync(final int type) {
		if (Utils.isConnNet(this)) {
			new SeachMessageAsync(userId, userSessionId, "2", pageNum+"", pageSize + "", this, new UpdateUi() {
				@Override
				public void updateUI(Object ob) {
					List<AppointmentMsg> tempList = (List<AppointmentMsg>) ob;
					lvAppoint.setVisibility(View.VISIBLE);
					llNoNet.setVisibility(View.GONE);
					// type is captured so that the Handler knows whether to replace the list or
					// append to it.
					loadData(type, tempList);
				}
			}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			// A load that cannot start undoes the increment from onLoad. For example, pageNum 2
			// becomes 3 in onLoad and returns to 2 here, so the next load asks for page 3 again.
			if (type == 1) pageNum--;
			lvAppoint.setVisibility(View.GONE);
			llNoNet.setVisibility(View.VISIBLE);
		}
	}
	
	/** 按返回键时finish掉该Activity */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press closes this screen through CacheActivityManager.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0){
			CacheActivityManager.finishSingleActivityByClass(AppointmentMsgActivity.class);
		}
		return false;
	}
}
