/*
 * Writes and reads the contacts table of the current user's chat database. insertContacts upserts
 * a batch in one transaction keyed on contact_id, which is the contact's IM account or, when that
 * is blank, the user id. getContacts reads every row back in jp_name order and is what
 * ContactsCache loads from. reset() closes the shared database so the next access opens the
 * database of whoever is then logged in.
 */
package com.raltafen.dlsecondhospital.yuntongxun.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.raltafen.dlsecondhospital.yuntongxun.ui.contact.ECContacts;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天联系人表：以 IM 账号（没有则用户ID）为键，再存一次即更新
 */
public class ContactSqlManager extends AbstractSQLManager {

    /**
     * 存入或更新联系人，存后每人带上行号
     */
    public static void insertContacts(List<ECContacts> contacts) {
        // One transaction for the batch: either every contact is written or, if any insert throws,
        // none are.
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (ECContacts contact : contacts) {
                ContentValues values = new ContentValues();
                // The unique contact_id triggers the replace below when the same contact is saved
                // again.
                values.put("contact_id", getContactId(contact));
                // Nulls are stored as empty strings, so rows read back return "" for missing
                // fields rather than null.
                values.put("user_id", nullToEmpty(contact.getUserId()));
                values.put("doctor_id", nullToEmpty(contact.getDoctorId()));
                values.put("job_number", nullToEmpty(contact.getJobNumber()));
                values.put("name", nullToEmpty(contact.getName()));
                values.put("position", nullToEmpty(contact.getPosition()));
                values.put("title", nullToEmpty(contact.getTitle()));
                values.put("hospital_name", nullToEmpty(contact.getHospitalName()));
                values.put("office_name", nullToEmpty(contact.getOfficeName()));
                values.put("good_at", nullToEmpty(contact.getGoodAt()));
                values.put("image_url", nullToEmpty(contact.getImageUrl()));
                values.put("phone_number", nullToEmpty(contact.getPhoneNumber()));
                values.put("im_voip", nullToEmpty(contact.getImVoip()));
                values.put("memo", nullToEmpty(contact.getMemo()));
                values.put("flag", nullToEmpty(contact.getFlag()));
                values.put("jp_name", nullToEmpty(contact.getJpName()));
                // CONFLICT_REPLACE deletes the row with the same contact_id and inserts a new one,
                // so a re-saved contact gets a new AUTOINCREMENT id instead of keeping its old
                // one.
                long id = db.insertWithOnConflict(TABLE_CONTACTS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                // -1 means the insert failed; the contact then keeps whatever id it already had.
                if (id != -1) {
                    contact.setId(id);
                }
            }
            // Without this mark, endTransaction rolls back the whole batch.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * IM 账号为聊天会话的键；没有 IM 账号时用用户ID
     */
    private static String getContactId(ECContacts contact) {
        // Example: imVoip "8001" gives "8001"; an imVoip for which Utils.strNullMeans is true
        // falls back to userId, and a null userId gives "", so two such contacts share the key ""
        // and replace each other.
        return !Utils.strNullMeans(contact.getImVoip()) ? contact.getImVoip() : nullToEmpty(contact.getUserId());
    }

    /**
     * 全部联系人
     */
    public static List<ECContacts> getContacts() {
        List<ECContacts> list = new ArrayList<ECContacts>();
        // Sorted by jp_name; with no rows the result is an empty list, never null.
        Cursor cursor = getDatabase().query(TABLE_CONTACTS, null, null, null, null, null, "jp_name");
        try {
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        } finally {
            // Closed in finally so the cursor is released even if converting a row throws.
            cursor.close();
        }
        return list;
    }

    private static ECContacts fromCursor(Cursor cursor) {
        ECContacts contact = new ECContacts();
        // Columns are looked up by name, so this does not depend on their order in the CREATE
        // statement.
        contact.setId(cursor.getLong(cursor.getColumnIndex("id")));
        contact.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
        contact.setDoctorId(cursor.getString(cursor.getColumnIndex("doctor_id")));
        contact.setJobNumber(cursor.getString(cursor.getColumnIndex("job_number")));
        contact.setName(cursor.getString(cursor.getColumnIndex("name")));
        contact.setPosition(cursor.getString(cursor.getColumnIndex("position")));
        contact.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        contact.setHospitalName(cursor.getString(cursor.getColumnIndex("hospital_name")));
        contact.setOfficeName(cursor.getString(cursor.getColumnIndex("office_name")));
        contact.setGoodAt(cursor.getString(cursor.getColumnIndex("good_at")));
        contact.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));
        contact.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phone_number")));
        contact.setImVoip(cursor.getString(cursor.getColumnIndex("im_voip")));
        contact.setMemo(cursor.getString(cursor.getColumnIndex("memo")));
        contact.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
        contact.setJpName(cursor.getString(cursor.getColumnIndex("jp_name")));
        return contact;
    }

    /**
     * 退出登录：关闭这个用户的库
     */
    public static void reset() {
        // Shared with every table manager: the next access from any of them reopens by the user
        // then logged in.
        closeDatabase();
    }
}
