/*
 * Adapts OkGo to the update library's HttpManager: both async methods copy every params entry onto
 * the request, execute it, and route the outcome through a StringCallback built by reply.
 */
package com.calvaza.dragonball.net;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.vector.update_app.HttpManager;

import java.util.Map;

/**
 * 版本更新（AppUpdate）的网络请求：用 OkGo 发出 GET / POST，把返回的文字或失败原因交给回调。
 */
public class OkGoUpdateHttpUtil implements HttpManager {

    @Override
    public void asyncGet(String url, Map<String, String> params, final Callback callBack) {
        GetRequest<String> request = OkGo.<String>get(url);
        // params is iterated directly, so it must not be null; pass an empty map when there are no
        // parameters.
        for (Map.Entry<String, String> param : params.entrySet()) {
            request.params(param.getKey(), param.getValue());
        }
        request.execute(reply(callBack));
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, final Callback callBack) {
        PostRequest<String> request = OkGo.<String>post(url);
        for (Map.Entry<String, String> param : params.entrySet()) {
            request.params(param.getKey(), param.getValue());
        }
        request.execute(reply(callBack));
    }

    /**
     * Builds a new adapter for each request; on success the raw body text goes to onResponse
     * without parsing.
     */
    private StringCallback reply(final Callback callBack) {
        return new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                callBack.onResponse(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Throwable e = response.getException();
                // With no exception the fixed text is passed; otherwise the exception's message is
                // passed, and String.valueOf turns a null message into the text null.
                callBack.onError(e == null ? "请求失败" : String.valueOf(e.getMessage()));
            }
        };
    }
}
