// Stand-in for Alipay's PayTask (billing is not reachable here): every payment answers unpaid unless a test sets a status.
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String CANCELLED = "6001";
    private static volatile String resultStatus = CANCELLED;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = resultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("memo", CANCELLED.equals(status) ? "用户取消" : "");
        return result;
    }

    /** Test hook: later payV2 answers carry this status. */
    public static void setResultStatusForTest(String status) {
        resultStatus = status;
    }

    /** Test hook: back to the unpaid answer (6001). */
    public static void resetResultStatusForTest() {
        resultStatus = CANCELLED;
    }
}
