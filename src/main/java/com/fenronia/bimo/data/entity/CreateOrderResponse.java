package com.fenronia.bimo.data.entity;

import com.google.gson.annotations.SerializedName;

/** Reply of wxpay/createOrder and invoice/wxpay, read whole: {"APIDATA":{result,sn,orderStr}}. */
public class CreateOrderResponse {
    /**
     * Named APIDATA so Gson matches the upper-case key by field name.
     */
    private Data APIDATA;

    public Data getAPIDATA() { return APIDATA; }

    public static class Data {
        private String result;
        private String sn;
        private OrderStr orderStr;

        public String getResult() { return result; }

        public String getSn() { return sn; }

        public OrderStr getOrderStr() { return orderStr; }
    }

    /** The WeChat pay request, written back to JSON for WeixinPayer. */
    public static class OrderStr {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a Java keyword; this keeps the JSON key "package" both when reading and when
         * writing back.
         */
        @SerializedName("package")
        private String packageValue;
        private String noncestr;
        private String timestamp;
        private String sign;
    }
}
