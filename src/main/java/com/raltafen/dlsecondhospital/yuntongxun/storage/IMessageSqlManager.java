/*
 * Stores chat messages in the message table and reads them back per session, as a conversation
 * list and as unread counts. Sent messages are filed under their recipient and saved read;
 * received ones go under the sender for one-to-one chats or under the group id for group chats and
 * are saved unread. Each body type fills its own columns. queryConversations treats the highest-id
 * row of each session as its latest message, and setIMessageRead clears a session's unread count.
 */
package com.raltafen.dlsecondhospital.yuntongxun.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.raltafen.dlsecondhospital.bean.YTXMsgInfo;
import com.raltafen.dlsecondhospital.yuntongxun.core.ContactsCache;
import com.raltafen.dlsecondhospital.yuntongxun.ui.contact.ECContacts;
import com.yuntongxun.ecsdk.ECFileMessageBody;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECRichTextMessageBody;
import com.yuntongxun.ecsdk.ECTextMessageBody;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 聊天消息表：每条消息一行，按会话（对方 IM 账号或群组ID）归类
 */
public class IMessageSqlManager extends AbstractSQLManager {

    /** 消息类型（YTXMsgInfo.msg_type） */
    public static final String MSG_TYPE_TEXT = "1";
    public static final String MSG_TYPE_VOICE = "2";
    public static final String MSG_TYPE_FILE = "3";
    public static final String MSG_TYPE_IMAGE = "4";
    public static final String MSG_TYPE_RICH_TEXT = "8";

    /**
     * 一个会话：最后一条消息与未读数
     */
    public static class Conversation {
        /**
         * Session key: the other side's IM account or the group id.
         */
        public String sessionId;
        public String sessionName;
        public String msgType;
        public String content;
        /**
         * create_date text in the form yyyy-MM-dd HH:mm:ss.
         */
        public String date;
        /**
         * Number of is_read = 0 rows in the session.
         */
        public int unreadCount;
    }

    /**
     * 存入一条发出的消息（已读），归入收信方（对方账号或群组ID）的会话
     *
     * @param sessionName 会话名（医生姓名或群名）
     * @param sender      发送者的用户ID
     * @param name        发送者姓名
     * @param headUrl     发送者头像
     */
    public static long insertIMessage(ECMessage message, String sessionName, String sender, String name, String headUrl) {
        // is_read 1: one's own messages never add to an unread count.
        return insert(message, message.getTo(), sessionName, sender, name, headUrl, 1);
    }

    /**
     * 存入一条收到的消息（未读），归入它的会话：发给本人的归入发送者的会话（与发给该医生的同一会话），
     * 发到群里的归入该群；会话名沿用会话里已存的名称，单聊没有时用联系人的姓名
     *
     * @param myAccount 本人的 IM 账号
     */
    public static long insertReceivedIMessage(ECMessage message, String myAccount) {
        // A null myAccount makes every message count as a group message, filed under its
        // recipient.
        boolean toMe = myAccount != null && myAccount.equals(message.getTo());
        // Example: a message from "A" to me goes to session "A", the same session my messages to
        // "A" were filed under; from "A" to group "G" it goes to "G".
        String sessionId = toMe ? message.getFrom() : message.getTo();
        // Contacts are looked up only for one-to-one messages; group messages get no contact, so
        // no head URL.
        ECContacts contact = toMe ? ContactsCache.getInstance().getContact(sessionId) : null;
        String sessionName = "";
        // Newest non-empty name already stored in this session, so the session keeps the name its
        // earlier messages carried.
        Cursor cursor = getDatabase().query(TABLE_IM_MESSAGE, new String[]{"session_name"},
                "session_id = ? AND session_name != ''", new String[]{sessionId}, null, null, "id DESC", "1");
        try {
            if (cursor.moveToFirst()) {
                sessionName = cursor.getString(0);
            } else if (contact != null) {
                sessionName = contact.getName();
            }
        } finally {
            cursor.close();
        }
        // The message's nickname wins; the contact's name is used only when the nickname is empty
        // and a contact was found.
        String name = TextUtils.isEmpty(message.getNickName()) && contact != null ? contact.getName() : message.getNickName();
        return insert(message, sessionId, sessionName, message.getFrom(), name, contact == null ? null : contact.getImageUrl(), 0);
    }

