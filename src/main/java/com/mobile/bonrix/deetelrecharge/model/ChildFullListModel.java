/*
 * Holds one person's record as thirteen text fields: name parts, contact details, company,
 * address, identity and tax numbers, state, city and user id. Every field starts null. Each setter
 * stores its argument unchanged, with no trimming, checking or format test, so a getter returns
 * exactly the last value set, or null.
 */
package com.mobile.bonrix.deetelrecharge.model;

public class ChildFullListModel {

    /**
     * The fields start with capitals, so each setter's lower-case parameter (userName against
     * UserName) keeps the plain assignment aimed at the field. Giving a parameter the field's
     * exact name would shadow it and turn the assignment into a self-assignment that stores
     * nothing.
     */
    private String UserName, FirstName, LastName, Email, MobileNo, CompanyName, Address, AddharNo, PanNo, GSTNo, StateName, CityName, UserId;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getAddharNo() {
        return AddharNo;
    }

    public void setAddharNo(String addharNo) {
        AddharNo = addharNo;
    }

    public String getPanNo() {
        return PanNo;
    }

    public void setPanNo(String panNo) {
        PanNo = panNo;
    }

    public String getGSTNo() {
        return GSTNo;
    }

    public void setGSTNo(String gSTNo) {
        GSTNo = gSTNo;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String stateName) {
        StateName = stateName;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
