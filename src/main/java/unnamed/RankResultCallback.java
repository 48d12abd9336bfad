/*
 * Handler callback that receives the result of a rank book request and either opens the book or
 * shows an error toast. The message carries the response JSON string in obj, the rank type in arg1
 * and a request version in arg2. Replies that reach a destroyed fragment, or carry a version older
 * than the fragment's current one, are dropped. On success the raw response is cached under the
 * rank type's relative URL, and a Book built from its "book" object is passed to the fragment's
 * open.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.rank.RankFragmentSNDream;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;

import org.json.JSONObject;

public class RankResultCallback implements Handler.Callback {
    final RankFragmentSNDream fragment;

    public RankResultCallback(RankFragmentSNDream fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message message) {
        // This is the staleness check. For example, if getOpenBookVersion returns 3, a reply with
        // arg2 of 2 is ignored, while 3 or higher is handled. Every path returns false, which lets
        // the Handler's own handleMessage run as well.
        if (RankFragmentSNDream.isDestroyed(this.fragment) || message.arg2 < RankFragmentSNDream.getOpenBookVersion(this.fragment)) {
            return false;
        }
        // The loading view is hidden and clicks are re-enabled before the result is examined, so
        // success and failure both leave the screen interactive.
        if (RankFragmentSNDream.getLoadingView(this.fragment) != null) {
            RankFragmentSNDream.getLoadingView(this.fragment).setVisibility(View.INVISIBLE);
        }
        this.fragment.enableClick();
        String resultStr = (String) message.obj;
        JSONObject jsonObject = JsonUtil.getJSONObject(resultStr);
        if (JsonUtil.getBoolean(jsonObject, "result")) {
            int rankType = message.arg1;
            LogUtil.logd("bookStr2", resultStr);
            // The cache key comes from the rank type in arg1, so each rank type keeps its own
            // cached response.
            StringHelper.saveCacheString(resultStr, RankFragmentSNDream.getBookRelUrlFor(fragment, rankType));
            Book book = BookService.getBook(JsonUtil.getJSONObject(JsonUtil.getJSONObject(resultStr), "book"));
            fragment.open(book);
            return false;
        } else {
            String msg = JsonUtil.getString(jsonObject, "message");
            // Without a server message, the generic network-error string is shown instead. Both
            // toasts are skipped once the fragment is no longer added, because they need its
            // activity and resources.
            if (StringUtil.strIsNull(msg)) {
                if (fragment.isAdded()) {
                    Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.error_connect_network), Toast.LENGTH_SHORT).show();
                }
            } else if (fragment.isAdded()) {
                Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    }
}
