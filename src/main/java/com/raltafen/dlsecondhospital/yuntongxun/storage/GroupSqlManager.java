/*
 * Records group ids in the group table and answers whether a session id belongs to a group:
 * checkGroup adds a row at most once and isGroup tests for it.
 */
package com.raltafen.dlsecondhospital.yuntongxun.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 聊天群组表（群组ID，是否通知新消息）
 */
public class GroupSqlManager extends AbstractSQLManager {

    /**
     * 群组不在表里时加进去
     */
    public static void checkGroup(String groupId) {
        ContentValues values = new ContentValues();
        values.put("group_id", groupId);
        // CONFLICT_IGNORE keeps an existing row, so an is_notify value already set is not reset to
        // 1.
        getDatabase().insertWithOnConflict(TABLE_GROUPS, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * 是否为群组（会话ID在群组表里）
     */
    public static boolean isGroup(String id) {
        Cursor cursor = getDatabase().query(TABLE_GROUPS, new String[]{"group_id"}, "group_id = ?",
                new String[]{id}, null, null, null);
        try {
            // True when at least one row matches; the cursor is closed before the result is
            // returned.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }
}
