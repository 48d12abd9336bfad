package unnamed;

import android.view.View;

import com.solviro.reader.activity.setting.detail.BalanceStatementActivity;
import com.solviro.reader.widget.ItemsView;

/**
 * A tab tap shows the page with the same index.
 */
public class BalanceStatementTabListener implements ItemsView.IItemsViewListener {
    final BalanceStatementActivity activity;

    public BalanceStatementTabListener(BalanceStatementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clickItem(int index, View v) {
        BalanceStatementActivity.getViewPager(activity).setCurrentItem(index);
    }
}
