package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.read.BaseReadFragment;
import com.solviro.reader.model.domain.ServerMsg;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

public class ChapterDeleteReceiver extends BroadcastReceiver {
	
	final BaseReadFragment fragment;
	
	public ChapterDeleteReceiver(BaseReadFragment readFragment) {
		this.fragment = readFragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String serverMsg = intent.getStringExtra("serverMsg");
		// A null or empty serverMsg extra is ignored.
		if (serverMsg == null || serverMsg.length() <= 0) return;
		ServerMsg sMsg = ServerMsg.getServerMsg(serverMsg);
		JSONObject info = JsonUtil.getJSONObject(sMsg.getContent());
		// Only messages for the book open in this fragment are handled, and only CHAPTER_DEL leads
		// to any action.
		if (JsonUtil.getInt(info, "bookId") == fragment.bookId) {
			switch (sMsg.getEnumMQTTType()) {
			case CHAPTER_DEL:
				// If the current chapter was deleted, reading moves to preChapterId through the
				// intent's chapterId extra. With no previous chapter (0 or less) it moves to
				// nextChapterId; with neither, nothing reloads and no toast shows.
				if (JsonUtil.getInt(info, "chapterId") == fragment.currChapterId) {
					int chapterId = fragment.preChapterId;
					if (chapterId <= 0) {
						chapterId = fragment.nextChapterId;
					}
					if (chapterId > 0) {
						fragment.activity.getIntent().putExtra("chapterId", chapterId);
						fragment.reloadContent();
						Toast.makeText(fragment.activity, R.string.book_chapter_delete_tips, Toast.LENGTH_SHORT).show();
					}
				}
				break;

			default:
				break;
			}
		}
	}
}