    private static long insert(ECMessage message, String sessionId, String sessionName, String sender, String name,
                               String headUrl, int read) {
        ContentValues values = new ContentValues();
        values.put("msg_id", message.getMsgId());
        values.put("session_id", sessionId);
        values.put("session_name", nullToEmpty(sessionName));
        values.put("sender", nullToEmpty(sender));
        values.put("name", nullToEmpty(name));
        values.put("head_url", nullToEmpty(headUrl));
        values.put("msg_type", getMsgType(message.getType()));
        // Only the columns of the body's type are filled; the rest stay NULL, which queryIMessages
        // turns into "".
        if (message.getBody() instanceof ECTextMessageBody) {
            values.put("content", ((ECTextMessageBody) message.getBody()).getMessage());
        } else if (message.getBody() instanceof ECFileMessageBody) {
            ECFileMessageBody body = (ECFileMessageBody) message.getBody();
            values.put("file_url", body.getRemoteUrl());
            values.put("file_name", body.getFileName());
            values.put("file_path", body.getLocalUrl());
            // Stored as text, e.g. a length of 2048 becomes "2048".
            values.put("file_size", String.valueOf(body.getLength()));
        } else if (message.getBody() instanceof ECRichTextMessageBody) {
            ECRichTextMessageBody body = (ECRichTextMessageBody) message.getBody();
            values.put("rich_url", body.getUrl());
            values.put("rich_title", body.getTitle());
            values.put("rich_img_path", body.getPicUrl());
            values.put("rich_img_desc", body.getDescription());
        }
        // Uses the message's own timestamp, formatted in the device's default time zone.
        values.put("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(message.getMsgTime())));
        values.put("is_read", read);
        // Returns the new row id, or -1 if the insert failed.
        return getDatabase().insert(TABLE_IM_MESSAGE, null, values);
    }

    /**
     * Any type not listed, text included, maps to "1".
     */
    private static String getMsgType(ECMessage.Type type) {
        switch (type) {
            case VOICE:
                return MSG_TYPE_VOICE;
            case FILE:
                return MSG_TYPE_FILE;
            case IMAGE:
                return MSG_TYPE_IMAGE;
            case RICH_TEXT:
                return MSG_TYPE_RICH_TEXT;
            default:
                return MSG_TYPE_TEXT;
        }
    }

    /**
     * 一个会话的全部消息，先早后晚
     */
    public static ArrayList<YTXMsgInfo> queryIMessages(Context context, String sessionId) {
        ArrayList<YTXMsgInfo> list = new ArrayList<YTXMsgInfo>();
        // Ordered by id, i.e. insertion order, not by create_date.
        Cursor cursor = getDatabase().query(TABLE_IM_MESSAGE, null, "session_id = ?",
                new String[]{sessionId}, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                YTXMsgInfo info = new YTXMsgInfo(context);
                info.setMsg_id(nullToEmpty(cursor.getString(cursor.getColumnIndex("msg_id"))));
                // session_id is put into YTXMsgInfo's group_id field for one-to-one sessions too.
                info.setGroup_id(nullToEmpty(cursor.getString(cursor.getColumnIndex("session_id"))));
                info.setMsg_sender(nullToEmpty(cursor.getString(cursor.getColumnIndex("sender"))));
                info.setName(nullToEmpty(cursor.getString(cursor.getColumnIndex("name"))));
                info.setHeadUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("head_url"))));
                info.setMsg_type(nullToEmpty(cursor.getString(cursor.getColumnIndex("msg_type"))));
                info.setMsg_content(nullToEmpty(cursor.getString(cursor.getColumnIndex("content"))));
                info.setMsg_file_url(nullToEmpty(cursor.getString(cursor.getColumnIndex("file_url"))));
                info.setMsg_file_name(nullToEmpty(cursor.getString(cursor.getColumnIndex("file_name"))));
                info.setFilePath(nullToEmpty(cursor.getString(cursor.getColumnIndex("file_path"))));
                info.setMsg_file_size(nullToEmpty(cursor.getString(cursor.getColumnIndex("file_size"))));
                info.setRichUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("rich_url"))));
                info.setRichTitle(nullToEmpty(cursor.getString(cursor.getColumnIndex("rich_title"))));
                info.setRichImgPath(nullToEmpty(cursor.getString(cursor.getColumnIndex("rich_img_path"))));
                info.setRichImgDesc(nullToEmpty(cursor.getString(cursor.getColumnIndex("rich_img_desc"))));
                info.setDate_created(nullToEmpty(cursor.getString(cursor.getColumnIndex("create_date"))));
                list.add(info);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 会话的消息全部置为已读
     */
    public static void setIMessageRead(String sessionId) {
        ContentValues values = new ContentValues();
        values.put("is_read", 1);
        // Only unread rows are touched; when none remain the update changes nothing.
        getDatabase().update(TABLE_IM_MESSAGE, values, "session_id = ? AND is_read = 0", new String[]{sessionId});
    }

    /**
     * 会话列表，最近的在前
     */
    public static List<Conversation> queryConversations() {
        List<Conversation> list = new ArrayList<Conversation>();
        // A session's latest message is its row with the greatest id, not the latest create_date;
        // the correlated subquery counts that session's unread rows, and sessions are listed by
        // that id, newest first.
        Cursor cursor = getDatabase().rawQuery("SELECT m.session_id, m.session_name, m.msg_type, m.content, "
                + "m.rich_img_desc, m.create_date, (SELECT COUNT(*) FROM " + TABLE_IM_MESSAGE
                + " u WHERE u.session_id = m.session_id AND u.is_read = 0) AS unread FROM "
                + TABLE_IM_MESSAGE + " m WHERE m.id IN (SELECT MAX(id) FROM " + TABLE_IM_MESSAGE
                + " GROUP BY session_id) ORDER BY m.id DESC", null);
        try {
            while (cursor.moveToNext()) {
                Conversation conversation = new Conversation();
                conversation.sessionId = cursor.getString(0);
                conversation.sessionName = nullToEmpty(cursor.getString(1));
                conversation.msgType = nullToEmpty(cursor.getString(2));
                // Rich-text messages have no content text, so their description is shown in its
                // place.
                conversation.content = MSG_TYPE_RICH_TEXT.equals(conversation.msgType)
                        ? nullToEmpty(cursor.getString(4)) : nullToEmpty(cursor.getString(3));
                conversation.date = nullToEmpty(cursor.getString(5));
                conversation.unreadCount = cursor.getInt(6);
                list.add(conversation);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 全部会话的未读消息数
     */
    public static int qureyAllSessionUnreadCount() {
        return queryCount("SELECT COUNT(*) FROM " + TABLE_IM_MESSAGE + " WHERE is_read = 0");
    }

    /**
     * 不通知新消息的群组里的未读消息数
     */
    public static int getUnNotifyUnreadCount() {
        // Counts unread rows whose session is a group with is_notify 0; sessions missing from the
        // group table never count here.
        return queryCount("SELECT COUNT(*) FROM " + TABLE_IM_MESSAGE + " WHERE is_read = 0 AND session_id IN "
                + "(SELECT group_id FROM " + TABLE_GROUPS + " WHERE is_notify = 0)");
    }

    private static int queryCount(String sql) {
        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            // An empty result gives 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
