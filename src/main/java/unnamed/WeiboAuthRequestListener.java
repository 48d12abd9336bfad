/*
 * Handles the response of a Weibo token request. An exception shows a failure toast. A completed
 * response is parsed into an access token that is stored through AccessTokenKeeper only when it is
 * present and its session is valid.
 */
package unnamed;

import android.widget.Toast;

import com.solviro.reader.application.thirdpart.iml.MyWeiboAuthListener;
import com.solviro.reader.util.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class WeiboAuthRequestListener implements RequestListener {

    final MyWeiboAuthListener listener;

    public WeiboAuthRequestListener(MyWeiboAuthListener listener) {
        this.listener = listener;
    }

    @Override
    public void onWeiboException(WeiboException e) {
        Toast.makeText(MyWeiboAuthListener.getActivity(listener),
                "微博授权失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(String response) {
        Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(response);
        // A token that fails to parse or is not session-valid is dropped with no message to the
        // user.
        if (mAccessToken != null && mAccessToken.isSessionValid()) {

            // The application context is used for storage, so the write does not depend on the
            // activity staying alive.
            AccessTokenKeeper.writeAccessToken(MyWeiboAuthListener.getActivity(listener).getApplicationContext(), mAccessToken);
        }
    }
}
