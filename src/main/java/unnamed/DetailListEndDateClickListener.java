/*
 * Opens the fragment's calendar popup so the user can pick the end date. The popup is anchored to
 * the activity's decor view and preset to the end-date field's current text.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.setting.detail.DetailListFragment;

public class DetailListEndDateClickListener implements View.OnClickListener {
    final DetailListFragment fragment;

    public DetailListEndDateClickListener(DetailListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The start-date listener uses the same popup, so the select listener is replaced on every
        // click before the popup is shown. Otherwise a pick would go to whichever field was opened
        // last.
        DetailListFragment.getCalendarPopup(fragment).setOnCalendarSelectListener(new DetailListEndDateSelectListener(this));
        DetailListFragment.getCalendarPopup(fragment).show(DetailListFragment.peekActivity(fragment).getWindow().getDecorView(),
                DetailListFragment.peekEndDateView(fragment).getText().toString());
    }
}
