/*
 * Handles a swipe-to-refresh on the rank fragment by posting a delayed task chosen by network
 * state. When offline, RankNoNetworkTask runs after 100 ms; otherwise RankNetRefreshTask runs
 * after 1000 ms, twice the home list's online delay.
 */
package unnamed;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

import com.solviro.reader.activity.home.rank.RankFragmentSNDream;
import com.solviro.reader.application.ReaderApplication;

public class RankRefreshListener implements SwipeRefreshLayout.OnRefreshListener{

    final RankFragmentSNDream fragment;

    public RankRefreshListener(RankFragmentSNDream dream) {
        this.fragment = dream;
    }

    @Override
    public void onRefresh() {
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            new Handler().postDelayed(new RankNoNetworkTask(this), 100);
        } else {
            new Handler().postDelayed(new RankNetRefreshTask(this), 1000);
        }
    }

}
