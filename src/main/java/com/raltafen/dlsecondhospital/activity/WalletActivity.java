/*
 * Shows a wallet screen with a header image scaled to the screen width, a card list over the
 * integers 0 and 1, and links to the add-card and balance screens. The list view's height is set
 * to the sum of its rows' heights, so every row shows without scrolling inside it. It is measured
 * again whenever the adapter's callback fires. Clicks act through a fast-double-click guard.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.adapter.WalletAdapter;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WalletActivity extends Activity implements View.OnClickListener {
	private LinearLayout llReturn, llContent;
	private ListView lvCard;
	private RelativeLayout rlAdd;
	private ImageView ivMoney;
	WalletAdapter adapter;
	List<Integer> list;
	String[] ss = { "2012-12-21", "2012-12-21" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_wallet);
		// Registers once with CacheActivityManager, which the back key uses to finish this screen.
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}
		initView();
	}

	private void initView() {
		llReturn = (LinearLayout) findViewById(R.id.ll_return_wallet);
		llReturn.setOnClickListener(this);
		lvCard = (ListView) findViewById(R.id.lv_card_wallet);
		llContent=(LinearLayout)findViewById(R.id.ll_content_wallet);
		//获得手机屏幕的宽度
		DisplayMetrics dms = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dms);  
		int mScreentWidth = dms.widthPixels;
		//图片始终满屏，根据屏幕的宽度调整图片的高度
		Bitmap  bitMap=BitmapFactory.decodeResource(getResources(),R.drawable.dl_second_icon_card_2);
		// Height keeps the image's aspect ratio at full width, e.g. screen 1080 px and bitmap 540
		// by 300 → num 2.0, height 600.
		float num=(float)mScreentWidth/bitMap.getWidth();
		int height= (int) (bitMap.getHeight()*num);
		ViewGroup.LayoutParams lp = llContent.getLayoutParams();
		lp.width = mScreentWidth;
		lp.height = height;
		
		ivMoney=(ImageView)findViewById(R.id.iv_money_wallet);
		//显示带有背景的图片
		ivMoney.setBackgroundDrawable(Utils.readBitmapDrawable(this, R.drawable.dl_second_pic_balance));
		ivMoney.setOnClickListener(this);
		list = new ArrayList<Integer>();
		// Two items, so the adapter shows two rows.
		for (int i = 0; i < 2; i++) {
			list.add(i);
		}
		// 获得手机屏幕的宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// When the adapter reports a change, the list height is recomputed before it is notified.
		adapter = new WalletAdapter(WalletActivity.this, dm.widthPixels, list,
				new UpdateUi() {

					@Override
					public void updateUI(Object ob) {
						setListViewHeightBasedOnChildren(lvCard);
			            adapter.notifyDataSetChanged();
					}
				});
		lvCard.setAdapter(adapter);
		// Initial sizing must follow setAdapter, since the measuring method returns early without
		// an adapter.
		setListViewHeightBasedOnChildren(lvCard);
		rlAdd = (RelativeLayout) findViewById(R.id.rl_add_bank_card_wallet);
		rlAdd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks act only when Utils.isNotFastDoubleClick() returns true.
		if (Utils.isNotFastDoubleClick()) {
			if (v == llReturn) {
				finish();
			}

			else if (v == rlAdd) {
				Intent intent = new Intent(WalletActivity.this,
						WalletAddBankCardActivity.class);
				startActivity(intent);
			}
			
			else if (v == ivMoney) {
				Intent intent = new Intent(WalletActivity.this,
						WalletMoneyActivity.class);
				startActivity(intent);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WalletActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WalletActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * Measures every row at its natural height and sets the list height to their sum plus
	 * dividers, e.g. two 200 px rows with a 2 px divider → 402; with no rows the result is minus
	 * one divider height.
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// LinearLayout.addView gives the row default layout params if it has none, so
			// measure(0, 0), which is unspecified width and height, can run on it.
			LinearLayout ll=new LinearLayout(this);
			ll.addView(listItem);
			ll.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	// 监听返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) finishes through CacheActivityManager; false
		// is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			CacheActivityManager
					.finishSingleActivityByClass(WalletActivity.class);
		}
		return false;
	}
}
