/*
 * Pull-to-refresh handler for the shelf that checks its conditions in order. With no network or no
 * login, it posts a delayed error runnable. While a net-shelf delete is still unfinished, it just
 * stops the spinner. Otherwise it requests the recommended shelf from the network and broadcasts a
 * restart for the check task.
 */
package unnamed;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

import com.solviro.reader.activity.home.shelf.ShelfFragmentGrid;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.util.LogUtil;

public class ShelfRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ShelfFragmentGrid grid;

    public ShelfRefreshListener(ShelfFragmentGrid shelfFragmentGrid) {
        this.grid = shelfFragmentGrid;
    }

    @Override // android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            // The error runnable runs 400 ms later. The no-argument Handler posts to the looper of
            // the thread that calls onRefresh.
            new Handler().postDelayed(new NetworkErrorRunnable(this), 400L);
        } else if (!ReaderApplication.getInstance().userIsLogin()) {
            new Handler().postDelayed(new LoginRequiredRunnable(this), 400L);
        } else if (!ShelfFragmentGrid.isNetShelfDeleteFinished(this.grid)) {
            LogUtil.logd("ShelfFragmentGrid", "---->删除网络书架没有完成，不再请求网络书架");
            ShelfFragmentGrid.getRefreshLayout(this.grid).setRefreshing(false);
        } else {
            this.grid.loadRecommendShelfFromNet();
            LogUtil.logd("ShelfFragmentGrid", "---->书架刷新，发广播给HomeActivity的homeReceiver，操作 checkTask");
            ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(EnumServiceType.RESTART);
        }
    }
}
