package unnamed;

import com.solviro.reader.activity.BaseNetListFragment;

/**
 * Cancels the fragment's open-book request; run off the main thread by onBack.
 */
public class BookThreadCanceller implements Runnable {

    final BaseNetListFragment fragment;

    public BookThreadCanceller(BaseNetListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        BaseNetListFragment.cancelThreadOf(fragment, fragment.bookThread);
    }
}
