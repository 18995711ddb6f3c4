/*
 * Shows one conversation, either with a doctor or with a group, as read from the local message
 * store, and sends text, hold-to-record voice, picked pictures and questionnaire rich-text
 * messages into it. The arguments decide the conversation: a non-empty group id makes it a group
 * chat, and otherwise the doctor's VoIP account is the recipient. mRecipients then keys both
 * loading and sending. Every send goes through sendMessage, whose callback reloads the list, and a
 * local broadcast also reloads it while the fragment is resumed. Recording state lives in
 * mRecorder, mVoiceFile and mRecordStart; startRecord sets it and stopRecord clears it.
 */
package com.raltafen.dlsecondhospital.yuntongxun.ui.chatting;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.bean.YTXMsgInfo;
import com.raltafen.dlsecondhospital.fragment.FragmentDoctorInfo;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.yuntongxun.common.utils.LogUtil;
import com.raltafen.dlsecondhospital.yuntongxun.common.utils.MediaPlayTools;
import com.raltafen.dlsecondhospital.yuntongxun.storage.IMessageSqlManager;
import com.raltafen.dlsecondhospital.yuntongxun.ui.SDKCoreHelper;
import com.raltafen.dlsecondhospital.yuntongxun.ui.contact.ECContacts;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECImageMessageBody;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECRichTextMessageBody;
import com.yuntongxun.ecsdk.ECTextMessageBody;
import com.yuntongxun.ecsdk.ECVoiceMessageBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 聊天：与医生单聊（上方医生名片）或咨询群聊。消息存在本地库里按会话列出；可发文字、语音（按住说话）、
 * 图片和问诊表。带 consultOrderId 打开时为已结束咨询的记录，只看不发
 */
