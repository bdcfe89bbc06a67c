/*
 * Holds one message as an int id plus text title, message, sender and dateTime. Because id is a
 * primitive, an unset id reads 0 rather than null and cannot be told apart from a real id of 0.
 * The strings read null until set.
 */
package com.mobile.bonrix.deetelrecharge.model;

public class FcmMessage {
    private int id;
    private String title, message, sender, dateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
