/*
 * Lists the chat settings, each pairing the SharedPreferences key it is saved under with a default
 * value whose runtime class fixes the value type that ECPreferences.savePreference accepts.
 */
package com.raltafen.dlsecondhospital.yuntongxun.common.utils;

/**
 * 聊天设置项：保存键与默认值
 */
public enum ECPreferenceSettings {

    /** 新消息震动 */
    SETTINGS_NEW_MSG_SHAKE("ec_setting_new_msg_shake", Boolean.TRUE),
    /** 新消息声音 */
    SETTINGS_NEW_MSG_SOUND("ec_setting_new_msg_sound", Boolean.TRUE);

    private final String mId;
    private final Object mDefaultValue;

    ECPreferenceSettings(String id, Object defaultValue) {
        mId = id;
        mDefaultValue = defaultValue;
    }

    public String getId() {
        return mId;
    }

    public Object getDefaultValue() {
        return mDefaultValue;
    }
}
