/*
 * Holds the disease row's name view. update is left empty because DiseaseAdapter.getView writes
 * the name, with optional highlighting, after binding.
 */
package com.raltafen.dlsecondhospital.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.DiseaseInfo;

public class DiseaseHolder extends BaseViewHolder<DiseaseInfo>{

    public TextView tvName;

    public DiseaseHolder(View layout) {
        super(layout);
        tvName = (TextView) layout.findViewById(R.id.item_disease_tv_name);
    }


    @Override
    public void update(DiseaseInfo entity, int positon, int count) {

    }
}
