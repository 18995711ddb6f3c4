/*
 * Shows a two-tab screen that places either a doctor contacts fragment or a conversation list
 * fragment into the R.id.fl_content container. onCreate builds the root view and both child
 * fragments once. onCreateView picks the starting tab from the "type" argument. Radio button
 * clicks swap the container content, and the return area hands off to the activity's back
 * handling. onResume and onPause wrap the page in MobclickAgent start and end calls that use the
 * same page name.
 */
package com.raltafen.dlsecondhospital.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.fragment.mydoctor.DoctorContactFragment;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.yuntongxun.ui.ConversationListFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * @类描述：我的医生界面
 */
public class FragmentMyDoctor extends Fragment implements View.OnClickListener {

	private View viewMain;
	private FragmentManager fm;
	private FragmentTransaction ft;
	private LinearLayout llReturn;
	private RadioGroup rgChoose;
	private RadioButton rbContacts,rbChatting;
	
	private DoctorContactFragment doctorFragment;
	private ConversationListFragment converFragment;
	
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated once here with no parent, so every onCreateView call returns this same view
		// object and the same listeners.
		viewMain = LayoutInflater.from(getActivity()).inflate(R.layout.dl_second_fragment_my_doctor, null);
		
		llReturn = (LinearLayout) viewMain.findViewById(R.id.ll_return_frag_my_doctor);
		llReturn.setOnClickListener(this);
		rgChoose = (RadioGroup) viewMain.findViewById(R.id.rg_choose_frag_my_doctor);
		rbContacts = (RadioButton) viewMain.findViewById(R.id.rb_left_frag_my_doctor);
		rbContacts.setOnClickListener(this);
		rbChatting = (RadioButton) viewMain.findViewById(R.id.rb_right_frag_my_doctor);
		rbChatting.setOnClickListener(this);
		
		// Transactions go through the activity's support fragment manager, not a child manager, so
		// R.id.fl_content is looked up in the activity's view hierarchy.
		fm = getActivity().getSupportFragmentManager();
		ft = fm.beginTransaction();
		// Both tab fragments are built once and reused, so switching tabs swaps the same two
		// instances back and forth.
		doctorFragment = new DoctorContactFragment();
		converFragment = new ConversationListFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		Bundle bundle = getArguments();	
		// Example: arguments {type: 0} check and show the conversation tab; {type: 1}, a missing
		// key (default -1) or no arguments fall to the contacts tab.
		if (bundle != null && bundle.getInt("type", -1) == 0) {
			rgChoose.check(rbChatting.getId());
			showFragment(converFragment);
		}else {
			rgChoose.check(rbContacts.getId());
			showFragment(doctorFragment);
		}
		return viewMain;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FragmentMyDoctor");
	}

	@Override
	public void onClick(View v) {
		// The return check runs before the double-click guard, so going back is never throttled.
		if (v == llReturn) {
			getActivity().onBackPressed();
			return;
		}
		// The tab content changes only when Utils.isNotFastDoubleClick() returns true. The
		// RadioGroup's checked button changes either way.
		if (Utils.isNotFastDoubleClick()) {
			if (v == rbContacts) {
				showFragment(doctorFragment);
			}else if (v == rbChatting) {
				showFragment(converFragment);
			}
		}			
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FragmentMyDoctor");
	}
	
	private void showFragment(Fragment fragment){
		// The replace removes whatever fragment the container holds. No back stack entry is added,
		// so pressing back leaves the screen instead of returning to the previous tab.
		fm.beginTransaction().replace(R.id.fl_content, fragment).commit();
	}
}
