/*
 * Records the header background view's measured height as the fragment's scroll end.
 */
package unnamed;

import com.solviro.reader.activity.bookdetail.SNDreamBookDetailFragment;

public class BookDetailHeightRunnable implements Runnable
{
    final SNDreamBookDetailFragment fragment;

    public @Override
    void run()
    {
        // getHeight is zero until the view is laid out, so the value is only meaningful after
        // layout.
        SNDreamBookDetailFragment.setScrollEnd(fragment, SNDreamBookDetailFragment.getHeaderBgView(fragment).getHeight());
    }

    public BookDetailHeightRunnable( SNDreamBookDetailFragment fragment )
    {
        this.fragment = fragment;
    }
}
