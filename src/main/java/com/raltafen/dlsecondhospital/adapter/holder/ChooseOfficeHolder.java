/*
 * A two-column office picker shown in a popup: the left list holds top-level offices and the right
 * list holds the sub-offices of the chosen left entry. Tapping a left entry marks it in the left
 * adapter and reloads the right list. Tapping a right entry sends the selected parent and child to
 * the UpdateUi callback as a two-element Object array, then closes the popup. The popup is created
 * lazily in showPop, so showPop must run before a right-list click reaches dismiss.
 */
package com.raltafen.dlsecondhospital.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.adapter.OfficeAdapter;
import com.raltafen.dlsecondhospital.bean.OfficeInfo;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.ImmUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseOfficeHolder implements AdapterView.OnItemClickListener {

    public ListView lvLeft;
    public ListView lvRight;

    public PopupWindow mPopupWindow;
    public View rootView;
    public OfficeAdapter leftAdapter;
    public OfficeAdapter rightAdapter;

    public UpdateUi ui;

    private int position = -1;

     /**
      * Both lists share this object as their click listener; onItemClick tells them apart by
      * comparing the parent view.
      */
     public ChooseOfficeHolder(Context context, UpdateUi ui) {
        rootView = View.inflate(context, R.layout.layout_choose_office, null);

        lvLeft = (ListView) rootView.findViewById(R.id.layout_chooseOffice_lv_left);
        lvRight = (ListView) rootView.findViewById(R.id.layout_chooseOffice_lv_right);

        leftAdapter = new OfficeAdapter(context, 0);
        rightAdapter = new OfficeAdapter(context, 1);

        lvLeft.setAdapter(leftAdapter);
        lvRight.setAdapter(rightAdapter);

        lvLeft.setOnItemClickListener(this);
        lvRight.setOnItemClickListener(this);


        this.ui = ui;
    }

    /**
     * The right list starts with the first office's sub-offices; an empty list leaves the right
     * list as it was. Returns this for chaining.
     */
    public ChooseOfficeHolder setOfficeList(List<OfficeInfo> list) {
        leftAdapter.setList(list);
        if (leftAdapter.getCount() > 0) {
            rightAdapter.setList(list.get(0).getSubOfficeList());
        }
        return this;
    }


    public void cese() {
        List<OfficeInfo> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            OfficeInfo office = new OfficeInfo();
            office.setOfficeName("左科室" + i);
            ArrayList<OfficeInfo> list1 = new ArrayList<>();
            for (int k = 0; k < 10; k++) {
                OfficeInfo office1 = new OfficeInfo();
                office1.setOfficeName("右科室" + i + "-" + k);
                list1.add(office1);
            }
            office.setSubOfficeList(list1);
            list.add(office);
        }
        leftAdapter.setList(list);
        rightAdapter.setList(list.get(0).getSubOfficeList());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each left click replaces the whole right list. For example, tapping left entry 3 loads
        // entry 3's sub-offices and records 3 as the left adapter's index.
        if (parent == lvLeft) {
            leftAdapter.setmIndex(position);
            leftAdapter.notifyDataSetChanged();
            rightAdapter.setList(leftAdapter.getList().get(position).getSubOfficeList());
        } else {
            if (ui != null) {
                // The parent is read through the left adapter's stored index, not the clicked
                // position, so it is whichever left entry was last marked.
                ui.updateUI(new Object[]{leftAdapter.getList().get(leftAdapter.getmIndex()), rightAdapter.getList().get(position)});
            }
            mPopupWindow.dismiss();
        }
    }

    public void showPop(final View view) {
        // The soft keyboard is hidden before the popup drops down under the anchor view.
        ImmUtils.hideIMM(view.getContext(), view);

        // The popup is built once and reused, since rootView can only be attached to one window.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            mPopupWindow.setOutsideTouchable(true);
        }
        mPopupWindow.showAsDropDown(view, 0, 0);
    }
}
