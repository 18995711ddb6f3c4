/*
 * Binds one expert entry to a list row: portrait, name, title, department line, specialty and
 * price. The constructor caches the views once, and update sets the text or visibility of every
 * one of them on each bind, so a recycled row never keeps the previous expert's values.
 */
package com.raltafen.dlsecondhospital.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.ExpertAdviceInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ExpertAdviceHolder extends BaseViewHolder<ExpertAdviceInfo> {

    private TextView tvName, tvPosition, tvOffice, tvGoodAt, tvPrice;
    private ImageView ivIcon;

    public ExpertAdviceHolder(View itemView) {
        super(itemView);
        tvName = (TextView) itemView.findViewById(R.id.item_expertAdvice_tv_name);
        tvPosition = (TextView) itemView.findViewById(R.id.item_expertAdvice_tv_position);
        tvOffice = (TextView) itemView.findViewById(R.id.item_expertAdvice_tv_office);
        tvGoodAt = (TextView) itemView.findViewById(R.id.item_expertAdvice_tv_goodAt);
        tvPrice = (TextView) itemView.findViewById(R.id.item_expertAdvice_tv_price);
        ivIcon = (ImageView) itemView.findViewById(R.id.item_expertAdvice_iv_icon);
    }

    @Override
    public void update(ExpertAdviceInfo entity, int positon, int count) {
        // A blank URL sets the default head drawable directly and skips the loader; otherwise that
        // same drawable is passed three times to the load options.
        if (Utils.strNullMeans(entity.getImageUrl())) {
            ivIcon.setImageResource(R.drawable.dl_second_icon_doctorhead);
        } else {
            ImageLoader.getInstance().displayImage(entity.getImageUrl(), ivIcon, Utils.getImageLoadOptions(R.drawable.dl_second_icon_doctorhead, R.drawable.dl_second_icon_doctorhead, R.drawable.dl_second_icon_doctorhead));
        }
        tvName.setText(Utils.getFitStr(entity.getName()));
        // Department and sub-department are joined with a separator only when both are present:
        // office A with sub B gives "A | B", only B gives "B".
        StringBuffer sb = new StringBuffer("");
        if (!Utils.strNullMeans(entity.getOfficeName())) {
            sb.append(entity.getOfficeName());
        }
        if (!Utils.strNullMeans(entity.getSubOfficeName())) {
            if (sb.length() > 0) {
                sb.append(" | ");
            }
            sb.append(entity.getSubOfficeName());
        }
        tvPosition.setText(Utils.getFitStr(entity.getPosition()));
        // With neither name present the office view is hidden rather than left as an empty line.
        if (sb.length() > 0) {
            tvOffice.setVisibility(View.VISIBLE);
            tvOffice.setText(sb);
        } else {
            tvOffice.setVisibility(View.GONE);
        }
        tvGoodAt.setText("擅长：" + Utils.getFitStr(entity.getGoodAt()));
        tvPrice.setText("Y" + Utils.getFitStr(entity.getCost()));
    }
}
