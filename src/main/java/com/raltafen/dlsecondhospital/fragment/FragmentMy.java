/*
 * Builds the "my" tab: a profile header, counts of followed doctors and added patients, and rows
 * leading to profile-related screens. onCreate inflates and binds the views, creates the image
 * loader and reads the credentials. onResume reads the credentials again; when logged in it starts
 * GetMyInfoAsync for the counts, fills the name and loads the avatar through SyncImageLoader,
 * whose listener draws it round. onClick routes each row, and some rows first pass a
 * Utils.isLoginUser or Utils.hasPatient check.
 */
package com.raltafen.dlsecondhospital.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.percent.support.PercentLinearLayout;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.activity.AdviceActivity;
import com.raltafen.dlsecondhospital.activity.BaseInfoActivity;
import com.raltafen.dlsecondhospital.activity.MedicalRecordActivity;
import com.raltafen.dlsecondhospital.activity.MyFollowUpDoctorActivity;
import com.raltafen.dlsecondhospital.activity.PesonManagerActivity;
import com.raltafen.dlsecondhospital.activity.ReferralActivity;
import com.raltafen.dlsecondhospital.activity.SettingActivity;
import com.raltafen.dlsecondhospital.async.GetMyInfoAsync;
import com.raltafen.dlsecondhospital.bean.SyncImageLoader;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The updateUI declared by UpdateUi is empty here; the async results are handled by anonymous
 * callbacks instead.
 */
public class FragmentMy extends Fragment implements View.OnClickListener, UpdateUi {

	private View viewMain;
	private LinearLayout pcllAsk, pcllPatientManagement;
	private TextView tvUnAsk, tvName, tvCountPatient;
	private PercentRelativeLayout pcrlReferral, pcrlSetting, pcrlAdvice,
			pcrlMedicalRecord, pcrlUser;
	private ImageView ivUserPhoto;
	private PercentLinearLayout pcllBg;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewMain = LayoutInflater.from(getActivity()).inflate(
				R.layout.dl_second_fragment_my, null);
		// Created here so the loader exists before the first onResume uses it.
		syncImageLoader = new SyncImageLoader();
		// These values are read again in onResume, which replaces them before any request.
		userId = Utils.readLocalInfo(getActivity(),
				"setting",
				"userId");
		userSessionId = Utils.readLocalInfo(getActivity(),
				"setting",
				"userSessionId");

		pcllBg = (PercentLinearLayout) viewMain
				.findViewById(R.id.pcll_bg_frag_my);
		pcrlUser = (PercentRelativeLayout) viewMain
				.findViewById(R.id.pcrl_user_frag_my);
		pcrlUser.setOnClickListener(this);
		ivUserPhoto = (ImageView) viewMain
				.findViewById(R.id.iv_user_photo_frag_my);
		tvName = (TextView) viewMain.findViewById(R.id.tv_name_frag_my);

		/**************** 关注的医生 ****************/
		pcllAsk = (LinearLayout) viewMain.findViewById(R.id.pcll_ask_frag_my);
		pcllAsk.setOnClickListener(this);
		tvUnAsk = (TextView) viewMain.findViewById(R.id.tv_ask_frag_my);

		/**************** 就诊人管理 ****************/
		pcllPatientManagement = (LinearLayout) viewMain
				.findViewById(R.id.pcll_patientmanagement_frag_my);
		pcllPatientManagement.setOnClickListener(this);
		tvCountPatient = (TextView) viewMain
				.findViewById(R.id.tv_count_person_frag_my);

		/**************** 电子病历夹 ****************/
		pcrlMedicalRecord = (PercentRelativeLayout) viewMain
				.findViewById(R.id.pcrl_medicalrecord_frag_my);
		pcrlMedicalRecord.setOnClickListener(this);

		/**************** 我的转诊 ****************/
		pcrlReferral = (PercentRelativeLayout) viewMain
				.findViewById(R.id.pcrl_referral_frag_my);
		pcrlReferral.setOnClickListener(this);

		/**************** 系统设置 ****************/
		pcrlSetting = (PercentRelativeLayout) viewMain
				.findViewById(R.id.pcrl_setting_frag_my);
		pcrlSetting.setOnClickListener(this);

