/*
 * Handles the Weibo response during third-party login. It parses the response into an OAuth2
 * access token. An exception, a null token or an invalid session all report the same resource
 * string through the fragment. A valid token is written to local storage through
 * AccessTokenKeeper, then its token string is passed to loginThirdpart with the SINA type.
 */
package unnamed;

import com.solviro.reader.activity.setting.user.ThirdpartLoginFragment;
import com.solviro.reader.dic.EnumThirdpartType;
import com.solviro.reader.util.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class ThirdpartSinaRequestListener implements RequestListener {
    final ThirdpartLoginFragment.MyWeiboAuthListener listener;

    public ThirdpartSinaRequestListener(ThirdpartLoginFragment.MyWeiboAuthListener listener) {
        this.listener = listener;
    }

    @Override
    public void onWeiboException(WeiboException exception) {
        ThirdpartLoginFragment.reportError(listener.fragment, listener.fragment.getString(2131099852));
    }

    @Override
    public void onComplete(String response) {
        // parseAccessToken can return null, so the next line checks for null before using the
        // session.
        Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(response);
        if (mAccessToken == null || !mAccessToken.isSessionValid()) {
            // 授权失败时,显示失败原因
            ThirdpartLoginFragment.reportError(listener.fragment, listener.fragment.getString(2131099852));
            return;
        }
        // 成功授权后,将验证信息保存到本地
        AccessTokenKeeper.writeAccessToken(listener.fragment.getActivity().getApplication(), mAccessToken);
        // The token is written to storage before login starts, so it is kept whatever
        // loginThirdpart then does.
        String token = mAccessToken.getToken();
        ThirdpartLoginFragment.loginThirdpart(listener.fragment, EnumThirdpartType.SINA, token);
    }
}
