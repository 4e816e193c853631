/*
 * Represents an address-book contact with an id, a name, a has-phone flag, phone numbers and
 * e-mail addresses. makeContactsList queries the Android contacts provider for all contacts, and
 * for each one flagged with a phone it runs per-contact phone and e-mail queries keyed on the
 * contact id; every cursor is closed in a finally block. The id must be a numeric provider id,
 * because both thumbnail methods parse it as a long. isMemberOf checks the id against care team
 * ids through CareTeamMember.
 */
package com.belvarel.medical.models;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.ArrayList;

public class Contact implements Filterable, Comparable<Contact>
{
    private String id;

    private String name;

    private boolean hasPhoneNumber;

    /**
     * Both lists start empty and belong to the instance; their getters return these live lists, so
     * a caller's changes show up here.
     */
    private ArrayList<String> phoneNumbers = new ArrayList<String>();

    private ArrayList<String> emailAddresses = new ArrayList<String>();

    public Contact(String id, String name, ArrayList<String> nums, ArrayList<String> emails)
    {
        this.id = id;
        this.name = name;
        // addAll copies the elements, so later changes to the caller's lists do not reach this
        // contact; a null list throws NullPointerException.
        phoneNumbers.addAll(nums);
        emailAddresses.addAll(emails);
    }

    /**
     * This form leaves both lists empty; makeContactsList fills them afterward through the add
     * methods.
     */
    public Contact(String id, String name, boolean hasNum)
    {
        this.id = id;
        this.name = name;
        this.hasPhoneNumber = hasNum;
    }

    /**
     * Compares objects for sorting
     */
    @Override
    public int compareTo(Contact contact)
    {
        // Orders by name in case-sensitive String order, so "Zoe" sorts before "adam"; a null name
        // on either side throws NullPointerException.
        return (name.compareTo(contact.name));
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return this.name;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * Non-database identifier -- only for comparing objects
     */
    @Override
    public String getId()
    {
        return this.id;
    }

    public void setHasPhoneNumber(boolean hasPhoneNumber)
    {
        this.hasPhoneNumber = hasPhoneNumber;
    }

    public boolean hasPhoneNumber()
    {
        return this.hasPhoneNumber;
    }

    public void addPhoneNumber(String phoneNumber)
    {
        this.phoneNumbers.add(phoneNumber);
    }

    public ArrayList<String> getPhoneNumbers()
    {
        return phoneNumbers;
    }

    public void addEmailAddress(String emailAddress)
    {
        this.emailAddresses.add(emailAddress);
    }

    public ArrayList<String> getEmailAddresses()
    {
        return emailAddresses;
    }

    /**
     * Builds the photo Uri of this contact
     * 
     * @param activity
     * @return
     */
    public Uri getThumbnailUri(android.app.Activity activity)
    {
        // A non-numeric id throws NumberFormatException; for a numeric id the result is the
        // contact's provider Uri with "photo" appended as a path segment.
        long contactId = Long.parseLong(this.id);

        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        Uri photoUri = Uri.withAppendedPath(contactUri, "photo");

        return(photoUri);
    }

    public Uri getThumbnailUri()
    {
        // Returns the contact's own provider Uri, not the photo sub-path.
        Uri thumbnailUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(this.id));

        return(thumbnailUri);
    }

    @SuppressWarnings("unused")
    private boolean duplicateCheck(String value, ArrayList<String> arrayList)
    {
        boolean isDuplicate = false;

        // duplicate check
        for (String existingValue : arrayList)
        {
            if (existingValue.equals(value))
            {
                isDuplicate = true;
                break;
            }
        }
        return(isDuplicate);
    }

    /**
     * Determines if a contact is in the user's care team list
     * @param careTeamIDs
     * @return
     */
    @Override
    public boolean isMemberOf(ArrayList<String> careTeamIDs)
    {
        // Matches this contact's id against each id in the list through the shared scan in
        // CareTeamMember.
        return(CareTeamMember.isCareTeamMember(this, careTeamIDs));
    }

    /**
     * Reads and builds the mobile device's contact list, with the phone numbers
     * and e-mail addresses of each contact that has a phone number
     * 
     * @param activity
     * @return
     */
    public static ArrayList<Contact> makeContactsList(android.app.Activity activity)
    {
        ArrayList<Contact> contacts = new ArrayList<Contact>();

        final Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
        final String _ID = ContactsContract.Contacts._ID;
        final String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
        final String HAS_PHONE_NUMBER = ContactsContract.Contacts.HAS_PHONE_NUMBER;

        final Uri PHONE_CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        final String PHONE_CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
        final String NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;

        final Uri EMAIL_CONTENT_URI = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
        final String EMAIL_CONTACT_ID = ContactsContract.CommonDataKinds.Email.CONTACT_ID;
        final String DATA = ContactsContract.CommonDataKinds.Email.DATA;

        Contact contact = null;
        ContentResolver contentResolver = activity.getContentResolver();
        // Null projection, selection and sort ask for every column of every contact, in the
        // provider's order.
        Cursor cursor = contentResolver.query(CONTENT_URI, null, null, null, null);
        try
        {
        int count = cursor.getCount();
        if (count > 0)
        {
            while (cursor.moveToNext())
            {
                String id = cursor.getString(cursor.getColumnIndex(_ID));
                String name = cursor.getString(cursor.getColumnIndex(DISPLAY_NAME));
                Log.d("CONTACT_NAME", name);
                // The has-phone column is read as text and parsed, and any positive count sets the
                // flag.
                int phoneCount = Integer.parseInt(cursor.getString(cursor.getColumnIndex(HAS_PHONE_NUMBER)));
                boolean hasPhone = false;
                if (phoneCount > 0)
                {
                    hasPhone = true;
                }

                contact = new Contact(id, name, hasPhone);

                // Phone and e-mail queries run only for contacts with a phone, so a contact
                // without one keeps an empty e-mail list even if it has addresses.
                if (hasPhone)
                {
                    // The id is bound as a selection argument, so the query returns only this
                    // contact's numbers.
                    Cursor phoneCursor = contentResolver.query(PHONE_CONTENT_URI, null, PHONE_CONTACT_ID + " = ?", new String[] { id }, null);

                    try
                    {
                    while (phoneCursor.moveToNext())
                    {
                        // Each number is stored with literal double-quote characters around it, so
                        // callers receive quoted text rather than the bare number.
                        String phoneNumber = "\"" + phoneCursor.getString(phoneCursor.getColumnIndex(NUMBER)) + "\"";
                        contact.addPhoneNumber(phoneNumber);
                    }
                    }
                    finally
                    {
                        // Closing in finally releases the phone cursor even when reading a row
                        // throws.
                        phoneCursor.close();
                    }

                    Cursor emailCursor = contentResolver.query(EMAIL_CONTENT_URI, null, EMAIL_CONTACT_ID + " = ?", new String[] { id }, null);
                    try
                    {
                    while (emailCursor.moveToNext())
                    {
                        String emailAddress = emailCursor.getString(emailCursor.getColumnIndex(DATA));
                        contact.addEmailAddress(emailAddress);
                    }
                    }
                    finally
                    {
                        emailCursor.close();
                    }
                }

                // Every contact is added, with or without a phone, in provider order; callers can
                // sort the list with compareTo.
                contacts.add(contact);
            }
        }
        }
        finally
        {
            // The main cursor is closed after the loop, also when the loop throws.
            cursor.close();
        }
        return(contacts);
    }
}
