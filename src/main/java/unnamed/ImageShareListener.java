/*
 * Reacts to a cover-image load by sending the book's share text through the share API held by the
 * given ShareBookListener. Both a finished and a failed load trigger the send: success attaches
 * the loaded bitmap, failure passes none. The link passed along is the thumbnail URL when set,
 * otherwise the default thumbnail URL; if both are null nothing is sent. Start and cancel events
 * do nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.solviro.reader.application.thirdpart.iml.ShareBookListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageShareListener implements ImageLoadingListener {

	final ShareBookListener listener;
	
	public ImageShareListener(ShareBookListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void onLoadingStarted(String imgUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imgUri, View view, FailReason failReason) {
		//分享网络链接，并且设定为封面链接，如果有的话，使用默认链接
		if (ShareBookListener.getThumbUrl(listener) != null) {
			// Concatenating with an empty string turns a null share text into the text null
			// instead of passing null on.
			ShareBookListener.getShareApi(listener).sendUrlToFriendZone("" + ShareBookListener.getShareText(listener), null, ShareBookListener.getThumbUrl(listener));
		} else if (ShareBookListener.getDefaultThumbUrl(listener) != null) {
			ShareBookListener.getShareApi(listener).sendUrlToFriendZone("" + ShareBookListener.getShareText(listener), null, ShareBookListener.getDefaultThumbUrl(listener));
		}
	}

	@Override
	public void onLoadingComplete(String imgUri, View view, Bitmap loadedImage) {
		
		//分享网络链接，并且设定为封面链接，如果有的话，使用默认链接
		if (ShareBookListener.getThumbUrl(listener) != null) {
			ShareBookListener.getShareApi(listener).sendUrlToFriendZone("" + ShareBookListener.getShareText(listener), loadedImage, ShareBookListener.getThumbUrl(listener));
		} else if (ShareBookListener.getDefaultThumbUrl(listener) != null) {
			ShareBookListener.getShareApi(listener).sendUrlToFriendZone("" + ShareBookListener.getShareText(listener), loadedImage, ShareBookListener.getDefaultThumbUrl(listener));
		}
	}

	@Override
	public void onLoadingCancelled(String imgUri, View view) {
	}

}
