// Stand-in for the Alipay SDK (com.alipay.sdk): billing, answering that the payment was not made.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * There is no Alipay client to pay with: payV2 answers the status in answerStatus, "6001" (the
 * payer cancelled) unless a test in this package sets it to something else.
 */
public class PayTask {

    private static final String TAG = "PayTask";

    /** The resultStatus payV2 answers. Only tests change it; "9000" is a completed payment. */
    static volatile String answerStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Called off the main thread, as the real one blocks until the payer is done.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = answerStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? orderInfo : "");
        result.put("memo", "9000".equals(status) ? "支付成功" : "用户中途取消");
        Log.i(TAG, "payV2 " + orderInfo + " -> " + result);
        return result;
    }
}
