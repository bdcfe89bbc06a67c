/*
 * Holds a name and a phone number as text, both null until their setters run.
 */
package com.mobile.bonrix.deetelrecharge.model;

public class ContactBean {

    private String Name, PhoneNo;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPhoneNo(String phoneNo) {
        PhoneNo = phoneNo;
    }
}
