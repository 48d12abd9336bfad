/*
 * Relays playback events for one reply's voice clip to that reply item's icon by passing a status
 * code to ReplyItem.setStatus: start and error pass 1, stop passes 0, download passes 2, and
 * playing changes nothing.
 */
package unnamed;

import android.widget.ImageView;

import com.solviro.reader.activity.read.ChapterReplyCtrl;
import com.solviro.reader.util.RecordManager;

class AudioPlayListener extends RecordManager.PlayListener {

	final ReplyAudioClickListener owner;
	final ChapterReplyCtrl.ReplyItem item;
	final ImageView imageView;

	AudioPlayListener(ReplyAudioClickListener replyAudioClickListener, ChapterReplyCtrl.ReplyItem replyItem, ImageView imageView) {
		owner = replyAudioClickListener;
		item = replyItem;
		this.imageView = imageView;
	}

	public void start() {
		item.setStatus(imageView, 1);
	};

	public void stop() {
		item.setStatus(imageView, 0); 
	};
	
	public void playing() {};
	
	public void download() {
	    item.setStatus(imageView, 2); 
	};

	@Override
	public void error() {
	    item.setStatus(imageView, 1);
	}
};
