/*
 * Queries the phone-number rows of the Contacts provider whose display name contains the given
 * text. It folds those rows into one Contacts object per contact id, which holds the name and
 * every number returned for that id.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.xfly;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Looks up phone contacts by a spoken name through the Contacts provider (needs READ_CONTACTS).
 */
public class ContactsUtil {

    private final Context context;

    public static class Contacts {
        public String name;
        public String[] phones;
    }

    public ContactsUtil(Context context) {
        this.context = context;
    }

    /**
     * Returns each contact whose display name contains the given name, with all its numbers, in
     * the provider's order. The list is empty when none matches.
     */
    public List<Contacts> findContactsByName(String name) {
        // Both maps are keyed by contact id and keep insertion order, so the results follow the
        // order in which the provider returns rows.
        Map<Long, Contacts> contactsMap = new LinkedHashMap<>();
        Map<Long, List<String>> phonesMap = new LinkedHashMap<>();
        // The name is wrapped in % wildcards for a LIKE match, so a % or _ inside the name also
        // acts as a wildcard.
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER},
                Phone.DISPLAY_NAME + " LIKE ?", new String[]{"%" + name + "%"}, null);
        // A null cursor goes straight to building an empty list.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    // The first row of a contact sets its name; later rows with the same id only
                    // add numbers.
                    if (!contactsMap.containsKey(id)) {
                        Contacts contacts = new Contacts();
                        contacts.name = cursor.getString(1);
                        contactsMap.put(id, contacts);
                        phonesMap.put(id, new ArrayList<String>());
                    }
                    phonesMap.get(id).add(cursor.getString(2));
                }
            } finally {
                cursor.close();
            }
        }
        for (Map.Entry<Long, Contacts> entry : contactsMap.entrySet()) {
            List<String> phones = phonesMap.get(entry.getKey());
            entry.getValue().phones = phones.toArray(new String[phones.size()]);
        }
        return new ArrayList<>(contactsMap.values());
    }
}
