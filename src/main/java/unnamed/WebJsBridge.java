package unnamed;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.solviro.reader.activity.common.BaseWebFragment;
import com.solviro.reader.util.StringUtil;

/**
 * The page's "local_obj": lets a web page open a book's detail page in the app.
 */
public class WebJsBridge {

	final BaseWebFragment fragment;

	public WebJsBridge(BaseWebFragment fragment) {
		this.fragment = fragment;
	}

	/** Called from the page's script thread; the book opens on the main thread. */
	@JavascriptInterface
	public void openBook(final String bookId) {
		Activity activity = fragment.getActivity();
		final int id = StringUtil.str2Int(bookId);
		if (activity != null && id > 0) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					fragment.openBook(id);
				}
			});
		}
	}
}
