/*
 * Extends OkGo's StringCallback, so subclasses implement only onSuccess. Failures are split by
 * whether the device has a connected network, and a static counter shared by every instance limits
 * how many netErr retries run.
 */
package com.calvaza.dragonball.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 网络请求回调：请求失败时提示；因没有网络而失败时调用 netErr()（调用者重写它以重试），
 * 连续失败 MAX_NET_ERRORS 次后不再调用（跨请求计数，收到任何回复即清零），只提示一次网络不可用。
 */
public abstract class MyStringCallBack extends StringCallback {

    private static final int MAX_NET_ERRORS = 3;
    private static volatile int netErrors;
    private final Context context;

    public MyStringCallBack(Context context) {
        this.context = context;
    }

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        // convertResponse runs only when a response arrives, which shows the network works;
        // resetting here, before the body is read, restores the retry allowance for every
        // callback.
        netErrors = 0;
        return super.convertResponse(response);
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            // Trace: offline failures one, two and three each call netErr, and only the first
            // shows the toast; the fourth and later failures do nothing until a response resets
            // the count.
            if (++netErrors == 1) {
                Toast.makeText(context, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
            }
            if (netErrors <= MAX_NET_ERRORS) {
                netErr();
            }
        } else {
            Toast.makeText(context, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    public void netErr() {
    }
}
