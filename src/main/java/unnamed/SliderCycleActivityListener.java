/*
 * Lifecycle hook for the slider that pauses its auto cycle when the activity stops and recovers it
 * on resume; the pause and destroy callbacks are empty.
 */
package unnamed;

import com.daimajia.slider.library.SliderLayout;
import com.solviro.reader.activity.home.HomeActivity.OnActivityListener;
import com.solviro.reader.activity.home.views.ShelfViewCreater;

public class SliderCycleActivityListener implements OnActivityListener {
    final ShelfViewCreater viewCreater;
    final SliderLayout sliderLayout;

    public SliderCycleActivityListener(ShelfViewCreater creater, SliderLayout layout) {
        this.viewCreater = creater;
        this.sliderLayout = layout;
    }
    
    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityResume() {
        // Only recoverCycle is called, pairing with pauseAutoCycle on stop; unlike
        // SliderActivityListener, no startAutoCycle call is made.
        sliderLayout.recoverCycle();
    }

    @Override
    public void onActivityStop() {
        sliderLayout.pauseAutoCycle();
    }

    @Override
    public void onActivityDestroy() {
    }
}
