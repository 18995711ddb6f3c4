/*
 * Backs a list of card rows that each slide sideways inside a HorizontalScrollView to reveal a
 * button that deletes the row. A touch listener on each row snaps it open or closed and first
 * closes the row touched before, which is tracked in the shared view field. Deleting removes the
 * entry from the list, refreshes, and notifies the UpdateUi callback. Entries are integers whose
 * parity picks one of two card images.
 */
package com.raltafen.dlsecondhospital.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.util.List;

public class WalletAdapter extends BaseAdapter {
	private Context mContext;
	private int mScreentWidth;
	/**
	 * The last row that received a touch, used to close that row when another touch starts.
	 */
	private View view;
	private List<Integer> list;
	public UpdateUi updateUi;

	public WalletAdapter(Context context, int screentWidth,
			List<Integer> list,UpdateUi uu) {
		this.mContext = context;
		this.mScreentWidth = screentWidth;
		this.list = list;
		updateUi = uu;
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
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.dl_second_wallet_listview_item, parent, false);
			holder.hSView = (HorizontalScrollView) convertView
					.findViewById(R.id.hsv);
			holder.action = convertView.findViewById(R.id.ll_action);
			holder.btOne = (Button) convertView.findViewById(R.id.button1);
			holder.tvContent = (ImageView) convertView.findViewById(R.id.tv);
			holder.content = convertView.findViewById(R.id.ll_content);
			Bitmap bitMap = BitmapFactory.decodeResource(
					mContext.getResources(),
					R.drawable.dl_second_pic_bank);
			// The content is forced to the screen width, with its height scaled by the bitmap's
			// aspect ratio. A screen of 1080 and a 540x300 bitmap give num 2.0 and a height of
			// 600. The bitmap is decoded once per newly inflated row.
			float num = (float) mScreentWidth / bitMap.getWidth();
			int height = (int) (bitMap.getHeight() * num);
			// Edits the content view's existing layout params object in place.
			ViewGroup.LayoutParams lp = holder.content.getLayoutParams();
			lp.width = mScreentWidth;
			lp.height = height;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.btOne.setTag(position);
		convertView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// There is no break here: a press first closes the previously touched row, then
				// falls into the ACTION_UP branch, so the pressed row is also snapped and the
				// event is consumed.
				case MotionEvent.ACTION_DOWN:
					if (view != null) {
						ViewHolder viewHolder = (ViewHolder) view.getTag();
						viewHolder.hSView.smoothScrollTo(0, 0);
					}
				case MotionEvent.ACTION_UP: {
					ViewHolder viewHolder = (ViewHolder) v.getTag();
					WalletAdapter.this.view = v;
					int scrollX = viewHolder.hSView.getScrollX();
					int actionW = viewHolder.action.getWidth();
					// Snaps at half the action width. With actionW 200, scrollX 90 closes the row
					// and 120 opens it fully to 200.
					if (scrollX < actionW / 2) {
						viewHolder.hSView.smoothScrollTo(0, 0);
					} else {
						viewHolder.hSView.smoothScrollTo(actionW, 0);
					}
					return true;
				}
				default:
					break;
				}
				return false;
			}
		});
		// A recycled row may still be slid open from its previous item, so it is reset to closed
		// before binding.
		if (holder.hSView.getScrollX() != 0) {
			holder.hSView.scrollTo(0, 0);
		}
		// Even entries use the first card image, odd entries the second.
		if(list.get(position)%2==0){
			holder.tvContent.setBackgroundDrawable(Utils.readBitmapDrawable(mContext,
					R.drawable.dl_second_pic_bank));
		}else{
			holder.tvContent.setBackgroundDrawable(Utils.readBitmapDrawable(mContext,
					R.drawable.dl_second_pic_bank2));
		}
		// Captures this bind's position; a row bound again later gets a new listener with its new
		// position.
		final int index = position;
		holder.btOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// remove(int) removes by index, not by value, because the argument is a primitive
				// int. The caller's list changes too, since the adapter holds the same reference.
				list.remove(index);
				notifyDataSetChanged();
				if(updateUi!=null){
					updateUi.updateUI("");
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		public HorizontalScrollView hSView;
		public Button btOne;
		public ImageView tvContent;
		public View action;
		public View content;
	}
}
