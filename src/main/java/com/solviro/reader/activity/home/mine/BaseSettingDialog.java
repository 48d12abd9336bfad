/*
 * Builds a reusable settings dialog: a fixed frame with a top bar, icon, title, cancel icon and OK
 * button, plus a LinearLayout into which subclasses add their own content. Both constructors
 * inflate the frame in initView and set it as the content view. Because of that, subclass
 * constructors can call setCustomView, setTitle, setIcon and setTopBackground once the super
 * constructor returns. Cancel-icon and OK-button clicks go to helper listener objects that are
 * given this dialog. The static getters return a dialog's stored callbacks to code outside the
 * class.
 */
package com.solviro.reader.activity.home.mine;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;

import unnamed.BaseSettingCancelListener;
import unnamed.BaseSettingOkListener;

/**
 * 设置项自定义弹出对话框的基础类
 */
public class BaseSettingDialog extends Dialog  {

	private View rootView;

	/**
	 * Returns null until setOnCancelClickListener has been called, because the field starts unset.
	 */
	public static BaseSettingDialog$OnCancelClickListener getCancelClickListener(
			BaseSettingDialog baseSettingDialog) {
		return baseSettingDialog.cancelClickListener;
	}

	public static BaseSettingDialog$OnOkClickListener getOkClickListener(
			BaseSettingDialog baseSettingDialog) {
		return baseSettingDialog.okClickListener;
	}

	public void setOnCancelClickListener(BaseSettingDialog$OnCancelClickListener l) {
		this.cancelClickListener = l;
	}

	public void setOnOkClickListener(BaseSettingDialog$OnOkClickListener l) {
		this.okClickListener = l;
	}

	private View topBarView;
	private ImageView cancelIcon;
	private ImageView iconView;
	private TextView titleView;
	private Button okButton;
	private LinearLayout customViewContainer;
	private BaseSettingDialog$OnCancelClickListener cancelClickListener;
	private BaseSettingDialog$OnOkClickListener okClickListener;

	protected BaseSettingDialog(Context context) {
		super(context);
		initView(context);
	}

	protected BaseSettingDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	/**
	 * Private, so subclasses' own private initView methods do not override it. The base frame is
	 * always built before a subclass fills the custom container.
	 */
	private void initView(Context context) {
		rootView = View.inflate(context, R.layout.dialog_base_setting, null);
		topBarView = rootView.findViewById(R.id.dialog_setting_top_container);
		cancelIcon = (ImageView) rootView
				.findViewById(R.id.dialog_setting_cancel);
		iconView = (ImageView) rootView
				.findViewById(R.id.dialog_setting_icon);
		okButton = (Button) rootView.findViewById(R.id.dialog_setting_ok);
		titleView = (TextView) rootView
				.findViewById(R.id.dialog_setting_title);
		customViewContainer = (LinearLayout) rootView
				.findViewById(R.id.dialog_setting_main_container);
		cancelIcon.setOnClickListener(new BaseSettingCancelListener(this));
		okButton.setOnClickListener(new BaseSettingOkListener(this));
		setContentView(rootView);
	}

	public void setTopBackground(int resId) {
		if (topBarView != null) {
			topBarView.setBackgroundResource(resId);
		}
	}

	/**
	 * The top bar's background must be a GradientDrawable, such as a shape resource, or the cast
	 * fails. A null background is skipped.
	 */
	public void setTopBackgroundColor(int color) {
		if (topBarView != null) {
			GradientDrawable drawable = (GradientDrawable) topBarView
					.getBackground();
			if (drawable != null) {
				drawable.setColor(color);
			}
		}
	}

	/**
	 * Writes into the frame's title TextView and does not call super, so the window's own title is
	 * not set.
	 */
	@Override
	public void setTitle(CharSequence title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public void setIcon(int resId) {
		if (iconView != null) {
			iconView.setImageResource(resId);
		}
	}

	/**
	 * Appends rather than replaces: each call adds another child, so calling it twice shows both
	 * views.
	 */
	public void setCustomView(View customView) {
		if (customViewContainer != null) {
			customViewContainer.addView(customView);
		}
	}

	@Override
	public void create() {
		super.create();
	}

	/**
	 * Returns the container that holds the added views, not a view passed to setCustomView.
	 */
	public LinearLayout getCustomView() {
		return customViewContainer;
	}

}
