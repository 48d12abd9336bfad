/*
 * Runnable run on the loader's executor thread. It marks the grid as loading, then hands the UI
 * work to a ShelfAdapterUpdateTask on the main thread. It passes itself along, so the clean flag,
 * load type and book id travel with it.
 */
package unnamed;

import com.solviro.reader.activity.home.shelf.ShelfFragmentGrid;

class ShelfLoadTask implements Runnable {
    final ShelfLoader loader;
    final boolean clean;
    final int loadType;
    final int bookId;

    ShelfLoadTask(ShelfLoader shelfLoader, boolean clean, int loadType, int bookId) {
        this.loader = shelfLoader;
        this.clean = clean;
        this.loadType = loadType;
        this.bookId = bookId;
    }

    @Override // java.lang.Runnable
    public void run() {
        ShelfFragmentGrid.setLoadingState(this.loader.grid, true);
        // getActivity() is null once the fragment is detached, and in that case no UI task is
        // posted.
        if (this.loader.grid.getActivity() != null) {
            this.loader.grid.getActivity().runOnUiThread(new ShelfAdapterUpdateTask(this));
        }
    }
}
