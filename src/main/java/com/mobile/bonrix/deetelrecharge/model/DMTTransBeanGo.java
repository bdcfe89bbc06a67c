/*
 * Holds one money-transfer record as twenty-three string fields covering account, amount, bank
 * name and reference, ifsc, recipient details, service, transaction id and status, and the
 * creating user with related ids and names. Each setter stores its argument as given and each
 * getter returns it, so a field read before its setter runs gives null. Its fields match
 * DMTTransBeanNewAll's, except that this class also keeps createdBy, distId, mdsId and serviceId.
 */
package com.mobile.bonrix.deetelrecharge.model;

public class DMTTransBeanGo {

    /**
     * accountno and amount are plain text, so any leading zeros in an account number survive, and
     * an amount needs parsing before any sum.
     */
    private String accountno;
    private String amount;
    private String bankName;
    private String bankRefrenceNo;
    private String createByUserName;
    private String createdBy;
    private String createdDate;
    private String distId;
    private String distName;
    private String id;
    private String ifsc;
    private String mdsId;
    /**
     * The field is mDSName with a lower-case m, while its setter is setMDSName. The setter writes
     * through this. because its parameter has the same name as the field.
     */
    private String mDSName;
    private String mobileNo;
    private String rechargeId;
    /**
     * recipient_id_type, recipient_mobile and recipient_name keep underscores, unlike recipientId,
     * so their accessors, such as getRecipient_mobile, follow that mixed naming and must be
     * spelled exactly as declared.
     */
    private String recipient_id_type;
    private String recipient_mobile;
    private String recipient_name;
    private String recipientId;
    private String serviceId;
    private String serviceName;
    private String transactionId;
    /**
     * transactionStatus is free text; nothing here limits it to a set of values, so callers
     * compare it against whatever strings they expect.
     */
    private String transactionStatus;

    public String getAccountno() {
        return accountno;
    }

    public void setAccountno(String accountno) {
        this.accountno = accountno;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankRefrenceNo() {
        return bankRefrenceNo;
    }

    public void setBankRefrenceNo(String bankRefrenceNo) {
        this.bankRefrenceNo = bankRefrenceNo;
    }

    public void setCreateByUserName(String createByUserName) {
        this.createByUserName = createByUserName;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDistId(String distId) {
        this.distId = distId;
    }

    public void setDistName(String distName) {
        this.distName = distName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setMdsId(String mdsId) {
        this.mdsId = mdsId;
    }

    public void setMDSName(String mDSName) {
        this.mDSName = mDSName;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getRechargeId() {
        return rechargeId;
    }

    public void setRechargeId(String rechargeId) {
        this.rechargeId = rechargeId;
    }

    public void setRecipient_id_type(String recipient_id_type) {
        this.recipient_id_type = recipient_id_type;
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

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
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
