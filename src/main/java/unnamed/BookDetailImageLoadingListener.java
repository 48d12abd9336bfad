package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.solviro.reader.activity.bookdetail.SNDreamBookDetailFragment;

/**
 * Once the cover of the detail page is loaded, it also becomes the background of the header.
 */
public class BookDetailImageLoadingListener extends SimpleImageLoadingListener {
    final SNDreamBookDetailFragment fragment;

    public BookDetailImageLoadingListener(SNDreamBookDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        View headerBg = SNDreamBookDetailFragment.getHeaderBgView(fragment);
        if (headerBg != null && loadedImage != null && fragment.getActivity() != null) {
            headerBg.setBackgroundDrawable(new BitmapDrawable(fragment.getResources(), loadedImage));
        }
    }
}
