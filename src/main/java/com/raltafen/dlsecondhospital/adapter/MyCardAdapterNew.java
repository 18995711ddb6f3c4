/*
 * Lists cards as swipe rows. Each row has a HorizontalScrollView whose content is as wide as the
 * screen, with a delete action past its right edge. The touch listener snaps a row fully open or
 * shut. The view field remembers the last touched row so that the next press closes it. The
 * default marker calls DefultCardAsync. The delete button calls DeleteCardAsync, and on success it
 * removes the card from the shared list, refreshes, and notifies the caller's UpdateUi.
 */
package com.raltafen.dlsecondhospital.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.async.DefultCardAsync;
import com.raltafen.dlsecondhospital.async.DeleteCardAsync;
import com.raltafen.dlsecondhospital.bean.CardInfo;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.util.List;

public class MyCardAdapterNew extends BaseAdapter{
	private List<CardInfo> list;//就诊卡信息列表
	
	private String userId = "";
	private String userSessionId = "";
	public String patientId = "";
	private Context mContext;
	/**
	 * Screen width in pixels; row content takes this width so the delete action starts off-screen.
	 */
	private int mScreentWidth;
	/**
	 * Last row that got a touch, read on the next press to scroll it shut.
	 */
	private View view ;
	/**
	 * Called with an empty string after a card is deleted.
	 */
	public UpdateUi updateUi;
	
	public MyCardAdapterNew(Context context, int screentWidth, List<CardInfo> list, UpdateUi uu) {
		mContext = context;
		mScreentWidth = screentWidth;
		this.list = list;
		updateUi=uu;
		userId = Utils.readLocalInfo(context, "setting", "userId");
		userSessionId = Utils.readLocalInfo(context, "setting", "userSessionId");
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
		// A fresh holder is made on every call, but for a recycled row it is replaced at once by
		// the one cached in the tag.
		ViewHolder holder = new ViewHolder();
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.dl_second_card_item,parent,false);
			holder.hSView = (HorizontalScrollView) convertView.findViewById(R.id.hsv);
			holder.action = convertView.findViewById(R.id.ll_action);
			holder.btOne = (Button) convertView.findViewById(R.id.button1);
			holder.tvCardName = (TextView) convertView.findViewById(R.id.tv_card_name_card_item);
			holder.tvCardNum = (TextView) convertView.findViewById(R.id.tv_num_card_item);
			holder.ivDefult = (ImageView) convertView.findViewById(R.id.iv_default_card_item);
			holder.content = convertView.findViewById(R.id.ll_content);

			// The card bitmap is decoded only when a row is inflated, to get its aspect ratio. For
			// a screen 1080 wide and a bitmap 540 by 300, num is 2.0 and the height is 600.
			Bitmap bitMap =BitmapFactory.decodeResource(mContext.getResources(),R.drawable.dl_second_icon_card_2);
			float num = ((float)mScreentWidth/(float)bitMap.getWidth());
			int height = (int) (bitMap.getHeight()*num);
			ViewGroup.LayoutParams lp =  holder.content.getLayoutParams();
			lp.width =mScreentWidth;
			lp.height=height;
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.btOne.setTag(position);
		
		// A new listener is set on every bind, so it always uses the current holder through the
		// view's tag.
		convertView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// No break here, so a press first closes the previously touched row and then runs
				// the same snap logic as a release.
				case MotionEvent.ACTION_DOWN:
					if(view!=null){
						ViewHolder holder = (ViewHolder) view.getTag();
						holder.hSView.smoothScrollTo(0, 0);
					}
				case MotionEvent.ACTION_UP:
					// This local holder belongs to the touched row; the one above belongs to the
					// previous row.
					ViewHolder holder = (ViewHolder) v.getTag();
					view = v;
					 //获取HorizontalScrollView滚动的水平距离  
                    int scrollX = holder.hSView.getScrollX();  
                    //获取隐藏的删除按钮的宽度  
                    int actionW = holder.action.getWidth();  
                      
                    //如果scrollX大于隐藏按钮宽度的一半，则让删除按钮显示出来  
                    if (scrollX < actionW / 2) {  
                    	holder.hSView.smoothScrollTo(0, 0);  
                    } else {  
                    	holder.hSView.smoothScrollTo(actionW, 0);  
                    } 
					// Press and release are consumed; every other action returns false.
					return true;
				}
				return false;
			}
		});
		// A recycled row may still be swiped open, so it is reset to closed before rebinding.
		if(holder.hSView.getScrollX()!=0){
			holder.hSView.scrollTo(0, 0);
		}
		holder.tvCardName.setText("医保卡");
		if(list.get(position).getCardId().equals(GlobalInfo.defaultCardId)){
			holder.ivDefult.setImageResource(R.drawable.dl_second_icon_select_on);
		}else{
			holder.ivDefult.setImageResource(R.drawable.dl_second_icon_select_off);
		}
		
		final int pos = position;
		holder.ivDefult.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No confirm step here, and the callback only refreshes the rows; it does not
				// change GlobalInfo.defaultCardId itself.
				new DefultCardAsync(userId, userSessionId, patientId, list.get(pos).getCardId(), mContext, new UpdateUi() {				
					@Override
					public void updateUI(Object ob) {
						notifyDataSetChanged();
					}
				}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});
		
		// Last four characters of the card number, the same as in the other card list.
		holder.tvCardNum.setText("卡尾号 "+list.get(position).getCardNumber().substring(list.get(position).getCardNumber().length()-4, list.get(position).getCardNumber().length()));
		if("1".equals(list.get(position).getCardType())){
			// The color is set in both branches so a recycled row never keeps the previous card's
			// color.
			holder.tvCardNum.setTextColor(Color.WHITE);
			holder.tvCardName.setText("健康卡");
		}else{
			holder.tvCardNum.setTextColor(Color.BLACK);
			holder.tvCardName.setText("医保卡");
		}
		
		final int index = position;
		holder.btOne.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The id is read at click time from the position captured when the row was bound.
				String cardId = list.get(index).getCardId();
				new DeleteCardAsync(userId, userSessionId, cardId, mContext, new UpdateUi() {
					
					@Override
					public void updateUI(Object ob) {
						String result = (String) ob;
						// Only the exact text "Successed" counts as deleted; any other result
						// shows the failure toast and keeps the list.
						if("Successed".equals(result)){
							Utils.Toast(mContext, "删除成功");
							list.remove(index);//移除index的Item，必定是当前滑出来的Item，其他的都收起来了。
							notifyDataSetChanged();
							// Lets the owner react to the shorter list; skipped when no callback
							// was given.
							if(updateUi!=null)
								updateUi.updateUI("");
						}else{
							Utils.Toast(mContext, "删除失败");
						}
					}
				}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				
			}
		});
		
		return convertView;
	}

	class ViewHolder{
		public HorizontalScrollView hSView;
		public Button btOne;
		private ImageView ivDefult;
		private TextView tvCardName;
		public TextView tvCardNum;
		public View action;
		public View content;
	}
}
