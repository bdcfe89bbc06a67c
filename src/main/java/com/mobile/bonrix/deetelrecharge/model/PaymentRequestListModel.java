/*
 * Holds one payment request row as ten strings, including parent bank details, child bank name and
 * account number, remark, transfer id, payment type, amount, created date and PaymetStatus.
 * Setters store their argument as given and getters return it, so an unset field reads null.
 */
package com.mobile.bonrix.deetelrecharge.model;

public class PaymentRequestListModel {

    /**
     * The fields start with capitals, so setters such as setAmount(String amount) assign without
     * this. PaymetStatus keeps that spelling in getPaymetStatus and setPaymetStatus, and callers
     * must use it exactly. Amount stays text and needs parsing before any sum.
     */
    private String I, ParentBankDetails, ChildBankName, ChildAccountNo, Remark, TransferId, PaymentType, Amount, CreatedDate, PaymetStatus;

    public String getI() {
        return I;
    }

    public void setI(String i) {
        I = i;
    }

    public String getParentBankDetails() {
        return ParentBankDetails;
    }

    public void setParentBankDetails(String parentBankDetails) {
        ParentBankDetails = parentBankDetails;
    }

    public String getChildBankName() {
        return ChildBankName;
    }

    public void setChildBankName(String childBankName) {
        ChildBankName = childBankName;
    }

    public String getChildAccountNo() {
        return ChildAccountNo;
    }

    public void setChildAccountNo(String childAccountNo) {
        ChildAccountNo = childAccountNo;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getTransferId() {
        return TransferId;
    }

    public void setTransferId(String transferId) {
        TransferId = transferId;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getPaymetStatus() {
        return PaymetStatus;
    }

    public void setPaymetStatus(String paymetStatus) {
        PaymetStatus = paymetStatus;
    }
}
