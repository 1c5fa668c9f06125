package com.fenronia.bimo.data.entity;

/** Reply of alipay/synchronize and wxpay/synchronize: data is true when the order is paid. */
public class CommentResult {
    /**
     * A missing field leaves the primitive at false, which reads as unpaid.
     */
    private boolean data;

    public boolean isData() { return data; }
}
