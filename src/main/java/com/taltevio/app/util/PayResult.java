/*
 * Parses a payment result string of the form key={value};key={value} and keeps the resultStatus
 * and result values. Each is "" when its key is absent or the input is null.
 */
package com.taltevio.app.util;

/**
 * 支付宝支付结果：resultStatus={..};memo={..};result={..}
 */
public class PayResult {

    /**
     * getValue ends a value at the earliest ";key={" of any of these keys, so memo is listed only
     * to bound its neighbours and is never stored.
     */
    private static final String[] KEYS = {"resultStatus", "memo", "result"};

    private String resultStatus = "";
    private String result = "";

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    /**
     * 取 key={...} 中的值；值里可以有 ";" 和 "}"，到下一个 ";key={" 或字符串末尾为止
     */
    private static String getValue(String raw, String key) {
        String prefix = key + "={";
        int start;
        // A key only counts at the very start or right after a ";", so looking for "result={"
        // never matches inside "resultStatus={".
        if (raw.startsWith(prefix)) {
            start = 0;
        } else {
            start = raw.indexOf(";" + prefix);
            if (start < 0) {
                return "";
            }
            // Skips the ";" so start points at the key itself.
            start += 1;
        }
        start += prefix.length();
        int end = raw.length();
        // For "resultStatus={9000};memo={};result={a;b}", resultStatus stops at ";memo={", so
        // "9000}" becomes "9000", while result runs to the end, so "a;b}" becomes "a;b".
        for (String k : KEYS) {
            int next = raw.indexOf(";" + k + "={", start);
            if (next >= 0 && next < end) {
                end = next;
            }
        }
        String value = raw.substring(start, end);
        // Only one closing brace is removed; braces inside the value are kept.
        if (value.endsWith("}")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
