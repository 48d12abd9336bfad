package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;

/**
 * Pull to refresh on a net list: reloads the list when online, otherwise shows the network error.
 */
public class NetListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final BaseNetListFragment fragment;

    public NetListRefreshListener(BaseNetListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (fragment.isNetworkConnected()) {
            fragment.reloadDataFromNet();
        } else {
            BaseNetListFragment.displayToast(fragment, R.string.text_network_error);
        }
        fragment.swipeRefreshLayout.setRefreshing(false);
    }
}
