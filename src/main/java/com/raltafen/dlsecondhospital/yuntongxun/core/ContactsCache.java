/*
 * Keeps local contacts in a map keyed by IM account, built from ContactSqlManager.getContacts on
 * the first lookup. A miss drops the map and rebuilds it once from the database, so contacts
 * stored after the map was built are still found; stop() discards the map so the next lookup reads
 * the database of the user then logged in. Both public methods synchronize on the instance, so a
 * reload and a clear do not interleave.
 */
package com.raltafen.dlsecondhospital.yuntongxun.core;

import com.raltafen.dlsecondhospital.yuntongxun.storage.ContactSqlManager;
import com.raltafen.dlsecondhospital.yuntongxun.ui.contact.ECContacts;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地联系人在内存里的一份，按 IM 账号查；首次查时从库里读出，退出登录时丢掉
 */
public class ContactsCache {

    private static ContactsCache instance;

    private Map<String, ECContacts> contacts;

    public static ContactsCache getInstance() {
        if (instance == null) {
            instance = new ContactsCache();
        }
        return instance;
    }

    /**
     * 按 IM 账号查联系人，查不到为 null
     */
    public synchronized ECContacts getContact(String imVoip) {
        ECContacts contact = load().get(imVoip);
        if (contact == null) {
            // 可能是读出之后才存进库的医生
            contacts = null;
            // The retry reads a fresh copy of the table; a second miss returns null with no
            // further reload.
            contact = load().get(imVoip);
        }
        return contact;
    }

    private Map<String, ECContacts> load() {
        if (contacts == null) {
            contacts = new HashMap<String, ECContacts>();
            List<ECContacts> list = ContactSqlManager.getContacts();
            for (ECContacts contact : list) {
                // Contacts with a null or empty IM account are skipped; when two share an account,
                // the later one in jp_name order wins.
                if (contact.getImVoip() != null && contact.getImVoip().length() > 0) {
                    contacts.put(contact.getImVoip(), contact);
                }
            }
        }
        return contacts;
    }

    /**
     * 丢掉内存里的联系人
     */
    public synchronized void stop() {
        // Next getContact rebuilds the map from whichever user's database is then open.
        contacts = null;
    }
}
