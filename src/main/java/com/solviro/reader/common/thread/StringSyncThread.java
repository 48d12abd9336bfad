package com.solviro.reader.common.thread;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.service.web.CheckClient;
import com.solviro.reader.util.Constants;

import java.util.Map;

/**
 * Requests one path of the app's server off the main thread and replies to the handler with
 * what/arg1/arg2 and the response body (null on failure) in obj. execute() sends a GET,
 * execute(EnumMethodType.POST) a POST with the map as form fields. With useCache, a failed request
 * answers with the body last cached under the same path, however old.
 */
public class StringSyncThread extends AsyncTask<EnumMethodType, Void, String> {

    protected final Handler handler;
    protected final String url;
    protected final int what;
    protected final int arg1;
    protected final int arg2;
    protected final Map<String, Object> params;
    protected final boolean useCache;

    public StringSyncThread(Handler handler, String url) {
        this(handler, url, 0, 0, 0, null, false);
    }

    public StringSyncThread(Handler handler, String url, boolean useCache) {
        this(handler, url, 0, 0, 0, null, useCache);
    }

    public StringSyncThread(Handler handler, String url, Map<String, Object> params) {
        this(handler, url, 0, 0, 0, params, false);
    }

    public StringSyncThread(Handler handler, String url, int what) {
        this(handler, url, what, 0, 0, null, false);
    }

    public StringSyncThread(Handler handler, String url, int what, boolean useCache) {
        this(handler, url, what, 0, 0, null, useCache);
    }

    public StringSyncThread(Handler handler, String url, int what, Map<String, Object> params) {
        this(handler, url, what, 0, 0, params, false);
    }

    public StringSyncThread(Handler handler, String url, int what, int arg1) {
        this(handler, url, what, arg1, 0, null, false);
    }

    public StringSyncThread(Handler handler, String url, int what, int arg1, Map<String, Object> params) {
        this(handler, url, what, arg1, 0, params, false);
    }

    public StringSyncThread(Handler handler, String url, int what, int arg1, int arg2, Map<String, Object> params) {
        this(handler, url, what, arg1, arg2, params, false);
    }

    public StringSyncThread(Handler handler, String url, int what, int arg1, int arg2, boolean useCache) {
        this(handler, url, what, arg1, arg2, null, useCache);
    }

    protected StringSyncThread(Handler handler, String url, int what, int arg1, int arg2,
            Map<String, Object> params, boolean useCache) {
        this.handler = handler;
        this.url = serverUrl(url);
        this.what = what;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.params = params;
        this.useCache = useCache;
    }

    /** A full URL on one of the hosts the code names goes to the app's server, path kept. */
    private static String serverUrl(String url) {
        for (String host : Constants.SERVER_HOST_ALIASES) {
            String prefix = "http://" + host;
            if (url.startsWith(prefix + "/")) {
                return Constants.ANDROID_REQUEST_URL + url.substring(prefix.length());
            }
        }
        return url;
    }

    @Override
    protected String doInBackground(EnumMethodType... types) {
        EnumMethodType type = types != null && types.length > 0 ? types[0] : EnumMethodType.GET;
        String result = request(type);
        if (result == null && useCache) {
            result = StringHelper.loadCacheString(url, false);
        }
        return result;
    }

    protected String request(EnumMethodType type) {
        return new CheckClient().sendRequest(type, url, params);
    }

    @Override
    protected void onPostExecute(String result) {
        if (handler != null) {
            Message message = handler.obtainMessage(what, arg1, arg2, result);
            handler.sendMessage(message);
        }
    }
}
