/*
 * Opens the order fragment's calendar popup so the user can pick the begin date. The popup is
 * anchored to the activity's decor view and preset to the begin-date field's current text.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.setting.detail.OrderListFragment;

public class OrderListStartDateClickListener implements View.OnClickListener {
    final OrderListFragment fragment;

    public OrderListStartDateClickListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The end-date listener uses the same popup, so the select listener is replaced on every
        // click before the popup is shown. Otherwise a pick would go to whichever field was opened
        // last.
        OrderListFragment.getCalendarPopup(fragment).setOnCalendarSelectListener(new OrderListStartDateSelectListener(this));
        OrderListFragment.getCalendarPopup(fragment).show(OrderListFragment.peekActivity(fragment).getWindow().getDecorView(),
                OrderListFragment.peekBeginDateView(fragment).getText().toString());
    }
}
