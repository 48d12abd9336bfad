/*
 * Broadcast receiver that, on any intent it gets, asks its reading fragment to load the next
 * chapter; the intent's action and extras are not read.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solviro.reader.activity.read.BaseReadFragment;

public class NextChapterReceiver extends BroadcastReceiver {

	public NextChapterReceiver(BaseReadFragment readFragment) {
		this.fragment = readFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.loadNextChapterBg();
	}

	final BaseReadFragment fragment;
}
