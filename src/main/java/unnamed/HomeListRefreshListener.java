/*
 * Handles a swipe-to-refresh on a BaseHomeListFragment by posting a delayed task chosen by network
 * state. Without a connection NoNetworkRefreshTask runs after 100 ms; otherwise NetRefreshTask
 * runs after 500 ms. Both tasks reach the fragment through this listener's field.
 */
package unnamed;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

import com.solviro.reader.activity.home.BaseHomeListFragment;
import com.solviro.reader.application.ReaderApplication;

public class HomeListRefreshListener implements SwipeRefreshLayout.OnRefreshListener{

    final BaseHomeListFragment fragment;

    public HomeListRefreshListener(BaseHomeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            new Handler().postDelayed(new NoNetworkRefreshTask(this), 100);
        } else {
            new Handler().postDelayed(new NetRefreshTask(this), 500);
        }
    }

}
