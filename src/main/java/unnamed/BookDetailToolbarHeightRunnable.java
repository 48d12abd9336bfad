/*
 * Stores the title bar's measured height, as a float, as the fragment's scroll start and prints it
 * to standard output.
 */
package unnamed;

import com.solviro.reader.activity.bookdetail.SNDreamBookDetailFragment;

public class BookDetailToolbarHeightRunnable implements Runnable
{
    final SNDreamBookDetailFragment fragment;

    public @Override
    void run()
    {
        // Like any view height, this reads zero if the title bar has not been laid out yet.
        SNDreamBookDetailFragment.setScrollStart(this.fragment,(float) SNDreamBookDetailFragment.getTitleBar(this.fragment).getHeight());
        System.out.println("--->toolbar_height=" + SNDreamBookDetailFragment.getScrollStart(fragment));
    }

    public BookDetailToolbarHeightRunnable( SNDreamBookDetailFragment fragment )
    {
        this.fragment = fragment;
    }
}
