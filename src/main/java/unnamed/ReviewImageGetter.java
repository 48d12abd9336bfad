package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.solviro.reader.activity.review.ReviewListFragment;

/**
 * Resolves an img tag in a review title to the app drawable of that name; unknown names show
 * nothing.
 */
public class ReviewImageGetter implements Html.ImageGetter {

	final ReviewListFragment fragment;

	public ReviewImageGetter(ReviewListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Drawable getDrawable(String source) {
		if (source == null || fragment.getActivity() == null) {
			return null;
		}
		Resources resources = fragment.getResources();
		int id = resources.getIdentifier(source, "drawable", fragment.getActivity().getPackageName());
		if (id == 0) {
			return null;
		}
		Drawable drawable = resources.getDrawable(id);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}
