// Stand-in for OkGo 3.x (not served): a callback whose reply body is the response text.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback implements Callback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body() == null ? "" : response.body().string();
    }

    /**
     * This does nothing, while OkGo's own default logs the exception.
     */
    @Override
    public void onError(Response<String> response) {
    }
}
