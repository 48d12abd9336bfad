/*
 * Support ViewPager counterpart of SliderIndicatorPageListener: on page selection it updates the
 * dot indicators held by the shelf creator, while the scroll and state callbacks are left empty.
 */
package unnamed;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import com.solviro.reader.activity.home.views.ShelfViewCreater;

public class ViewPagerIndicatorListener implements OnPageChangeListener {

    final ShelfViewCreater viewCreater;

    public ViewPagerIndicatorListener(ShelfViewCreater creater) {
        this.viewCreater = creater;
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
        
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }
    
    @Override
    public void onPageSelected(int position) {
        // All dots are switched off, then the one at position modulo the dot count is switched on;
        // with 4 dots, selecting page 9 lights dot 1, so a pager with more pages than dots cycles
        // through them.
        for (int i = 0; i < ShelfViewCreater.getDotViews(viewCreater).size(); i++) {
            ((View) ShelfViewCreater.getDotViews(viewCreater).get(i)).setEnabled(false);
        }
        ((View) ShelfViewCreater.getDotViews(viewCreater).get(position % ShelfViewCreater.getDotViews(viewCreater).size())).setEnabled(true);
    }
    
}
