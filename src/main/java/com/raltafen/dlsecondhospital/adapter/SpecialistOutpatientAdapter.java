/*
 * Lists specialist doctors from a List of ZhuanJiaInfo, one row per item, in a single layout
 * recycled through a ViewHolder. The hospital name given to the constructor is shown on every row,
 * while name, position, specialty and photo come from each item. setListData swaps in a new list
 * and refreshes the view.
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
import com.raltafen.dlsecondhospital.bean.ZhuanJiaInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @description 挂号-->专家门诊
 */
public class SpecialistOutpatientAdapter extends BaseAdapter{

    /**
     * Null until setListData is called; getCount then reports 0, so getItem is not asked for a
     * row.
     */
    private List<ZhuanJiaInfo> list;
    private LayoutInflater inflater;
    private String hospitalName;

    public SpecialistOutpatientAdapter(Context context, String hospitalName){
        inflater = LayoutInflater.from(context);
        this.hospitalName = hospitalName;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0 ;
    }

    /**
     * Keeps the given list reference itself, so the caller's later edits appear on the next
     * refresh.
     */
    public void setListData(List<ZhuanJiaInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ZhuanJiaInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Child lookups happen only for a newly inflated row; recycled rows reuse the holder
        // stored in their tag.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.dl_second_specialist_outpatient_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.headIconIV = (ImageView) convertView.findViewById(R.id.head_iamgeview);
            viewHolder.nameTV = (TextView) convertView.findViewById(R.id.name_tv);
            viewHolder.positionTV = (TextView) convertView.findViewById(R.id.position_tv);
            viewHolder.professionalTitleTV = (TextView) convertView.findViewById(R.id.professional_title_tv);
            viewHolder.hospitalNameTV = (TextView) convertView.findViewById(R.id.hospital_name_tv);
            viewHolder.beGoodAtInfoTV = (TextView) convertView.findViewById(R.id.be_good_at_info_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        ZhuanJiaInfo entity = getItem(position);
        viewHolder.nameTV.setText(entity.getName());
        // Set on every bind so a recycled row does not keep text from its previous item.
        viewHolder.positionTV.setText(entity.getPosition());
        // The same text goes on every row, taken from the constructor argument rather than from
        // the item.
        viewHolder.hospitalNameTV.setText(hospitalName);
        viewHolder.beGoodAtInfoTV.setText(entity.getGoodAt());
        // For an empty URL, the default doctor head drawable is set at once. Otherwise the image
        // is loaded through ImageLoader, with that drawable passed for all three image options.
        if(Utils.strNullMeans(entity.getImageUrl())){
            viewHolder.headIconIV.setImageResource(R.drawable.dl_second_icon_doctorhead);
        }else{
            ImageLoader.getInstance().displayImage(entity.getImageUrl(), viewHolder.headIconIV,
                    Utils.getImageLoadOptions(R.drawable.dl_second_icon_doctorhead,
                            R.drawable.dl_second_icon_doctorhead, R.drawable.dl_second_icon_doctorhead));
        }
        return convertView;
    }

    class ViewHolder{
        ImageView headIconIV;
        TextView nameTV;
        TextView positionTV;
        TextView professionalTitleTV;
        TextView hospitalNameTV;
        TextView beGoodAtInfoTV;
    }
}
