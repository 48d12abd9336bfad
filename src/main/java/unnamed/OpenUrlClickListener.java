package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.solviro.reader.activity.read.ReadFragment;
import com.solviro.reader.util.StringUtil;

/**
 * The download button of the chapter-end ad's dialog: opens the ad's URL in the browser.
 */
public class OpenUrlClickListener implements DialogInterface.OnClickListener {

	final ReadFragment fragment;
	final String url;

	public OpenUrlClickListener(ReadFragment fragment, String url) {
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (StringUtil.strNotNull(url) && fragment.isAdded()) {
			fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}
}
