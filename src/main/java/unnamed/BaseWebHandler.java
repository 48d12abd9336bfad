/*
 * Handles the reply to a web fragment's open-book request. A reply counts only if the fragment is
 * not destroyed and the version in arg2 is at least the fragment's openBookVersion, so replies to
 * older requests are dropped. An accepted reply hides the progress view and re-enables clicks. On
 * a true "result" the raw JSON is cached under the book's relative URL, parsed into a Book and
 * opened; otherwise a short toast is shown.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.solviro.reader.activity.common.BaseWebFragment;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;

import org.json.JSONObject;

public class BaseWebHandler implements Handler.Callback
{
    final BaseWebFragment fragment;

    public @Override
    boolean handleMessage( Message msg )
    {
        // Example: with openBookVersion 3, a reply tagged 2 is ignored, while one tagged 3 or 4 is
        // handled.
        if (!fragment.destroyed && msg.arg2 >= fragment.openBookVersion)
        {
            if (BaseWebFragment.getProgressView(fragment) != null)
            {
                BaseWebFragment.getProgressView(fragment).setVisibility(View.INVISIBLE);
            }
            fragment.enableClick();
            String result = (String) msg.obj;
            JSONObject json = JsonUtil.getJSONObject(result);
            if (JsonUtil.getBoolean(json, "result"))
            {
                int bookId = msg.arg1;
                LogUtil.logd("bookStr2", result);
                // The whole response string is cached, keyed by the URL for the book id carried in
                // arg1.
                StringHelper.saveCacheString(result, BaseWebFragment.getBookRelUrl(fragment, bookId));
                JSONObject root = JsonUtil.getJSONObject(result);
                JSONObject bookJson = JsonUtil.getJSONObject(root, "book");
                Book book = BookService.getBook(bookJson);
                fragment.open(book);
            }
            else
            {
                Toast.makeText(fragment.getActivity(), 2131099889, Toast.LENGTH_SHORT).show();
            }
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    public BaseWebHandler( BaseWebFragment fragment )
    {
        this.fragment = fragment;
    }
}
