/*
 * Holds one recharge transaction as twenty-one strings covering mobile number, amount and
 * statuses, charges and incentive, opening and closing balance, and details such as circle,
 * source, reason and gateway name. RefundModel extends this class without adding anything, so a
 * refund row carries exactly these fields and accessors. Each setter stores its argument as given,
 * and every field reads null until set.
 */
package com.mobile.bonrix.deetelrecharge.model;

public class TranscationModel {

    private String i;
    private String rechargeId;
    private String serviceName;
    private String mobileNo;
    /**
     * amount, surcharge, openingBal, closingBal and the other money fields are text, so a figure
     * like "10.00" must be parsed before arithmetic, and an empty value fails at that parse.
     */
    private String amount;
    /**
     * status and sStatus are separate fields with no link kept between them; setting one leaves
     * the other untouched.
     */
    private String status;
    /**
     * iPAddress starts with a lower-case i while its setter is setIPAddress, so the accessor name
     * is not simply the field name with its first letter capitalized.
     */
    private String iPAddress;
    private String operatorId;
    private String surcharge;
    private String personalSurcharge;
    private String incentive;
    private String createdDate;
    private String circle;
    private String source;
    private String reason;
    private String rechargeType;
    private String gateWayName;
    private String openingBal;
    private String closingBal;
    private String commission;
    /**
     * The setter for sStatus is setsStatus, with a lower-case s after set, so a caller looking for
     * setSStatus will not find it.
     */
    private String sStatus;

    public String getI() {
        return i;
    }

    public void setI(String i) {
        this.i = i;
    }

    public String getRechargeId() {
        return rechargeId;
    }

    public void setRechargeId(String rechargeId) {
        this.rechargeId = rechargeId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setIPAddress(String iPAddress) {
        this.iPAddress = iPAddress;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public void setSurcharge(String surcharge) {
        this.surcharge = surcharge;
    }

    public void setPersonalSurcharge(String personalSurcharge) {
        this.personalSurcharge = personalSurcharge;
    }

    public void setIncentive(String incentive) {
        this.incentive = incentive;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    public void setGateWayName(String gateWayName) {
        this.gateWayName = gateWayName;
    }

    public String getOpeningBal() {
        return openingBal;
    }

    public void setOpeningBal(String openingBal) {
        this.openingBal = openingBal;
    }

    public String getClosingBal() {
        return closingBal;
    }

    public void setClosingBal(String closingBal) {
        this.closingBal = closingBal;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setsStatus(String sStatus) {
        this.sStatus = sStatus;
    }
}
