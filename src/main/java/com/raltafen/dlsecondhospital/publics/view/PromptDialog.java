/*
 * Shows one shared layout as a progress spinner, a message with one or two buttons, or a
 * confirmation, chosen by the integer type passed to the constructor. The constructor may split a
 * code off the message, onCreate hides and relabels views for that type, and onClick runs the
 * action for the type and the button pressed. Those actions include clearing the stored session
 * and opening login, ending the process, starting a background re-login, dialing a number, or
 * opening another screen. Each handled click and the back key end with Utils.closePromptDialog(),
 * so showing and dismissing go through Utils.
 */
package com.raltafen.dlsecondhospital.publics.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.activity.BindCardActivity;
import com.raltafen.dlsecondhospital.activity.BindPatientActivity;
import com.raltafen.dlsecondhospital.activity.CertifyActivity;
import com.raltafen.dlsecondhospital.activity.HomeActivity;
import com.raltafen.dlsecondhospital.activity.LoginActivity;
import com.raltafen.dlsecondhospital.async.LoginAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.yuntongxun.common.CCPAppManager;
import com.raltafen.dlsecondhospital.yuntongxun.common.utils.ECNotificationManager;
import com.raltafen.dlsecondhospital.yuntongxun.core.ContactsCache;
import com.raltafen.dlsecondhospital.yuntongxun.ui.SDKCoreHelper;

/**
 * 自定义提示框的Dialog 包括进度框，提示框
 *
 */
public class PromptDialog extends Dialog implements View.OnClickListener
{
	private Context context ;
	private Button btnEnter ;
	private Button btnCancel ;
	/**
	 * Chooses both the view setup in onCreate and the click actions. Values 0 to 8 have cases in
	 * onCreate; any other value leaves the spinner and both buttons visible.
	 */
	private int type ;
	String strTitle="" ;
	String strContent="" ;
	String strBtn="" ;
	/**
	 * Set only when the message has exactly one '|'. Otherwise it stays empty, so the
	 * "0001"/"0002" checks fail.
	 */
	String strCode="";
	
	private TextView tvContent ;	
	private ProgressBar pb ;
	
	public PromptDialog(int type,Context context, int theme,String strTitle,String strContent,String strBtn)
	{
		super(context, theme) ;
		// strContent must not be null. "0002|Please log in" gives code "0002" and text "Please log
		// in". A message with no '|', or with two or more, keeps the whole string as text and no
		// code.
		String[] temp=strContent.split("\\|");
		this.strContent=strContent;
		if(temp.length==2)
		{
			this.strCode=temp[0];
			this.strContent=temp[1];
		}
		this.context = context ;
		this.strTitle=strTitle ;
		this.strBtn=strBtn ;
		this.type = type ;
	}
	
	/**
	 * Leaves type at 0 and the strings empty, so onCreate shows only the progress bar.
	 */
	public PromptDialog(Context context)
	{
		super(context) ;
		this.context = context ;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState) ;
		setContentView(R.layout.dl_second_dialog_prompt) ;
		
		tvContent = (TextView) findViewById(R.id.tv_content_prompt) ;
		tvContent.setText(strContent) ;
		pb = (ProgressBar) findViewById(R.id.pb_loading_prompt) ;
		
		btnEnter = (Button) findViewById(R.id.btn_enter_prompt) ;
		btnEnter.setText(strBtn);
		btnEnter.setOnClickListener(this) ;
		btnEnter.setBackgroundResource(R.drawable.corner_prompt_dialog_btn_left_bg);
		
		btnCancel = (Button) findViewById(R.id.btn_cancel_prompt) ;
		btnCancel.setOnClickListener(this) ;
		btnCancel.setBackgroundResource(R.drawable.corner_prompt_dialog_btn_right_bg);
		
