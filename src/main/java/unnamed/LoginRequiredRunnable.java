/*
 * Delayed step for a shelf pull-to-refresh made while logged out. It shows a log-in toast and
 * stops the refresh spinner of the owning listener's grid.
 */
package unnamed;

import com.solviro.reader.activity.home.shelf.ShelfFragmentGrid;

class LoginRequiredRunnable implements Runnable {
    final ShelfRefreshListener owner;

    LoginRequiredRunnable(ShelfRefreshListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        ShelfFragmentGrid.showToast(this.owner.grid, "请先登录");
        ShelfFragmentGrid.getRefreshLayout(this.owner.grid).setRefreshing(false);
    }
}
