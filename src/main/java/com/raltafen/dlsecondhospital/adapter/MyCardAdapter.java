/*
 * Lists a patient's cards and marks the card whose id equals GlobalInfo.defaultCardId. Tapping the
 * marker of a card that is not the default shows a confirm dialog. A dialog result of 2 starts
 * DefultCardAsync with the user id and session read from local "setting" storage in the
 * constructor. Only that request's callback changes GlobalInfo.defaultCardId and refreshes the
 * rows.
 */
package com.raltafen.dlsecondhospital.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.async.DefultCardAsync;
import com.raltafen.dlsecondhospital.bean.CardInfo;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.util.List;

public class MyCardAdapter  extends BaseAdapter{
	private List<CardInfo> list;//就诊卡信息列表
	
	private String userId = "";
	private String userSessionId = "";
	private String patientId = "";
	private Context mContext;
	/**
	 * Shared across calls and reassigned on each getView, so listeners must not read it later.
	 */
	private ViewHolder holder;

	public MyCardAdapter(Context context, List<CardInfo> list) {
		mContext = context;
		this.list = list;
		userId = Utils.readLocalInfo(context, "setting", "userId");
		userSessionId = Utils.readLocalInfo(context, "setting", "userSessionId");
	}
	

	/**
	 * @param patientId the patientId to set
	 */
	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so rows read cards straight from list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.dl_second_card_item_nodelete,null);
			holder.tvCardName = (TextView) convertView.findViewById(R.id.tv_card_name_card_item_nodelete);
			holder.tvCardNum = (TextView) convertView.findViewById(R.id.tv_num_card_item_nodelete);
			holder.ivDefult = (ImageView) convertView.findViewById(R.id.iv_default_card_item_nodelete);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// The marker is set on every bind, so recycled rows never keep the previous card's state.
		if(GlobalInfo.defaultCardId.equals(list.get(position).getCardId())){
			holder.ivDefult.setImageResource(R.drawable.dl_second_icon_select_on);
		}else{
			holder.ivDefult.setImageResource(R.drawable.dl_second_icon_select_off);
		}
		
		// Final copy that the nested callbacks use to pick the card for the request.
		final int pos = position;
		holder.ivDefult.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checked again at click time, so tapping the card that is already the default
				// shows no dialog.
				if(!GlobalInfo.defaultCardId.equals(list.get(position).getCardId())){
					Utils.ShowEnterDialog(mContext, "您要将这张卡设为默认使用吗？", "", "取消", "确认", "提示", 1, new UpdateUi() {
							
							@Override
							public void updateUI(Object ob) {
								// Any dialog result other than 2 leaves the default unchanged.
								if( 2 == ((Integer)ob).intValue()){
									new DefultCardAsync(userId, userSessionId, patientId, list.get(pos).getCardId(), mContext, new UpdateUi() {
										
										@Override
										public void updateUI(Object ob) {
											// The global default changes only after the request's
											// callback, and the refresh then moves the marker.
											GlobalInfo.defaultCardId = list.get(pos).getCardId();
											notifyDataSetChanged();
										}
									}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								}
							}
						});
				}
			}
		});
		
		// Shows the last four characters of the card number; for "ABCDEFGH" the text ends in
		// "EFGH".
		holder.tvCardNum.setText("卡尾号 "+list.get(position).getCardNumber().substring(list.get(position).getCardNumber().length()-4, list.get(position).getCardNumber().length()));
		// Card type "1" gets one label; any other value, null included, gets the other.
		if("1".equals(list.get(position).getCardType())){
			holder.tvCardName.setText("健康卡");
		}else{
			holder.tvCardName.setText("医保卡");
		}
		
		return convertView;
	}

	class ViewHolder{
		private ImageView ivDefult;
		private TextView tvCardName;
		public TextView tvCardNum;
	}
}
