/*
 * Binds appointment messages to list rows and opens MedicalRecordDetailActivity with the tapped
 * message's order number. Inflated rows are reused: the views are cached in an AppointMsg holder
 * that is stored as the row's tag. An unread message, with read flag "0", is first reported as
 * read by IsReadStatusAsync, using the userId and userSessionId saved under "setting". The detail
 * screen then opens only if that task hands back "Successed". A message that is already read opens
 * the detail screen at once.
 */
package com.raltafen.dlsecondhospital.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.activity.MedicalRecordDetailActivity;
import com.raltafen.dlsecondhospital.async.IsReadStatusAsync;
import com.raltafen.dlsecondhospital.bean.AppointmentMsg;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows show the message and open MedicalRecordDetailActivity for its order when tapped.
 */
public class ApointmentMsgAdapter extends BaseAdapter{
	private List<AppointmentMsg> list = new ArrayList<AppointmentMsg>();
	private Context context;
	/**
	 * Reassigned on every getView call, so it only points at the views of the row being bound
	 * during that call.
	 */
	private AppointMsg appoint;
	
	public ApointmentMsgAdapter(Context context, List<AppointmentMsg> list){
		this.list = list;
		this.context = context;
	}
	
	public void setList(List<AppointmentMsg> list) {
		this.list = list;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		appoint = null;
		// Without a recycled row, the layout is inflated and its views are cached in a new holder
		// tagged on the row, so recycled rows skip findViewById.
		if(convertView == null){
			appoint = new AppointMsg();
			convertView = LayoutInflater.from(context).inflate(R.layout.dl_second_medical_record_item, null);
			appoint.tvTitle = (TextView) convertView.findViewById(R.id.tv_title_medical_record_item);
			appoint.tvDate = (TextView)convertView.findViewById(R.id.tv_date_medical_record_item);
			appoint.tvContent = (TextView) convertView.findViewById(R.id.tv_content_medical_record_item);
			appoint.llShow = (LinearLayout)convertView.findViewById(R.id.ll_show_appointment_item);
			
			
			convertView.setTag(appoint);
		}else{
			appoint = (AppointMsg) convertView.getTag();
		}
		AppointmentMsg msg = list.get(position);
		appoint.tvTitle.setText(msg.getMsgTitle());
		appoint.tvDate.setText(msg.getTime());
		appoint.tvContent.setText(msg.getContent());
		// Built on each bind, so the click listener always carries the order number of the message
		// currently bound to this row.
		final Intent intent = new Intent(context, MedicalRecordDetailActivity.class);
		intent.putExtra("orderNo", msg.getOrderNo());
		
		appoint.llShow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is read again at click time, by the captured position, so the check
				// sees whatever the list holds at the moment of the tap.
				if("0".equals(list.get(position).getReadFlag())){
					
					String userId = Utils.readLocalInfo(context, "setting", "userId");
					String userSessionId= Utils.readLocalInfo(context, "setting", "userSessionId");
					// Sends "1" for this message id on the thread-pool executor, so the request
					// does not queue behind other AsyncTasks on the default serial executor.
					new IsReadStatusAsync(userId, userSessionId, "1", list.get(position).getMsgId(), context, new UpdateUi() {
						
						@Override
						public void updateUI(Object ob) {
							String json = (String) ob;
							// Any other result leaves the user on the list without opening the
							// detail screen.
							if("Successed".equals(json)){
								context.startActivity(intent);
							}
						}
					}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}else{
					context.startActivity(intent);
				}
				
			}
		});
		return convertView;
	}

	/**
	 * Only tvTitle, tvDate, tvContent and llShow are looked up in getView.
	 */
	class AppointMsg{
		public TextView tvTitle;
		public TextView tvHospital;
		public TextView tvDepartment;
		public TextView tvDoctor;
		public TextView tvDate;
		public TextView tvtime;
		public TextView tvContent;
		public LinearLayout llShow;
				
	}
}
