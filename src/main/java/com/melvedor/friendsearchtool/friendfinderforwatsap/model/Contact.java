package com.melvedor.friendsearchtool.friendfinderforwatsap.model;

/**
 * A WhatsApp contact row: the display name as title and the phone number as message.
 */
public class Contact {

    private String title;
    private String message;

    /**
     * Both strings are stored as given; neither is checked for null or format.
     */
    public Contact(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
