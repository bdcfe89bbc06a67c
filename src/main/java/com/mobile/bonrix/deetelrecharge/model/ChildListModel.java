/*
 * Carries a user name, mobile number and balance as plain text, each null until its setter runs.
 * Balance stays a string, so sums or comparisons need it parsed first.
 */
package com.mobile.bonrix.deetelrecharge.model;

public class ChildListModel {

    private String UserName, MobileNo, Balance;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }
}
