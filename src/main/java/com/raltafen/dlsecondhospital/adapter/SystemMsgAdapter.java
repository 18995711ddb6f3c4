/*
 * Renders a list of SysMsg notices in an appointment-style item layout, reusing row views through
 * a ViewHolder. Each row shows the title, a month-and-day date and a weekday derived from the
 * message time. The content depends on the message type: type "1" shows the text as is, while type
 * "2" shows a masked patient name and ID card and reveals a detail arrow.
 */
package com.raltafen.dlsecondhospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.SysMsg;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.util.List;

public class SystemMsgAdapter extends BaseAdapter{
	
	private Message msg;
	/**
	 * This one field is overwritten on every getView call and only holds the holder of the row
	 * being bound.
	 */
	private ViewHolder holder;
	private List<SysMsg> smmd;
	private Context context;
	
	/**
	 * The list reference is kept as given. getCount calls size on it, so it must be non-null.
	 */
	public SystemMsgAdapter(Context context,List<SysMsg> smmd){
		this.smmd = smmd;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return smmd.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.dl_second_frag_lead_guahao_item, null);
			holder.tvTitle = (TextView)convertView.findViewById(R.id.tv_title_guahao_item);
			holder.tvDate = (TextView)convertView.findViewById(R.id.tv_date_guahao_item);
			holder.tvContent = (TextView)convertView.findViewById(R.id.tv_content_guahao_item);
			holder.tvPatient = (TextView)convertView.findViewById(R.id.tv_patient_guahao_item);
			holder.tvWeekday = (TextView)convertView.findViewById(R.id.tv_weekday_guahao_item);
			holder.ivIsNew = (ImageView)convertView.findViewById(R.id.iv_isnew_guahao_item);
			holder.ivGuahaoDetail = (ImageView)convertView.findViewById(R.id.iv_detail_guahao_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SysMsg msg = smmd.get(position);
		// Every row gets the unread icon, whatever the message state.
		holder.ivIsNew.setBackgroundResource(R.drawable.dl_second_icon_lead_unread);
		// Appending "" turns a null title into the text null instead of passing null to setText.
		holder.tvTitle.setText(msg.getMsgTitle()+"");
		if(msg.getType().equals("1")){
			holder.tvContent.setText(msg.getContent() + "");
			holder.ivGuahaoDetail.setVisibility(View.GONE);
		}else if(msg.getType().equals("2")){
			// The patient name goes to Utils.getXingstring with the range 0 to length minus 1, and
			// the ID card with the range 3 to 6. Both values must be non-null, because length and
			// the helper are called on them.
			holder.tvContent.setText("就诊人："+Utils.getXingstring(msg.getPatientName(), 0, msg.getPatientName().length()-1)+"\n"+"身份证："+Utils.getXingstring(msg.getIdCard(), 3, 6));
			holder.ivGuahaoDetail.setVisibility(View.VISIBLE);
		}else if(msg.getType().equals("0")){}

		// Date and weekday both come from the same message time through Utils helpers.
		String date =Utils.getMonthAndDay(msg.getTime());
		String weekDay =Utils.getWeekDay(msg.getTime());
		holder.tvDate.setText(date+"");
		holder.tvWeekday.setText("" + weekDay);
		// The patient line is hidden on every row; for type 2 the patient data appears inside the
		// content text instead.
		holder.tvPatient.setVisibility(View.GONE);
		return convertView;
	}
	private class ViewHolder
	{
		public TextView tvTitle;
		public TextView tvDate;
		public TextView tvContent;
		public TextView tvPatient;
		public TextView tvWeekday;
		private ImageView ivIsNew;
		public ImageView ivGuahaoDetail;
	}
	private class Message
	{
		RelativeLayout rlCall;
		TextView tvDate;
	}
}
