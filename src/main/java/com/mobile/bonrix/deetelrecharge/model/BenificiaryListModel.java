/*
 * Carries one recipient entry: id, mobile, name, account, bank, IFSC and related status fields.
 * Each of its ten string fields has both a getter and a setter.
 */
package com.mobile.bonrix.deetelrecharge.model;

public class BenificiaryListModel {

    /**
     * All fields start as null, and setters store values unchanged, so any format conversion is
     * left to the caller.
     */
    private String is_verified;
    private String recipient_id;
    /**
     * Kept as text, so a leading plus sign or zero in the number survives.
     */
    private String recipient_mobile;
    private String recipient_name;
    /**
     * A String keeps the account number exactly as received, including leading zeros.
     */
    private String account;
    private String bank;
    private String ifsc;
    private String channel;
    /**
     * Status values such as is_verified and ifsc_status are free text, not booleans or enums, so
     * any check on them is a string comparison.
     */
    private String ifsc_status;
    private String recipient_id_type;

    public String getIs_verified() {
        return is_verified;
    }

    public void setIs_verified(String is_verified) {
        this.is_verified = is_verified;
    }

    public String getRecipient_id() {
        return recipient_id;
    }

    public void setRecipient_id(String recipient_id) {
        this.recipient_id = recipient_id;
    }

    public String getRecipient_mobile() {
        return recipient_mobile;
    }

    public void setRecipient_mobile(String recipient_mobile) {
        this.recipient_mobile = recipient_mobile;
    }

    public String getRecipient_name() {
        return recipient_name;
    }

    public void setRecipient_name(String recipient_name) {
        this.recipient_name = recipient_name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getIfsc_status() {
        return ifsc_status;
    }

    public void setIfsc_status(String ifsc_status) {
        this.ifsc_status = ifsc_status;
    }

    public String getRecipient_id_type() {
        return recipient_id_type;
    }

    public void setRecipient_id_type(String recipient_id_type) {
        this.recipient_id_type = recipient_id_type;
    }
}
