/*
 * Handles the reply to a Weibo post made during a book share, logging it and telling the user by
 * toast whether it succeeded.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Toast;

import com.solviro.reader.application.thirdpart.iml.ShareBookListener;
import com.solviro.reader.util.LogUtil;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.Status;

/**
 * 描述：微博的分享监听器
 */
public class WeiboShareListener implements RequestListener
{

	final ShareBookListener listener;
	
	public WeiboShareListener(ShareBookListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void onComplete(String response)
	{
		LogUtil.logd(ShareBookListener.getWeiboTag(listener), "response=" + response);
		if (!TextUtils.isEmpty(response))
		{
			LogUtil.logd("BookDetailActivity", response);
			// A reply that opens with a created_at field is taken as a posted status; anything
			// else counts as failure and closes the progress dialog if one exists.
			if (response.startsWith("{\"created_at\""))
			{
				Status.parse(response);
				Toast.makeText(ShareBookListener.getContext(listener), "发送微博成功", Toast.LENGTH_SHORT)
						.show();
			} else
			{
				if (ShareBookListener.getProgressDialog(listener) != null)
				{
					ShareBookListener.getProgressDialog(listener).dismiss();
				}
				Toast.makeText(ShareBookListener.getContext(listener), "发送微博失败", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public void onWeiboException(WeiboException e)
	{
		// Exceptions are only logged; no toast is shown.
		LogUtil.logd(ShareBookListener.getExceptionTag(listener), "分享异常" + e.getMessage());
	}

}
