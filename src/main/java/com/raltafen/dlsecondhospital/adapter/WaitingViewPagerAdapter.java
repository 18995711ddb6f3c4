package com.raltafen.dlsecondhospital.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.raltafen.dlsecondhospital.bean.WaitingInfo;
import com.raltafen.dlsecondhospital.publics.view.WaitingViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One WaitingViewPagerFragment per waiting entry. Each entry keeps the fragment that shows it
 * (WaitingInfo.getFragment), so the queue poll can refresh the current page. notifyDataSetChanged
 * rebuilds every page from the current list.
 */
public class WaitingViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<WaitingInfo> list = new ArrayList<WaitingInfo>();

    public WaitingViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setList(List<WaitingInfo> list) {
        this.list = list == null ? new ArrayList<WaitingInfo>() : list;
    }

    public WaitingInfo getItemData(int position) {
        return list.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        WaitingInfo info = list.get(position);
        WaitingViewPagerFragment fragment = new WaitingViewPagerFragment();
        fragment.setData(info, position);
        info.setFragment(fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt on every notifyDataSetChanged, so each shows its entry of the new list.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry that holds this page may belong to the list before setList swapped patients.
        WaitingInfo info = ((WaitingViewPagerFragment) object).getData();
        if (info.getFragment() == object) {
            info.setFragment(null);
        }
        super.destroyItem(container, position, object);
    }
}
