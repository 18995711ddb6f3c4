/*
 * A disease list adapter that can highlight a search key inside each name. Rows are built and
 * bound by HolderBaseAdapter, and the name text is then set here. When a key is set,
 * Utils.setTextContentColorMore colours its matches in the theme colour. Without a key, the plain
 * name is shown.
 */
package com.raltafen.dlsecondhospital.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.adapter.holder.BaseViewHolder;
import com.raltafen.dlsecondhospital.adapter.holder.DiseaseHolder;
import com.raltafen.dlsecondhospital.bean.DiseaseInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;

public class DiseaseAdapter extends HolderBaseAdapter<DiseaseInfo>{

    /**
     * Null means no highlighting; any non-null value, the empty string included, takes the
     * highlight path.
     */
    private String key;

    public DiseaseAdapter(Context context, Class<? extends BaseViewHolder<DiseaseInfo>> mClass, int layoutRes, Object... objects) {
        super(context, mClass, layoutRes, objects);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        // The holder class given to the constructor must be DiseaseHolder or a subclass, or this
        // cast fails.
        DiseaseHolder holder = (DiseaseHolder) view.getTag();


        // This runs after the holder's update, so the text written here is the final one for the
        // row.
        if(key!=null){
            Utils.setTextContentColorMore(holder.tvName,Utils.getFitStr(getItem(position).getName()),key, R.color.color_main_theme);
        }else{
            holder.tvName.setText(getItem(position).getName());
        }


        return view;
    }
}
