// Stand-in for the Baidu OAuth SDK's API runner (com.baidu.api, not served by Maven Central): without a
// signed-in Baidu account every request reports a plain failure.
package com.baidu.api;

import android.os.Bundle;

import java.io.IOException;

public class AsyncBaiduRunner {

    public interface RequestListener {
        void onComplete(String response);

        void onIOException(IOException e);

        void onBaiduException(BaiduException e);
    }

    public AsyncBaiduRunner(Baidu baidu) {
    }

    public void request(String url, Bundle parameters, String method, RequestListener listener) {
        listener.onBaiduException(new BaiduException("Baidu API is not available"));
    }
}
