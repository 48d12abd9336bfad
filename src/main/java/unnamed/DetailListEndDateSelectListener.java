/*
 * Validates a date picked in the calendar popup for the end-date field. The date is written to the
 * end-date view only if checkDate accepts it and it is not earlier than the begin date. Otherwise
 * a short toast is shown and the field keeps its old value.
 */
package unnamed;

import android.widget.Toast;

import com.solviro.reader.activity.setting.detail.DetailListFragment;
import com.solviro.reader.view.CalendarPopupWindow;

class DetailListEndDateSelectListener implements CalendarPopupWindow.OnCalendarSelectListener {
    final DetailListEndDateClickListener clickListener;

    DetailListEndDateSelectListener(DetailListEndDateClickListener onclicklistener) {
        clickListener = onclicklistener;
    }

    @Override
    public void onCalendarSelect(String date) {
        if (clickListener.fragment.checkDate(date)) {
            // Both dates are compared in milliseconds through getTimeInMillisFromString, and the
            // begin text is trimmed first. An equal date passes, so start and end may be the same
            // day.
            if (clickListener.fragment.getTimeInMillisFromString(date) < clickListener.fragment.getTimeInMillisFromString(DetailListFragment.peekBeginDateView(clickListener.fragment).getText().toString().trim()))
                Toast.makeText(clickListener.fragment.getActivity(), "\u7ed3\u675f\u65e5\u671f\u4e0d\u80fd\u5c0f\u4e8e\u8d77\u59cb\u65e5\u671f", Toast.LENGTH_SHORT).show();
            else
                DetailListFragment.peekEndDateView(clickListener.fragment).setText(date);
        } else {
            // Reached when checkDate rejects the date. Nothing is written.
            Toast.makeText(clickListener.fragment.getActivity(), "\u7ed3\u675f\u65e5\u671f\u4e0d\u80fd\u5927\u4e8e\u4eca\u5929", Toast.LENGTH_SHORT).show();
        }
    }
}
