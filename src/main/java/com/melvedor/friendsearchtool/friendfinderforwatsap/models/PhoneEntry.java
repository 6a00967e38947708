package com.melvedor.friendsearchtool.friendfinderforwatsap.models;

/**
 * A registered number as stored in the database under Testing/<country>.
 */
public class PhoneEntry {

    /**
     * Not final, because the no-argument constructor leaves both null. The getter names give the
     * stored keys phoneNo and gender.
     */
    private String phoneNo;
    private String gender;

    /**
     * Used by the database to read an entry back.
     */
    public PhoneEntry() {
    }

    public PhoneEntry(String phoneNo, String gender) {
        this.phoneNo = phoneNo;
        this.gender = gender;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getGender() {
        return gender;
    }
}
