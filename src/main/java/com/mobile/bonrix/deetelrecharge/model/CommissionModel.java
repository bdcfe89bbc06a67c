/*
 * Pairs a service name with its commission and recharge amount, all three kept as strings that
 * start null. Because the figures are text, a value such as "2.50" must be parsed before any
 * arithmetic.
 */
package com.mobile.bonrix.deetelrecharge.model;

public class CommissionModel {

    private String serviceName;
    private String commission;
    private String rechargeAmount;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }
}
