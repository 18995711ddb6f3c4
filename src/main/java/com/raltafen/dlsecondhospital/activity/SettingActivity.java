/*
 * Settings screen that binds a message-reminder toggle, several navigation rows, an update check
 * and an exit button to this activity's handlers. The user id and session id are read in onCreate
 * before the views are bound, so every background task started from a handler has them. The exit
 * path shows a confirm dialog and may log out on the server before logout() clears local state.
 * The isFirst flag lets initView set the toggle from the stored user setting without posting that
 * change back to the server.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.percent.support.PercentLinearLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.async.AsyncDownApp;
import com.raltafen.dlsecondhospital.async.ExitAsync;
import com.raltafen.dlsecondhospital.async.SysInfoAsync;
import com.raltafen.dlsecondhospital.async.UpdateRemindStatusAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.SystemInfo;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.yuntongxun.common.CCPAppManager;
import com.raltafen.dlsecondhospital.yuntongxun.common.utils.ECNotificationManager;
import com.raltafen.dlsecondhospital.yuntongxun.common.utils.ECPreferenceSettings;
import com.raltafen.dlsecondhospital.yuntongxun.common.utils.ECPreferences;
import com.raltafen.dlsecondhospital.yuntongxun.core.ContactsCache;
import com.raltafen.dlsecondhospital.yuntongxun.storage.ContactSqlManager;
import com.raltafen.dlsecondhospital.yuntongxun.ui.SDKCoreHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.InvalidClassException;

/**
 * 设置界面
 * 
 */
