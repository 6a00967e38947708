package com.melvedor.friendsearchtool.friendfinderforwatsap.model;

/**
 * One row of the public list: the contact name to save it under, its number and gender.
 */
public class Publisher {

    private String name;
    private String number;
    private String gender;

    /**
     * All three are stored as given; gender is free text, checked against no fixed set.
     */
    public Publisher(String name, String number, String gender) {
        this.name = name;
        this.number = number;
        this.gender = gender;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getGender() {
        return gender;
    }
}
