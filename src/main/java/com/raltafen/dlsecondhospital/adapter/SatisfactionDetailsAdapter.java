/*
 * Shows survey questions, each with three score icons, and lets the user change a score in place.
 * The list comes from the caller, and a click writes the new score straight into that Survey
 * object through setScore. notifyDataSetChanged then rebinds the rows, so the selected icon always
 * follows the stored score. The first icon stands for score 3, the second for 2 and the third for
 * 1. Any other score leaves all three icons unselected.
 */
package com.raltafen.dlsecondhospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.Survey;

import java.util.List;

public class SatisfactionDetailsAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The Survey objects are the caller's own, so score edits made here are visible to the caller.
	 */
	private List<Survey> mList;

	public SatisfactionDetailsAdapter(List<Survey> surveyList, Context context) {
		mContext = context;
		mList = surveyList;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows.
		return mList != null && !mList.isEmpty() ? mList.size() : 0;
	}

	@Override
	public Survey getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHorlder vh = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dl_second_item_satisfaction_details, null);
			vh = new ViewHorlder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHorlder) convertView.getTag();
		}

		loadData(vh, position);
		return convertView;
	}

	private void loadData(ViewHorlder vh, final int position) {
		vh.tvContent.setText("" + String.valueOf(mList.get(position)));

		final Survey survey = getItem(position);
		vh.tvContent.setText(survey.getSurveyContent()); // 加载评价内容
		// 评分
		switch (survey.getScore()) {
		case 1:
			vh.ivScore1.setSelected(false);
			vh.ivScore2.setSelected(false);
			vh.ivScore3.setSelected(true);
			break;
		case 2:
			vh.ivScore1.setSelected(false);
			vh.ivScore2.setSelected(true);
			vh.ivScore3.setSelected(false);
			break;
		case 3:
			vh.ivScore1.setSelected(true);
			vh.ivScore2.setSelected(false);
			vh.ivScore3.setSelected(false);
			break;
		default:
			vh.ivScore1.setSelected(false);
			vh.ivScore2.setSelected(false);
			vh.ivScore3.setSelected(false);
			break;
		}
		// Listeners are set again on each bind, so they capture the position now shown; clicking
		// the first icon stores 3, and the redraw then moves the selection to it.
		vh.ivScore1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getItem(position).setScore(3);
				notifyDataSetChanged();
			}
		});
		vh.ivScore2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getItem(position).setScore(2);
				notifyDataSetChanged();
			}
		});
		vh.ivScore3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getItem(position).setScore(1);
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Finds all child views once, when a row is first inflated, and is kept as that row's tag.
	 */
	public class ViewHorlder {
		public TextView tvContent, tvScore1, tvScore2, tvScore3;
		public ImageView ivScore1, ivScore2, ivScore3;

		public ViewHorlder(View view) {
			this.tvContent = (TextView) view.findViewById(R.id.item_satifactionDetails_tv_content);
			this.tvScore1 = (TextView) view.findViewById(R.id.item_satifactionDetails_tv_score1);
			this.tvScore2 = (TextView) view.findViewById(R.id.item_satifactionDetails_tv_score2);
			this.tvScore3 = (TextView) view.findViewById(R.id.item_satifactionDetails_tv_score3);
			this.ivScore1 = (ImageView) view.findViewById(R.id.item_satifactionDetails_iv_score1);
			this.ivScore2 = (ImageView) view.findViewById(R.id.item_satifactionDetails_iv_score2);
			this.ivScore3 = (ImageView) view.findViewById(R.id.item_satifactionDetails_iv_score3);
		}
	}
}
