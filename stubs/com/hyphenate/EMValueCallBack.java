// Stand-in for the Hyphenate chat SDK (not served): the callback of a chat client call that answers a value.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
