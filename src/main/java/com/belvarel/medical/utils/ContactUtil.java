/*
 * createContactContent only builds operations and touches no provider. Every data row goes through
 * data(), which ties the row to the raw contact by back reference. The raw contact has to be the
 * first operation because that reference names its index. The name row is always added, even for a
 * null name. Example: a name, phones ["1", ""], no e-mail, one address and a photo give five
 * operations: raw contact, name, phone "1", address and photo.
 */
package com.belvarel.medical.utils;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import java.util.ArrayList;

/**
 * Builds the contacts-provider batch that adds one new contact: a raw contact, then its name, each
 * phone (work), the e-mail (work), each address (work) and the photo. Null or empty values are
 * left out. The caller applies the batch under ContactsContract.AUTHORITY.
 */
public class ContactUtil {

    public static ArrayList<ContentProviderOperation> createContactContent(String name, ArrayList<String> phones, String email,
                                                                           ArrayList<String> addresses, byte[] photo) {
        final ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Every data row refers back to the raw contact inserted first, at index 0.
        final int rawContactIndex = ops.size();
        // A null account type and name make the raw contact a local one that is not tied to any
        // synced account.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());

        ops.add(data(rawContactIndex, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());

        if (phones != null) {
            for (String phone : phones) {
                // Null and empty phones are skipped one by one, so the rest of the list is still
                // added.
                if (phone != null && phone.length() > 0) {
                    ops.add(data(rawContactIndex, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                            .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK).build());
                }
            }
        }

        // There is a single e-mail value, so there is no loop, and it is stored as a work address.
        if (email != null && email.length() > 0) {
            ops.add(data(rawContactIndex, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Email.DATA, email)
                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK).build());
        }

        if (addresses != null) {
            for (String address : addresses) {
                if (address != null && address.length() > 0) {
                    ops.add(data(rawContactIndex, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, address)
                            .withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
                                    ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK).build());
                }
            }
        }

        // Only null is checked here, so an empty array still gets a photo row.
        if (photo != null) {
            ops.add(data(rawContactIndex, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, photo).build());
        }
        return ops;
    }

    private static ContentProviderOperation.Builder data(int rawContactIndex, String mimeType) {
        // The back reference fills RAW_CONTACT_ID with the id that the operation at
        // rawContactIndex returns when the batch runs. Callers add the kind's own columns and call
        // build().
        return ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactIndex)
                .withValue(ContactsContract.Data.MIMETYPE, mimeType);
    }
}
