/*
 * Binds a ConsultBean to a consult list row: name, office, an admin tab, and the avatar loaded
 * from the bean's image URL through Utils.setHttpImageLimit.
 */
package com.raltafen.dlsecondhospital.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.ConsultBean;
import com.raltafen.dlsecondhospital.publics.util.Utils;

public class ConsultListHolder extends BaseViewHolder<ConsultBean>{

    private TextView tvName;
    private TextView tvTab;
    private TextView tvOffice;
    private ImageView ivIcon;

    public ConsultListHolder(View layout) {
        super(layout);

        tvName = (TextView) layout.findViewById(R.id.item_consultList_tv_name);
        tvTab = (TextView) layout.findViewById(R.id.item_consultList_tv_tab);
        tvOffice = (TextView) layout.findViewById(R.id.item_consultList_tv_office);
        ivIcon = (ImageView) layout.findViewById(R.id.item_consultList_iv_icon);
    }

    @Override
    public void update(ConsultBean entity, int positon, int count) {
        tvName.setText(Utils.getFitStr(entity.getName()));
        tvOffice.setText(Utils.getFitStr(entity.getOfficeName()));

        // Only the exact string "1" shows the tab; null or any other value hides it. Both branches
        // set visibility because rows are recycled.
        if("1".equals(entity.getIsAdmin())){
            tvTab.setVisibility(View.VISIBLE);
        }else{
            tvTab.setVisibility(View.GONE);
        }

        Utils.setHttpImageLimit(entity.getImgageUrl(),ivIcon);
    }
}
