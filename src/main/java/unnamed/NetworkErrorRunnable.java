/*
 * Delayed step for a shelf pull-to-refresh made without a network connection. It shows the
 * connection-error string as a toast and turns off the grid's refresh indicator.
 */
package unnamed;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.shelf.ShelfFragmentGrid;

class NetworkErrorRunnable implements Runnable {
    final ShelfRefreshListener owner;

    NetworkErrorRunnable(ShelfRefreshListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        ShelfFragmentGrid.showToastById(this.owner.grid, R.string.error_connect_network);
        ShelfFragmentGrid.getRefreshLayout(this.owner.grid).setRefreshing(false);
    }
}