public class SettingActivity extends Activity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	
	private LinearLayout llReturn;
	private ToggleButton tbRemind;// 消息提醒
	private PercentLinearLayout pcllQr;// 我的二维码
	private PercentLinearLayout pcllChangePsw;// 修改密码
	private PercentLinearLayout pcllAgreement;// 注册协议
	private PercentLinearLayout pcllWelcome;// 欢迎页
	private PercentLinearLayout pcllUpdate;// 检测更新
	private Button btnExit;
	
	/**
	 * Starts true so that the setChecked calls in initView reach onCheckedChanged without sending
	 * a request; initView sets it to false once the initial state is applied.
	 */
	private boolean isFirst = true;
	/**
	 * Holds "1" or "0" for the latest toggle change; the request callback reads this field when
	 * the result arrives, not the value it was sent with.
	 */
	String isSendmsg = "";
	
	private ImageView ivLeft;

	/**
	 * Empty until onCreate reads the stored values.
	 */
	private String userId = "";
	private String userSessionId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_setting);
		// The contains check keeps this instance from being registered twice with
		// CacheActivityManager.
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.addActivity(this);
		}
	    
	    userId = Utils.readLocalInfo(this,"setting","userId");
	    userSessionId = Utils.readLocalInfo(this,"setting","userSessionId");
		initView();
	}

	private void initView() {
		llReturn = (LinearLayout)findViewById(R.id.ll_return_setting);
		llReturn.setOnClickListener(this);
		tbRemind = (ToggleButton)findViewById(R.id.tb_remind_setting);
		tbRemind.setOnCheckedChangeListener(this);
		pcllQr = (PercentLinearLayout)findViewById(R.id.pcll_qr_setting);
		pcllQr.setOnClickListener(this);
		pcllChangePsw = (PercentLinearLayout)findViewById(R.id.pcll_changepsw_setting);
		pcllChangePsw.setOnClickListener(this);
		pcllAgreement = (PercentLinearLayout)findViewById(R.id.pcll_agreement_setting);
		pcllAgreement.setOnClickListener(this);
		pcllWelcome = (PercentLinearLayout)findViewById(R.id.pcll_welcome_setting);
		pcllWelcome.setOnClickListener(this);
		pcllUpdate = (PercentLinearLayout)findViewById(R.id.pcll_update_setting);
		pcllUpdate.setOnClickListener(this);
		btnExit = (Button) findViewById(R.id.btn_exit);
		btnExit.setOnClickListener(this);
		
		// Only "0" or "1" changes the toggle; any other value, including null, leaves the state
		// set by the layout.
		if("0".equals(GlobalInfo.userInfo.getIsReceiveMsg())){
			tbRemind.setChecked(false);
		}else if("1".equals(GlobalInfo.userInfo.getIsReceiveMsg())){
			tbRemind.setChecked(true);
		}
		isFirst =false;
	}

	@Override
	public void onClick(View v) {
		// A click is handled only when Utils.isNotFastDoubleClick() returns true. Otherwise it is
		// dropped before any branch runs.
		if(!Utils.isNotFastDoubleClick()){
			return;
		}
		if (v == pcllChangePsw) {
			Intent intent = new Intent(SettingActivity.this, ChangePswActivity.class);
			startActivity(intent);
		} else if (v == pcllAgreement) {
			Intent intent = new Intent(SettingActivity.this, RegisterHintActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("flag", "setting");
			intent.putExtras(bundle);
			startActivity(intent);
		} else if(v == llReturn){
			// Closes this screen through CacheActivityManager by class, the same call the back key
			// uses.
			CacheActivityManager.finishSingleActivityByClass(SettingActivity.class);
		} else if(v==pcllQr){
			Intent intent = new Intent(SettingActivity.this, MyQrActivity.class);
			startActivity(intent);
		} else if(v==btnExit){
			// The dialog callback receives an Integer, and only a value of 1 continues to logout.
			Utils.ShowEnterDialog(this, "确定要退出吗？", "", "确定", "取消", "提示", 1,
					new UpdateUi() {
						@Override
						public void updateUI(Object ob) {
							int task = (Integer) ob;
							if (task == 1) {
								// With a network connection the server logout runs first and the
								// local logout happens in its callback, whatever result it passes;
								// without a connection the local logout runs at once.
								if(Utils.isConnNet(SettingActivity.this)){
									new ExitAsync(userId, userSessionId,SettingActivity.this, new UpdateUi() {
										@Override
										public void updateUI(Object ob) {
											logout();
										}
									}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								}else{
									logout();
								}
							}
						}
					});
		}else if(v==pcllWelcome){
			Intent intent = new Intent(SettingActivity.this, WelcomeHintActivity.class);
			startActivity(intent);
		} else if(v==pcllUpdate){
			// The callback receives a SystemInfo, or null, which is treated the same as being up
			// to date.
			new SysInfoAsync(true, GlobalInfo.VERSION, this, new UpdateUi() {
				@Override
				public void updateUI(Object ob) {
					SystemInfo sysInfo = (SystemInfo) ob;
					if (sysInfo!=null) {
						// When Utils.VersionJudge returns false for the server version against
						// GlobalInfo.VERSION, only the up-to-date dialog is shown.
						if(!Utils.VersionJudge(sysInfo.getNewSystemVersion(), GlobalInfo.VERSION)){
							Utils.ShowEnterDialog(SettingActivity.this, "当前已经是最新版本", "", "确定",
									"", "提示", 2, new UpdateUi() {
										@Override
										public void updateUI(Object ob) {
										}
									});
						}else{
							// A force-upgrade value of 0 shows the up-to-date dialog, 1 builds
							// AsyncDownApp with true, and 2 builds it with false; any other value
							// does nothing.
							switch (sysInfo.getForceUpgrade()) {
							case 0: {
								Utils.ShowEnterDialog(SettingActivity.this, "当前已经是最新版本", "", "确定",
										"", "提示", 2, new UpdateUi() {
											@Override
											public void updateUI(Object ob) {
											}
										});
								break;
							}
							case 1: {
								new AsyncDownApp(SettingActivity.this, true, sysInfo
										.getNewSystemVersion() + "", sysInfo
										.getDescription(), new UpdateUi() {
									@Override
									public void updateUI(Object ob) {
									}
								});
								break;
							}
							case 2: {
								new AsyncDownApp(SettingActivity.this, false, sysInfo
										.getNewSystemVersion() + "", sysInfo
										.getDescription(), new UpdateUi() {
									@Override
									public void updateUI(Object ob) {
										Integer task = (Integer) ob;
									}
								});
								break;
							}
							}
						}
					}else {
						Utils.ShowEnterDialog(SettingActivity.this, "当前已经是最新版本", "", "确定",
								"", "提示", 2, new UpdateUi() {
									@Override
									public void updateUI(Object ob) {
									}
								});
					}
				}
			}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	
	/**
	 * Tears down the session in a fixed order: SDK logout, notification cancel, removal of stored
	 * credentials, then the global, contact-cache and contact-table resets. The login screen is
	 * started before CacheActivityManager.finishActivity runs.
	 */
	private void logout(){
		SDKCoreHelper.logout(false);
		Utils.Toast(this, "退出");
		ECNotificationManager.getInstance().forceCancelNotification();
		Utils.clearLocalInfo(this,"setting","userId");
		Utils.clearLocalInfo(this,"setting","userSessionId");
		Utils.clearLocalInfo(this,"setting","loginphone");
		Utils.clearLocalInfo(this,"setting","loginpsw");
		// Both flags are stored as the string "false", matching the string-based storage used by
		// readLocalInfo.
		Utils.saveLocalInfo(this,"setting","autoLogin", "false");
		Utils.saveLocalInfo(this,"setting","loginIsNull", "false");
		
		// Resets the shared globals before the login flags below are set, so those two assignments
		// are not overwritten.
		GlobalInfo.init();
		
		ContactsCache.getInstance().stop();
		CCPAppManager.setClientUser(null);
		ContactSqlManager.reset();
		GlobalInfo.isExit = false;
		GlobalInfo.isChattingLogin = false;
		Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
		startActivity(intent);
		
		CacheActivityManager.finishActivity();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and resume are paired with the page end and pause calls in onPause for the
		// same page name.
		MobclickAgent.onPageStart("SettingActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SettingActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the back key closes the screen; key repeats are ignored.
		// Returning false reports the event as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			CacheActivityManager.finishSingleActivityByClass(SettingActivity.class);
		}
		return false;
	};

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == tbRemind) {
			// Skips the changes made by initView while it applies the initial state.
			if(!isFirst){
				if (isChecked) {
					isSendmsg = "1";
				} else {
					isSendmsg = "0";
				}
				// The toast, the shake and sound preferences and GlobalInfo are updated only when
				// the result is "Successed". On any other result the toggle keeps its new position
				// while the stored setting stays unchanged.
				new UpdateRemindStatusAsync(userId, userSessionId, isSendmsg, this, new UpdateUi() {
					@Override
					public void updateUI(Object ob) {
						String result = (String) ob;
						if ("Successed".equals(result)) {
							if("1".equals(isSendmsg)){
								Utils.Toast(SettingActivity.this, "消息提醒已打开");
								try {
									// Shake and sound are switched together to match the toggle;
									// an InvalidClassException from savePreference is only
									// printed.
									ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_NEW_MSG_SHAKE, true, true);
									ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_NEW_MSG_SOUND, true, true);
								} catch (InvalidClassException e) {
									e.printStackTrace();
								}
							}else if("0".equals(isSendmsg)){
								Utils.Toast(SettingActivity.this, "消息提醒已关闭");
								try {
									ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_NEW_MSG_SHAKE, false, true);
									ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_NEW_MSG_SOUND, false, true);
								} catch (InvalidClassException e) {
									e.printStackTrace();
								}
							}
							// Recording the accepted value means the toggle shows it the next time
							// this screen opens.
							GlobalInfo.userInfo.setIsReceiveMsg(isSendmsg);
						}
					}
				}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}
	
}
