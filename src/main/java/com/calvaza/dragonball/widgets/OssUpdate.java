/*
 * Uploads a local image file with an HTTP PUT to the storage endpoint plus the given object key,
 * using the OkHttp client held by OkGo. The request is sent asynchronously. Failures and the
 * response code are only logged. An optional Runnable is posted through OkGo's delivery after a
 * successful response. initOSS only returns the same instance.
 */
package com.calvaza.dragonball.widgets;

import android.util.Log;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 图片上传：把本地文件用 HTTP PUT 异步传到图片存储（ENDPOINT + objectKey），上传后即可用同一地址访问。
 */
public class OssUpdate {

    private static final String TAG = "OssUpdate";
    /** 图片存储的地址，头像地址 http://icons.app-server.example/default/xxx.jpg 就在这里 */
    public static final String ENDPOINT = "http://icons.app-server.example/";

    public OssUpdate initOSS() {
        return this;
    }

    public void asyncPutObjectFromLocalFile(final String objectKey, String localPath) {
        asyncPutObjectFromLocalFile(objectKey, localPath, null);
    }

    /** onUploaded（可为 null）在图片存进存储之后于主线程运行；上传失败时不运行。 */
    public void asyncPutObjectFromLocalFile(final String objectKey, String localPath, final Runnable onUploaded) {
        File file = new File(localPath);
        // A missing path or a directory only logs an error and returns. No request is sent and the
        // callback never runs.
        if (!file.isFile()) {
            Log.e(TAG, "no such file: " + localPath);
            return;
        }
        // The body is always labeled image/jpeg, whatever the file actually holds, and the URL is
        // the endpoint with the object key appended unchanged.
        Request request = new Request.Builder()
                .url(ENDPOINT + objectKey)
                .put(RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "upload " + objectKey + " failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.d(TAG, "upload " + objectKey + ": " + response.code());
                if (response.isSuccessful() && onUploaded != null) {
                    OkGo.getInstance().getDelivery().post(onUploaded);
                }
                // Closing the response releases its connection. The body is never read, and only
                // the status code matters.
                response.close();
            }
        });
    }
}
