/*
 * Builds the home screen: a banner carousel fed from GlobalInfo.homeImageData, a shortcut grid,
 * and buttons for scan, search, registration, waiting queue and reports. onCreate inflates the
 * view once, and onCreateView returns that same view each time. Each onResume runs
 * HomePageInfoAsync, whose callback calls initData. initData builds the index dots and asks
 * SyncImageLoader for the banner images. The loader's onMyScrollLayout posts the drawables to
 * UiHandler, which wraps them in clickable ImageViews and starts MyImgScroll; its page-change
 * callback moves the selected dot. onPause stops the carousel timer.
 */
package com.raltafen.dlsecondhospital.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.activity.CustomerServiceActivity;
import com.raltafen.dlsecondhospital.activity.GuaHaoHospitalActivity;
import com.raltafen.dlsecondhospital.activity.ImageWebViewActivity;
import com.raltafen.dlsecondhospital.activity.MessageActivity;
import com.raltafen.dlsecondhospital.activity.ReportActivity;
import com.raltafen.dlsecondhospital.activity.SatisfactionActivity;
import com.raltafen.dlsecondhospital.activity.ScanBarCodeActivity;
import com.raltafen.dlsecondhospital.activity.SearchOfficeDoctorActivity;
import com.raltafen.dlsecondhospital.activity.WaitingActivity;
import com.raltafen.dlsecondhospital.adapter.HomeGridViewAdapter;
import com.raltafen.dlsecondhospital.async.HomePageInfoAsync;
import com.raltafen.dlsecondhospital.bean.PictureData;
import com.raltafen.dlsecondhospital.bean.SyncImageLoader;
import com.raltafen.dlsecondhospital.interfaces.OnViewChangeListener;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.publics.view.MyImgScroll;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FragmentHome extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private MyImgScroll imgBannerScroll;

	private View viewMain;
	private LinearLayout llBannerIndex;

	private ImageView[] imagesBannerIndex;
	private SyncImageLoader syncImageLoader;

	/**
	 * Holds the banner image URLs; initData replaces it with a fresh list on every call.
	 */
	List<String> list;

	/**
	 * Kept as a field so initData can switch its background when the user is waiting.
	 */
	private View houZhenLayout;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflating here instead of in onCreateView means the same view tree and listeners are
		// reused if the fragment's view is recreated.
		viewMain = LayoutInflater.from(getActivity()).inflate(
				R.layout.dl_second_fragment_home, null);
		viewMain.findViewById(R.id.iv_scan_frag_home).setOnClickListener(this);
		viewMain.findViewById(R.id.search_iv).setOnClickListener(this);
		syncImageLoader = new SyncImageLoader();
		imgBannerScroll = (MyImgScroll) viewMain
				.findViewById(R.id.mImgScroll_banner_frag_home);
		llBannerIndex = (LinearLayout) viewMain
				.findViewById(R.id.ll_banner_index);
		viewMain.findViewById(R.id.guahao_layout).setOnClickListener(this);
		houZhenLayout = viewMain.findViewById(R.id.houzhen_layout);
		houZhenLayout.setOnClickListener(this);
		viewMain.findViewById(R.id.baogao_layout).setOnClickListener(this);
		final GridView gridview = (GridView) viewMain
				.findViewById(R.id.gridview);
		gridview.setOnItemClickListener(this);
		ViewTreeObserver vto = gridview.getViewTreeObserver();
		// Cell size depends on the grid's measured height, so the adapter is set only after the
		// first layout pass.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressLint("NewApi")
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// The listener removes itself, so the adapter is created once and not on every
				// later layout.
				gridview.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
				// A third of the grid height, less 2dp, is passed to the adapter; for example, a
				// 606px grid at density 3 gives (606 - 6) / 3 = 200px.
				int height = (gridview.getHeight() - Utils.dpToPx(
						getActivity(), 2)) / 3;
				gridview.setAdapter(new HomeGridViewAdapter(getActivity(),
						height));
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return viewMain;
	}

	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FragmentHome"); // 统计页面
		// The user id and session id are read from the "setting" local store and passed to the
		// home-page request on every resume.
		String userId = Utils.readLocalInfo(getActivity(), "setting", "userId");
		String userSessionId = Utils.readLocalInfo(getActivity(), "setting",
				"userSessionId");
		new HomePageInfoAsync(false, userId, userSessionId, getActivity(),
				new UpdateUi() {
					@Override
					public void updateUI(Object ob) {
						// The request finishes asynchronously, so the callback checks whether the
						// fragment is still attached before touching views.
						if (getActivity() != null)
							initData();
					}
				}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onClick(View v) {
		// Clicks are handled only when Utils.isNotFastDoubleClick returns true.
		if (Utils.isNotFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.search_iv: {
				Intent it = new Intent(getActivity(), SearchOfficeDoctorActivity.class);
				startActivity(it);
				break;
			}
			case R.id.iv_scan_frag_home: {
				Intent intent = new Intent();
				intent.setClass(getActivity(), ScanBarCodeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 100);
				break;
			}
			case R.id.guahao_layout: {
				Intent it = new Intent(getActivity(),
						GuaHaoHospitalActivity.class);
				startActivity(it);
				break;
			}
			case R.id.houzhen_layout: {// 候诊
				// This does nothing if the user is not logged in or if homeImageData has not been
				// loaded yet.
				if (Utils.isLoginUser(getActivity())) {
					if (GlobalInfo.homeImageData == null) {
						return;
					}
					// An isWaiting of 0 shows a no-registration hint, 1 opens WaitingActivity, 2
					// shows a "viewable on registration day" hint, and any other value is ignored.
					switch (GlobalInfo.homeImageData.getIsWaiting()) {
					case 0:
						Utils.ShowHintDialog(getActivity(), 2, "提示", "暂无挂号",
								null);
						break;
					case 1: {
						Intent it = new Intent(getActivity(),
								WaitingActivity.class);
						startActivity(it);
					}
						break;
					case 2:
						Utils.ShowHintDialog(getActivity(), 2, "提示", "挂号当天可查看",
								null);
						break;

					default:
						break;
					}
				}
				break;
			}
			case R.id.baogao_layout: {// 报告
				// ReportActivity opens only after the login, patient and complete-patient-info
				// checks all pass, in that order.
				if (Utils.isLoginUser(getActivity())) {
					if (Utils.hasPatient(getActivity())) {
						if (Utils.isCompletePatientInfo(getActivity(),
								GlobalInfo.userInfo.getPatientList())) {
							Intent it = new Intent(getActivity(),
									ReportActivity.class);
							startActivity(it);
						}
					}
				}
				break;
			}

			default:
				break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FragmentHome");
		// Stops the carousel's timer task while the fragment is not in the foreground.
		if (imgBannerScroll != null)
			imgBannerScroll.stopImageTimerTask();
	}

	/**
	 * Marks the dot at index as selected and every other dot as unselected; an index outside the
	 * array leaves all dots unselected.
	 */
	private void chageIndex(int index) {
		for (int i = 0; i < imagesBannerIndex.length; i++) {
			if (i == index) {
				imagesBannerIndex[i]
						.setImageResource(R.drawable.dl_second_icon_banner_select_on);
			} else {
				imagesBannerIndex[i]
						.setImageResource(R.drawable.dl_second_icon_banner_select_off);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int positon,
			long id) {
		// mClass stays null for positions 0, 6 and any unlisted position, and for 1 or 4 when the
		// user is not logged in; in those cases nothing is launched.
		Class<?> mClass = null;
		Bundle bundle = new Bundle();
		switch (positon) {
		case 0: {
			Utils.ShowHintDialog(getActivity(), 2, "提示", "功能正在开发中...", null);
			break;
		}
		case 1: {
			if (Utils.isLoginUser(getActivity())) {
				mClass = MessageActivity.class;
			}
			break;
		}
		case 2: {
			mClass = GuaHaoHospitalActivity.class;
			// Positions 2 and 3 open the same activity and differ only in the "type" extra, 2 or
			// 3.
			bundle.putInt("type", 2);
			break;
		}
		case 3: {
			mClass = GuaHaoHospitalActivity.class;
			bundle.putInt("type", 3);
			break;
		}
		case 4: {
			if (Utils.isLoginUser(getActivity())) {
				mClass = SatisfactionActivity.class;
			}
			break;
		}
		case 5: {
			mClass = CustomerServiceActivity.class;
			break;
		}
		case 6: {
			Utils.ShowHintDialog(getActivity(), 2, "提示", "暂无可添加的内容", null);
			break;
		}

		default:
			break;
		}
		if (mClass != null) {
			Intent it = new Intent();
			// The bundle is never null here, so extras are always attached, even when they are
			// empty.
			if (bundle != null) {
				it.putExtras(bundle);
			}
			it.setClass(getActivity(), mClass);
			startActivity(it);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	SyncImageLoader.OnImageLoadListener imageLoadListener = new SyncImageLoader.OnImageLoadListener() {

		@Override
		public void onMyScrollLayout(Integer t, List<Drawable> drawables) {
			// Only a t of 0 is forwarded; the drawables are handed to uiHandler, and handleMessage
			// builds the carousel pages.
			if (t == 0) {
				Message msg = new Message();
				msg.what = 0;
				msg.arg1 = t;
				msg.obj = drawables;
				uiHandler.sendMessage(msg);
			}

		}

		@Override
		public void onImageLoad(ImageView imageView, Integer t, Drawable drawable,
				int type) {
			switch (t) {
			case 1:
				break;

			default:
				break;
			}
		}

		@Override
		public void onError(ImageView imageView, Integer t, int type) {
			switch (t) {
			case 1:
				break;

			default:
				break;
			}
		}
	};

	protected void initData() {
		// A null homeImageData or picture list leaves the list empty, so no dots are made and the
		// loader receives an empty list.
		list = new ArrayList<String>();
		if (GlobalInfo.homeImageData != null) {
			if (GlobalInfo.homeImageData.getPictureDataList() != null
					&& GlobalInfo.homeImageData.getPictureDataList().size() > 0) {
				for (PictureData pd : GlobalInfo.homeImageData
						.getPictureDataList()) {
					list.add(pd.getUrl());
				}
			}
			// The waiting button is highlighted only when isWaiting is 1.
			if (GlobalInfo.homeImageData.getIsWaiting() == 1) {
				houZhenLayout.setBackgroundResource(R.drawable.btn_nav2_1);
			}
		}
		imagesBannerIndex = new ImageView[list.size()];
		// Old dots are cleared first so that repeated resumes do not stack duplicate indicators.
		llBannerIndex.removeAllViews();
		for (int i = 0; i < imagesBannerIndex.length; i++) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.dl_second_banner_item, null);
			imagesBannerIndex[i] = (ImageView) view
					.findViewById(R.id.iv_banner_item);
			// Dots are attached only when there are at least two banners; with three images, three
			// dots are shown, and with one image, none are shown.
			if (imagesBannerIndex.length > 1) {
				llBannerIndex.addView(view);
			}
		}
		syncImageLoader.loadImage(getActivity(), null, 100, 0, list,
				imageLoadListener);
		chageIndex(0);
	}

	private UiHandler uiHandler = new UiHandler();

	class UiHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			case 0: {
				// The message may arrive after the fragment has detached, and building views needs
				// an Activity context.
				if (getActivity() == null) {
					return;
				}
				final List<Drawable> drawables = (List<Drawable>) msg.obj;
				final List<View> listViews = new ArrayList<View>();
				for (int i = 0; i < drawables.size(); i++) {
					ImageView imageView = new ImageView(getActivity());
					// The click handler uses the scroller's current item rather than the loop
					// index, so it opens the PictureData for the page being shown.
					imageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Utils.Log("imageView = "
									+ imgBannerScroll.getCurrentItem());
							// ImageWebViewActivity opens with that picture's title and link only
							// when Utils.strNullMeans returns false for the link.
							if (!Utils
									.strNullMeans(GlobalInfo.homeImageData
											.getPictureDataList()
											.get(imgBannerScroll
													.getCurrentItem())
											.getLinkTo())) {
								Intent it = new Intent(getActivity(),
										ImageWebViewActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString(
										"title",
										GlobalInfo.homeImageData
												.getPictureDataList()
												.get(imgBannerScroll
														.getCurrentItem())
												.getTitle());
								bundle.putString(
										"url",
										GlobalInfo.homeImageData
												.getPictureDataList()
												.get(imgBannerScroll
														.getCurrentItem())
												.getLinkTo());
								it.putExtras(bundle);
								startActivity(it);
							}
						}
					});
					imageView.setImageDrawable(drawables.get(i));
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					listViews.add(imageView);

				}
				// The page-change callback passes its second argument, mp, to chageIndex to move
				// the selected dot.
				imgBannerScroll.start(getActivity(), 0, listViews, 4000,
						new OnViewChangeListener() {

							@Override
							public void OnViewChange(int mi, int mp) {
								chageIndex(mp);
							}
						});
				break;
			}

			default:
				break;
			}
		}
	}
}
