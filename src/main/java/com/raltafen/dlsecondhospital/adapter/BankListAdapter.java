/*
 * Lists banks by name, with credit and debit icons shown or hidden per row from the item's flags.
 * BankData serves two roles here. The instance stored as a row's tag holds that row's views, and
 * the instances in the list supply the name and the two flags.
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
import com.raltafen.dlsecondhospital.bean.BankData;

import java.util.List;

public class BankListAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Must be non-null by the time the list draws, because getCount calls size() on it directly.
	 */
	private List<BankData> list = null;
	
	public BankListAdapter(Context mContext,List<BankData> list){
		this.mContext = mContext;
		this.list = list;
	}
	
	/**
	 * 更新列表
	 */
	public void updateListView(List<BankData> lis){
		// Keeps the passed list reference and redraws every visible row.
		this.list = lis;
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
	public View getView(int position, View view, ViewGroup parent) {
		BankData bankData;
		// A fresh BankData is created only as a view holder; its text and flag fields are not used
		// for display.
		if(view == null){
			bankData = new BankData();
			view = LayoutInflater.from(mContext).inflate(R.layout.dl_second_pay_bank_list_item, null);
			bankData.tvBankName = (TextView) view.findViewById(R.id.tv_bank_name_pay_bank_list_item);
			bankData.ivCerdit = (ImageView) view.findViewById(R.id.iv_credit_pay_bank_list_item);
			bankData.ivDebit = (ImageView) view.findViewById(R.id.iv_debit_pay_bank_list_item);
			view.setTag(bankData); // 作为标记
		}else{
			bankData = (BankData) view.getTag();
		}
		bankData.tvBankName.setText(list.get(position).getStrBankName());
		// INVISIBLE, rather than GONE, keeps each icon's space in the row whether or not the card
		// type applies.
		if(list.get(position).isBlCerdit()){
			bankData.ivCerdit.setVisibility(View.VISIBLE);
		}else{
			bankData.ivCerdit.setVisibility(View.INVISIBLE);
		}
		if (list.get(position).isBlDebit()) {
			bankData.ivDebit.setVisibility(View.VISIBLE);
		} else {
			bankData.ivDebit.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	
}
