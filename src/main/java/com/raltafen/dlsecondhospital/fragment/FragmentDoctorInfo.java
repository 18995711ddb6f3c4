/*
 * Shows one doctor's profile from an ECContacts read from the fragment arguments under
 * "doctorInfo": name, position, hospital and office, phone number, expertise text and a
 * round-cropped photo fetched through SyncImageLoader. Tapping the info icon shows or hides the
 * expertise panel. Tapping the phone row opens a confirmation dialog, and confirming it starts a
 * dial intent. Page start and end are reported to MobclickAgent from onResume and onPause.
 */
package com.raltafen.dlsecondhospital.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.provider.Browser;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.SyncImageLoader;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.yuntongxun.ui.contact.ECContacts;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FragmentDoctorInfo extends Fragment implements View.OnClickListener{
	
	
	private ImageView ivHead;
	
	private TextView tvName;
	
	private TextView tvJob;
	
	private TextView tvHospital;
	
	private PercentRelativeLayout pcrlTel;
	
	private TextView tvTel;
	
	private ImageView ivInfo;
	
	private LinearLayout llInfo;
	
	private TextView tvInfo;
	
	private String tel = "";
	
	private SyncImageLoader syncImageLoader;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		syncImageLoader = new SyncImageLoader();
		View view = inflater.inflate(R.layout.dl_second_fragment_doctor_info, null);
		Bundle mBundle = getArguments();
		ECContacts eCContacts = null;
		if (mBundle != null) {
			eCContacts = (ECContacts) mBundle.get("doctorInfo");
		}
		ivHead = (ImageView) view.findViewById(R.id.iv_doctor_photo_doctor_info);
		tvName = (TextView) view.findViewById(R.id.tv_name_doctor_info);
		tvName.setText(eCContacts.getName());
		tvJob = (TextView) view.findViewById(R.id.tv_job_doctor_info);
		tvJob.setText(eCContacts.getPosition());
		tvHospital = (TextView) view.findViewById(R.id.tv_hospital_doctor_info);
		// Hospital and office are joined with a bar, so "A" and "B" display as "A|B".
		tvHospital.setText(eCContacts.getHospitalName()+"|"+eCContacts.getOfficeName());
		pcrlTel = (PercentRelativeLayout) view.findViewById(R.id.pcrl_phone_doctor);
		pcrlTel.setOnClickListener(this);
		tvTel = (TextView) view.findViewById(R.id.tv_phonenum_doctor_info);
		tvTel.setText(eCContacts.getPhoneNumber());
		ivInfo = (ImageView) view.findViewById(R.id.iv_show_doctor_info);
		ivInfo.setOnClickListener(this);
		llInfo = (LinearLayout) view.findViewById(R.id.ll_content_doctor_info);
		tvInfo = (TextView) view.findViewById(R.id.tv_content_doctor_info);
		tvInfo.setText(eCContacts.getGoodAt());
		// The default doctor icon stays visible until the loader callback replaces it with the
		// downloaded photo.
		ivHead.setImageResource(R.drawable.dl_second_icon_mydoctor);
		
		List<String> imageUrl = new ArrayList<String>();
		Utils.Log("eCContacts.getImageUrl()=="+eCContacts.getImageUrl());
		Utils.Log("ivHead = "+ivHead);
		// The loader takes a list of URLs, so the single photo URL is wrapped in a one-element
		// list, and the result arrives in syncImageLoaderListener.
		imageUrl.add(eCContacts.getImageUrl());
		syncImageLoader.loadImage(getActivity(), ivHead, 0, 0,imageUrl,syncImageLoaderListener);
		return view;
	}
	
	
	@Override
	  public void onResume() {
	    super.onResume();
	    MobclickAgent.onPageStart("FragmentDoctorInfo"); //统计页面
	  }
	  @Override
	  public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("FragmentDoctorInfo"); 
	   
	  }
	
	@Override
	public void onClick(View v) {
		if (v == ivInfo) {
			// Each tap flips the panel between GONE and VISIBLE, so the state the layout starts in
			// decides what the first tap does.
			if (llInfo.getVisibility() == View.GONE) {
				llInfo.setVisibility(View.VISIBLE);
			}else {
				llInfo.setVisibility(View.GONE);
			}
		}else if (v == pcrlTel) {
			// The number is taken from the displayed text rather than from eCContacts, and it is
			// kept in a field so the dialog callback can read it later.
			tel = tvTel.getText().toString().trim();
			// The dialog opens only when Utils.strNullMeans(tel) returns false.
			if (!Utils.strNullMeans(tel)) {
				Utils.ShowEnterDialog(getActivity(),"医生电话:",tel,"呼叫","取消", "联系医生",1, new UpdateUi() {
					@Override
					public void updateUI(Object ob) {
						int type = (Integer) ob;
						// Only a type of 1 from the dialog dials; any other value closes it
						// without action.
						if (1 == type) {
							// Hyphens are removed before building the URI, so "0411-123" becomes
							// "tel:0411123".
							Uri uri = Uri.parse("tel:"+tel.replace("-", ""));
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							it.putExtra(Browser.EXTRA_APPLICATION_ID, getActivity().getPackageName());
							startActivity(it);
						}
					}
				});
			}
		}
	}
	
	
	/**
	 * This is a field initializer, so the listener already exists when onCreateView passes it to
	 * loadImage.
	 */
	private SyncImageLoader.OnImageLoadListener syncImageLoaderListener = new SyncImageLoader.OnImageLoadListener() {

		@Override
		public void onMyScrollLayout(Integer t, List<Drawable> drawables) {

		}

		@Override
		public void onImageLoad(ImageView imageView, Integer t, Drawable drawable, int type) {
			Utils.Log("view = "+imageView);
			Utils.Log("drawable = "+drawable);
			// A null drawable leaves the default icon in place; otherwise the image is converted
			// to a bitmap and cropped round.
			if (drawable != null) {
				imageView.setImageBitmap(Utils.toRoundBitmap(Utils.drawableToBitmap((drawable))));
			}
		}

		@Override
		public void onError(ImageView imageView, Integer t, int type) {

		}
	};

}
