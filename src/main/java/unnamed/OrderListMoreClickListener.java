/*
 * Handles a click on the order fragment's "more" control. Only when peekMoreStatus returns 0 does
 * it call getMoreOrder and then show an alert built from a resource string. Any other status makes
 * the click do nothing.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.setting.detail.OrderListFragment;

public class OrderListMoreClickListener implements View.OnClickListener {
    final OrderListFragment fragment;

    public OrderListMoreClickListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (OrderListFragment.peekMoreStatus(fragment) == 0) {
            this.fragment.getMoreOrder();
            fragment.alert(OrderListFragment.peekResources(fragment).getString(2131099825));
        }
    }
}
