/*
 * Feeds a search-result list that can mix two row layouts, an office row and a doctor row, each
 * filled from a JSONObject. setData supplies the rows together with a titles array, a positions
 * array of row indexes and a mode. getItemViewType uses the mode and positions to pick the layout,
 * and getView inflates or recycles the matching layout through a ViewHolder. getIndex maps a row
 * back to a slot in positions, and when it finds one, that row shows the title from the same slot
 * as a header above itself.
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
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchOfficeDoctorAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<JSONObject> listData;
    /**
     * Header texts: titles[i] is shown above the row whose position equals positions[i], so both
     * arrays are read index by index together.
     */
    private String [] titles = null;
    private int[] positions = null;
    /**
     * Layout mode set by setData. 0 splits rows between the office and doctor layouts at
     * positions[1], 1 uses the office layout for every row, and 2 uses the doctor layout. It stays
     * -1 until setData is called.
     */
    private int type = -1;
    public SearchOfficeDoctorAdapter(Context context){
        inflater = LayoutInflater.from(context);
        listData = new ArrayList<JSONObject>();
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size() ;
    }

    /**
     * Keeps the given list reference rather than a copy. notifyDataSetChanged makes the list
     * re-read the count and rebind the visible rows.
     */
    public void setData(List<JSONObject> jsonObjList,String[] s, int[] positions, int type){
        this.listData = jsonObjList;
        this.titles = s;
        this.positions = positions;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public JSONObject getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Covers both values getItemViewType can return, 0 and 1, so the list keeps a separate
     * recycling pool per layout and an office row view never reaches the doctor branch.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        switch (type) {
            case 0:
                // Example: with positions {0, 4}, rows 0 to 3 use the office layout and rows 4
                // onward use the doctor layout. In this mode positions needs at least two entries.
                return position < positions[1] ? 0 : 1;
            case 1:
                return 0;
            case 2:
                return 1;
            default:
                // For any other mode the base class answers 0, which is the office layout.
                return super.getItemViewType(position);
        }

    }

    /**
     * Linear search of positions that returns the first slot equal to the given row, or -1 when
     * the row starts no section. With positions {0, 4}, row 4 gives 1 and row 2 gives -1.
     */
    public int getIndex(int positoin){
        for(int i = 0 ;i < positions.length;i++){
            if(positoin == positions[i]){
                return i ;
            }
        }
        return -1;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // This local shadows the mode field; here it holds the layout code, 0 or 1, for this row.
        int type = getItemViewType(position);
        JSONObject entity = getItem(position);
        String imageUrl = "";
        switch (type){
            case 0:
                // Child views are looked up only for a freshly inflated row; a recycled view of
                // the same type carries its ViewHolder in its tag.
                if(convertView == null) {
                    convertView = inflater.inflate(R.layout.dl_second_home_search_office_item_layout, null);
                    viewHolder = new ViewHolder();
                    viewHolder.headTitleTV = (TextView) convertView.findViewById(R.id.head_title_name);
                    viewHolder.nameTV = (TextView) convertView.findViewById(R.id.name_tv);
                    viewHolder.hospitalTV = (TextView) convertView.findViewById(R.id.hospital_name_tv);
                    viewHolder.headView = (ImageView) convertView.findViewById(R.id.head_iamgeview);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder)convertView.getTag();
                }
                // optString yields an empty string for missing keys, so absent fields show blank
                // instead of throwing.
                viewHolder.nameTV.setText(entity.optString("name"));
                viewHolder.hospitalTV.setText(entity.optString("hospitalName"));
                imageUrl = entity.optString("imageUrl");
                // With no usable URL, a local drawable is set directly. Otherwise ImageLoader
                // loads the image, with that same drawable passed for all three image options.
                if(Utils.strNullMeans(imageUrl)){
                    viewHolder.headView.setImageResource(R.drawable.dl_second_flow6);
                }else{
                    ImageLoader.getInstance().displayImage(imageUrl, viewHolder.headView,
                            Utils.getImageLoadOptions(R.drawable.dl_second_flow6,
                                    R.drawable.dl_second_flow6, R.drawable.dl_second_flow6));
                }
                break;
            case 1:
                if(convertView == null) {
                    convertView = inflater.inflate(R.layout.dl_second_home_search_doctor_item_layout, null);
                    viewHolder = new ViewHolder();
                    viewHolder.headTitleTV = (TextView) convertView.findViewById(R.id.head_title_name);
                    viewHolder.nameTV = (TextView) convertView.findViewById(R.id.name_tv);
                    viewHolder.positionTV = (TextView) convertView.findViewById(R.id.position_tv);
                    viewHolder.hospitalTV = (TextView) convertView.findViewById(R.id.hospital_name_tv);
                    viewHolder.beGoodAtInfoTV = (TextView) convertView.findViewById(R.id.be_good_at_info_tv);
                    viewHolder.officeTV = (TextView) convertView.findViewById(R.id.office_name_tv);
                    viewHolder.headView = (ImageView) convertView.findViewById(R.id.head_iamgeview);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder)convertView.getTag();
                }
                viewHolder.nameTV.setText(entity.optString("name"));
                viewHolder.positionTV.setText(entity.optString("position"));
                viewHolder.hospitalTV.setText(entity.optString("hospitalName"));
                viewHolder.beGoodAtInfoTV.setText(entity.optString("goodat"));
                viewHolder.officeTV.setText(entity.optString("officeName"));
                imageUrl = entity.optString("imageUrl");
                if(Utils.strNullMeans(imageUrl)){
                    viewHolder.headView.setImageResource(R.drawable.dl_second_icon_doctorhead);
                }else{
                    ImageLoader.getInstance().displayImage(imageUrl, viewHolder.headView,
                            Utils.getImageLoadOptions(R.drawable.dl_second_icon_doctorhead,
                                    R.drawable.dl_second_icon_doctorhead, R.drawable.dl_second_icon_doctorhead));
                }
                break;
        }
        // Runs after both branches because both layouts hold a head_title_name view. Setting GONE
        // on non-header rows matters because a recycled view may still show a header from an
        // earlier row.
        int tempValue = getIndex(position);
        if(tempValue != -1) {
            viewHolder.headTitleTV.setText(titles[tempValue]);
            viewHolder.headTitleTV.setVisibility(View.VISIBLE);
        }else{
            viewHolder.headTitleTV.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the child views of either layout. Fields the office layout lacks stay null and are
     * only touched in the doctor branch.
     */
    class ViewHolder{
        TextView nameTV;
        TextView positionTV;
        TextView hospitalTV;
        TextView beGoodAtInfoTV;
        TextView officeTV;
        ImageView headView;
        TextView headTitleTV;
    }
}
