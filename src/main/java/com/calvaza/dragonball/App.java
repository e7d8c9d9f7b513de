/*
 * Sets up the process-wide application object: it records itself as the static instance, builds
 * one OkHttp client with a cookie jar and an optional host-rewriting interceptor, hands that
 * client to OkGo, then initialises the chat helper.
 */
package com.calvaza.dragonball;

import android.app.Application;

import com.hyphenate.chatuidemo.DemoHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.CookieStore;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 应用：初始化网络请求（OkGo）与聊天。
 * 设置系统属性 dragonball.server（如 http://127.0.0.1:8080）时，所有请求都发往该地址，路径与参数不变。
 */
public class App extends Application {

    /**
     * Shared nickname, empty until other code assigns it.
     */
    public static String currentUserNick = "";
    private static App instance;

    /**
     * Returns null until onCreate has run.
     */
    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that code run from the init calls below can already reach getInstance.
        instance = this;
        OkHttpClient.Builder builder = new OkHttpClient.Builder().cookieJar(new CookieJarImpl(new CookieStore()));
        // Read once at startup, so changing the property later has no effect on requests.
        final String server = System.getProperty("dragonball.server");
        if (server != null && !server.isEmpty()) {
            // HttpUrl.get throws IllegalArgumentException for a malformed value, which would stop
            // onCreate.
            final HttpUrl base = HttpUrl.get(server);
            builder.addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    HttpUrl url = request.url().newBuilder()
                            .scheme(base.scheme()).host(base.host()).port(base.port()).build();
                    return chain.proceed(request.newBuilder().url(url).build());
                }
            });
        }
        // Every later OkGo request goes through this client, so the cookie jar and rewrite apply
        // to them all.
        OkGo.getInstance().init(this).setOkHttpClient(builder.build());
        DemoHelper.getInstance().init(this);
    }

    /** 屏幕宽度（像素） */
    public int getMyScreenWidth() {
        // Read from the current display metrics on each call, so the value follows rotation.
        return getResources().getDisplayMetrics().widthPixels;
    }
}
