package unnamed;

import com.solviro.reader.activity.home.shelf.ShelfFragmentGrid;

/**
 * Background task: marks the shelf as loading, then sends the adapter update to the UI thread.
 */
class ShelfLoadTask implements Runnable {
    final ShelfLoader loader;
    final boolean flag;
    final int mode;
    final int extra;

    ShelfLoadTask(ShelfLoader shelfLoader, boolean z, int i, int i2) {
        this.loader = shelfLoader;
        this.flag = z;
        this.mode = i;
        this.extra = i2;
    }

    @Override // java.lang.Runnable
    public void run() {
        ShelfFragmentGrid.setLoadingState(this.loader.grid, true);
        // If the fragment has no activity, the UI update is skipped, but the loading state stays
        // set.
        if (this.loader.grid.getActivity() != null) {
            this.loader.grid.getActivity().runOnUiThread(new ShelfAdapterUpdateTask(this));
        }
    }
}
