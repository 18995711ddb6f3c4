/*
 * Shows a consultation group's messages from the local store and, when the isConsult argument is
 * true, sends text into that group. The contact's group id is the only key: refreshMessages loads
 * by it and sendMessage addresses to it. The voice and picture buttons of the shared layout are
 * hidden. The inner adapter reads the fragment's mList directly and draws every message as a text
 * row, and tapping a rich-text row opens the questionnaire page. The host activity receives that
 * page's result and passes it to updateQuestionnaire, which sends a rich-text message back through
 * sendMessage.
 */
package com.raltafen.dlsecondhospital.yuntongxun.ui.chatting;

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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.activity.ImageWebViewActivity;
import com.raltafen.dlsecondhospital.bean.YTXMsgInfo;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.yuntongxun.common.utils.BitmapUtil;
import com.raltafen.dlsecondhospital.yuntongxun.common.utils.DateUtil;
import com.raltafen.dlsecondhospital.yuntongxun.storage.IMessageSqlManager;
import com.raltafen.dlsecondhospital.yuntongxun.ui.SDKCoreHelper;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.holder.DescriptionViewHolder;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.view.ChattingItemContainer;
import com.raltafen.dlsecondhospital.yuntongxun.ui.contact.ECContacts;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECRichTextMessageBody;
import com.yuntongxun.ecsdk.ECTextMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 会诊群聊（视频会诊界面下方的“消息”页）：收发文字，问诊表以图文消息发出；像单聊一样以本人 userId 存为发送者、以联系人名存会话名。
 * isConsult 为 false 时只看不发
 */
public class MyConsultChattingFragment extends Fragment implements View.OnClickListener {

    /**
     * The host activity must implement this; onAttach casts to it without checking.
     */
    public interface OnChattingAttachListener {
        void onChattingAttach();
    }

    private ECContacts mContacts;
    /** 会诊的群组ID */
    private String mRecipients;
    /**
     * The user's own id from local settings. It is sent as the sender, and the adapter compares it
     * with each message's sender to decide which rows show as sent.
     */
    private String userId;

    private ListView lvMsg;
    private EditText etContent;
    private Button btnSend;

