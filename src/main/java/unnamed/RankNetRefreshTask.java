/*
 * Online branch of the rank refresh, posted by RankRefreshListener, which only asks the rank
 * fragment to reload from the network.
 */
package unnamed;

class RankNetRefreshTask implements Runnable {

    final RankRefreshListener listener;

    RankNetRefreshTask(RankRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.loadDataFromNet();
    }
}
