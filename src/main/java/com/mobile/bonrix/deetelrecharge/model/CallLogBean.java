/*
 * Holds one call-log entry as four Strings with getters and setters: a name, a phone number, a
 * date and a call type.
 */
package com.mobile.bonrix.deetelrecharge.model;

public class CallLogBean {

    private String Name, PhoneNo, Date, Calltype;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        // The fields are capitalized, so the lowercase parameter does not shadow the field and
        // plain assignment reaches it.
        Name = name;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        PhoneNo = phoneNo;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getCalltype() {
        return Calltype;
    }

    public void setCalltype(String calltype) {
        Calltype = calltype;
    }
}
