/*
 * Stores chat settings in the private SharedPreferences file "ec_settings", checking each value
 * against the class of its ECPreferenceSettings default before writing it under that setting's
 * key.
 */
package com.raltafen.dlsecondhospital.yuntongxun.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltafen.dlsecondhospital.yuntongxun.common.CCPAppManager;

import java.io.InvalidClassException;

/**
 * 聊天设置的保存（SharedPreferences "ec_settings"）
 */
public class ECPreferences {

    private static final String PREFERENCES_NAME = "ec_settings";

    public static SharedPreferences getSharedPreferences() {
        return CCPAppManager.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存一项设置，值的类型须与该项默认值相同，否则抛出 InvalidClassException
     *
     * @param commit true 立即写入，false 后台写入
     */
    public static void savePreference(ECPreferenceSettings setting, Object value, boolean commit)
            throws InvalidClassException {
        Object defaultValue = setting.getDefaultValue();
        // Null is rejected outright; otherwise the value must be an instance of the default's
        // class, so both settings defined now accept only Boolean.
        if (value == null || !defaultValue.getClass().isInstance(value)) {
            throw new InvalidClassException(setting.getId() + " takes "
                    + defaultValue.getClass().getSimpleName());
        }
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        // Picks the typed put method; any type other than Boolean, Integer or Long is stored as
        // its toString() text.
        if (value instanceof Boolean) {
            editor.putBoolean(setting.getId(), (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(setting.getId(), (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(setting.getId(), (Long) value);
        } else {
            editor.putString(setting.getId(), value.toString());
        }
        // commit() writes to disk synchronously on the calling thread; apply() updates memory at
        // once and writes in the background.
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
