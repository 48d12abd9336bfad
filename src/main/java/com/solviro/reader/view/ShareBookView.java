/*
 * Inflates the share layout into itself and maps each of four share buttons to one method of the
 * listener. Clicks with other ids are ignored, and so is every click while no listener is set.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solviro.reader.R;
import com.solviro.reader.application.thirdpart.IShareBookListener;

/**
 * The share panel: one button per target. Its cancel buttons (cancelBtn, voucher_complete_btn)
 * are left to the host, which closes the panel.
 */
public class ShareBookView extends LinearLayout implements View.OnClickListener {

	private IShareBookListener listener;

	public ShareBookView(Context context) {
		super(context);
		// With attachToRoot true, the layout becomes part of this view, so the ids below can be
		// found with this view's findViewById.
		LayoutInflater.from(context).inflate(R.layout.layout_share, this, true);
		findViewById(R.id.share_qqzone).setOnClickListener(this);
		findViewById(R.id.share_weixin_user).setOnClickListener(this);
		findViewById(R.id.share_weixin_friendzone).setOnClickListener(this);
		findViewById(R.id.share_sina).setOnClickListener(this);
	}

	public void setListener(IShareBookListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Clicks made before setListener are dropped, not queued.
		if (listener == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.share_qqzone:
			listener.shareToQqZone();
			break;
		case R.id.share_weixin_user:
			listener.shareToWeiXinUser();
			break;
		case R.id.share_weixin_friendzone:
			listener.shareToWeiXinFriendZone();
			break;
		case R.id.share_sina:
			listener.shareToSinaWeiBo();
			break;
		}
	}
}
