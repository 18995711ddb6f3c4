/*
 * Lists one patient's referral applications. The constructor takes the records and an index into
 * GlobalInfo.userInfo.getPatientList(); that index is read only when a detail icon is clicked, to
 * add that patient's name and id card to the launch bundle. getView splits each record's post time
 * on a space, dashes and colons to show month/day, a weekday with hour and minute, a fixed title
 * and the status text. The detail icon starts ReferralDetailActivity with the record, the name and
 * the id card in its extras.
 */
package com.raltafen.dlsecondhospital.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.activity.ReferralDetailActivity;
import com.raltafen.dlsecondhospital.bean.PatientInfo;
import com.raltafen.dlsecondhospital.bean.ReferralData;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.io.Serializable;
import java.util.List;

public class ReferralAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Holds the holder of the row being bound; each getView call overwrites it.
	 */
	private Referral ref;
	private int index;
	/**
	 * Must be non-null, because getCount calls size() on it directly.
	 */
	private List<ReferralData> list;

	public ReferralAdapter(Context context, List<ReferralData> list, int index) {
		this.list = list;
		this.context = context;
		this.index = index;
	}
	
	public void updateListView(List<ReferralData> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ReferralData; code that needs the record reads the
		// list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			ref=new Referral();
			convertView=LayoutInflater.from(context).inflate(R.layout.dl_second_frag_lead_guahao_item, null);
			ref.tvDate=(TextView) convertView.findViewById(R.id.tv_date_guahao_item);
			ref.ivIcon=(ImageView) convertView.findViewById(R.id.iv_isnew_guahao_item);
			ref.tvWeekday=(TextView) convertView.findViewById(R.id.tv_weekday_guahao_item);
			ref.tvTitle=(TextView) convertView.findViewById(R.id.tv_title_guahao_item);
			ref.tvPatient=(TextView) convertView.findViewById(R.id.tv_patient_guahao_item);
			ref.tvContent=(TextView) convertView.findViewById(R.id.tv_content_guahao_item);
			ref.ivDetail=(ImageView) convertView.findViewById(R.id.iv_detail_guahao_item);
			convertView.setTag(ref);
		}else{
			ref=(Referral) convertView.getTag();
		}
		
		// The patient line is hidden in every row.
		ref.tvPatient.setVisibility(View.GONE);
		// The post time must have a date and a time separated by a space, with the date made of
		// three dash-separated parts and the time of at least two colon-separated parts. For a
		// value shaped Y-M-D h:m:s, date becomes [Y, M, D] and time becomes [h, m, s], so the row
		// shows M/D and h:m.
		final String[] date = list.get(position).getPostTime().split(" ")[0].split("-");
		final String[] time = list.get(position).getPostTime().split(" ")[1].split(":");
		ref.tvDate.setText(date[1] + "/" + date[2]);
		// The date is rebuilt from its three parts before Utils.getWeek receives it, and the
		// result follows the fixed prefix.
		String weekDay = Utils.getWeek(date[0] + "-" + date[1] + "-" + date[2]);
		ref.tvWeekday.setText("星期" + weekDay + "  " + time[0] + ":" + time[1]);
		ref.tvTitle.setText("转诊申请");
		ref.tvContent.setText(list.get(position).getSiStatus());
		// A final copy of the position for the listener; because each bind sets a new listener, a
		// recycled row's click always refers to the row now shown.
		final int tindex = position;
		ref.ivDetail.setVisibility(View.VISIBLE);
		ref.ivDetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ReferralDetailActivity.class);
				Bundle bundle = new Bundle();
				// The cast to Serializable throws ClassCastException unless ReferralData
				// implements Serializable.
				bundle.putSerializable("ReferralData", (Serializable) list.get(tindex));
				// The patient is looked up at click time, so the global patient list must still
				// have an entry at index then.
				bundle.putString("name",  GlobalInfo.userInfo.getPatientList().get(index).getName());
				bundle.putString("idCord",  GlobalInfo.userInfo.getPatientList().get(index).getIdCard());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	private class Referral {
		TextView tvDate;
		ImageView ivIcon;
		TextView tvWeekday;
		TextView tvTitle;
		TextView tvPatient;
		TextView tvContent;
		ImageView ivDetail;
	}
}
