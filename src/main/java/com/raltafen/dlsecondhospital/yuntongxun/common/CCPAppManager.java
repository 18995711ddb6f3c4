/*
 * Starts the chat, video-consultation and image-viewer screens with the extras each one reads. It
 * also holds two pieces of static state shared by the chat code: an application Context and the
 * signed-in chat user. The chat and consultation paths store the caller's application context
 * through setContext before they build their Intent.
 */
package com.raltafen.dlsecondhospital.yuntongxun.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.raltafen.dlsecondhospital.activity.ImagePagerActivity;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.ConsultationVideoActivity;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.MyChattingActivity;
import com.raltafen.dlsecondhospital.yuntongxun.ui.chatting.ViewImageInfo;
import com.raltafen.dlsecondhospital.yuntongxun.ui.contact.ECContacts;

import java.util.ArrayList;

/**
 * 聊天模块的入口：打开聊天、会诊、图片界面，记下应用上下文与当前聊天用户
 */
public class CCPAppManager {

    /**
     * Holds the application context rather than an Activity, so this static field does not keep a
     * screen alive.
     */
    private static Context mContext;
    /** 当前登录聊天的用户，退出时为 null */
    private static ECContacts mClientUser;

    public static void setContext(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 应用上下文：最近打开的界面所在的应用，没有打开的界面时用记下的那个
     */
    public static Context getContext() {
        // Refreshes the stored context from the last entry in CacheActivityManager.activityList.
        // If that list is empty and setContext was never called, the result is null.
        if (!CacheActivityManager.activityList.isEmpty()) {
            Activity activity = CacheActivityManager.activityList.get(CacheActivityManager.activityList.size() - 1);
            mContext = activity.getApplicationContext();
        }
        return mContext;
    }

    public static void setClientUser(ECContacts user) {
        mClientUser = user;
    }

    /**
     * 当前聊天用户的 IM 账号，未登录为 null
     */
    public static String getUserId() {
        return mClientUser != null ? mClientUser.getImVoip() : null;
    }

    /**
     * 打开聊天
     *
     * @param contact  医生（单聊）或群组（groupId/imGroupId/groupName）
     * @param isDoctor true 为与医生单聊，聊天界面上方显示医生名片
     */
    public static void startChattingAction(Context context, ECContacts contact, boolean isDoctor) {
        context.startActivity(getChattingIntent(context, contact, isDoctor));
    }

    /**
     * 打开已结束咨询的聊天记录（只看不发）
     */
    public static void startConsultRecord(Context context, ECContacts contact, String consultOrderId, boolean isDoctor) {
        Intent intent = getChattingIntent(context, contact, isDoctor);
        // The only difference from startChattingAction is this consultOrderId extra.
        intent.putExtra("consultOrderId", consultOrderId);
        context.startActivity(intent);
    }

    private static Intent getChattingIntent(Context context, ECContacts contact, boolean isDoctor) {
        setContext(context);
        // 群聊的联系人只带群名，标题用群名
        if (Utils.strNullMeans(contact.getName())) {
            // This changes the caller's own contact object, so the group name stays as its name
            // afterwards.
            contact.setName(contact.getGroupName());
        }
        Intent intent = new Intent(context, MyChattingActivity.class);
        // Both chat paths and the consultation path pass the contact under the same doctorInfo
        // key.
        intent.putExtra("doctorInfo", contact);
        intent.putExtra("isDoctor", isDoctor);
        return intent;
    }

    /**
     * 打开会诊视频（视频房间 meetingId，下方为会诊群聊）
     */
    public static void startConsultChattingAction(Context context, ECContacts contact, String meetingId,
                                                  boolean isDoctor, boolean isConsult) {
        setContext(context);
        Intent intent = new Intent(context, ConsultationVideoActivity.class);
        intent.putExtra("doctorInfo", contact);
        // The video room id travels under roomId, next to the same doctorInfo, isDoctor and
        // isConsult extras.
        intent.putExtra("roomId", meetingId);
        intent.putExtra("isDoctor", isDoctor);
        intent.putExtra("isConsult", isConsult);
        context.startActivity(intent);
    }

    /**
     * 查看聊天图片，从第 position 张开始
     */
    public static void startChattingImageViewAction(Context context, int position, ArrayList<ViewImageInfo> images) {
        String[] urls = new String[images.size()];
        for (int i = 0; i < images.size(); i++) {
            // The URLs keep the list's order, so position points at the same picture; position
            // itself is passed on unchecked.
            urls[i] = images.get(i).getPicurl();
        }
        Intent intent = new Intent(context, ImagePagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArray("image_urls", urls);
        bundle.putInt("image_index", position);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
