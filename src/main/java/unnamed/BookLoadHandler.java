package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.read.ReadFragment;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.NetUtil;
import com.solviro.reader.util.StringUtil;

import org.json.JSONObject;

/**
 * Handles the reply to the reader's book detail request. arg1 carries the book id, arg2 the
 * request version and obj the JSON text; replies to an older request are dropped.
 */
public class BookLoadHandler implements Handler.Callback {

	final ReadFragment fragment;

	public BookLoadHandler(ReadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (ReadFragment.isDestroyedOf(fragment) || msg.arg2 < ReadFragment.getOpenBookVersionOf(fragment)) {
			return false;
		}
		View loadingView = ReadFragment.getLoadingViewOf(fragment);
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		String result = (String) msg.obj;
		JSONObject json = JsonUtil.getJSONObject(result);
		if (JsonUtil.getBoolean(json, "result")) {
			StringHelper.saveCacheString(result, NetUtil.getBookRelUrl(msg.arg1));
			fragment.open(BookService.getBook(JsonUtil.getJSONObject(json, "book")));
		} else if (fragment.isAdded()) {
			String message = JsonUtil.getString(json, "message");
			if (StringUtil.strIsNull(message)) {
				message = fragment.getString(R.string.error_sys);
			}
			Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
		}
		return false;
	}
}
