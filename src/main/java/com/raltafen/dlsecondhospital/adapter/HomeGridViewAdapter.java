/*
 * Feeds a home-screen grid of nine cells, each inflated fresh with the height given by the caller.
 * The first six cells pair a title with an icon. The seventh shows only the last icon with its
 * title hidden. The last two cells stay as plain inflated layouts. The first cell also shows a
 * "new" badge.
 */
package com.raltafen.dlsecondhospital.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;

public class HomeGridViewAdapter extends BaseAdapter {
    private String[] titles = {"云视诊", "动态消息", "就医指南",
                "医院介绍", "满意度调查", "客服中心"};
    /**
     * One entry longer than titles; the extra icon is used by the cell at position titles.length.
     */
    private int[] icons = new int[]{
            R.drawable.icon_diagnosis,
            R.drawable.icon_message,
            R.drawable.icon_medical_guide,
            R.drawable.icon_hospital,
            R.drawable.icon_satisfaction,
            R.drawable.icon_service,
            R.drawable.btn_add};

    private LayoutInflater inflater;
    private int height;

    public HomeGridViewAdapter(Context context,int height){
        inflater = LayoutInflater.from(context);
        this.height = height;
    }

    @Override
    public int getCount() {
        // This fixed count is larger than both arrays. Positions 7 and 8 skip the block below and
        // return the bare layout.
        return 9;
    }

    @Override
    public String getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.home_fragment_gridview_item,null);
        // Each cell gets the full width and the fixed height given in the constructor.
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height));
        // Positions 0 through 6 pass this test. For example, position 6 equals titles.length, so
        // its title is hidden while icons[6] is still set.
        if(position <= titles.length){
            if(position == 0){
                ((ImageView)view.findViewById(R.id.new_iv)).setVisibility(View.VISIBLE);//new标识
            }
            ImageView iconTV = (ImageView) view.findViewById(R.id.icon_iv);
            TextView titleTV = (TextView) view.findViewById(R.id.title_tv);
            if(titles.length == position){
                titleTV.setVisibility(View.GONE);
            }else{
                titleTV.setText(titles[position]);
            }
            iconTV.setImageResource(icons[position]);
        }
        return view;
    }
}
