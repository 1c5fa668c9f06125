package com.fenronia.bimo.data.entity;

/** Reply of alipay/createOrder and invoice/alipay: the Alipay order string. */
public class OrderResult {
    /**
     * Kept whole; nothing here reads inside the string.
     */
    private String orderStr;

    public String getOrderStr() { return orderStr; }
}
