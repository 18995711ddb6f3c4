/*
 * Shows a list of caller-supplied option labels in a themed dialog and reports the tapped row's
 * index to the UpdateUi callback. The four-argument constructor stores the labels, the callback
 * and an inflater, and onCreate then builds the ListView with the inner adapter, which reads the
 * same otherName array. Tapping a row calls updateUI with that row's position and then
 * Utils.CloseSelectOthersDialog2. The cancel area and the back key only make the Utils call.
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

/** 弹出其他搜索条件弹出框 */
public class SelectOthersDialog2 extends Dialog implements View.OnClickListener {

	private Context context;
	private UpdateUi uu;
	private ListView lv;
	private LayoutInflater layoutInflater;// 循环item设置适配器
	private LinearLayout llCancel;
	private PopItemAdapter popAdapter;
	/**
	 * Defaults to an empty array, so the adapter reports zero rows unless the four-argument
	 * constructor supplies labels.
	 */
	private String[] otherName = new String[] {};

	public SelectOthersDialog2(Context context) {
		super(context);
		this.context = context;
	}

	/** 暴露接口给Fragment,用于更新UI */
	public SelectOthersDialog2(Context context, String[] otherName, int theme,
			UpdateUi uu) {
		super(context, theme);
		this.context = context;
		this.uu = uu;
		this.otherName = otherName;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_second_dialog_others2);

		lv = (ListView) findViewById(R.id.lv_dialog_others2);
		popAdapter = new PopItemAdapter();
		lv.setAdapter(popAdapter);

		llCancel = (LinearLayout) findViewById(R.id.ll_cancel_people_dialog_others2);
		llCancel.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Utils.CloseSelectOthersDialog2();
		}
		// Returning false reports the key as unhandled, so the back press is not marked consumed
		// here.
		return false;
	}

	@Override
	public void onClick(View v) {
		Utils.CloseSelectOthersDialog2();
	}

	/** ListView适配器 */
	class PopItemAdapter extends BaseAdapter {
		/**
		 * Scratch holder that getView reassigns on every call, so it carries no state between
		 * rows.
		 */
		ItemPop item = null;

		@Override
		public int getCount() {
			return otherName.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than a label, so callers receive the index boxed
			// as an Integer.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated only when no recycled view is offered, and its TextView is
			// cached in the tag so recycled rows skip findViewById.
			if (convertView == null) {
				item = new ItemPop();
				convertView = layoutInflater.inflate(
						R.layout.dl_second_dialog_others_item, null);
				item.tvName = (TextView) convertView
						.findViewById(R.id.tv_name_dialog_other_item);
				convertView.setTag(item);
			} else {
				item = (ItemPop) convertView.getTag();
			}
			item.tvName.setText(otherName[position]);
			// The listener is set on every bind, not only on inflation, so a recycled row's click
			// carries its current position; e.g. a view first shown at position 2 and reused at
			// position 9 reports 9.
			item.tvName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					uu.updateUI(position);
					Utils.CloseSelectOthersDialog2();
				}
			});
			return convertView;
		}

		private class ItemPop {
			public TextView tvName;
		}
	}
}
