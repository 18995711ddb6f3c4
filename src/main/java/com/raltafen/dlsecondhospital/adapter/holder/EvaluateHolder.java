/*
 * Binds one evaluation entry to a list row: the constructor caches the name, content and date
 * views, and update fills them, formatting the time as year-month-day hour:minute through
 * Utils.getShowTimeByType.
 */
package com.raltafen.dlsecondhospital.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.EvaluateInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 我的评价Item Holder
 */
public class EvaluateHolder extends BaseViewHolder<EvaluateInfo> {

    public TextView tvName, tvContent, tvDate;
    private List<EvaluateInfo> datas = new ArrayList<>();
    private Context context;

    public EvaluateHolder(View itemView) {
        super(itemView);
        tvName = (TextView) itemView.findViewById(R.id.tv_name_evluate_item);
        tvContent = (TextView) itemView.findViewById(R.id.tv_content_evluate_item);
        tvDate = (TextView) itemView.findViewById(R.id.tv_date_evluate_item);
    }

    /**
     * Position and count are ignored; the entity's getters are called directly, so it must not be
     * null.
     */
    @Override
    public void update(EvaluateInfo entity, int positon, int count) {
        tvName.setText(entity.getName());
        tvContent.setText(entity.getContent());
        tvDate.setText(Utils.getShowTimeByType(entity.getTime(), "yyyy-MM-dd HH:mm"));
    }
}
