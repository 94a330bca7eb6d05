package com.dorbedex.umengsocial.entity.pay;

/**
 * Reply of api/getSubmitUserBuy: code 10000 means the order was made, and result holds its id.
 */
public class SubmitBuy {

    /**
     * A number here, 10000, while BaseResponse keeps its code as the string "10000".
     */
    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String orderId;

        public String getOrderId() {
            return orderId;
        }
    }
}
