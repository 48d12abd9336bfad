/*
 * Sets the fragment's scroll end from the header background height. It then grows that header by a
 * top padding of the given size and applies the padding.
 */
package unnamed;

import android.widget.LinearLayout;

import com.solviro.reader.activity.bookdetail.SNDreamBookDetailFragment;

public class BookDetailPaddingRunnable implements Runnable
{
    final int padding;
    final SNDreamBookDetailFragment fragment;

    public @Override
    void run()
    {
        SNDreamBookDetailFragment.setScrollEnd(fragment, SNDreamBookDetailFragment.getHeaderBgView(fragment).getHeight());
        // The height is scroll end plus padding. Example: a 300 px header with 50 px padding
        // becomes 350 px tall, with 50 px on top.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) SNDreamBookDetailFragment.getScrollEnd(fragment) + this.padding);
        SNDreamBookDetailFragment.getHeaderBgView(fragment).setLayoutParams(params);
        SNDreamBookDetailFragment.getHeaderBgView(fragment).setPadding(0, this.padding, 0, 0);
    }

    public BookDetailPaddingRunnable( SNDreamBookDetailFragment fragment,int padding )
    {
        this.fragment = fragment;
        this.padding = padding;
    }
}
