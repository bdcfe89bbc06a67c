/*
 * Pairs state_name with state_code, both text and null until set. The underscore names carry into
 * the accessors, as in getState_code.
 */
package com.mobile.bonrix.deetelrecharge.model;

public class ModelClassStateGo {

    private String state_name;
    private String state_code;

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public String getState_code() {
        return state_code;
    }

    public void setState_code(String state_code) {
        this.state_code = state_code;
    }
}
