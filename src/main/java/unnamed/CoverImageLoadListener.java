package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.solviro.reader.activity.bookdetail.BookDetailFragment;

/**
 * Once the cover of the detail page is loaded, it also becomes the background of the page's top
 * bar.
 */
public class CoverImageLoadListener extends SimpleImageLoadingListener {
    final BookDetailFragment fragment;

    public CoverImageLoadListener(BookDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        View topView = BookDetailFragment.getTopView(fragment);
        if (topView != null && loadedImage != null && fragment.getActivity() != null) {
            topView.setBackgroundDrawable(new BitmapDrawable(fragment.getResources(), loadedImage));
        }
    }
}
