/*
 * Pairs dpid with dpname. toString returns dpname, so it returns null for an object whose
 * setDpname never ran.
 */
package com.mobile.bonrix.deetelrecharge.model;

public class DthPayBean {
    private String dpid, dpname;

    public String getDpid() {
        return dpid;
    }

    public void setDpid(String dpid) {
        this.dpid = dpid;
    }

    public void setDpname(String dpname) {
        this.dpname = dpname;
    }

    /** The provider's name, as the spinner shows it */
    @Override
    public String toString() {
        return dpname;
    }
}
