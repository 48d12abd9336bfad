/*
 * Offline branch of the rank refresh. It passes the same value as the home list's offline task to
 * showToastById and then stops the refresh spinner.
 */
package unnamed;

import com.solviro.reader.activity.home.rank.RankFragmentSNDream;

class RankNoNetworkTask implements Runnable {

    final RankRefreshListener listener;

    RankNoNetworkTask(RankRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        RankFragmentSNDream.showToastById(listener.fragment, 2131099889);
        RankFragmentSNDream.getRefreshLayout(listener.fragment).setRefreshing(false);
    }
}
