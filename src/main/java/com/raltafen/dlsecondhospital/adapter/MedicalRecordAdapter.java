/*
 * Backs a list of booking records. Each row shows a title from the record type, a date and a
 * weekday from the reserve time, and a sentence built from the status, action time, hospital,
 * office and cost type, plus the doctor for cost type 2. getDateTime writes the shared date and
 * week fields, and getView reads them right after, so the two calls must stay paired on one
 * thread. The detail icon opens MedicalRecordDetailActivity for that record. A one-shot layout
 * listener then re-splits the content text with Utils.autoSplitText once the row has its width.
 */
package com.raltafen.dlsecondhospital.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.activity.MedicalRecordDetailActivity;
import com.raltafen.dlsecondhospital.bean.RecordData;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MedicalRecordAdapter extends BaseAdapter{
	/**
	 * Replaced by the constructor and by setList; every adapter method reads it directly.
	 */
	private List<RecordData> list=new ArrayList<RecordData>();
	/**
	 * Scratch values that getDateTime fills and getView reads right after. If parsing fails they
	 * are set to empty strings.
	 */
	private String date="";
	private String week="";

	private Context context;
	/**
	 * Holder of the row currently being bound, reassigned on each getView call.
	 */
	private Record rd;
	/**
	 * Sent to the detail screen; null until setPatientId is called.
	 */
	private String patientId;
	
	public MedicalRecordAdapter(Context context, List<RecordData> list) {
		this.list = list;
		this.context = context;
	}
	

	/**
	 * @param patientId the patientId to set
	 */
	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}


	/**
	 * @param list the list to set
	 */
	public void setList(List<RecordData> list) {
		this.list = list;
		// Makes the list view rebind its rows against the new list.
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated once and its views are cached in the tag; a recycled row gets its
		// cached holder back.
		rd=null;
		if (convertView == null) {
			rd = new Record();
			convertView = LayoutInflater.from(context).inflate(R.layout.dl_second_medical_record_item, null);
			rd.tvTitle=(TextView)convertView.findViewById(R.id.tv_title_medical_record_item);
			rd.tvDate=(TextView)convertView.findViewById(R.id.tv_date_medical_record_item);
			rd.tvContent=(TextView)convertView.findViewById(R.id.tv_content_medical_record_item);
			rd.tvWeekday=(TextView)convertView.findViewById(R.id.tv_weekday_medical_record_item);
			rd.ivIsNew=(ImageView)convertView.findViewById(R.id.iv_isnew_medical_record_item);
			rd.ivDetail=(ImageView)convertView.findViewById(R.id.iv_detail_medical_record_item);
			convertView.setTag(rd);
		} else {
			rd = (Record)convertView.getTag();
		}
		// Captured as final so the click listener opens the record this row was bound to, even
		// after the row is recycled.
		final RecordData item= list.get(position);
		final String orderNo=item.getId();
		
		String type = item.getType();
		rd.tvTitle.setText(getTitleStr(type));

		// 日期，星期处理
		getDateTime(item.getReserveTime());
		rd.tvDate.setText(date);
		rd.tvWeekday.setText(week);
		
		// 内容部分单独处理
		rd.tvContent.setText(getContent(item));

		// Set again on every bind so a recycled row never opens the record it showed before.
		rd.ivDetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, MedicalRecordDetailActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("orderNo", orderNo);
				// The field is read at click time, so a patientId set after binding is still sent.
				bundle.putString("patientId", patientId);
				bundle.putBoolean("isFromRecord", true);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
		final TextView tvContent = rd.tvContent;
		rd.tvContent.getViewTreeObserver().addOnGlobalLayoutListener(  
		  new ViewTreeObserver.OnGlobalLayoutListener(){  
		
		  @Override  
		  public void onGlobalLayout() {  
			  tvContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			  String newText=Utils.autoSplitText(tvContent);
			  // The laid-out text is kept when the split result is empty.
			  if(!TextUtils.isEmpty(newText)){
				  tvContent.setText(newText);
			  }
			  
		  }   
		});  
		return convertView;
	}

	/**
	 * @param data
	 */
	private String getContent(RecordData data) {
		String code="";
		// Status "1" picks the booked wording; any other value, null included, picks the cancelled
		// wording.
		if("1".equals(data.getStatus())){
			code="您已成功预约";
		}else{
			code="您已成功取消";
		}
		
		StringBuilder contentSb=new StringBuilder("");
		if (data != null) {
			String hosp = data.getHospital();
			String dpt = data.getOffice();
			String type = data.getCostType();
			
			// Parts are joined with no separators, in this order: wording, action time, hospital,
			// office, cost label.
			contentSb.append(code).append(data.getActionTime()).append(hosp)
					.append(dpt).append(getCostTypeStr(type));
			try {
				// A null or non-numeric cost type throws NumberFormatException, which is caught,
				// so the doctor part is just left off.
				if(Integer.valueOf(data.getCostType())==2){
					contentSb.append(data.getDoctor()).append("医生");
				}
			}catch(NumberFormatException n){
				n.printStackTrace();
			}
		}
		return contentSb.toString();
	}
	
	/**
	 * Cost types 1 to 3 map to labels and any other number gives an empty string. A null, empty
	 * or non-numeric type also gives an empty string.
	 */
	private String getCostTypeStr(String type){
		int i;
		try {
			// Integer.valueOf also throws NumberFormatException on null, so null falls to 0 and
			// the empty label.
			i= Integer.valueOf(type);
		} catch (NumberFormatException e) {
			i= 0;
		}
		String reStr="";
		switch (i) {
		case 1:
			reStr="(普通)";
			break;
		case 2:
			reStr="(专家)";
			break;
		case 3:
			reStr="(特需)";
			break;

		default:
			break;
		}
		return reStr;
	}
	
	private void getDateTime(final String timeStr){
		timeStr.substring(0, timeStr.length() - 2);
		// DateFormat.parse(String) reads from the start of the text and need not consume all of
		// it, so anything after the seconds is ignored.
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd");
		// EEEE gives the full weekday name in the default locale, followed by hours and minutes on
		// a 24-hour clock.
		SimpleDateFormat sdf3 = new SimpleDateFormat("EEEE HH:mm");
		
		try {
			Date d=sdf1.parse(timeStr);
			date=sdf2.format(d);
			week=sdf3.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
			date="";
			week="";
		}
	}
	
	private String getTitleStr(String type){
		String tile="";
		// Only type "1" has a title; every other type leaves the title empty.
		if(type.equals("1")){
			tile="预约挂号";
		}
		return tile;
	}
	
	/**
	 * View cache stored in each row's tag.
	 */
	class Record {
		private TextView tvTitle;
		private TextView tvDate;
		private TextView tvContent;
		private TextView tvWeekday;
		private ImageView ivIsNew;
		private ImageView ivDetail;
	}
}
