/*
 * Shows a list of ConsultBean rows in a ListView through a HolderBaseAdapter, with
 * ConsultListHolder binding each item_consult_list row. A list can be handed in with setList
 * before or after the fragment is added. It is kept in a field and pushed to the adapter once
 * isAdded() is true, and onActivityCreated pushes whatever list was stored earlier.
 */
package com.raltafen.dlsecondhospital.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.adapter.HolderBaseAdapter;
import com.raltafen.dlsecondhospital.adapter.holder.ConsultListHolder;
import com.raltafen.dlsecondhospital.bean.ConsultBean;

import java.util.ArrayList;
import java.util.List;

public class ConsultListFragment extends BaseFragment {

    private ListView lvInfo;
    private HolderBaseAdapter<ConsultBean> adapter;
    /**
     * Latest list given to setList; it stays null until setList is called.
     */
    private List<ConsultBean> consultBeans;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_consult_list;
    }

    @Override
    protected void initView(View layout) {
        lvInfo = (ListView) layout.findViewById(R.id.fragment_consult_list_info);
        adapter = new HolderBaseAdapter<>(activity, ConsultListHolder.class, R.layout.item_consult_list);
        lvInfo.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(isAdded()) {
            adapter.setList(consultBeans);
        }
    }

    /**
     * The list is stored first, so a call made before the fragment is added is applied later by
     * onActivityCreated rather than lost.
     */
    public void setList(List<ConsultBean> consultBeans){
        this.consultBeans = consultBeans;
        if(isAdded()) {
            adapter.setList(this.consultBeans);
        }
    }

    private void ceshi(){
        List<ConsultBean> consultBeans = new ArrayList<>();
        consultBeans.add(new ConsultBean("", "医生李", "主持", "心电科"));
        consultBeans.add(new ConsultBean("", "医生王", "主持", "骨科"));
        consultBeans.add(new ConsultBean("", "医生三", "主持", "外科"));
        consultBeans.add(new ConsultBean("", "医生好人", "主持", "内科"));
        consultBeans.add(new ConsultBean("", "医生回家", "主持", "会议"));
        adapter.setList(consultBeans);
    }

}
