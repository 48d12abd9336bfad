/*
 * Handles the user-info reply from the Tencent SDK during third-party login. A reply whose "ret"
 * is 0 logs in with the TENCENT type, using the access token captured when this listener was
 * built. Any other "ret" reports the reply's "msg". An SDK error reports its errorMessage, and a
 * cancel only tells the fragment the flow has finished.
 */
package unnamed;

import com.solviro.reader.activity.setting.user.ThirdpartLoginFragment;
import com.solviro.reader.dic.EnumThirdpartType;
import com.solviro.reader.util.JsonUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class ThirdpartTencentUiListener implements IUiListener {
    final ThirdpartLoginFragment.MyUiListener listener;
    /**
     * Passed unchanged to loginThirdpart, because only "ret" and "msg" are read from the reply.
     */
    final String accessToken;

    public ThirdpartTencentUiListener(ThirdpartLoginFragment.MyUiListener listener, String accessToken) {
        this.listener = listener;
        this.accessToken = accessToken;
    }

    @Override
    public void onError(UiError error) {
        ThirdpartLoginFragment.reportError(listener.fragment, "\u767b\u5f55\u5931\u8d25\uff0c\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u51fa\u9519." + error.errorMessage);
    }

    @Override
    public void onComplete(Object response) {
        // The reply is turned into a string and parsed as JSON, so it must stringify to a JSON
        // object for "ret" to be found.
        JSONObject jsonObject = JsonUtil.getJSONObject(response.toString());
        int ret = JsonUtil.getInt(jsonObject, "ret");
        if (ret == 0)
            ThirdpartLoginFragment.loginThirdpart(listener.fragment, EnumThirdpartType.TENCENT, accessToken);
        else {
            // Only a non-zero "ret" reaches here. The "msg" text is appended to the fixed prefix.
            String msg = JsonUtil.getString(jsonObject, "msg");
            ThirdpartLoginFragment.reportError(listener.fragment, "\u767b\u5f55\u5931\u8d25\uff1a" + msg);
        }
    }

    @Override
    public void onCancel() {
        // Cancelling is not treated as an error: no message is shown, and the fragment is only
        // told the flow has finished.
        ThirdpartLoginFragment.notifyFinished(listener.fragment);
    }
}
