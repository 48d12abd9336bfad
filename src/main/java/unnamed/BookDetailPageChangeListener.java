/*
 * Keeps a row of indicator dots in step with a ViewPager. When a page is selected, every dot is
 * disabled and the dot at that page's index is enabled, so the enabled state marks the current
 * page.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.solviro.reader.activity.bookdetail.SNDreamBookDetailFragment;

public class BookDetailPageChangeListener implements ViewPager.OnPageChangeListener
{
    final SNDreamBookDetailFragment fragment;

    /**
     * Scroll state and offsets are ignored; only a settled selection changes the dots.
     */
    public @Override
    void onPageScrollStateChanged( int state )
    {
    }

    public @Override
    void onPageScrolled( int position,float positionOffset,int positionOffsetPixels )
    {
    }

    public @Override
    void onPageSelected( int position )
    {
        // Clearing every dot first leaves exactly one enabled.
        for (int index = 0; index < SNDreamBookDetailFragment.getIndicatorDots(fragment).size(); index++) {
            ((ImageView) SNDreamBookDetailFragment.getIndicatorDots(fragment).get(index)).setEnabled(false);
        }
        ((ImageView) SNDreamBookDetailFragment.getIndicatorDots(fragment).get(position)).setEnabled(true);
    }

    public BookDetailPageChangeListener( SNDreamBookDetailFragment fragment )
    {
        this.fragment = fragment;
    }
}
