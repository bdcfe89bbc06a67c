/*
 * Holds one day's statement: a creation date as text and thirteen Double figures. These are
 * openingbal and closingbal, bookingin, and the in/out pairs compayin/compayout,
 * surchargein/surchargeout, paymentin/paymentout, revertin/revertout and refundin/refundout. Each
 * setter stores the value given and each getter hands it back with no rounding or totalling.
 */
package com.mobile.bonrix.deetelrecharge.model;

public class DailyStatementsModel {

    /**
     * createdDate stays text, so its format depends on whoever sets it, and it sorts as a string,
     * not as a date.
     */
    private String createdDate;
    /**
     * The figures are boxed Double, so each is null until set. Assigning a null result to a
     * double, or doing arithmetic on it, throws NullPointerException on unboxing. A caller who
     * means zero must store 0.0 explicitly.
     */
    private Double openingbal;
    private Double compayin;
    private Double compayout;
    private Double bookingin;
    private Double surchargein;
    private Double surchargeout;
    private Double paymentin;
    private Double paymentout;
    private Double revertin;
    private Double revertout;
    private Double refundin;
    private Double refundout;
    /**
     * closingbal is stored exactly as passed; nothing here derives it from openingbal or the in
     * and out figures.
     */
    private Double closingbal;

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public Double getOpeningbal() {
        return openingbal;
    }

    public void setOpeningbal(Double openingbal) {
        this.openingbal = openingbal;
    }

    public Double getCompayin() {
        return compayin;
    }

    public void setCompayin(Double compayin) {
        this.compayin = compayin;
    }

    public Double getCompayout() {
        return compayout;
    }

    public void setCompayout(Double compayout) {
        this.compayout = compayout;
    }

    public Double getBookingin() {
        return bookingin;
    }

    public void setBookingin(Double bookingin) {
        this.bookingin = bookingin;
    }

    public Double getSurchargein() {
        return surchargein;
    }

    public void setSurchargein(Double surchargein) {
        this.surchargein = surchargein;
    }

    public Double getSurchargeout() {
        return surchargeout;
    }

    public void setSurchargeout(Double surchargeout) {
        this.surchargeout = surchargeout;
    }

    public Double getPaymentin() {
        return paymentin;
    }

    public void setPaymentin(Double paymentin) {
        this.paymentin = paymentin;
    }

    public Double getPaymentout() {
        return paymentout;
    }

    public void setPaymentout(Double paymentout) {
        this.paymentout = paymentout;
    }

    public Double getRevertin() {
        return revertin;
    }

    public void setRevertin(Double revertin) {
        this.revertin = revertin;
    }

    public Double getRevertout() {
        return revertout;
    }

    public void setRevertout(Double revertout) {
        this.revertout = revertout;
    }

    public Double getRefundin() {
        return refundin;
    }

    public void setRefundin(Double refundin) {
        this.refundin = refundin;
    }

    public Double getRefundout() {
        return refundout;
    }

    public void setRefundout(Double refundout) {
        this.refundout = refundout;
    }

    public Double getClosingbal() {
        return closingbal;
    }

    public void setClosingbal(Double closingbal) {
        this.closingbal = closingbal;
    }
}
