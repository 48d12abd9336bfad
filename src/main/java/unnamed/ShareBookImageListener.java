/*
 * Image loading listener that finishes a book share once the cover load ends. A loaded bitmap goes
 * to sendUrlToUser, and a failed load goes to sendUrlToFriendZone with a null image. Both paths
 * use the listener's image URL, or the fallback URL when that is null, and send nothing when both
 * are null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.solviro.reader.application.thirdpart.iml.ShareBookListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ShareBookImageListener implements ImageLoadingListener {

    final ShareBookListener listener;

    public ShareBookImageListener(ShareBookListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (ShareBookListener.getImageUrl(listener) != null) {
            // Appending an empty string converts the share id into the String that the share API
            // takes.
            ShareBookListener.getShareApi(listener).sendUrlToFriendZone(ShareBookListener.getShareId(listener)+ "", null, ShareBookListener.getImageUrl(listener));
        } else if (ShareBookListener.getFallbackImageUrl(listener) != null) {
            ShareBookListener.getShareApi(listener).sendUrlToFriendZone(ShareBookListener.getShareId(listener) + "", null, ShareBookListener.getFallbackImageUrl(listener));
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
                                  Bitmap loadedImage) {

        // The loaded bitmap is passed along with the same URL choice as the failure path.
        if (ShareBookListener.getImageUrl(listener) != null) {
            ShareBookListener.getShareApi(listener).sendUrlToUser(ShareBookListener.getShareId(listener)+ "", loadedImage, ShareBookListener.getImageUrl(listener));
        } else if (ShareBookListener.getFallbackImageUrl(listener) != null) {
            ShareBookListener.getShareApi(listener).sendUrlToUser(ShareBookListener.getShareId(listener) + "", loadedImage, ShareBookListener.getFallbackImageUrl(listener));
        }
    }

    /**
     * Start and cancel events are ignored, so a cancelled load shares nothing.
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

}
