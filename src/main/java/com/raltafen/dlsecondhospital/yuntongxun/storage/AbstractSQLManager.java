/*
 * Base for the chat table managers: holds one shared SQLiteOpenHelper for the current user's
 * database and replaces it when the logged-in user id or the application context changes.
 * Subclasses call getDatabase() for every access, so after a user switch they land in the new file
 * "ytx_<userId>.db" without further action. closeDatabase() drops the helper so the next access
 * reopens for whoever is logged in then. Version 1 creates the contacts, group and message tables.
 */
package com.raltafen.dlsecondhospital.yuntongxun.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.yuntongxun.common.CCPAppManager;

/**
 * 聊天本地库：每个登录用户一个库（ytx_用户ID.db），含联系人、群组、消息三张表
 */
public abstract class AbstractSQLManager {

    private static final int DATABASE_VERSION = 1;

    static final String TABLE_CONTACTS = "contacts";
    static final String TABLE_GROUPS = "im_groups";
    static final String TABLE_IM_MESSAGE = "im_message";

    /**
     * Helper plus the context and user id it was opened for; getDatabase compares these on every
     * call.
     */
    private static DatabaseHelper helper;
    private static Context helperContext;
    private static String helperUserId;

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context, String name) {
            super(context, name, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // contact_id is UNIQUE, which lets ContactSqlManager replace a contact's row by
            // inserting it again.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CONTACTS + " ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "contact_id TEXT UNIQUE, "
                    + "user_id TEXT, doctor_id TEXT, job_number TEXT, name TEXT, position TEXT, "
                    + "title TEXT, hospital_name TEXT, office_name TEXT, good_at TEXT, image_url TEXT, "
                    + "phone_number TEXT, im_voip TEXT, memo TEXT, flag TEXT, jp_name TEXT)");
            // is_notify defaults to 1, so a group added by GroupSqlManager.checkGroup counts as
            // notifying until changed.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_GROUPS + " ("
                    + "group_id TEXT PRIMARY KEY, "
                    + "is_notify INTEGER DEFAULT 1)");
            // is_read defaults to 0: a message counts as unread unless the insert sets it.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_IM_MESSAGE + " ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "msg_id TEXT, session_id TEXT, session_name TEXT, sender TEXT, name TEXT, "
                    + "head_url TEXT, msg_type TEXT, content TEXT, file_url TEXT, file_name TEXT, "
                    + "file_path TEXT, file_size TEXT, rich_url TEXT, rich_title TEXT, "
                    + "rich_img_path TEXT, rich_img_desc TEXT, create_date TEXT, "
                    + "is_read INTEGER DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * 当前登录用户的库
     */
    static synchronized SQLiteDatabase getDatabase() {
        Context context = CCPAppManager.getContext();
        String userId = Utils.readLocalInfo(context, "setting", "userId");
        // Example: while ytx_12.db is open, a call after user 34 logs in closes it and opens
        // ytx_34.db.
        if (helper == null || context != helperContext || !userId.equals(helperUserId)) {
            closeDatabase();
            helper = new DatabaseHelper(context, "ytx_" + userId + ".db");
            helperContext = context;
            helperUserId = userId;
        }
        // Opens the file, running onCreate to build the tables when the file is new.
        return helper.getWritableDatabase();
    }

    /**
     * 关闭当前的库，下次按当时登录的用户重新打开
     */
    static synchronized void closeDatabase() {
        if (helper != null) {
            helper.close();
            helper = null;
            helperContext = null;
            helperUserId = null;
        }
    }

    /**
     * Used so columns hold "" instead of NULL, and so values read back are never null.
     */
    static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
