/*
 * Holds one beneficiary record as plain strings set through setters: id, name, account number,
 * IFSC code and several status and availability flags.
 */
package com.mobile.bonrix.deetelrecharge.model;

public class BenBeanGo {

    /**
     * Each field starts as null, and each setter stores its argument as given, with no trimming,
     * parsing or checks.
     */
    private String beneficiary_id;
    private String beneficiary_name;
    /**
     * A String keeps the account number exactly as given, including any leading zeros that a
     * numeric type would drop.
     */
    private String beneficiary_account_no;
    private String beneficiary_ifsc_code;
    /**
     * The flags are strings, not booleans, so callers compare their text rather than testing true
     * or false.
     */
    private String is_active;
    private String is_verified;
    private String verification_available;
    private String delete_available;
    private String disabled_available;
    private String enable_available;

    public String getBeneficiary_id() {
        return beneficiary_id;
    }

    public void setBeneficiary_id(String beneficiary_id) {
        this.beneficiary_id = beneficiary_id;
    }

    public String getBeneficiary_name() {
        return beneficiary_name;
    }

    public void setBeneficiary_name(String beneficiary_name) {
        this.beneficiary_name = beneficiary_name;
    }

    public String getBeneficiary_account_no() {
        return beneficiary_account_no;
    }

    public void setBeneficiary_account_no(String beneficiary_account_no) {
        this.beneficiary_account_no = beneficiary_account_no;
    }

    public String getBeneficiary_ifsc_code() {
        return beneficiary_ifsc_code;
    }

    public void setBeneficiary_ifsc_code(String beneficiary_ifsc_code) {
        this.beneficiary_ifsc_code = beneficiary_ifsc_code;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    /**
     * Returns the flag text exactly as it was set, or null if it was never set.
     */
    public String getIs_verified() {
        return is_verified;
    }

    public void setIs_verified(String is_verified) {
        this.is_verified = is_verified;
    }

    public void setVerification_available(String verification_available) {
        this.verification_available = verification_available;
    }

    public void setDelete_available(String delete_available) {
        this.delete_available = delete_available;
    }

    public void setDisabled_available(String disabled_available) {
        this.disabled_available = disabled_available;
    }

    public void setEnable_available(String enable_available) {
        this.enable_available = enable_available;
    }
}
