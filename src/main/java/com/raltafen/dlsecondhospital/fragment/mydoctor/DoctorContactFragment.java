/*
 * Shows the signed-in user's doctors as a contact list and opens a chat with the tapped doctor.
 * The view, adapter and list are built once in onCreate. Each onResume reloads data: when offline
 * it shows the no-data layout at once. Otherwise it clears GlobalInfo.mDoctorList and runs
 * GetDoctorAddressListAsync, whose callback reads that shared list to fill the adapter or show the
 * no-data layout. A tap stores the contact through ContactSqlManager before starting the chat.
 */
package com.raltafen.dlsecondhospital.fragment.mydoctor;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.adapter.DoctorContactsAdapter;
import com.raltafen.dlsecondhospital.async.GetDoctorAddressListAsync;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.yuntongxun.common.CCPAppManager;
import com.raltafen.dlsecondhospital.yuntongxun.common.utils.ToastUtil;
import com.raltafen.dlsecondhospital.yuntongxun.storage.ContactSqlManager;
import com.raltafen.dlsecondhospital.yuntongxun.ui.contact.ECContacts;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Description：Fragment通讯录
 */

public class DoctorContactFragment extends Fragment implements View.OnClickListener,
        ListView.OnItemClickListener {

    /**
     * Inflated once in onCreate and handed back by every onCreateView call.
     */
    private View viewMain;
    private ListView lvInfo;
    private RelativeLayout rlNoData;
    /**
     * Initial empty backing list for the adapter; later loads replace the adapter's data through
     * setData rather than filling this list.
     */
    private List<ECContacts> mList;
    private DoctorContactsAdapter mAdapter;
    /**
     * Read from the "setting" local info on each load with network, so it stays empty until then.
     */
    private String userId = "";
    private String userSessionId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Relies on onCreate having already inflated the view, which the fragment lifecycle runs
        // first.
        return viewMain;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent because no container is available in onCreate.
        viewMain = LayoutInflater.from(getActivity()).inflate(R.layout.dl_second_fragment_doctor_contact,
                null);
        mList = new ArrayList<>();
        mAdapter = new DoctorContactsAdapter(mList,getActivity());
        rlNoData = (RelativeLayout) viewMain.findViewById(R.id.no_data_rl);
        // Hidden until a load finds no network or no doctors.
        rlNoData.setVisibility(View.GONE);
        lvInfo = (ListView) viewMain.findViewById(R.id.lv_doctor_contact);
        lvInfo.setOnItemClickListener(this);
        lvInfo.setAdapter(mAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Runs on every onResume, so the list is refreshed each time the fragment comes back to the
     * foreground.
     */
    private void loadData() {
        if (!Utils.isConnNet(getActivity())) {
            rlNoData.setVisibility(View.VISIBLE);
            lvInfo.setVisibility(View.GONE);
        } else {
            userId = Utils.readLocalInfo(getActivity(), "setting", "userId");
            userSessionId = Utils.readLocalInfo(getActivity(), "setting", "userSessionId");
            String myHisId = GlobalInfo.userInfo.getMyHisId();
            // Cleared before the request so the callback cannot show a list left over from an
            // earlier load; if the task leaves it null, the no-data layout is shown.
            GlobalInfo.mDoctorList = null;
            // 获取我的医生信息
            new GetDoctorAddressListAsync(userId, userSessionId, myHisId, getActivity(), new UpdateUi() {
                @Override
                public void updateUI(Object ob) {
                    // A null list and an empty list are handled the same way, both leading to the
                    // no-data layout.
                    if (GlobalInfo.mDoctorList != null && GlobalInfo.mDoctorList.size() > 0) {
                        rlNoData.setVisibility(View.GONE);
                        lvInfo.setVisibility(View.VISIBLE);
                        mAdapter.setData(GlobalInfo.mDoctorList);
                    } else {
                        rlNoData.setVisibility(View.VISIBLE);
                        lvInfo.setVisibility(View.GONE);
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * 按字母顺序对通讯录成员进行排序
     */
    private void sortList(List<ECContacts> list) {
        // Orders contacts by sort key without regard to case, so "b" and "B" compare as equal and
        // both sort after "a".
        Comparator comparator = new MyComparator();
        Collections.sort(list, comparator);
    }

    public class MyComparator implements Comparator<ECContacts> {

        @Override
        public int compare(ECContacts s1, ECContacts s2) {
            // 对字母的大小写进行过忽略 如果不想忽略字母的大小写采用 s1.getSortKey().compareTo(s2.getSortKey())
            return s1.getSortKey().compareToIgnoreCase(s2.getSortKey());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page time covers only the visible
        // period.
        MobclickAgent.onPageStart("DoctorContactFragment");
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DoctorContactFragment");
    }

    @Override
    public void onClick(View v) {
        if (!Utils.isNotFastDoubleClick()) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores a tap that comes too soon after the previous one, so the chat cannot be opened
        // twice.
        if (Utils.isNotFastDoubleClick()) {
            // 去掉列表头部后的实际位置
            int realPosition = position - lvInfo.getHeaderViewsCount();
            // A tap on a header row gives a negative position here, and nothing further happens.
            if (realPosition >= 0) {
                ECContacts contact = (ECContacts) mAdapter.getItem(realPosition);
                // An id of -1 is treated like a missing contact, and the contact_none message is
                // shown instead.
                if (contact != null && contact.getId() != -1) {
                    List<ECContacts> contactList = new ArrayList<>();
                    contactList.add(contact);
                    // Writes the contact to local storage before the chat screen is opened.
                    ContactSqlManager.insertContacts(contactList);
                    CCPAppManager.startChattingAction(getActivity(), contact, true);
                } else {
                    ToastUtil.showMessage(R.string.contact_none);
                }
            }
        }
    }
}
