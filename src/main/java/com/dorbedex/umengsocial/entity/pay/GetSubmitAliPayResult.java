package com.dorbedex.umengsocial.entity.pay;

/**
 * Reply of api/getSubmitAliPay: result is the signed Alipay order string.
 */
public class GetSubmitAliPayResult {

    /**
     * The signed order string, or null when the reply has none.
     */
    private String result;

    public String getResult() {
        return result;
    }
}
