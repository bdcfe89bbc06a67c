/*
 * Describes one payment row as fourteen strings that start null: amounts, remark, user name,
 * recharge and transfer ids, debit and payment type ids and names, created date, and an invoice
 * name and URL. Its fields are DebitlistModel's without clientId, with invoiceName and invoiceUrl
 * added. Setters store values unchanged.
 */
package com.mobile.bonrix.deetelrecharge.model;

public class MydownLinePaymentModel {

    private String i;
    private String paymentTypeId;
    /**
     * Amounts are strings, so any total or comparison must parse them first, and a blank or
     * non-numeric value fails there rather than in this class.
     */
    private String amount;
    private String currentAmount;
    private String remark;
    private String userName;
    private String rechargeId;
    private String payTrfId;
    private String debitTypeName;
    private String paymentTypeName;
    private String debitType;
    /**
     * createdDate is kept as received text, so ordering rows by it orders strings, not dates.
     */
    private String createdDate;
    private String invoiceName;
    /**
     * invoiceUrl is kept as unchecked text, with no test that it parses as a URL.
     */
    private String invoiceUrl;

    public String getI() {
        return i;
    }

    public void setI(String i) {
        this.i = i;
    }

    public void setPaymentTypeId(String paymentTypeId) {
        this.paymentTypeId = paymentTypeId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrentAmount() {
        return currentAmount;
    }

    public void setCurrentAmount(String currentAmount) {
        this.currentAmount = currentAmount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setRechargeId(String rechargeId) {
        this.rechargeId = rechargeId;
    }

    public void setPayTrfId(String payTrfId) {
        this.payTrfId = payTrfId;
    }

    public String getDebitTypeName() {
        return debitTypeName;
    }

    public void setDebitTypeName(String debitTypeName) {
        this.debitTypeName = debitTypeName;
    }

    public String getPaymentTypeName() {
        return paymentTypeName;
    }

    public void setPaymentTypeName(String paymentTypeName) {
        this.paymentTypeName = paymentTypeName;
    }

    public void setDebitType(String debitType) {
        this.debitType = debitType;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getInvoiceName() {
        return invoiceName;
    }

    public void setInvoiceName(String invoiceName) {
        this.invoiceName = invoiceName;
    }

    public void setInvoiceUrl(String invoiceUrl) {
        this.invoiceUrl = invoiceUrl;
    }
}
