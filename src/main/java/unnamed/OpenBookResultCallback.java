package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;

import org.json.JSONObject;

/**
 * Handles the reply to a list fragment's open-book request. arg1 carries the book id, arg2 the
 * request version and obj the JSON text.
 */
public class OpenBookResultCallback implements Handler.Callback {

    final BaseNetListFragment fragment;

    public OpenBookResultCallback(BaseNetListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies to a request that onBack cancelled, or to an older one, are dropped.
        if (BaseNetListFragment.isFragmentDestroyed(fragment) || msg.arg2 < BaseNetListFragment.getOpenBookVersion(fragment)) {
            return false;
        }
        View loadingView = BaseNetListFragment.getLoadingView(fragment);
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        fragment.enableClick();
        String result = (String) msg.obj;
        JSONObject json = JsonUtil.getJSONObject(result);
        if (JsonUtil.getBoolean(json, "result")) {
            StringHelper.saveCacheString(result, BaseNetListFragment.getBookRelUrl(fragment, msg.arg1));
            Book book = BookService.getBook(JsonUtil.getJSONObject(json, "book"));
            fragment.open(book);
        } else {
            String message = JsonUtil.getString(json, "message");
            if (StringUtil.strIsNull(message)) {
                BaseNetListFragment.displayToast(fragment, R.string.error_connect_network);
            } else {
                fragment.showToast(message);
            }
        }
        return false;
    }
}
