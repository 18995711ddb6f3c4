/*
 * Hosts two tabs: doctor contacts and the conversation list. Each tab is shown by replacing the
 * fragment in fl_content. An intent extra "type" equal to 0 opens the chat tab first; anything
 * else opens contacts. The activity registers itself in CacheActivityManager, which the back
 * control later uses to close it. It reports page start and end to MobclickAgent, and it receives
 * unread-count callbacks from the conversation list.
 */
package com.raltafen.dlsecondhospital.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.fragment.mydoctor.DoctorContactFragment;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.yuntongxun.storage.IMessageSqlManager;
import com.raltafen.dlsecondhospital.yuntongxun.ui.ConversationListFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 医生 和聊天列表 界面
 */
public class MyFollowUpDoctorActivity  extends FragmentActivity implements View.OnClickListener,ConversationListFragment.OnUpdateMsgUnreadCountsListener { 
	
	private LinearLayout llReturn;
	private RadioGroup rgChoose;
	private RadioButton rbContacts;
	private RadioButton rbChatting;
	private DoctorContactFragment doctorFragment;
	private ConversationListFragment converFragment; 
	private FragmentManager fm;
	private FragmentTransaction ft;
	
	private int type=-1;

	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		// The contains check stops the same instance from being added twice.
		if(!CacheActivityManager.activityList.contains(this)){
			CacheActivityManager.addActivity(this);
		}
        setContentView(R.layout.dl_second_fragment_my_doctor);  
        
        llReturn=(LinearLayout) this.findViewById(R.id.ll_return_frag_my_doctor);
        llReturn.setOnClickListener(this);
        rgChoose=(RadioGroup) this.findViewById(R.id.rg_choose_frag_my_doctor);
        rbContacts=(RadioButton) this.findViewById(R.id.rb_left_frag_my_doctor);
        rbContacts.setOnClickListener(this);
        rbChatting=(RadioButton) this.findViewById(R.id.rb_right_frag_my_doctor);
        rbChatting.setOnClickListener(this);
        
        fm=this.getSupportFragmentManager();
        ft=fm.beginTransaction();
        doctorFragment=new DoctorContactFragment();
        converFragment =  new ConversationListFragment(); 
        
        // type stays -1 when the extra is missing. Only exactly 0 selects the chat tab.
        if(getIntent().hasExtra("type")){
	    	type=getIntent().getIntExtra("type", -1);
	    }
        if(type==0){
        	// The radio button is checked by code, so the tab shown at start matches the fragment
        	// that is displayed.
        	rgChoose.check(rbChatting.getId());
   		 	showFragment(converFragment); 
        }else{
        	rgChoose.check(rbContacts.getId()); 
        	showFragment(doctorFragment);
        }
   		
	}
	
    @Override
    protected void onResume() { 
    	super.onResume();
    	// Paired with onPageEnd and onPause in onPause, so each visible period is reported once.
    	MobclickAgent.onPageStart("MyFollowUpDoctorActivity");
    	MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {		 
		super.onPause();
		MobclickAgent.onPageEnd("MyFollowUpDoctorActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		if(Utils.isNotFastDoubleClick()){
			// Views are compared by reference to the fields bound in onCreate, not by id.
			if(v==llReturn){
				CacheActivityManager.finishSingleActivity(this);
			}else if(v==rbContacts){ 
				showFragment(doctorFragment);
			}else if(v==rbChatting){
				showFragment(converFragment);
			}
		}
	}
	
	/**
	 * 展示fragment
	 * @param fragment
	 */
	private void showFragment(Fragment fragment){
		// Each switch runs its own transaction. replace drops whatever fragment was in fl_content.
		// The same two fragment instances, created once in onCreate, are reused every time.
		fm.beginTransaction().replace(R.id.fl_content, fragment).commit();
	} 
	
	/**
	 * 计算所有会话未读数量与未通知未读数量之差
	 */
	@Override
	public void OnUpdateMsgUnreadCounts() {
		int allUnreadCount = IMessageSqlManager.qureyAllSessionUnreadCount();
		int notUnNotifyUnreadCount = IMessageSqlManager.getUnNotifyUnreadCount();
		// The difference is computed only when it cannot be negative. For example, 7 and 2 give 5,
		// while 2 and 7 are skipped.
		if(allUnreadCount >= notUnNotifyUnreadCount){
			int newRead = allUnreadCount - notUnNotifyUnreadCount;
		}
	}
}
