package com.raltafen.dlsecondhospital.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.raltafen.dlsecondhospital.publics.view.InhospitalQueryItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the inpatient query: one InhospitalQueryItemView per stay. setViews replaces all pages.
 */
public class InhospitalQueryPagerAdapter extends PagerAdapter {

    private List<InhospitalQueryItemView> views = new ArrayList<InhospitalQueryItemView>();

    public void setViews(List<InhospitalQueryItemView> views) {
        this.views = views == null ? new ArrayList<InhospitalQueryItemView>() : views;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // A page no longer in the list is dropped; kept pages stay where they are.
        int index = views.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }
}
