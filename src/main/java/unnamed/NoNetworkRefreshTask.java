/*
 * Offline branch of the home list refresh. It calls showFragmentToast with the same value
 * RankNoNetworkTask uses and then stops the swipe refresh spinner.
 */
package unnamed;

import com.solviro.reader.activity.home.BaseHomeListFragment;

class NoNetworkRefreshTask implements Runnable {

    final HomeListRefreshListener listener;

    NoNetworkRefreshTask(HomeListRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        BaseHomeListFragment.showFragmentToast(listener.fragment, 2131099889);
        BaseHomeListFragment.getSwipeRefreshLayout(listener.fragment).setRefreshing(false);
    }
}
