/*
 * Shows the appointment slots of a specialist clinic from a JSONArray, one row per JSONObject.
 * Each row has the time span and fee as its title and a colored status derived from the remaining
 * count.
 */
package com.raltafen.dlsecondhospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 专家门诊号源
 */
public class SpecialistRegistrationAdapter extends BaseAdapter{

    /**
     * Null until setJSONArrayData is called; getCount treats that as an empty list.
     */
    private JSONArray arrayData;
    private LayoutInflater inflater;

    public SpecialistRegistrationAdapter(Context context){
        inflater = LayoutInflater.from(context);
    }

    public void setJSONArrayData(JSONArray arrayData) {
        this.arrayData = arrayData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return arrayData == null ? 0 : arrayData.length();
    }

    @Override
    public JSONObject getItem(int position) {
        // Returns null if the element at this position is not a JSONObject; the exception is only
        // printed.
        JSONObject jsonObject = null;
        try {
            jsonObject = arrayData.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.general_outpatient_child_item_layout,null);
            viewHolder = new ViewHolder();
            viewHolder.titleTV = (TextView) convertView.findViewById(R.id.title_name);
            viewHolder.stateTV = (TextView) convertView.findViewById(R.id.state_name_tv);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        JSONObject entity = getItem(position);
        // The title is the time span, two tabs, then the fee in parentheses. Missing keys become
        // empty strings through optString.
        viewHolder.titleTV.setText(String.format("%s\t\t(专家门诊检查费%s)",entity.optString("timeSpan"),entity.optString("price")));
        String remainCountStr = entity.optString("remainCount");
        // The status comes from the remainCount string: empty shows 停诊 in dark grey, exactly "0"
        // shows 约满 in red, and anything else shows 剩余N个号 in green, so "3" gives 剩余3个号. The
        // comparison is textual, so "00" takes the green branch. Each branch sets both color and
        // text, so a recycled row does not keep the previous color.
        if(Utils.strNullMeans(remainCountStr)){
            viewHolder.stateTV.setTextColor(convertView.getContext().getResources().getColor(R.color.color_txt_dark_grey));
            viewHolder.stateTV.setText("停诊");
        }else if("0".equals(remainCountStr)){
            viewHolder.stateTV.setTextColor(convertView.getContext().getResources().getColor(R.color.red));
            viewHolder.stateTV.setText("约满");
        }else{
            viewHolder.stateTV.setTextColor(convertView.getContext().getResources().getColor(R.color.color_surplus_num_green));
            viewHolder.stateTV.setText(String.format("剩余%s个号", remainCountStr));
        }
        return convertView;
    }

    class ViewHolder{
        TextView titleTV;
        TextView stateTV;
    }
}
