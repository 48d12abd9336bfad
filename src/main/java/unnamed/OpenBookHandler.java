/*
 * Handles the reply to a BaseOpenBookFragment's open-book request. The reply counts only if the
 * fragment is not destroyed and its arg2 version is not older than the fragment's open-book
 * version. An accepted reply re-enables clicks. A true "result" is cached under the book's
 * relative URL, parsed into a Book and opened. A failed reply shows the server's message, or a
 * fixed resource string when none is given.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solviro.reader.activity.BaseOpenBookFragment;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;

import org.json.JSONObject;

public class OpenBookHandler implements Handler.Callback
{
    final BaseOpenBookFragment fragment;

    public @Override
    boolean handleMessage( Message msg )
    {
        // The loading listener is told once, before the staleness check, so loading ends even for
        // replies that are then dropped.
        if (BaseOpenBookFragment.getCompleteListener(fragment) != null)
        {
            BaseOpenBookFragment.getCompleteListener(fragment).onLoadingComplete();
        }
        // Example: with open-book version 5, a reply tagged 4 is dropped and one tagged 5 is
        // handled, so only the latest request's reply opens a book.
        if (!BaseOpenBookFragment.isFragmentDestroyed(fragment) && msg.arg2 >= BaseOpenBookFragment.getOpenBookVersion(fragment))
        {
            fragment.enableClick();
            String result = (String) msg.obj;
            JSONObject json = JsonUtil.getJSONObject(result);
            if (JsonUtil.getBoolean(json, "result"))
            {
                int bookId = msg.arg1;
                LogUtil.logd("bookStr2", result);
                // The cache key comes from the book id in arg1, not from the parsed book.
                StringHelper.saveCacheString(result, BaseOpenBookFragment.getBookRelUrl(fragment,bookId));
                JSONObject root = JsonUtil.getJSONObject(result);
                JSONObject bookJson = JsonUtil.getJSONObject(root, "book");
                Book book = BookService.getBook(bookJson);
                fragment.open(book);
            }
            else
            {
                String message = JsonUtil.getString(json, "message");
                if (StringUtil.strIsNull(message))
                {
                    // Both toasts are shown only while the fragment is added, since getActivity
                    // and getResources need an attached fragment.
                    if (fragment.isAdded())
                    {
                        Toast.makeText(fragment.getActivity(), fragment.getResources().getString(2131099889), Toast.LENGTH_SHORT).show();
                    }
                }
                else if (fragment.isAdded())
                {
                    Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    public OpenBookHandler( BaseOpenBookFragment fragment )
    {
        this.fragment = fragment;
    }
}
