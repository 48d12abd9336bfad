/*
 * Opens the fragment's calendar popup so the user can pick the begin date. The popup is anchored
 * to the activity's decor view and preset to the begin-date field's current text.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.setting.detail.DetailListFragment;

public class DetailListStartDateClickListener implements View.OnClickListener {
    final DetailListFragment fragment;

    public DetailListStartDateClickListener(DetailListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The end-date listener uses the same popup, so the select listener is replaced on every
        // click before the popup is shown. Otherwise a pick would go to whichever field was opened
        // last.
        DetailListFragment.getCalendarPopup(fragment).setOnCalendarSelectListener(new DetailListStartDateSelectListener(this));
        DetailListFragment.getCalendarPopup(fragment).show(DetailListFragment.peekActivity(fragment).getWindow().getDecorView(),
                DetailListFragment.peekBeginDateView(fragment).getText().toString());
    }
}
