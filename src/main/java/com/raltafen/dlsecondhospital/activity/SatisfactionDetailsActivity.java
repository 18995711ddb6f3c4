/*
 * Loads one survey's questions for the type given in the "type" extra, lets the user score them,
 * and submits the answers. loadData hides the list and starts GetSurveyListlAsync with the stored
 * user id, session id and type. Its callback refills mList, adds the header and footer on the
 * first result only, and shows the remaining evaluation count. The submit button in the footer
 * checks that every question is scored and that count is above zero before it runs
 * SubmitSurveyAsync. A "Successed" reply opens a dialog whose confirmation clears the list and
 * runs loadData again.
 */
package com.raltafen.dlsecondhospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.adapter.SatisfactionDetailsAdapter;
import com.raltafen.dlsecondhospital.async.GetSurveyListlAsync;
import com.raltafen.dlsecondhospital.async.SubmitSurveyAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.Satisfaction;
import com.raltafen.dlsecondhospital.bean.Survey;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 满意度调查列表
 *
 */
public class SatisfactionDetailsActivity extends Activity implements View.OnClickListener {

	private LinearLayout llBack;
	/** 列表 **/
	private ListView lvInfo;
	/** 数据主体 **/
	private List<Survey> mList;
	/** 适配器 **/
	private SatisfactionDetailsAdapter mAdapter;
	/** 头 **/
	private View headerView;
	/** 尾 **/
	private View footerView;
	/** 导入器 **/
	private LayoutInflater inflater;
	/** 用户ID**/
	private String userId = "";
	/** 用户校验码 **/
	private String userSessionId = "";
	/** 题目描述 **/
	private TextView tvDes;
	/** 剩余评价次数 **/
	private TextView tvNum;
	/** 类型 **/
	private int type = 1;
	/** 次数 **/
	private int count = 0;
	private TextView tvTitle;
	/** 提交 **/
	private TextView tvCommit;
	/** 意见建议 **/
	private ImageView ivAdvice;
	/** 第一次进来 **/
	private boolean isFrist = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_satisfaction_details);
		if (!CacheActivityManager.activityList.contains(this)) {
			CacheActivityManager.activityList.add(this);
		}

		// initView must come first, because init writes to tvTitle. init must come before
		// loadData, because the load callback fills mList and mAdapter, which init creates.
		initView();
		init();
		loadData();
	}

	private void init() {
		Intent intent = getIntent();
		if (intent.hasExtra("type")) {
			// Without the extra, type stays 1. A value other than 1 or 2 leaves the title text
			// unset, but that value is still sent to both requests.
			type = intent.getIntExtra("type", 0);
		}
		
		switch (type) {
		case 1:
			tvTitle.setText("门诊病人满意度调查");
			break;
		case 2:
			tvTitle.setText("住院病人满意度调查");
			break;

		default:
			break;
		}
		
		// Both credentials come from the "setting" local store and are passed unchanged to the
		// list and submit requests.
		userId = Utils.readLocalInfo(this, "setting", "userId");
		
		userSessionId = Utils.readLocalInfo(this, "setting", "userSessionId");
		
		mList = new ArrayList<Survey>();
		mAdapter = new SatisfactionDetailsAdapter(mList, SatisfactionDetailsActivity.this);
	}

	/**
	 * The null checks inflate the header and footer only once, but addHeaderView and addFooterView
	 * run on every call. The caller therefore guards this method with isFrist to avoid duplicate
	 * rows.
	 */
	private void initHeadAndFoot() {
		if (inflater == null) {
			inflater = LayoutInflater.from(SatisfactionDetailsActivity.this);
		}
		
		if (headerView == null) {
			// 头
			headerView = inflater.inflate(R.layout.dl_second_header_satisfaction_details, null);

			tvDes = (TextView) headerView.findViewById(R.id.satisfactionDetails_tv_des);

			tvNum = (TextView) headerView.findViewById(R.id.satisfactionDetails_tv_number);
			
			// The header reuses the item score ids to show the three text captions in place of the
			// score icons, so it lines up with the rows below it.
			TextView t1 = (TextView) headerView.findViewById(R.id.item_satifactionDetails_tv_score1);
			TextView t2 = (TextView) headerView.findViewById(R.id.item_satifactionDetails_tv_score2);
			TextView t3 = (TextView) headerView.findViewById(R.id.item_satifactionDetails_tv_score3);
			
			ImageView t4 = (ImageView) headerView.findViewById(R.id.item_satifactionDetails_iv_score1);
			t4.setVisibility(View.GONE);
			ImageView t5 = (ImageView) headerView.findViewById(R.id.item_satifactionDetails_iv_score2);
			t5.setVisibility(View.GONE);
			ImageView t6 = (ImageView) headerView.findViewById(R.id.item_satifactionDetails_iv_score3);
			t6.setVisibility(View.GONE);
			t1.setVisibility(View.VISIBLE);
			t2.setVisibility(View.VISIBLE);
			t3.setVisibility(View.VISIBLE);
			
		}
		
		lvInfo.addHeaderView(headerView);
		
		if (footerView == null) {
			// 尾
			footerView = inflater.inflate(R.layout.dl_second_footer_satisfaction_details, null);
			tvCommit = (TextView) footerView.findViewById(R.id.satisfactionDetails_tv_commit);
			tvCommit.setOnClickListener(this);
		}
		
		lvInfo.addFooterView(footerView);
		
		// The header and footer are added before setAdapter, because older ListView versions
		// reject headers added after an adapter is set.
		lvInfo.setAdapter(mAdapter);
		
	}
	
	/**
	 * 设置提示文字颜色以及大小
	 *
	 */
	private void setSpinnerText(TextView view, int color, String hint1, String text) {

		SpannableStringBuilder builder = new SpannableStringBuilder(text);

		// 前景色
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(color));
		// 字体大小
		AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.textsize_22px));
		builder.setSpan(colorSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(absoluteSizeSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText("");
		view.append(hint1);
		view.append(builder);
	}

	private void initView() {
		llBack = (LinearLayout) findViewById(R.id.satisfactionDetails_ll_back);
		llBack.setOnClickListener(this);
		
		tvTitle = (TextView) findViewById(R.id.satisfactionDetails_tv_title);

		lvInfo = (ListView) findViewById(R.id.satisfactionDetails_lv_info);
		
		ivAdvice = (ImageView) findViewById(R.id.satisfactionDetails_iv_jump);
		ivAdvice.setOnClickListener(this);
	}

	private void loadData() {
		// The list stays hidden until the request callback runs. The callback makes it visible
		// again even when the result is null.
		lvInfo.setVisibility(View.INVISIBLE);
		// 加载数据
		new GetSurveyListlAsync(userId, userSessionId, String.valueOf(type), this, new UpdateUi() {
			@Override
			public void updateUI(Object ob) {
				lvInfo.setVisibility(View.VISIBLE);
				if (ob != null) {
					Satisfaction sc = (Satisfaction) ob;
					// Clearing before addAll makes a reload replace the rows instead of appending
					// them.
					mList.clear();
					// tvNum exists only after initHeadAndFoot has inflated the header, so this
					// must happen before the count text is set below.
					if (isFrist) {
						isFrist = false;
						initHeadAndFoot();
					}	
					if (sc.getSurveyList() != null) {
						mList.addAll(sc.getSurveyList());
					}	
					mAdapter.notifyDataSetChanged();
					
					// 剩余评次
					if (!Utils.strNullMeans(sc.getChanceCount())) {
						try {
							count = Integer.parseInt(sc.getChanceCount());
							if (count < 0) {
								count = 0;
							}
						} catch (NumberFormatException e) {
							count = 0;
						}
						
						tvNum.setText(" 您还可以评价" + count + "次");
					}
					
				}
				
			}
		}).execute();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SatisfactionDetailsActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SatisfactionDetailsActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			CacheActivityManager.finishSingleActivity(this);
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// 防止点击过快多次创建Activity
		if (Utils.isNotFastDoubleClick()) {
			switch (v.getId()) {

			case R.id.satisfactionDetails_tv_commit:
				// 提交
				if (mList != null && !mList.isEmpty()) {
					if (!isAllSelect(mList)) {
						// 没有选择
						showDialog("请完整填写信息");
						break;
					}
					
					// count comes only from the server's chance count, so a missing or zero count
					// blocks submission with a prompt.
					if (count <= 0) {
						// 评次为O
						showDialog("挂号后方可评价");
						break;
					}
					
					final UpdateUi temp = new UpdateUi() {	
						@Override
						public void updateUI(Object ob) {
							if (!Utils.strNullMeans(String.valueOf(ob))) {
								// Only the exact string "Successed" counts as success and triggers
								// a reload. Any other non-empty reply is shown as the message.
								if (ob.equals("Successed")) {
									showDialog("感谢参与", true);
								} else {
									showDialog(ob + "");
								}
							}

						}
					};
					// The live mList is passed, so the scores set through the adapter are the ones
					// submitted.
					new SubmitSurveyAsync(userId, userSessionId, String.valueOf(type), mList, SatisfactionDetailsActivity.this, temp).execute();

				}
				
				break;
				
			case R.id.satisfactionDetails_ll_back:
				CacheActivityManager.finishSingleActivity(this);
				break;
				
			case R.id.satisfactionDetails_iv_jump:
				// 跳转意见建议
				Intent intent = new Intent(this, AdviceActivity.class);
				// The advice screen is always opened with type 1, whatever this survey's type is.
				intent.putExtra("type", 1);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 是否全完选择
	 */
	private boolean isAllSelect(List<Survey> list) {
		// Returns false at the first score below 1. Unscored questions are expected to hold a
		// score under 1. An empty list returns true.
		boolean temp = true;
		
		for (Survey s: list) {
			if (s.getScore() < 1) {
				temp = false;
				break;
			}
		}
		return temp;
	}
	
	/**
	 * 提示框
	 * 
	 */
	private void showDialog(String show) {
		showDialog(show, false);
	}
	
	/**
	 * 提示框
	 * 
	 */
	private void showDialog(String show, final boolean isRefresh) {
		Utils.ShowEnterDialog(this, show, "", "确定", "", "", 4, new UpdateUi() {
			public void updateUI(Object ob) {
				if (isRefresh) {
					// The refresh path hides and empties the list, then reloads it. The load
					// callback shows the list again.
					lvInfo.setVisibility(View.INVISIBLE);
					mList.clear();
					mAdapter.notifyDataSetChanged();
					loadData();
					// 滚动到顶部
					lvInfo.post(new Runnable() {
						@Override
						public void run() {
							lvInfo.setSelection(0);
						}
					});
				}
			}
		});
	}
	
}
