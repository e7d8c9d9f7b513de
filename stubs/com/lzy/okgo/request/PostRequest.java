// Stand-in for OkGo 3.x (not served): a form POST; url params go in the query, params in the body.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request build() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            for (String v : e.getValue()) {
                form.add(e.getKey(), v);
            }
        }
        return new okhttp3.Request.Builder().url(urlWith(urlParams).build()).tag(tag).post(form.build()).build();
    }
}
