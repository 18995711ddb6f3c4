/*
 * Lists the names passed to the constructor and passes the tapped row's position to the UpdateUi
 * callback, or 10 for the add row. It then closes through Utils.CloseSelectJianKangCardDialog().
 * The adapter builds rows from otherName, and each row's listener reads its position from the view
 * tag.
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
 * 选择健康卡的Dialog
 * 
 */
public class SelectJianKangCardDialog extends Dialog implements
		View.OnClickListener {
	private Context context;
	private LinearLayout llAdd;
	private ListView lv;
	private LayoutInflater layoutInflater;
	private PopItemAdapter popAdapter;
	private String[] otherName = new String[0];

	private UpdateUi uu;
	

	/**
	 * Sets neither uu nor layoutInflater and keeps the empty name list, so a click on the add row
	 * needs the four-argument constructor.
	 */
	public SelectJianKangCardDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * otherName must not be null, since getCount reads its length.
	 */
	public SelectJianKangCardDialog(Context context,String[] otherName, int theme, UpdateUi uu) {
		super(context, theme);
		this.context = context;
		this.uu = uu;
		this.otherName=otherName;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_dialog_select);

		lv=(ListView)findViewById(R.id.select_dialog_lv_info);
		popAdapter = new PopItemAdapter();
		lv.setAdapter(popAdapter);
		llAdd=(LinearLayout)findViewById(R.id.select_dialog_ll_add);
		llAdd.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Utils.CloseSelectJianKangCardDialog();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == llAdd) {
			uu.updateUI(10);
		}
		Utils.CloseSelectJianKangCardDialog();
	}
	
	class PopItemAdapter extends BaseAdapter {
		/**
		 * This holder is shared across getView calls and only means something inside the call that
		 * just set it.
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
				convertView = layoutInflater.inflate(
						R.layout.dl_second_dialog_others_item,
						null);
				item.tvName = (TextView) convertView
						.findViewById(R.id.tv_name_dialog_other_item);
				// One listener per inflated row reads the position tagged on each getView. A
				// recycled row therefore reports its current position; a view reused for row 3
				// passes 3.
				item.tvName.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int count=(Integer)v.getTag();
						uu.updateUI(count);
						Utils.CloseSelectJianKangCardDialog();
					}
				});
				convertView.setTag(item);
			} else {
				item = (ItemPop) convertView.getTag();
			}
			item.tvName.setText(otherName[position]);
			// Must run on every bind, recycled views included, or the listener above would report
			// an old position.
			item.tvName.setTag(position);
			return convertView;
		}

		private class ItemPop {
			TextView tvName;
		}

	}
}
