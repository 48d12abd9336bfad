/*
 * Shows a two-choice dialog for picking an avatar source and reports the choice to a listener set
 * by its host: 0 for the album entry, 1 for taking a photo. The dialog does not close itself on a
 * choice; the host's click handler dismisses it.
 */
package com.solviro.reader.activity.userinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseDialog;

public class PhotoDialog extends BaseDialog implements View.OnClickListener {
	private IPhotoDialogListener listener;
	public PhotoDialog() {
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.view_dialog_select_photo, null);
		layout.findViewById(R.id.album_set).setOnClickListener(this);
		layout.findViewById(R.id.take_photo).setOnClickListener(this);
		return layout;
	}
	@Override
	public void onClick(View v) {
		// A dialog the system restored has no listener (its host made a new one): it only closes.
		if (listener == null) {
			dismiss();
			return;
		}
		if (v.getId() == R.id.album_set) {
			listener.click(0);
		} else if (v.getId() == R.id.take_photo) {
			listener.click(1);
		}
		
	}
	public void setListener(IPhotoDialogListener listener) {
		this.listener = listener;
	}

	/**
	 * which is 0 for the album view and 1 for the take-photo view.
	 */
	public interface IPhotoDialogListener {
		void click(int which);
	}
	
}
