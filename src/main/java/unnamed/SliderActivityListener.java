/*
 * Ties the slider's automatic cycling to the home activity's lifecycle: resume starts and recovers
 * the cycle, stop halts it, and pause and destroy do nothing.
 */
package unnamed;

import com.daimajia.slider.library.SliderLayout;
import com.solviro.reader.activity.home.HomeActivity.OnActivityListener;
import com.solviro.reader.activity.home.views.ShelfViewCreater;

public class SliderActivityListener implements OnActivityListener {
    final ShelfViewCreater viewCreater;
    final SliderLayout sliderLayout;

    public SliderActivityListener(ShelfViewCreater creater, SliderLayout layout) {
        this.viewCreater = creater;
        this.sliderLayout = layout;
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityResume() {
        // startAutoCycle runs before recoverCycle on each resume, whereas
        // SliderCycleActivityListener only recovers.
        sliderLayout.startAutoCycle();
        sliderLayout.recoverCycle();
    }

    @Override
    public void onActivityStop() {
        // Stop uses stopAutoCycle rather than pausing, which is why resume starts the cycle again.
        sliderLayout.stopAutoCycle();
    }

    @Override
    public void onActivityDestroy() {
    }
}
