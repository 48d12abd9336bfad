package unnamed;

import android.support.v4.view.ViewPager;

import com.solviro.reader.activity.setting.detail.BalanceStatementActivity;

/**
 * Keeps the tab bar on the page the pager shows.
 */
public class BalanceStatementPageListener extends ViewPager.SimpleOnPageChangeListener {
    final BalanceStatementActivity activity;

    public BalanceStatementPageListener(BalanceStatementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        BalanceStatementActivity.getTabView(activity).setTabSelected(position);
    }
}
