/*
 * Receives the result of an asynchronous Baidu API request made during third-party login. On
 * completion it reads the access token from the fragment's Baidu API token manager and logs in
 * with the BAIDU type. A Baidu exception or an I/O exception each reports its own fixed message
 * through the fragment instead.
 */
package unnamed;

import com.baidu.api.AsyncBaiduRunner;
import com.baidu.api.BaiduException;
import com.solviro.reader.activity.setting.user.ThirdpartLoginFragment;
import com.solviro.reader.dic.EnumThirdpartType;

import java.io.IOException;

public class ThirdpartBaiduRequestListener implements AsyncBaiduRunner.RequestListener {
    final ThirdpartLoginFragment.MyBaiduDialogListener listener;

    public ThirdpartBaiduRequestListener(ThirdpartLoginFragment.MyBaiduDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBaiduException(BaiduException exception) {
        ThirdpartLoginFragment.reportError(listener.fragment, "\u767b\u5f55\u5931\u8d25\uff0c\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u51fa\u9519");
    }

    @Override
    public void onComplete(String s) {
        // The response string is not used. The token comes from the access token manager, so it
        // has to be stored there by the time this callback runs.
        String token = ThirdpartLoginFragment.getBaiduApi(listener.fragment).getAccessTokenManager().getAccessToken();
        ThirdpartLoginFragment.loginThirdpart(listener.fragment, EnumThirdpartType.BAIDU, token);
    }

    @Override
    public void onIOException(IOException e) {
        // Network failures get a different message from the Baidu exception path, so the user can
        // tell the two apart.
        ThirdpartLoginFragment.reportError(listener.fragment, "\u767b\u5f55\u5931\u8d25\uff0c\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u65f6\u7f51\u7edc\u5f02\u5e38");
    }
}