    /**
     * Shared with the adapter, which reads it directly; refreshMessages clears and refills this
     * same list.
     */
    private List<YTXMsgInfo> mList = new ArrayList<YTXMsgInfo>();
    private ConsultMessageAdapter mAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((OnChattingAttachListener) activity).onChattingAttach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_chatting_fragment, container, false);
        Bundle bundle = getArguments();
        mContacts = bundle.getParcelable("doctorInfo");
        boolean isConsult = bundle.getBoolean("isConsult", false);
        // Only the group id is used. A contact without one leaves mRecipients empty, so nothing
        // loads and sending shows an error.
        mRecipients = mContacts.getImGroupId();
        userId = Utils.readLocalInfo(getActivity(), "setting", "userId");

        lvMsg = (ListView) view.findViewById(R.id.chatting_lv_msg);
        etContent = (EditText) view.findViewById(R.id.chatting_et_content);
        btnSend = (Button) view.findViewById(R.id.chatting_btn_send);
        btnSend.setOnClickListener(this);
        // 会诊群聊只发文字
        view.findViewById(R.id.chatting_iv_voice).setVisibility(View.GONE);
        view.findViewById(R.id.chatting_iv_pic).setVisibility(View.GONE);
        // A read-only view hides the whole input bar.
        if (!isConsult) {
            view.findViewById(R.id.chatting_ll_input).setVisibility(View.GONE);
        }
        mAdapter = new ConsultMessageAdapter();
        lvMsg.setAdapter(mAdapter);

        // Starts the messaging SDK if it is not yet logged in, so this screen can send and
        // receive.
        if (!GlobalInfo.isChattingLogin) {
            SDKCoreHelper.init(getActivity());
        }
        return view;
    }

    /** 收到新消息时刷新 */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs only between onResume and onPause, while the receiver is registered.
            refreshMessages();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Reloads first, so messages that arrived while paused show up.
        refreshMessages();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver,
                new IntentFilter(SDKCoreHelper.ACTION_RECEIVED_MESSAGE));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }

    private void refreshMessages() {
        if (Utils.strNullMeans(mRecipients)) {
            return;
        }
        // Clearing and refilling the same list keeps the adapter's reference to it valid.
        mList.clear();
        mList.addAll(IMessageSqlManager.queryIMessages(getActivity(), mRecipients));
        mAdapter.notifyDataSetChanged();
        IMessageSqlManager.setIMessageRead(mRecipients);
        // Scrolls to the newest message; with 5 messages this selects position 4.
        lvMsg.setSelection(mAdapter.getCount() - 1);
    }

    @Override
    public void onClick(View v) {
        if (v == btnSend) {
            String text = etContent.getText().toString().trim();
            if (Utils.strNullMeans(text)) {
                Utils.Toast(getActivity(), "请输入内容");
                return;
            }
            ECMessage message = ECMessage.createECMessage(ECMessage.Type.TXT);
            message.setBody(new ECTextMessageBody(text));
            sendMessage(message);
        } else if (v.getTag() instanceof YTXMsgInfo) {
            // 点图文消息：打开问诊表，填好后由界面的 onActivityResult(1911) 交回 updateQuestionnaire
            YTXMsgInfo ymi = (YTXMsgInfo) v.getTag();
            Intent intent = new Intent(getActivity(), ImageWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", "问诊表详情");
            bundle.putString("url", ymi.getRichUrl());
            intent.putExtras(bundle);
            // Started through the activity, so the result goes to the activity's onActivityResult
            // and not to this fragment's.
            getActivity().startActivityForResult(intent, 1911);
        }
    }

    /**
     * 发到会诊群；发出后存库并刷新列表
     */
    private void sendMessage(ECMessage message) {
        if (Utils.strNullMeans(mRecipients)) {
            Utils.Toast(getActivity(), "发送失败：没有会诊群组");
            return;
        }
        // The recipient is always the consultation group.
        message.setTo(mRecipients);
        SDKCoreHelper.sendMessage(getActivity(), message, mContacts.getName(), userId, new SDKCoreHelper.OnSentListener() {
            @Override
            public void onSent(ECMessage msg) {
                // Only text sends clear the input box.
                if (msg.getType() == ECMessage.Type.TXT) {
                    etContent.setText("");
                }
                refreshMessages();
            }
        });
    }

    /**
     * 填好的问诊表（网页返回的地址）以图文消息发到会诊群
     */
    public void updateQuestionnaire(String url) {
        String desc = "问诊表已填写";
        ECMessage message = ECMessage.createECMessage(ECMessage.Type.RICH_TEXT);
        // Same body layout as the single chat: the url, a pipe-joined title, description and url,
        // the description, and an empty last argument.
        message.setBody(new ECRichTextMessageBody(url, "问诊表|" + desc + "|" + url, desc, ""));
        sendMessage(message);
    }

    /**
     * 会诊为群聊
     */
    public boolean isPeerChat() {
        // Always true, whatever the contact holds.
        return true;
    }

    /**
     * 会诊消息列表：自己发的在右，其他人的在左；语音、图片、文件只显示类别
     */
    private class ConsultMessageAdapter extends BaseAdapter {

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
        public int getViewTypeCount() {
            // Two layouts, received (0) and sent (1), so the list only passes back a recycled row
            // built with the matching layout.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return isSend(mList.get(position)) ? 1 : 0;
        }

        private boolean isSend(YTXMsgInfo ymi) {
            // A row counts as sent when its sender equals this user's id.
            return userId.equals(ymi.getMsg_sender());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            YTXMsgInfo ymi = mList.get(position);
            boolean send = isSend(ymi);
            // A holder is made once for each new row; recycled rows take it from the tag, and the
            // view type keeps sent and received layouts apart.
            if (convertView == null) {
                convertView = new ChattingItemContainer(LayoutInflater.from(getActivity()),
                        send ? R.layout.chatting_item_to : R.layout.chatting_item_from);
                DescriptionViewHolder holder = new DescriptionViewHolder(send ? 1 : 0);
                // The second argument is the receive flag, hence the negation of send.
                holder.initBaseHolder(convertView, !send);
                convertView.setTag(holder);
            }
            DescriptionViewHolder holder = (DescriptionViewHolder) convertView.getTag();
            // 只有第一行显示时间
            if (position == 0) {
                holder.getChattingTime().setVisibility(View.VISIBLE);
                holder.getChattingTime().setBackgroundResource(R.drawable.chat_tips_bg);
                holder.getChattingTime().setText(DateUtil.getDateString(ymi.getTime(), DateUtil.SHOW_TYPE_CHATTING));
            } else {
                holder.getChattingTime().setVisibility(View.GONE);
            }
            holder.getChattingUser().setText(ymi.getName());
            // The sender name line is hidden when the name is empty.
            holder.getChattingUser().setVisibility(Utils.strNullMeans(ymi.getName()) ? View.GONE : View.VISIBLE);
            BitmapUtil.setIMHeadImage(ymi.getHeadUrl(), holder.getChattingAvatar());
            String type = ymi.getMsg_type();
            if (IMessageSqlManager.MSG_TYPE_RICH_TEXT.equals(type)) {
                holder.contentTv.setText(ymi.getRichImgDesc());
                // The tag and listener send taps to onClick with this message.
                holder.contentTv.setTag(ymi);
                holder.contentTv.setOnClickListener(MyConsultChattingFragment.this);
            } else {
                if (IMessageSqlManager.MSG_TYPE_VOICE.equals(type)) {
                    holder.contentTv.setText("[语音]");
                } else if (IMessageSqlManager.MSG_TYPE_IMAGE.equals(type)) {
                    holder.contentTv.setText("[图片]");
                } else if (IMessageSqlManager.MSG_TYPE_FILE.equals(type)) {
                    holder.contentTv.setText("[文件]");
                } else {
                    holder.contentTv.setText(ymi.getMsg_content());
                }
                // Cleared on other rows, because a recycled row may still carry a rich-text tag
                // and listener.
                holder.contentTv.setTag(null);
                holder.contentTv.setOnClickListener(null);
            }
            return convertView;
        }
    }
}
