// Stand-in for Alipay's PayTask (billing, not served here): never opens a connection and answers unpaid (user cancelled) unless a test sets the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** The answer of a payment the user did not complete. */
    public static final String DEFAULT_RESULT = "resultStatus={6001};memo={用户取消};result={}";

    private static String nextResult;

    public PayTask(Activity activity) {
    }

    /**
     * For a test's own use: the next pay() call answers result instead of the unpaid default; the
     * call after it answers the default again.
     */
    public static synchronized void setNextResult(String result) {
        nextResult = result;
    }

    /** Answers unpaid (resultStatus 6001) unless a test has set the next answer. */
    public String pay(String orderInfo) {
        synchronized (PayTask.class) {
            String result = nextResult != null ? nextResult : DEFAULT_RESULT;
            nextResult = null;
            return result;
        }
    }
}
