// Stand-in for the Alipay SDK's PayTask (billing; the served SDK cannot run here). Every payment
// answers unpaid, as when the user cancels it: resultStatus "6001". Only a test's own call to
// setResultStatus may make it answer otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String RESULT_CANCELLED = "6001";

    private static volatile String resultStatus = RESULT_CANCELLED;

    public PayTask(Activity activity) {
    }

    /** For tests only. */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    /**
     * Ignores orderInfo, which the Alipay SDK's payV2 pays with.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", RESULT_CANCELLED.equals(resultStatus) ? "cancelled" : "");
        return result;
    }
}
