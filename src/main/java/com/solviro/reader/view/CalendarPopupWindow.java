/*
 * The DatePicker is the only state: show writes the given date into it, and the OK click reads it
 * back, so the result reflects whatever the user scrolled to.
 */
package com.solviro.reader.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.solviro.reader.R;

/**
 * 日期选择弹窗：打开时显示给定的日期（yyyy-MM-dd），确定后把选中的日期以同样格式交给监听者。
 */
public class CalendarPopupWindow extends PopupWindow implements View.OnClickListener {
	private final DatePicker datePicker;
	private OnCalendarSelectListener listener;

	public CalendarPopupWindow(Activity activity) {
		super(activity);
		View view = LayoutInflater.from(activity).inflate(R.layout.popupwindow_calendar, null);
		datePicker = (DatePicker) view.findViewById(R.id.calendar_picker);
		view.findViewById(R.id.calendar_ok).setOnClickListener(this);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable, so a tap outside the popup closes it.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
		this.listener = listener;
	}

	public void show(View parent, String date) {
		String[] parts = date.split("-");
		if (parts.length == 3) {
			// DatePicker months run from 0 to 11, so "2016-05-04" becomes updateDate(2016, 4, 4);
			// text that does not split into three parts leaves the picker's current date, and a
			// non-numeric part throws NumberFormatException.
			datePicker.updateDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
		}
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (listener != null) {
			// The month goes back to 1-based and is zero-padded: year 2016, month index 4 and day
			// 4 give "2016-05-04".
			listener.onCalendarSelect(String.format("%d-%02d-%02d", datePicker.getYear(),
					datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
		}
	}

	public interface OnCalendarSelectListener {
		void onCalendarSelect(String date);
	}
}
