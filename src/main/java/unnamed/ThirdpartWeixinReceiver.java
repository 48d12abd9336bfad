/*
 * Completes WeChat login after a broadcast arrives. It shows the fragment's progress indicator,
 * then passes the intent's "weixinCode" extra to loginThirdpart with the WEIXIN type.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solviro.reader.activity.setting.user.ThirdpartLoginFragment;
import com.solviro.reader.dic.EnumThirdpartType;

public class ThirdpartWeixinReceiver extends BroadcastReceiver {
    final ThirdpartLoginFragment fragment;

    public ThirdpartWeixinReceiver(ThirdpartLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ThirdpartLoginFragment.showProgress(fragment);
        // The sender must use the key "weixinCode". getStringExtra returns null if the extra is
        // missing, and that null is passed on as the code.
        String code = intent.getStringExtra("weixinCode");
        ThirdpartLoginFragment.loginThirdpart(fragment, EnumThirdpartType.WEIXIN, code);
    }
}
