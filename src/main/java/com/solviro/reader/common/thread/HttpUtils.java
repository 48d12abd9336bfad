package com.solviro.reader.common.thread;

import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.service.web.CheckClient;

import java.util.Map;

/**
 * Blocking GET and POST through the app's client (its cookies and base URL); unnamed.HttpGetThread
 * and HttpPostThread run them off the main thread and hand the body to a CallBack.
 */
public class HttpUtils {

    public interface CallBack {
        void onRequestComplete(String result);
    }

    public static String doGet(String url) {
        return new CheckClient().sendRequest(EnumMethodType.GET, url);
    }

    @SuppressWarnings("unchecked")
    public static String doPost(String url, Map params) {
        return new CheckClient().sendRequest(EnumMethodType.POST, url, params);
    }
}
