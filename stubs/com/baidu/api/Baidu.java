// Stand-in for the Baidu OAuth SDK's sign-in entry (com.baidu.api, not served by Maven Central): no
// Baidu account can sign in here, so authorize always reports a plain failure and no token is held.
package com.baidu.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Baidu {

    /** The sign-in dialog's result listener. */
    public interface BaiduDialogListener {
        void onComplete(Bundle values);

        void onBaiduException(BaiduException e);

        void onCancel();
    }

    /** Holds the signed-in token; it stays empty in this stand-in. */
    public static class AccessTokenManager {
        private String accessToken;

        public String getAccessToken() {
            return accessToken;
        }
    }

    private final AccessTokenManager accessTokenManager = new AccessTokenManager();

    public Baidu(String clientId, Context context) {
    }

    public void authorize(Activity activity, boolean isForceLogin, boolean isConfirmLogin, BaiduDialogListener listener) {
        listener.onBaiduException(new BaiduException("Baidu sign-in is not available"));
    }

    public AccessTokenManager getAccessTokenManager() {
        return accessTokenManager;
    }
}