		// Both buttons start with the two-button backgrounds and strBtn on the enter button; each
		// case then hides or restyles what it doesn't use.
		switch(type)
		{
		case 0:///进度框
			tvContent.setVisibility(View.GONE) ;
			btnCancel.setVisibility(View.GONE) ;
			btnEnter.setVisibility(View.GONE) ;
			btnEnter.setBackgroundResource(R.drawable.corner_prompt_dialog_btn_bg);;
			break ;
		// Without a code, only the enter button shows, labeled strBtn on the single-button
		// background. Codes 0001/0002 bring back both buttons and relabel them; the left one logs
		// out and the right one re-logs in.
		case 1:
			pb.setVisibility(View.GONE) ;
			btnCancel.setVisibility(View.GONE) ;
			btnEnter.setBackgroundResource(R.drawable.corner_prompt_dialog_btn_bg);;
			if("0001".equals(strCode)||"0002".equals(strCode))
			{
				btnEnter.setVisibility(View.VISIBLE) ;
				btnCancel.setVisibility(View.VISIBLE) ;
				btnEnter.setBackgroundResource(R.drawable.corner_prompt_dialog_btn_left_bg);
				btnCancel.setBackgroundResource(R.drawable.corner_prompt_dialog_btn_right_bg);
				tvContent.setText(strContent);
				btnEnter.setText("取消") ;
				btnCancel.setText("重新登录") ;
			}
			break;
		case 2:
			pb.setVisibility(View.GONE) ;
			break ;
		case 3:
			pb.setVisibility(View.GONE) ;
			btnEnter.setText("取消") ;
			btnCancel.setText("确定") ;
			break;
		case 4:
			pb.setVisibility(View.GONE) ;
			btnEnter.setText("确定") ;
			btnEnter.setBackgroundResource(R.drawable.corner_prompt_dialog_btn_bg);
			btnCancel.setVisibility(View.GONE) ;
			break ;
		// The right button shows strBtn, and onClick compares that same text to decide where to
		// go.
		case 5:
			pb.setVisibility(View.GONE) ;
			btnEnter.setText("取消") ;
			btnCancel.setText(strBtn) ;
			break;
		case 6:
			pb.setVisibility(View.GONE) ;
			btnEnter.setText("添加") ;
			btnCancel.setText("取消") ;
			break;
		case 7:
			pb.setVisibility(View.GONE) ;
			btnEnter.setText("返回") ;
			btnCancel.setText("去绑定宝宝") ;
			break;
		case 8:
			pb.setVisibility(View.GONE) ;
			btnEnter.setText("跳过") ;
			btnCancel.setText("确认") ;
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first back event closes the dialog; repeats from a held key are ignored.
		// Returning false reports the key as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			Utils.closePromptDialog() ;
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		// Clicks are handled only when Utils.isNotFastDoubleClick() returns true; any other click
		// does nothing.
		if(Utils.isNotFastDoubleClick())
		{
			if(v==btnEnter)
			{	
				switch(type)
				{
				case 1://提示会话过期
					// Clears the stored user id and session, sets autoLogin and loginIsNull to
					// "false", and resets GlobalInfo. It then tears down SDKCoreHelper,
					// ContactsCache, the client user and notifications before starting
					// LoginActivity and finishing cached activities.
					if("0001".equals(strCode)||"0002".equals(strCode)){
						//跳转到登录界面
						Utils.clearLocalInfo(context, "setting", "userId");
						Utils.clearLocalInfo(context, "setting", "userSessionId");
						Utils.saveLocalInfo(context, "setting", "autoLogin", "false");
						Utils.saveLocalInfo(context, "setting", "loginIsNull", "false");
						
						GlobalInfo.init() ;
						GlobalInfo.isExit = false ;
			    		GlobalInfo.isChattingLogin = false ;
						SDKCoreHelper.logout(false);
						ContactsCache.getInstance().stop() ;
						CCPAppManager.setClientUser(null);
						ECNotificationManager.getInstance().forceCancelNotification();
						Intent intent = new Intent(context,
								LoginActivity.class);
						context.startActivity(intent) ;
						CacheActivityManager.finishActivity() ;
						}
					break;
				// Tears down the same state but keeps the stored user id. System.exit(0) then ends
				// the process, so closePromptDialog() after the switch is never reached on this
				// path.
				case 2:
					CacheActivityManager.finishActivity() ;
					SDKCoreHelper.logout(false);
					ContactsCache.getInstance().stop() ;
					CCPAppManager.setClientUser(null);
					ECNotificationManager.getInstance().forceCancelNotification();
					Utils.saveLocalInfo(context, "setting", "loginIsNull", "false");
					GlobalInfo.isExit = false ;
					GlobalInfo.init() ;
					System.exit(0) ;
					break ;
				case 6:
					Intent intent=new Intent(context,BindPatientActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("flag", "card");
					intent.putExtras(bundle);
					context.startActivity(intent);
					break;
				case 8://审核弹框
					CacheActivityManager.finishSingleActivityByClass(CertifyActivity.class);
					break;
				}
				//关闭当前的弹框
				Utils.closePromptDialog() ;
			}
			if(v==btnCancel)
			{
				switch(type)
				{
				case 1:///提示会话过期并且尝试重新登录
					if("0001".equals(strCode)||"0002".equals(strCode)){
						Utils.clearLocalInfo(context, "setting", "userId");
						Utils.clearLocalInfo(context, "setting", "userSessionId");
						ContactsCache.getInstance().stop() ;
						CCPAppManager.setClientUser(null);
						GlobalInfo.isExit = false ;
			    		GlobalInfo.isChattingLogin = false ;
			    		// Unlike the enter path, GlobalInfo is not reset here. The login below
			    		// reads GlobalInfo.userPhone and GlobalInfo.psw.
			    		ECNotificationManager.getInstance().forceCancelNotification();
						//调用登陆接口
						LoginAsync loginAsync = new LoginAsync(true,GlobalInfo.userPhone,GlobalInfo.psw,JPushInterface.getRegistrationID(context),0 ,context, new UpdateUi() {
							
							@Override
							public void updateUI(Object ob) {
								// A result equal to "111" opens LoginActivity. Any other result,
								// null included, counts as success and opens HomeActivity with a
								// toast.
								if("111".equals(ob))
								{
									Intent intent = new Intent(context, LoginActivity.class);
									context.startActivity(intent);
								}else
								{
									Utils.Toast(context, "登录成功");
									Intent intent = new Intent(context, HomeActivity.class);
									context.startActivity(intent);
								}
								
							}
						});
						// Runs on the shared thread pool. SDKCoreHelper.logout(true) below runs
						// right after the task starts, not when it finishes.
						loginAsync.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR);
						SDKCoreHelper.logout(true);
						}
					break ;
				case 3:///拨打电话
					// Hyphens are removed first, e.g. "12-34" becomes "tel:1234". ACTION_VIEW on a
					// tel: URI opens the dialer without placing the call.
					Uri uri=Uri.parse("tel:"+strContent.replace("-",""));
					Intent it=new Intent(Intent.ACTION_VIEW,uri);
					it.putExtra("com.android.browser.application_id",context.getPackageName());
					context.startActivity(it);
					break ;	
				case 5:///按按钮文字跳转登录或认证
					// Any other strBtn just closes the dialog.
					if("登录".equals(strBtn))
					{
						Intent intent = new Intent(context,LoginActivity.class);
						context.startActivity(intent) ;
					}else if ("认证".equals(strBtn))
					{
						Intent intent = new Intent(context,CertifyActivity.class);
						context.startActivity(intent) ;
					}
					break ;
				case 8:
					// Opens card binding for the user's own patient (flag "my"), then closes CertifyActivity.
					Intent intent=new Intent(context,BindCardActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("flag", "my");
					// GlobalInfo.userInfo must be set before this button is pressed.
					bundle.putString("patientId", GlobalInfo.userInfo.getMyPatientId());
					intent.putExtras(bundle);
					context.startActivity(intent);
					CacheActivityManager.finishSingleActivityByClass(CertifyActivity.class);
					break;
				}
				//关闭当前的弹框
				Utils.closePromptDialog() ;
			}
		}
	}
}
