/*
 * Lets the user pick the start date of the fragment's query from the calendar popup, which opens
 * at the start date shown now. The picked date replaces that text only if it passes both checks;
 * otherwise the fragment alerts and the old date stays.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.setting.detail.DealCheckFragment;
import com.solviro.reader.view.CalendarPopupWindow;

public class StartDateClickListener implements View.OnClickListener, CalendarPopupWindow.OnCalendarSelectListener {
    final DealCheckFragment fragment;

    public StartDateClickListener(DealCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The popup is shared with the end date, so the select listener is set on every click.
        DealCheckFragment.getCalendarWindow(fragment).setOnCalendarSelectListener(this);
        DealCheckFragment.getCalendarWindow(fragment).show(DealCheckFragment.getHostActivity(fragment).getWindow().getDecorView(),
                DealCheckFragment.getStartDateView(fragment).getText().toString());
    }

    @Override
    public void onCalendarSelect(String date) {
        // The checks run in order, so a date after today reports that first. A start equal to the
        // end date passes, as only a strictly later one is refused.
        if (!fragment.checkDate(date)) {
            fragment.alert("起始日期不能大于今天");
        } else if (fragment.getTimeInMillisFromString(date) > fragment.getTimeInMillisFromString(
                DealCheckFragment.getEndDateView(fragment).getText().toString().trim())) {
            fragment.alert("起始日期不能大于结束日期");
        } else {
            DealCheckFragment.getStartDateView(fragment).setText(date);
        }
    }
}
