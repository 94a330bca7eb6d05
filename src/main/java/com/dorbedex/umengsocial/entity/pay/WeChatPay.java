/*
 * Carries the signed WeChat payment fields for one order. Every value is kept as the string the
 * server sent, with no parsing or checking here.
 */
package com.dorbedex.umengsocial.entity.pay;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of api/getSubmitUserBuyPay: the signed WeChat pay request for the order.
 */
public class WeChatPay {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String partnerid;
        private String prepayid;
        /**
         * package is a Java keyword, so the field is named packageX and this annotation maps it
         * back to the JSON key "package". Changing the annotation would leave packageX null.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
