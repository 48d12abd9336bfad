/*
 * Tencent share listener that only logs, under the share listener's tag, whether the share
 * completed, failed or was cancelled; the response object and error details are not logged.
 */
package unnamed;

import com.solviro.reader.application.thirdpart.iml.ShareBookListener;
import com.solviro.reader.util.LogUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class ShareBookUiListener implements IUiListener {

    final ShareBookListener listener;

    public ShareBookUiListener(ShareBookListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete(Object response) {
        LogUtil.logd(ShareBookListener.getTag(listener), "分享完成");
    }

    @Override
    public void onError(UiError e) {
        LogUtil.logd(ShareBookListener.getTag(listener), "分享错误");
    }

    @Override
    public void onCancel() {
        LogUtil.logd(ShareBookListener.getTag(listener), "取消分享");
    }

}
