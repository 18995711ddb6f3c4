/*
 * Hosts the four bottom tabs in one container, where each tab's TextView maps by array index to a
 * fragment. showTab detaches every other fragment and then attaches the chosen one, or adds it
 * under the tag "tab"+index. onCreate looks fragments up by those tags, so fragments restored by
 * the fragment manager after recreation are reused instead of duplicated. canShowReport gates the
 * report tab, and the launch intent's "index" extra picks the first tab shown.
 */
package com.raltafen.dlsecondhospital.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.fragment.FragmentHome;
import com.raltafen.dlsecondhospital.fragment.FragmentMessage;
import com.raltafen.dlsecondhospital.fragment.FragmentMy;
import com.raltafen.dlsecondhospital.fragment.FragmentReport;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 主页：首页(0)、消息(1)、报告(2)、我的(3) 四个标签。extra "index" 选择打开的标签。
 */
public class HomeActivity extends FragmentActivity implements View.OnClickListener {

	private TextView[] tvTabs = new TextView[4];
	private Fragment[] fragments = new Fragment[4];
	/**
	 * -1 means no tab has been shown yet; showTab uses it to tell the first call apart from later
	 * switches.
	 */
	private int currentIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_home);
		// Screens reopen the home page (e.g. MedicalRecordActivity with index 3): one stays open.
		CacheActivityManager.finishSingleActivityByClass(HomeActivity.class);
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}
		tvTabs[0] = (TextView) findViewById(R.id.tv_tab_home_home);
		tvTabs[1] = (TextView) findViewById(R.id.tv_tab_message_home);
		tvTabs[2] = (TextView) findViewById(R.id.tv_tab_report_home);
		tvTabs[3] = (TextView) findViewById(R.id.tv_tab_my_home);
		for (TextView tv : tvTabs) {
			tv.setOnClickListener(this);
		}
		for (int i = 0; i < fragments.length; i++) {
			fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
		}
		showTab(getIntent().getIntExtra("index", 0));
	}

	@Override
	public void onClick(View v) {
		if (Utils.isNotFastDoubleClick()) {
			for (int i = 0; i < tvTabs.length; i++) {
				if (v == tvTabs[i]) {
					showTab(i);
				}
			}
		}
	}

	/**
	 * 切换标签。报告标签与首页“报告”入口一样，需登录、有就诊人且就诊人信息完整。
	 */
	private void showTab(int index) {
		// An out-of-range index, such as an extra of 7, falls back to the home tab.
		if (index < 0 || index >= fragments.length) {
			index = 0;
		}
		// If the report tab is refused after some tab is already showing, nothing changes. On the
		// very first call, while currentIndex is still -1, the home tab is shown instead so the
		// container is never left empty.
		if (index == 2 && !canShowReport()) {
			if (currentIndex >= 0) {
				return;
			}
			index = 0;
		}
		// Selecting the tab that is already shown does nothing, which also avoids committing an
		// empty transaction.
		if (index == currentIndex) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (i != index && fragments[i] != null && !fragments[i].isDetached()) {
				ft.detach(fragments[i]);
			}
		}
		// Like a tab host: the shown tab is attached, so its onResume refreshes it on every switch.
		if (fragments[index] == null) {
			fragments[index] = newFragment(index);
			ft.add(R.id.fl_content_home, fragments[index], "tab" + index);
		} else {
			ft.attach(fragments[index]);
		}
		// commitAllowingStateLoss lets a switch go through even after the activity state has been
		// saved, at the cost of losing that switch if the activity is later restored from that
		// state.
		ft.commitAllowingStateLoss();
		currentIndex = index;
		for (int i = 0; i < tvTabs.length; i++) {
			tvTabs[i].setTextColor(getResources().getColor(
					i == index ? R.color.mainblue : R.color.color_txt_dark_grey));
		}
	}

	private boolean canShowReport() {
		return Utils.isLoginUser(this) && Utils.hasPatient(this)
				&& Utils.isCompletePatientInfo(this, GlobalInfo.userInfo.getPatientList());
	}

	private Fragment newFragment(int index) {
		switch (index) {
		case 1:
			return new FragmentMessage();
		case 2:
			return new FragmentReport();
		case 3:
			return new FragmentMy();
		default:
			return new FragmentHome();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super.onKeyDown is not called for back, so leaving this screen goes only through the
		// exit prompt in Utils.alertExit; repeated key events from a held key are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Utils.alertExit(this);
		}
		return false;
	}
}
