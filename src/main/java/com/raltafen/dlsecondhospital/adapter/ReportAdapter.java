/*
 * Shows a patient's check and test reports. The constructor and setList both pass the incoming
 * list through ReportInfo.getFitData, along with the real-name flag that GlobalInfo.userInfo gives
 * for the patient id, so the adapter shows that filtered result. getView first calls getDateTime,
 * which writes the formatted date and weekday into the shared fields date and week, and then
 * copies them into the row. That order matters because the two fields hold only the last parsed
 * value. Titles come from the report type BGLX together with the category LB.
 */
package com.raltafen.dlsecondhospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.ReportInfo;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReportAdapter extends BaseAdapter {

	private Context context;
	private List<ReportInfo> list = new ArrayList<ReportInfo>();

	private Report report;

	/**
	 * Scratch results of getDateTime, read by getView right after each call and overwritten on the
	 * next row.
	 */
	private String date = "";
	private String week = "";

	public ReportAdapter(Context context, List<ReportInfo> list, String patientId) {
		this.list = ReportInfo.getFitData(GlobalInfo.userInfo.getIsRealNameByPatientId(patientId), list);
		this.context = context;
	}

	public void setList(List<ReportInfo> list, String patientId) {
		this.list = ReportInfo.getFitData(GlobalInfo.userInfo.getIsRealNameByPatientId(patientId), list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		report = null;
		if (convertView == null) {
			report = new Report();
			convertView = LayoutInflater.from(context).inflate(R.layout.dl_second_report_item, null);
			report.tvTitle = (TextView) convertView.findViewById(R.id.tv_title_report_item);
			report.tvDate = (TextView) convertView.findViewById(R.id.tv_date_report_item);
			report.tvContent = (TextView) convertView.findViewById(R.id.tv_content_report_item);
			report.tvWeekday = (TextView) convertView.findViewById(R.id.tv_weekday_report_item);
			convertView.setTag(report);
		} else {
			report = (Report) convertView.getTag();
		}
		// Must run before the date and weekday are set below, since it fills the fields they read.
		getDateTime(list.get(position).getWCSJ());

		// BGLX "1" or "2" combined with LB "检查" or "检验" gives one of four titles; any other pair
		// sets no title.
		if ("1".equals(list.get(position).getBGLX())) {
			if ("检查".equals(list.get(position).getLB())) {
				report.tvTitle.setText("门诊检查");
			} else if ("检验".equals(list.get(position).getLB())) {
				report.tvTitle.setText("门诊检验");
			}
		} else if ("2".equals(list.get(position).getBGLX())) {
			if ("检查".equals(list.get(position).getLB())) {
				report.tvTitle.setText("住院检查");
			} else if ("检验".equals(list.get(position).getLB())) {
				report.tvTitle.setText("住院检验");
			}
		}

		report.tvDate.setText(date);
		report.tvWeekday.setText(week);
		report.tvContent.setText(list.get(position).getXMMC());

		return convertView;
	}

	private void getDateTime(String timeStr) {
		// When Utils.strNullMeans returns true for the time, both fields become the literal text
		// "null".
		if (Utils.strNullMeans(timeStr)) {
			date = "null";
			week = "null";
		} else {
			String dateStr = timeStr.substring(0, timeStr.length() - 2);

			// The input must begin with a yyyy-MM-dd HH:mm:ss time; parse reads from the start of
			// the text and ignores any characters after the seconds.
			SimpleDateFormat formatBefor1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat formatAfterDate = new SimpleDateFormat("MM/dd");
			// EEEE gives the full weekday name in the default locale, followed by hour and minute.
			SimpleDateFormat formatAfterWeek = new SimpleDateFormat("EEEE HH:mm");

			try {
				Date d1 = formatBefor1.parse(timeStr);
				date = formatAfterDate.format(d1);
				week = formatAfterWeek.format(d1);
			} catch (ParseException e) {
				e.printStackTrace();
				date = "";
				week = "";
			}
		}
	}

	class Report {
		public TextView tvTitle;
		public TextView tvDate;
		public TextView tvContent;
		public TextView tvWeekday;
	}

}
