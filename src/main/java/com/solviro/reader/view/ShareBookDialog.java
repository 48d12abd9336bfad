/*
 * Shows a new share panel as the dialog's content, hands it the listener stored here, and closes
 * the dialog when the panel's cancel button is pressed.
 */
package com.solviro.reader.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.R;
import com.solviro.reader.application.thirdpart.IShareBookListener;

/**
 * The share panel as a dialog (the reader's share buttons). Cancel closes it.
 */
public class ShareBookDialog extends DialogFragment implements View.OnClickListener {

	private IShareBookListener listener;

	public void setListener(IShareBookListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ShareBookView view = new ShareBookView(getActivity());
		// The listener is read only when the view is created, so setListener must be called before
		// that; a later call does not reach the panel already built.
		view.setListener(listener);
		view.findViewById(R.id.cancelBtn).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
