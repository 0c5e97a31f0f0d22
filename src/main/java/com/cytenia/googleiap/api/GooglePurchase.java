/*
 * Serializable record of a verified order as returned by the server: amount, currency, product,
 * token, trade order ID, statuses, plus subscription start, expiry and server time as text.
 * Besides plain accessors, getOrderType turns the stored string into IapOrderTypeEnum, and
 * isValidSubscription compares server time with expiry time. PurchaseVerifier reads instances from
 * ZeusCache and hands them to verification listeners.
 */
package com.cytenia.googleiap.api;

import com.cytenia.googleiap.api.constants.IapOrderTypeEnum;
import com.cytenia.googleiap.api.constants.IapPurchaseStatusEnum;
import com.cytenia.googleiap.api.constants.IapVerifyStatusEnum;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GooglePurchase implements Serializable {
    String appKey;
    String currency;
    String extra;
    String productId;
    String purchaseToken;
    String tradeOrderId;
    /**
     * Stored as text and parsed by getOrderType with IapOrderTypeEnum.valueOf, so it must hold the
     * exact name of a constant or an IllegalArgumentException is thrown.
     */
    String orderType;
    String subscribeStartTime;
    /**
     * Must match the pattern yyyy-MM-dd HH:mm:ss for isValidSubscription to parse it.
     */
    String subscribeExpireTime;
    /**
     * 此时间为后台服务器当前时间，后续用于判断订阅是否过期的时标
     */
    String serverTime;
    IapPurchaseStatusEnum purchaseStatus;
    IapVerifyStatusEnum verifyStatus;
    long amount;

    public long getAmount() {
        return amount;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getCurrency() {
        return currency;
    }

    public String getExtra() {
        return extra;
    }

    public IapOrderTypeEnum getOrderType() {
        // Turns the stored text back into the enum on every call.
        return IapOrderTypeEnum.valueOf(orderType);
    }

    public String getProductId() {
        return productId;
    }

    public IapPurchaseStatusEnum getPurchaseStatus() {
        return purchaseStatus;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getServerTime() {
        return serverTime;
    }

    public String getSubscribeExpireTime() {
        return subscribeExpireTime;
    }

    public String getSubscribeStartTime() {
        return subscribeStartTime;
    }

    public String getTradeOrderId() {
        return tradeOrderId;
    }

    public IapVerifyStatusEnum getVerifyStatus() {
        return verifyStatus;
    }

    public boolean isValidSubscription() {
        // Both strings are parsed with the same pattern and default time zone, so the zone does
        // not affect the comparison. A ParseException leaves a date null, and the method then
        // returns false.
        Date serviceTime = null;
        Date expireTime = null;
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            serviceTime = simpleDateFormat.parse(serverTime);
            expireTime = simpleDateFormat.parse(subscribeExpireTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The comparison is strict, so an expiry equal to server time counts as expired. For
        // example, server time 10:00:00 against expiry 10:00:01 on the same day gives true, and
        // equal strings give false.
        return serviceTime != null && expireTime != null && serviceTime.getTime() < expireTime.getTime();
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setAppKey(String appkey) {
        this.appKey = appkey;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Takes a raw string, while the getter returns the parsed enum.
     */
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchaseStatus(IapPurchaseStatusEnum purchaseStatus) {
        this.purchaseStatus = purchaseStatus;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public void setSubscribeExpireTime(String subscribeExpireTime) {
        this.subscribeExpireTime = subscribeExpireTime;
    }

    public void setSubscribeStartTime(String subscribeStartTime) {
        this.subscribeStartTime = subscribeStartTime;
    }

    public void setTradeOrderId(String tradeOrderId) {
        this.tradeOrderId = tradeOrderId;
    }

    public void setVerifyStatus(IapVerifyStatusEnum verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    /**
     * Lists every field, including the raw orderType string.
     */
    @Override
    public String toString() {
        return "GooglePurchase{"
                + "amount="
                + amount
                + ", appKey='"
                + appKey
                + '\''
                + ", currency='"
                + currency
                + '\''
                + ", extra='"
                + extra
                + '\''
                + ", productId='"
                + productId
                + '\''
                + ", purchaseStatus="
                + purchaseStatus
                + ", purchaseToken='"
                + purchaseToken
                + '\''
                + ", tradeOrderId='"
                + tradeOrderId
                + '\''
                + ", verifyStatus="
                + verifyStatus
                + ", orderType="
                + orderType
                + ", subscribeStartTime="
                + subscribeStartTime
                + ", subscribeExpireTime="
                + subscribeExpireTime
                + ", serverTime="
                + serverTime
                + '}';
    }
}
