/*
 * Wraps a call to the order fragment's search(false) so it can be run as a Runnable. Unlike the
 * search button, it leaves the page number unchanged.
 */
package unnamed;

import com.solviro.reader.activity.setting.detail.OrderListFragment;

public class OrderListSearchRunnable implements Runnable {
    final OrderListFragment fragment;

    public OrderListSearchRunnable(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.search(false);
    }
}
