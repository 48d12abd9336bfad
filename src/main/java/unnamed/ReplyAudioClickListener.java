/*
 * Plays the voice attachment of a chapter reply when its row is clicked. The row's tag indexes the
 * controller's reply list. The item's JSON gives the file URL, which is prefixed with the image
 * server domain. The controller's record manager then plays the file into the audio directory and
 * reports progress through an AudioPlayListener bound to the row's voice button.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.solviro.reader.R;
import com.solviro.reader.activity.read.ChapterReplyCtrl;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.JsonUtil;

public class ReplyAudioClickListener implements View.OnClickListener {

	final ChapterReplyCtrl.ReplyAdapter adapter;

    public ReplyAudioClickListener(ChapterReplyCtrl.ReplyAdapter replyAdapter) {
		adapter = replyAdapter;
	}

	public void onClick(View v) {

		// The clicked view's tag must be the Integer index of its reply in the controller's list.
		Integer pos = (Integer) v.getTag();
		ChapterReplyCtrl.ReplyItem item = ChapterReplyCtrl.getReplyList(adapter.controller).get(pos);
		String fileUrl = JsonUtil.getString(item.data, "fileUrl");
		
		String uri = Constants.IMG_SERVER_DOMAIN + fileUrl;
		
		//播放网络录音文件
		if (uri != null) {
			if (adapter.controller.sdcardExists()) {
				// Clicking the row that is already playing stops it, and clicking it while it
				// downloads does nothing; in every other case this row becomes the playing
				// position and starts.
				if (ChapterReplyCtrl.getPlayingPosition(adapter.controller) == pos) {
					if (ChapterReplyCtrl.getRecordManager(adapter.controller).isPlaying()) {
						ChapterReplyCtrl.getRecordManager(adapter.controller).stopPlay();
						return;
					} else if (ChapterReplyCtrl.getRecordManager(adapter.controller).isDownloading()) {
						return;
					}
				}	
				
				ImageView imageView = (ImageView) v.findViewById(R.id.voice_button);
				ChapterReplyCtrl.setPlayingPosition(adapter.controller, pos);
				ChapterReplyCtrl.getRecordManager(adapter.controller).play(uri, ChapterReplyCtrl.getAudioDir(adapter.controller), new AudioPlayListener(this, item, imageView));
			} else {
				adapter.controller.alert("sd卡不存在，无法下载音频文件");
			}
		}
	}
}
