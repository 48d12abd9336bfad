/*
 * Runs the online refresh for a home list fragment: it reloads the fragment's data from the
 * network and stops the refresh spinner. If the page container exists and is visible, it also
 * empties the container and hides it.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.home.BaseHomeListFragment;

class NetRefreshTask implements Runnable {

    final HomeListRefreshListener listener;

    NetRefreshTask(HomeListRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.reloadDataFromNet();
        BaseHomeListFragment.getRefreshLayout(listener.fragment).setRefreshing(false);
        if (BaseHomeListFragment.getPageContainer(listener.fragment) != null && BaseHomeListFragment.getPageContainer(listener.fragment).getVisibility() == View.VISIBLE) {
            BaseHomeListFragment.getPageContainer(listener.fragment).removeAllViews();
            BaseHomeListFragment.getPageContainer(listener.fragment).setVisibility(View.GONE);
        }
    }
}