public class MyChattingFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = LogUtil.getLogUtilsTag(MyChattingFragment.class);

    /**
     * Request code for the gallery pick; onActivityResult matches it before sending the chosen
     * picture.
     */
    private static final int REQUEST_CODE_IMAGE = 1;
    /**
     * Request code for the microphone permission prompt, checked in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_RECORD_AUDIO = 2;
    /** 录音最短一秒 */
    private static final int MIN_VOICE_MILLIS = 1000;

    /**
     * The host activity must implement this, because onAttach casts to it without checking; any
     * other activity fails with ClassCastException on attach.
     */
    public interface OnMyChattingAttachListener {
        void onChattingAttach();
    }

    private ECContacts mContacts;
    /** 会话：群组ID或医生的 IM 账号 */
    private String mRecipients;
    /**
     * True when the contact has a non-empty group id; isPeerChat returns it as is.
     */
    private boolean isGroup;
    private boolean isDoctor;
    /**
     * When non-empty, the input bar is hidden and the conversation can only be read.
     */
    private String consultOrderId;
    /**
     * The user's own id from local settings, passed to SDKCoreHelper.sendMessage with each send.
     */
    private String userId;

    private ListView lvMsg;
    private LinearLayout llInput;
    private ImageView ivVoice;
    private EditText etContent;
    private Button btnVoice;
    private ImageView ivPic;
    private Button btnSend;

    /**
     * Backing list given to the adapter at creation; refreshMessages passes later results through
     * setItems.
     */
    private ArrayList<YTXMsgInfo> mList = new ArrayList<YTXMsgInfo>();
    private MyChattingListAdapter2 mAdapter;

    /**
     * Non-null only while a recording runs; stopRecord treats null as nothing to stop.
     */
    private MediaRecorder mRecorder;
    private File mVoiceFile;
    /**
     * Wall-clock start time of the current recording, which stopRecord uses to measure its length.
     */
    private long mRecordStart;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((OnMyChattingAttachListener) activity).onChattingAttach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_chatting_fragment, container, false);
        Bundle bundle = getArguments();
        mContacts = bundle.getParcelable("doctorInfo");
        isDoctor = bundle.getBoolean("isDoctor", false);
        consultOrderId = bundle.getString("consultOrderId");
        // The group takes priority: when the contact has both a group id and a VoIP account,
        // messages go to the group.
        isGroup = !Utils.strNullMeans(mContacts.getImGroupId());
        mRecipients = isGroup ? mContacts.getImGroupId() : mContacts.getImVoip();
        userId = Utils.readLocalInfo(getActivity(), "setting", "userId");

        lvMsg = (ListView) view.findViewById(R.id.chatting_lv_msg);
        llInput = (LinearLayout) view.findViewById(R.id.chatting_ll_input);
        ivVoice = (ImageView) view.findViewById(R.id.chatting_iv_voice);
        etContent = (EditText) view.findViewById(R.id.chatting_et_content);
        btnVoice = (Button) view.findViewById(R.id.chatting_btn_voice);
        ivPic = (ImageView) view.findViewById(R.id.chatting_iv_pic);
        btnSend = (Button) view.findViewById(R.id.chatting_btn_send);
        ivVoice.setOnClickListener(this);
        ivPic.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        // Press starts recording, release sends, and cancel (for example when a parent view takes
        // over the gesture) discards. Returning true consumes the down event, so the button keeps
        // receiving the up or cancel that follows.
        btnVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startRecord();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    stopRecord(true);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopRecord(false);
                }
                return true;
            }
        });
        // 已结束咨询的记录只看不发
        if (!Utils.strNullMeans(consultOrderId)) {
            llInput.setVisibility(View.GONE);
        }
        // Doctor chats embed a doctor card child fragment built from the same contact and show its
        // container.
        if (isDoctor) {
            FragmentDoctorInfo doctorInfo = new FragmentDoctorInfo();
            Bundle args = new Bundle();
            args.putParcelable("doctorInfo", mContacts);
            doctorInfo.setArguments(args);
            view.findViewById(R.id.chatting_fl_doctor_info).setVisibility(View.VISIBLE);
            getChildFragmentManager().beginTransaction().replace(R.id.chatting_fl_doctor_info, doctorInfo).commit();
        }

        mAdapter = new MyChattingListAdapter2(getActivity(), mList);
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
            // Registered only between onResume and onPause, so these reloads happen only while the
            // fragment is resumed.
            refreshMessages();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Reloads before registering, so messages stored while paused appear; the receiver then
        // handles new arrivals.
        refreshMessages();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver,
                new IntentFilter(SDKCoreHelper.ACTION_RECEIVED_MESSAGE));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        // Leaving the screen mid-press discards any running recording instead of sending it, and
        // stops voice playback.
        stopRecord(false);
        MediaPlayTools.getInstance().stop();
        mAdapter.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment can be destroyed without onCreateView having built the adapter, so the
        // adapter is checked for null first.
        if (mAdapter != null) {
            mAdapter.onDestory();
        }
    }

    /**
     * 从库里重新列出这个会话的消息并置为已读，滚到最后一条
     */
    private void refreshMessages() {
        // With no recipient nothing is queried, and the list keeps what it showed before.
        if (Utils.strNullMeans(mRecipients)) {
            return;
        }
        // Each call reloads the whole conversation: it requeries all messages for mRecipients,
        // marks them read, then scrolls to the last row (with 12 messages, position 11).
        mAdapter.setItems(IMessageSqlManager.queryIMessages(getActivity(), mRecipients));
        mAdapter.notifyDataSetChanged();
        IMessageSqlManager.setIMessageRead(mRecipients);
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
        } else if (v == ivVoice) {
            // 文字与语音输入切换
            boolean toVoice = btnVoice.getVisibility() != View.VISIBLE;
            btnVoice.setVisibility(toVoice ? View.VISIBLE : View.GONE);
            etContent.setVisibility(toVoice ? View.GONE : View.VISIBLE);
            btnSend.setVisibility(toVoice ? View.GONE : View.VISIBLE);
            ivVoice.setImageResource(toVoice ? R.drawable.chatting_mode_text : R.drawable.chatting_mode_voice);
        } else if (v == ivPic) {
            // Opens the system picture picker; the result comes back in onActivityResult under
            // REQUEST_CODE_IMAGE.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_CODE_IMAGE);
        }
    }

    /**
     * 发给当前会话；发出后存库并刷新列表，发出的文字从输入框清掉
     */
    private void sendMessage(ECMessage message) {
        if (Utils.strNullMeans(mRecipients)) {
            Utils.Toast(getActivity(), "发送失败：没有聊天对象");
            return;
        }
        // The recipient is set here, so callers only build the message type and body.
        message.setTo(mRecipients);
        SDKCoreHelper.sendMessage(getActivity(), message, mContacts.getName(), userId, new SDKCoreHelper.OnSentListener() {
            @Override
            public void onSent(ECMessage msg) {
                // Only text sends clear the input; voice, picture and rich-text sends leave any
                // typed draft in place.
                if (msg.getType() == ECMessage.Type.TXT) {
                    etContent.setText("");
                }
                refreshMessages();
            }
        });
    }

    /**
     * 聊天文件放在应用目录 ytx/ 下
     */
    private File newChattingFile(String name) {
        // Files go under the app's private files directory; mkdirs leaves an existing ytx folder
        // as it is.
        File dir = new File(getActivity().getFilesDir(), "ytx");
        dir.mkdirs();
        return new File(dir, name);
    }

    private void startRecord() {
        // Without microphone permission the prompt is shown and this press records nothing. The
        // user must press again after granting, and the release of this press finds mRecorder null
        // and returns.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_RECORD_AUDIO);
            return;
        }
        // The current time in milliseconds makes the name, and the .amr suffix matches the AMR
        // narrowband format set below.
        mVoiceFile = newChattingFile("voice_" + System.currentTimeMillis() + ".amr");
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mVoiceFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
            mRecordStart = System.currentTimeMillis();
            btnVoice.setText("松开 发送");
        } catch (Exception e) {
            // On any setup failure the recorder is released and set to null, so the matching
            // release or cancel does nothing.
            LogUtil.e(TAG, "record failed", e);
            mRecorder.release();
            mRecorder = null;
            Utils.Toast(getActivity(), "录音失败");
        }
    }

    /**
     * @param send 松手时发出；取消或不足一秒则丢掉
     */
    private void stopRecord(boolean send) {
        // Called on release, on cancel and from onPause; with no running recording it returns at
        // once.
        if (mRecorder == null) {
            return;
        }
        // The length is measured before stop, so the stop call itself is not counted.
        long millis = System.currentTimeMillis() - mRecordStart;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // 刚开始就松手时录音机没有数据
            send = false;
        }
        mRecorder.release();
        mRecorder = null;
        btnVoice.setText("按住 说话");
        // A 800 ms press is rejected as too short. A 2500 ms press passes and, by integer
        // division, is sent as 2 seconds.
        if (send && millis < MIN_VOICE_MILLIS) {
            Utils.Toast(getActivity(), "说话时间太短");
            send = false;
        }
        if (!send) {
            // A discarded recording deletes its file, so unsent clips do not pile up in ytx.
            mVoiceFile.delete();
            return;
        }
        ECMessage message = ECMessage.createECMessage(ECMessage.Type.VOICE);
        message.setBody(new ECVoiceMessageBody(mVoiceFile, (int) (millis / 1000)));
        sendMessage(message);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a refusal is reported; a grant starts nothing, and the user presses the button
        // again.
        if (requestCode == REQUEST_CODE_RECORD_AUDIO
                && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Utils.Toast(getActivity(), "请打开录音权限后再发语音");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without data or a Uri, sends nothing.
        if (requestCode == REQUEST_CODE_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // The picture is copied first, so the message body points at an app file and not at
            // the picker's Uri.
            File file = copyToChattingFile(data.getData());
            if (file != null) {
                ECMessage message = ECMessage.createECMessage(ECMessage.Type.IMAGE);
                message.setBody(new ECImageMessageBody(file));
                sendMessage(message);
            }
        }
    }

    /**
     * 选中的图片复制到聊天目录，失败为 null
     */
    private File copyToChattingFile(Uri uri) {
        // The name uses the current time in milliseconds, like voice files, and lives in the same
        // ytx folder.
        File file = newChattingFile("image_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getActivity().getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The finally block closes both streams before the file reaches the caller.
            return file;
        } catch (Exception e) {
            LogUtil.e(TAG, "read picture failed", e);
            Utils.Toast(getActivity(), "读取图片失败");
            // A partly written copy is deleted, and the caller gets null and sends nothing.
            file.delete();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                // closing only
            }
        }
    }

    /**
     * 填好的问诊表（网页返回的地址）以图文消息发给对方
     */
    public void updateQuestionnaire(String url) {
        String desc = "问诊表已填写";
        ECMessage message = ECMessage.createECMessage(ECMessage.Type.RICH_TEXT);
        // The body carries the url; a pipe-joined string of a title, the description and the url;
        // the description; and an empty last argument.
        message.setBody(new ECRichTextMessageBody(url, "问诊表|" + desc + "|" + url, desc, ""));
        sendMessage(message);
    }

    /**
     * MyVoiceRowViewHolder reaches the adapter through this for its click listener and playing
     * position.
     */
    public MyChattingListAdapter2 getChattingAdapter() {
        return mAdapter;
    }

    public String getDoctorId() {
        return mContacts.getDoctorId();
    }

    /**
     * 是否为群聊
     */
    public boolean isPeerChat() {
        // Returns isGroup, so the result is true for group conversations.
        return isGroup;
    }
}
