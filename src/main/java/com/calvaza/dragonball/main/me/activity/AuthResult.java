/*
 * Wraps the map returned by an authorization call. The three top-level entries are kept as they
 * are, and the result string is split on "&" into key/value pairs stored in fields, which the code
 * getters read. A null map or an empty result gives null from every getter.
 */
package com.calvaza.dragonball.main.me.activity;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝授权结果：authV2 返回的 map 里有 resultStatus、memo 和 result；
 * result 是 "k=v&k=v" 串，含 result_code、auth_code、user_id。removeBrackets 为 true 时去掉值两端的引号和括号。
 */
public class AuthResult {

    private final String resultStatus;
    private final String memo;
    private final String result;
    /**
     * Filled once in the constructor; if a key repeats, the last value wins.
     */
    private final Map<String, String> fields = new HashMap<>();

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        String status = null;
        String memoValue = null;
        String resultValue = null;
        if (rawResult != null) {
            status = rawResult.get("resultStatus");
            memoValue = rawResult.get("memo");
            resultValue = rawResult.get("result");
        }
        resultStatus = status;
        memo = memoValue;
        result = resultValue;
        if (!TextUtils.isEmpty(resultValue)) {
            for (String pair : resultValue.split("&")) {
                int eq = pair.indexOf('=');
                // Pairs with no "=" or with an empty key are dropped, so in "a=1&=x&b" only a is
                // kept.
                if (eq <= 0) {
                    continue;
                }
                // Only the first "=" splits the pair, so "k=a=b" gives k the value "a=b".
                String value = pair.substring(eq + 1);
                fields.put(pair.substring(0, eq), removeBrackets ? strip(value) : value);
            }
        }
    }

    /**
     * Trims any run of quotes, braces or brackets from each end, in any mix. Both "\"{abc}\"" and
     * "[abc}" become abc, and a value made only of these characters becomes empty.
     */
    private static String strip(String value) {
        int start = 0;
        int end = value.length();
        while (start < end && "\"{[".indexOf(value.charAt(start)) >= 0) {
            start++;
        }
        while (end > start && "\"}]".indexOf(value.charAt(end - 1)) >= 0) {
            end--;
        }
        return value.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return fields.get("result_code");
    }

    public String getAuthCode() {
        return fields.get("auth_code");
    }

    public String getUser_id() {
        return fields.get("user_id");
    }

    @Override
    public String toString() {
        // Prints the raw stored values, so missing entries appear as null.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
