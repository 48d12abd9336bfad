/*
 * Starts an order search from page 1 when clicked, passing true to search.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.setting.detail.OrderListFragment;

public class OrderListSearchClickListener implements View.OnClickListener {
    final OrderListFragment fragment;

    public OrderListSearchClickListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The page number is set before search is called, so search runs with page 1.
        OrderListFragment.setPageNo(fragment, 1);
        fragment.search(true);
    }
}
