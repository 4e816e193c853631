/*
 * Carries a contacts event tagged with one of GET_CONTACTS, ADD_TO_CARETEAM or
 * REMOVE_FROM_CARETEAM. The type-only constructor leaves contacts null.
 */
package com.belvarel.events;

import com.belvarel.medical.models.Contact;

import java.util.ArrayList;

public class ContactsEvent {

    public static final int GET_CONTACTS = 0;
    public static final int ADD_TO_CARETEAM = 1;
    public static final int REMOVE_FROM_CARETEAM = 2;
    private int type;
    public ArrayList<Contact> contacts;

    public ContactsEvent(int type){
        this.type = type;
    }

    public ContactsEvent(int type, ArrayList<Contact> contacts) {
        this.type = type;
        this.contacts = contacts;
    }


    public int getType() {
        return type;
    }
}
