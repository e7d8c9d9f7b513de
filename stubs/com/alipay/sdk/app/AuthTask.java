// Stand-in for the Alipay SDK (not served): a sign-in stand-in. No Alipay client is present, so every
// authorisation answers not authorised (resultStatus 4000, not 9000). Only a test may set another answer, for
// the next call, with setNextAnswerForTest.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    private static Map<String, String> nextAnswer;

    /**
     * The activity is not kept, unlike the SDK's task, which uses it to open the Alipay app or its
     * sign-in page.
     */
    public AuthTask(Activity activity) {
    }

    /** For tests only: the next authV2 call answers this map. */
    public static synchronized void setNextAnswerForTest(Map<String, String> answer) {
        nextAnswer = answer == null ? null : new HashMap<>(answer);
    }

    private static synchronized Map<String, String> takeNextAnswer() {
        Map<String, String> answer = nextAnswer;
        nextAnswer = null;
        return answer;
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> answer = takeNextAnswer();
        if (answer != null) {
            return answer;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "支付宝不可用，未授权");
        return result;
    }
}
