package com.melvedor.friendsearchtool.friendfinderforwatsap.model;

/**
 * A contact this app added: its display name and phone number.
 */
public class ContactEntry {

    private String name;
    private String number;

    /**
     * Stored as given; the number keeps whatever formatting the caller passed.
     */
    public ContactEntry(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
