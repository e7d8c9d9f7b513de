// Stand-in for OkGo 3.x (not served): the cookies kept in memory.
package com.lzy.okgo.cookie.store;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * In OkGo this is an interface with memory, preference and database stores, but this class keeps
 * cookies in memory only.
 */
public class CookieStore {
    private final List<Cookie> cookies = new ArrayList<>();

    public synchronized List<Cookie> getAllCookie() {
        return new ArrayList<>(cookies);
    }

    public synchronized void save(List<Cookie> fresh) {
        for (Cookie c : fresh) {
            for (int i = cookies.size() - 1; i >= 0; i--) {
                Cookie old = cookies.get(i);
                if (old.name().equals(c.name()) && old.domain().equals(c.domain()) && old.path().equals(c.path())) {
                    cookies.remove(i);
                }
            }
            cookies.add(c);
        }
    }

    public synchronized List<Cookie> forUrl(HttpUrl url) {
        List<Cookie> out = new ArrayList<>();
        for (Cookie c : cookies) {
            if (c.matches(url) && c.expiresAt() > System.currentTimeMillis()) {
                out.add(c);
            }
        }
        return out;
    }
}
