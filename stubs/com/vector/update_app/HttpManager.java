// Stand-in for AppUpdate (not served): how the update manager asks the version URL; the app gives its own.
package com.vector.update_app;

import java.util.Map;

public interface HttpManager {
    void asyncGet(String url, Map<String, String> params, Callback callBack);

    void asyncPost(String url, Map<String, String> params, Callback callBack);

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }
}
