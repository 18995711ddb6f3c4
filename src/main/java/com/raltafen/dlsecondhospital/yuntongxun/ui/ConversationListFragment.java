package com.raltafen.dlsecondhospital.yuntongxun.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.yuntongxun.common.CCPAppManager;
import com.raltafen.dlsecondhospital.yuntongxun.common.utils.ToastUtil;
import com.raltafen.dlsecondhospital.yuntongxun.core.ContactsCache;
import com.raltafen.dlsecondhospital.yuntongxun.storage.GroupSqlManager;
import com.raltafen.dlsecondhospital.yuntongxun.storage.IMessageSqlManager;
import com.raltafen.dlsecondhospital.yuntongxun.ui.contact.ECContacts;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天列表：每个会话的名称、最后一条消息、时间和未读数，点开进入聊天。
 * 所在界面实现 OnUpdateMsgUnreadCountsListener 时，每次刷新后通知它重算未读数
 */
public class ConversationListFragment extends Fragment implements AdapterView.OnItemClickListener {

    public interface OnUpdateMsgUnreadCountsListener {
        void OnUpdateMsgUnreadCounts();
    }

    private OnUpdateMsgUnreadCountsListener mUnreadListener;
    private ListView lvConversation;
    private TextView tvEmpty;
    private List<IMessageSqlManager.Conversation> mList = new ArrayList<IMessageSqlManager.Conversation>();
    private ConversationAdapter mAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        CCPAppManager.setContext(activity);
        if (activity instanceof OnUpdateMsgUnreadCountsListener) {
            mUnreadListener = (OnUpdateMsgUnreadCountsListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.conversation_list, container, false);
        lvConversation = (ListView) view.findViewById(R.id.conversation_lv);
        tvEmpty = (TextView) view.findViewById(R.id.conversation_tv_empty);
        mAdapter = new ConversationAdapter();
        lvConversation.setAdapter(mAdapter);
        lvConversation.setOnItemClickListener(this);
        return view;
    }

    /** 收到新消息时刷新 */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        refresh();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver,
                new IntentFilter(SDKCoreHelper.ACTION_RECEIVED_MESSAGE));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }

    private void refresh() {
        mList.clear();
        mList.addAll(IMessageSqlManager.queryConversations());
        mAdapter.notifyDataSetChanged();
        lvConversation.setVisibility(mList.isEmpty() ? View.GONE : View.VISIBLE);
        tvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        if (mUnreadListener != null) {
            mUnreadListener.OnUpdateMsgUnreadCounts();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!Utils.isNotFastDoubleClick()) {
            return;
        }
        IMessageSqlManager.Conversation conversation = mList.get(position);
        if (GroupSqlManager.isGroup(conversation.sessionId)) {
            ECContacts group = new ECContacts();
            group.setGroupId(conversation.sessionId);
            group.setImGroupId(conversation.sessionId);
            group.setGroupName(conversation.sessionName);
            CCPAppManager.startChattingAction(getActivity(), group, false);
        } else {
            ECContacts contact = ContactsCache.getInstance().getContact(conversation.sessionId);
            if (contact == null) {
                ToastUtil.showMessage(R.string.contact_none);
            } else {
                CCPAppManager.startChattingAction(getActivity(), contact, true);
            }
        }
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.conversation_list_item, parent, false);
            }
            IMessageSqlManager.Conversation conversation = mList.get(position);
            ((TextView) convertView.findViewById(R.id.conversation_item_tv_name)).setText(conversation.sessionName);
            ((TextView) convertView.findViewById(R.id.conversation_item_tv_time)).setText(conversation.date);
            String content;
            if (IMessageSqlManager.MSG_TYPE_VOICE.equals(conversation.msgType)) {
                content = "[语音]";
            } else if (IMessageSqlManager.MSG_TYPE_IMAGE.equals(conversation.msgType)) {
                content = "[图片]";
            } else if (IMessageSqlManager.MSG_TYPE_FILE.equals(conversation.msgType)) {
                content = "[文件]";
            } else {
                content = conversation.content;
            }
            ((TextView) convertView.findViewById(R.id.conversation_item_tv_content)).setText(content);
            TextView tvUnread = (TextView) convertView.findViewById(R.id.conversation_item_tv_unread);
            tvUnread.setText(String.valueOf(conversation.unreadCount));
            tvUnread.setVisibility(conversation.unreadCount > 0 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
