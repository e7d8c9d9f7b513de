// Stand-in for OkGo 3.x (not served): a request being built (url, params, tag) and sent with execute.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final Map<String, List<String>> params = new LinkedHashMap<>();
    protected final Map<String, List<String>> urlParams = new LinkedHashMap<>();
    protected Object tag;

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        List<String> values = params.get(key);
        if (values == null || isReplace.length == 0 || isReplace[0]) {
            values = new ArrayList<>();
            params.put(key, values);
        }
        values.add(value == null ? "" : value);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, long value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, double value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, boolean value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R addUrlParams(String key, List<String> values) {
        urlParams.put(key, new ArrayList<>(values));
        return (R) this;
    }

    protected HttpUrl.Builder urlWith(Map<String, List<String>> query) {
        HttpUrl.Builder b = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, List<String>> e : query.entrySet()) {
            for (String v : e.getValue()) {
                b.addQueryParameter(e.getKey(), v);
            }
        }
        return b;
    }

    protected abstract okhttp3.Request build();

    /** Sends the request; the callback gets the reply (or the failure) on the main thread. */
    public void execute(final Callback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        okGo.getOkHttpClient().newCall(build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    deliver(callback, new Response<T>(null, 0, e), false);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    T body = callback.convertResponse(response);
                    // Here every non-2xx code goes to onError with an IOException, after the body
                    // has already been converted. OkGo itself treats only 404 and 5xx as network
                    // errors.
                    boolean ok = response.isSuccessful();
                    deliver(callback, new Response<>(body, response.code(),
                            ok ? null : new IOException("HTTP " + response.code())), ok);
                } catch (Throwable e) {
                    deliver(callback, new Response<T>(null, response.code(), e), false);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(final Callback<T> callback, final Response<T> response, final boolean ok) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
