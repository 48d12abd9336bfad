package com.solviro.reader.common.thread;

import android.os.Handler;

import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.service.web.CheckClient;

import java.util.Map;

import org.apache.http.impl.client.AbstractHttpClient;

/**
 * A StringSyncThread for requests that open or renew the session (login, password change): the
 * cookies the server sets in its reply become the app's cookies before the handler sees the reply,
 * so ReaderApplication.login saves the new session.
 */
public class LoginSyncThread extends StringSyncThread {

    /** Logs in with the key a web login page handed back. */
    public LoginSyncThread(Handler handler, String key) {
        super(handler, "/accounts/login/key?key=" + key, 9);
    }

    public LoginSyncThread(Handler handler, String url, int what, Map<String, Object> params) {
        super(handler, url, what, params);
    }

    public LoginSyncThread(Handler handler, String url, Map<String, Object> params) {
        super(handler, url, params);
    }

    @Override
    protected String request(EnumMethodType type) {
        return new LoginClient().sendRequest(type, url, params);
    }

    private static class LoginClient extends CheckClient {
        @Override
        public String sendRequest(EnumMethodType type, String urlStr, Map<String, Object> nameValuePairs) {
            String result = super.sendRequest(type, urlStr, nameValuePairs);
            if (result != null && client != null
                    && !((AbstractHttpClient) client).getCookieStore().getCookies().isEmpty()) {
                saveCookieStr(((AbstractHttpClient) client).getCookieStore());
            }
            return result;
        }
    }
}
