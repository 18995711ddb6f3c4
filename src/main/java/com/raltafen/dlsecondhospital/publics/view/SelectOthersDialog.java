/*
 * Lists the names passed in and reports the tapped row's position, or 10 for the add row, to the
 * UpdateUi callback. It then closes through Utils.CloseSelectOthersDialog(). The add row is hidden
 * once six or more names are listed.
 */
package com.raltafen.dlsecondhospital.publics.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;

/**
 * 选择其他人员的Dialog
 * 
 */
public class SelectOthersDialog extends Dialog implements
		View.OnClickListener {
	private Context context;
	private LinearLayout llAdd;
	private ListView lv;
	private LayoutInflater layoutInflater;
	private PopItemAdapter popAdapter;
	/**
	 * Empty by default, so the one-argument constructor gives an empty list. otherName must not be
	 * null, since getCount reads its length.
	 */
	private String[] otherName = new String[0];

	private UpdateUi uu;
	

	public SelectOthersDialog(Context context) {
		super(context);
		this.context = context;
	}

	public SelectOthersDialog(Context context,String[] otherName, int theme, UpdateUi uu) {
		super(context, theme);
		this.context = context;
		this.uu = uu;
		this.otherName=otherName;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_dialog_others);

		lv=(ListView)findViewById(R.id.lv_dialog_others);
		popAdapter = new PopItemAdapter();
		lv.setAdapter(popAdapter);
		llAdd=(LinearLayout)findViewById(R.id.ll_add_people_dialog_others);
		// With 6 names the add row is hidden and gets no listener. With 5 it stays visible and a
		// tap on it reports 10.
		if(otherName.length>=6)
		{
			llAdd.setVisibility(View.GONE);
		}
		else
		{
			llAdd.setOnClickListener(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Utils.CloseSelectOthersDialog();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == llAdd) {
			uu.updateUI(10);
		}
		Utils.CloseSelectOthersDialog();
	}
	
	class PopItemAdapter extends BaseAdapter {
		/**
		 * This holder is reused across getView calls and is valid only within the call that set
		 * it.
		 */
		ItemPop item = null;

		@Override
		public int getCount() {
			return otherName.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				item = new ItemPop();
				// Inflating with a null parent means the item root's layout parameters from the
				// XML are not applied against the ListView.
				convertView = layoutInflater.inflate(
						R.layout.dl_second_dialog_others_item,
						null);
				item.tvName = (TextView) convertView
						.findViewById(R.id.tv_name_dialog_other_item);
				convertView.setTag(item);
			} else {
				item = (ItemPop) convertView.getTag();
			}
			item.tvName.setText(otherName[position]);
			// A new listener that captures this position is attached on every bind. A recycled row
			// therefore reports the row it now shows; a view reused for row 2 passes 2.
			final int i = position;
			item.tvName.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					uu.updateUI(i);
					Utils.CloseSelectOthersDialog();
				}
			});
			
			return convertView;
		}

		private class ItemPop {
			TextView tvName;
		}

	}
}
