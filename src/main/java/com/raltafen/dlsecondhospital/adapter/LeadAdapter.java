/*
 * Renders LeadData notices in the guahao item layout. Title, date, content and weekday are copied
 * straight from each record, and the record's type decides which label goes on the patient line
 * and whether the detail arrow is visible. setList swaps in a new list and calls
 * notifyDataSetChanged, so the list view queries getCount and getView again. View lookups are
 * cached in a viewHolder kept as each row's tag. The detail arrow gets a new click listener on
 * every bind, and that listener reads the record's type again when it is clicked.
 */
package com.raltafen.dlsecondhospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.LeadData;

import java.util.ArrayList;
import java.util.List;

public class LeadAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty default with its argument, so getCount depends on the
     * caller passing a non-null list.
     */
    private List<LeadData> list = new ArrayList<LeadData>();

    /**
     * Reassigned at the start of every getView call. It only ever holds the holder of the row
     * currently being bound, so it carries no state between calls.
     */
    private viewHolder holder = null;

    private Context context = null;
    
    public LeadAdapter(Context context,
            List<LeadData> list, ListView lv) {
    	this.list = list;
        this.context = context;
    }

    /**
     * Only the reference is replaced and no items are copied, so later changes the caller makes to
     * newList appear at the next redraw.
     */
    public void setList(List<LeadData> newList) {
        this.list = newList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // There is no null check here, unlike the KeShi adapters, so list must be non-null.
        return list.size();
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
            holder = new viewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.dl_second_frag_lead_guahao_item, null);
            holder.tvTitle = (TextView) convertView
                    .findViewById(R.id.tv_title_guahao_item);
            holder.tvDate = (TextView) convertView
                    .findViewById(R.id.tv_date_guahao_item);
            holder.tvContent = (TextView) convertView
                    .findViewById(R.id.tv_content_guahao_item);
            holder.tvPatient = (TextView) convertView
                    .findViewById(R.id.tv_patient_guahao_item);
            holder.tvWeekday = (TextView) convertView
                    .findViewById(R.id.tv_weekday_guahao_item);
            holder.ivIsNew = (ImageView) convertView
                    .findViewById(R.id.iv_isnew_guahao_item);
            holder.ivGuahaoDetail = (ImageView) convertView
                    .findViewById(R.id.iv_detail_guahao_item);
            convertView.setTag(holder);
        } else {
            // The tag set when the row was inflated is cast back to reuse its looked-up views.
            holder = (viewHolder) convertView.getTag();
        }
        holder.tvTitle.setText(list.get(position).getTitle());
        holder.tvDate.setText(list.get(position).getDate());
        holder.tvContent.setText(list.get(position).getContent());
        holder.tvWeekday.setText(list.get(position).getWeekday());
        // Set unconditionally on every bind, so each row shows the unread icon.
        holder.ivIsNew.setBackgroundResource(R.drawable.dl_second_icon_lead_unread);
        // The type picks the patient-line label and the arrow state. Types 0, 4, 5 and 6 show the
        // patient after 就诊人, while types 1, 2 and 3 show the amount after 费用金额. The arrow is
        // VISIBLE for 0, 1, 5 and 6 and INVISIBLE for 2, 3 and 4, so for 2, 3 and 4 it still takes
        // up its space in the row.
        switch (list.get(position).getType()) {
        // 挂号成功
        case 0: {
            // 填充挂号成功的特殊内容
            holder.tvPatient.setText("就诊人： " + list.get(position).getPatient());
            // 显示详情按钮
            holder.ivGuahaoDetail.setVisibility(View.VISIBLE);
            break;
        }
            // 缴费提醒
        case 1: {
            // 填充缴费提醒的特殊内容
            holder.tvPatient.setText("费用金额： " + list.get(position).getMoney());
            // 显示详情按钮
            holder.ivGuahaoDetail.setVisibility(View.VISIBLE);
            break;
        }
            // 缴费成功
        case 2: {
            // 填充缴费成功的特殊内容
            holder.tvPatient.setText("费用金额： " + list.get(position).getMoney());
            // 不显示详情按钮
            holder.ivGuahaoDetail.setVisibility(View.INVISIBLE);
            break;
        }
            // 退费成功
        case 3: {
            // 填充退费成功的特殊内容
            holder.tvPatient.setText("费用金额： " + list.get(position).getMoney());
            // 不显示详情按钮
            holder.ivGuahaoDetail.setVisibility(View.INVISIBLE);
            break;
        }
            // 发药完成
        case 4: {
            // 填充发药完成的特殊内容
            holder.tvPatient.setText("就诊人： " + list.get(position).getPatient());
            // 不显示详情按钮
            holder.ivGuahaoDetail.setVisibility(View.INVISIBLE);
            break;
        }
            // 检验数据完成
        case 5: {
            // 填充检验数据完成的特殊内容
            holder.tvPatient.setText("就诊人： " + list.get(position).getPatient());
            // 显示详情按钮
            holder.ivGuahaoDetail.setVisibility(View.VISIBLE);
            break;
        }
            // 检查报告完成
        case 6: {
            // 填充检查报告完成的特殊内容
            holder.tvPatient.setText("就诊人： " + list.get(position).getPatient());
            // 显示详情按钮
            holder.ivGuahaoDetail.setVisibility(View.VISIBLE);
            break;
        }
        // Any other type leaves tvPatient and the arrow as the recycled row last had them. For
        // example, a row reused after a type 0 record keeps the previous patient text and a
        // visible arrow.
        default: {
            break;
        }
        }
        // 点击事件
        final int index = position;
        // A new listener replaces the previous one on each bind. It captures the position rather
        // than the record, so the type is looked up in whatever list the adapter holds at click
        // time.
        holder.ivGuahaoDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (list.get(index).getType()) {
                case 0: {
                    break;
                }
                case 1: {
                    break;
                }
                case 5: {
                    break;
                }
                case 6: {
                    break;
                }
                }
            }
        });
		return convertView;
	}
	
	  public  class viewHolder {
	        public TextView tvTitle;
	        public TextView tvDate;
	        public TextView tvContent;
	        public TextView tvPatient;
	        public TextView tvWeekday;
	        /**
	         * Although private, this field is still written by getView, because an outer class can
	         * reach the private members of its inner class.
	         */
	        private ImageView ivIsNew;
	        public ImageView ivGuahaoDetail;
	    }

}
