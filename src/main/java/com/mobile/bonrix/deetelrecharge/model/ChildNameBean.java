/*
 * Holds Name1, PhoneNo1 and Chbal as text fields that start null; each setter stores its argument
 * as given and each getter returns it unchanged.
 */
package com.mobile.bonrix.deetelrecharge.model;

public class ChildNameBean {

    private String Name1, PhoneNo1, Chbal;

    public String getName1() {
        return Name1;
    }

    public void setName1(String name1) {
        Name1 = name1;
    }

    public String getPhoneNo1() {
        return PhoneNo1;
    }

    public void setPhoneNo1(String phoneNo1) {
        PhoneNo1 = phoneNo1;
    }

    public String getChbal() {
        return Chbal;
    }

    public void setChbal(String chbal) {
        Chbal = chbal;
    }
}
