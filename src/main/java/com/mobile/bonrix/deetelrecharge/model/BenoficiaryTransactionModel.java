/*
 * Records one transaction against a recipient as Strings assigned through setters. It holds a
 * mobile number, the recipient's id, name, account, bank and IFSC, the amount and service, a
 * creation date, and recharge and transaction identifiers with a status.
 */
package com.mobile.bonrix.deetelrecharge.model;

public class BenoficiaryTransactionModel {

    /**
     * Each field stays null until its setter runs, and no setter validates or converts its
     * argument.
     */
    private String id;
    private String mobileNo;
    private String recipientId;
    private String recipient_name;
    /**
     * A String keeps the account number's leading zeros intact.
     */
    private String accountno;
    private String bankName;
    private String recipient_id_type;
    private String ifsc;
    /**
     * The amount is text, so the caller must parse it before any arithmetic or comparison.
     */
    private String amount;
    private String serviceName;
    private String serviceId;
    /**
     * Stored as text in whatever format it was given; nothing here parses it into a date.
     */
    private String createdDate;
    private String rechargeId;
    private String transactionId;
    /**
     * The status is free text, and the class gives no meaning to any particular value.
     */
    private String transactionStatus;

    public void setId(String id) {
        this.id = id;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public String getRecipient_name() {
        return recipient_name;
    }

    public void setRecipient_name(String recipient_name) {
        this.recipient_name = recipient_name;
    }

    public String getAccountno() {
        return accountno;
    }

    public void setAccountno(String accountno) {
        this.accountno = accountno;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setRecipient_id_type(String recipient_id_type) {
        this.recipient_id_type = recipient_id_type;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    /**
     * Returns exactly the string last set, so "100.50" comes back as "100.50", never rounded or
     * reformatted.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getRechargeId() {
        return rechargeId;
    }

    public void setRechargeId(String rechargeId) {
        this.rechargeId = rechargeId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }
}
