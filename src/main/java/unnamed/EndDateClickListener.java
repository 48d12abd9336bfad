package unnamed;

import android.view.View;

import com.solviro.reader.activity.setting.detail.DealCheckFragment;
import com.solviro.reader.view.CalendarPopupWindow;

public class EndDateClickListener implements View.OnClickListener, CalendarPopupWindow.OnCalendarSelectListener {
    final DealCheckFragment fragment;

    public EndDateClickListener(DealCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The popup is shared with the start date, so the select listener is set on every click.
        DealCheckFragment.getCalendarWindow(fragment).setOnCalendarSelectListener(this);
        DealCheckFragment.getCalendarWindow(fragment).show(DealCheckFragment.getHostActivity(fragment).getWindow().getDecorView(),
                DealCheckFragment.getEndDateView(fragment).getText().toString());
    }

    @Override
    public void onCalendarSelect(String date) {
        if (!fragment.checkDate(date)) {
            fragment.alert("结束日期不能大于今天");
        } else if (fragment.getTimeInMillisFromString(date) < fragment.getTimeInMillisFromString(
                DealCheckFragment.getStartDateView(fragment).getText().toString().trim())) {
            fragment.alert("结束日期不能小于起始日期");
        } else {
            DealCheckFragment.getEndDateView(fragment).setText(date);
        }
    }
}
