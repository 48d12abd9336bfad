/*
 * Builds its layout in code: a vertical column with an edit box filled with the given text, and a
 * send button below it. Pressing send passes the current, possibly edited, text to the share
 * listener and then closes the dialog.
 */
package com.solviro.reader.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solviro.reader.R;
import com.solviro.reader.application.thirdpart.iml.ShareBookListener;

/**
 * Lets the user edit the Weibo text of a book share before it is posted.
 */
public class SinaWeiboShareBookDialog extends Dialog implements View.OnClickListener {

	/** Told when the Weibo share dialog closes. */
	public interface ISinaWeiBoShareBookListener {
		void onSinaWeiboShareBookDialogclose();
	}

	private final ShareBookListener shareListener;
	private final EditText editText;

	/**
	 * shareListener must not be null, because onClick calls it without a check.
	 */
	public SinaWeiboShareBookDialog(Activity activity, ShareBookListener shareListener, String text) {
		super(activity);
		this.shareListener = shareListener;
		setTitle(R.string.read_more_share_sina);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		editText = new EditText(activity);
		editText.setText(text);
		layout.addView(editText);
		Button send = new Button(activity);
		send.setText(R.string.chapter_reply_send);
		send.setOnClickListener(this);
		layout.addView(send);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		// The text is read when the button is clicked, so whatever the user typed into the box is
		// what gets sent.
		shareListener.sendWeibo(editText.getText().toString());
		dismiss();
	}
}
