/*
 * Wraps a call to the fragment's search(false) so it can be run as a Runnable. Unlike the search
 * button, it leaves the page number unchanged.
 */
package unnamed;

import com.solviro.reader.activity.setting.detail.DetailListFragment;

public class DetailListSearchRunnable implements Runnable {
    final DetailListFragment fragment;

    public DetailListSearchRunnable(DetailListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.search(false);
    }
}
