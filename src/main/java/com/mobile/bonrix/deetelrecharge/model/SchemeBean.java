/*
 * Holds a scheme's sname, samount and soffer as text. toString returns sname, so it yields null
 * when no name is set, and two schemes with equal names look alike wherever that text is shown.
 */
package com.mobile.bonrix.deetelrecharge.model;

public class SchemeBean {
    private String sname, samount, soffer;

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getSamount() {
        return samount;
    }

    public void setSamount(String samount) {
        this.samount = samount;
    }

    public String getSoffer() {
        return soffer;
    }

    public void setSoffer(String soffer) {
        this.soffer = soffer;
    }

    /** The scheme's name, as the spinner shows it */
    @Override
    public String toString() {
        return sname;
    }
}