		/**************** 意见和建议 ****************/
		pcrlAdvice = (PercentRelativeLayout) viewMain
				.findViewById(R.id.pcrl_advice_frag_my);
		pcrlAdvice.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return viewMain;
	}

	/**
	 * Start as "" and keep their last values from GlobalInfo.userInfo, so with no userInfo the
	 * avatar load reuses the previous imgUrl.
	 */
	private String imgUrl = "", userName = "";
	private String isVerify = "";

	private String userId = "", userSessionId = "";

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FragmentMy");
		// Re-read on every resume, so logging in on another screen takes effect when the tab is
		// shown again.
		userId = Utils.readLocalInfo(getActivity(),
				"setting",
				"userId");
		userSessionId = Utils.readLocalInfo(getActivity(),
				"setting",
				"userSessionId");
		if (GlobalInfo.isLogin) {
			new GetMyInfoAsync(false, userId, userSessionId, getActivity(),
					new UpdateUi() {

						@Override
						public void updateUI(Object ob) {
							// Expects "doctors|patients"; the pipe is escaped because split takes
							// a regular expression. Example "3|2" shows 3 followed doctors and 2
							// added patients. A result with fewer than two parts leaves both texts
							// as they were.
							String[] result = ((String) ob).split("\\|");
							if (result.length >= 2) {
								tvUnAsk.setText("已关注" + result[0] + "位医生");
								tvCountPatient.setText("已添加" + result[1] + "人");
							}
						}
					}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			if (null != GlobalInfo.userInfo) {
				imgUrl = GlobalInfo.userInfo.getImageUrl();
				userName = GlobalInfo.userInfo.getUserName();
				isVerify = GlobalInfo.userInfo.getIsVerify();
				// Sets the patient count at once from the local list; when the async result
				// arrives, its count replaces this one.
				if (GlobalInfo.userInfo.getPatientList() != null) {
					tvCountPatient.setText("已添加"
							+ GlobalInfo.userInfo.getPatientList().size() + "人");
				}
			}
			List<String> temp = new ArrayList<String>();
			// The loader takes a list of URLs; this one holds only the avatar URL.
			temp.add(imgUrl);

			syncImageLoader.loadImage(getActivity(), ivUserPhoto, 0, 0, temp,
					imageLoadListener);

			// A placeholder name is shown when there is no user info or the user name is empty.
			if (null == GlobalInfo.userInfo
					|| Utils.strNullMeans(GlobalInfo.userInfo.getUserName())) {
				tvName.setText("一 一 一");
			} else {
				tvName.setText(GlobalInfo.userInfo.getUserName());
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (Utils.isNotFastDoubleClick()) {
			// Each row is matched by comparing the view object itself, and at most one branch runs
			// per tap.
			if (v == pcrlUser) {
				Intent intent = new Intent(getActivity(), BaseInfoActivity.class);
				startActivity(intent);
			} else if (v == pcllAsk) {
				// Opens the followed-doctor list only after Utils.isLoginUser passes.
				if(Utils.isLoginUser(getActivity())){
					Intent intentMyDoctor = new Intent(getActivity(), MyFollowUpDoctorActivity.class);
					startActivity(intentMyDoctor);
				}
			} else if (v == pcrlMedicalRecord) {
				 // Medical records, like referrals below, open only when Utils.hasPatient passes.
				 if (Utils.hasPatient(getActivity())) {
					Intent intent = new Intent(getActivity(), MedicalRecordActivity.class);
					startActivity(intent);
				}
			} else if (v == pcllPatientManagement) {
				Intent intent = new Intent(getActivity(), PesonManagerActivity.class);
				startActivity(intent);
			} else if (v == pcrlReferral) {
				if (Utils.hasPatient(getActivity())) {
					Intent intent = new Intent(getActivity(), ReferralActivity.class);
					startActivity(intent);
				}
			} else if (v == pcrlSetting) {
				Intent intent = new Intent(getActivity(),SettingActivity.class);
				startActivity(intent);
			} else if (v == pcrlAdvice) {
				Intent intent = new Intent(getActivity(), AdviceActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FragmentMy");
	}

	private SyncImageLoader syncImageLoader;
	/**
	 * Only onImageLoad does any work; the scroll and error callbacks are left empty.
	 */
	SyncImageLoader.OnImageLoadListener imageLoadListener = new SyncImageLoader.OnImageLoadListener() {

		@Override
		public void onMyScrollLayout(Integer t, List<Drawable> drawables) {
		}

		@Override
		public void onImageLoad(ImageView view, Integer t, Drawable drawable, int tag) {
			if (null != drawable) {
				// The drawable is turned into a bitmap and cropped round; a null drawable leaves
				// the current image in place.
				view.setImageBitmap(Utils.toRoundBitmap(Utils.drawableToBitmap(drawable)));
			}
		}

		@Override
		public void onError(ImageView view, Integer t, int type) {
		}

	};

	@Override
	public void updateUI(Object ob) {
	}
}
