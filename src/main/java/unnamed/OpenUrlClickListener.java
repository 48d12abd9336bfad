package unnamed;

import android.content.DialogInterface;

import com.solviro.reader.activity.read.ReadFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.APKDownloadManager;
import com.solviro.reader.util.StringUtil;

/**
 * The download button of the chapter-end ad's dialog: downloads the ad's .apk into the app's
 * folder, then offers to install it.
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
			new APKDownloadManager(fragment.getActivity(), url, ReaderApplication.getInstance().getBasePath()).download();
		}
	}
}
