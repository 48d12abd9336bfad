// Stand-in for the daimajia slider's SliderLayout (not served by Maven Central in the forked form the app
// calls: the served 1.1.5 lacks public recoverCycle/pauseAutoCycle). It pages its slides for real in a
// ViewPagerEx and cycles them with a Handler; transformers, indicators and the description animation
// are accepted but not drawn (pages switch without a transition).
package com.daimajia.slider.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

public class SliderLayout extends RelativeLayout {

    public enum Transformer {
        Default, RotateUp
    }

    public enum PresetIndicators {
        Center_Bottom
    }

    private final ViewPagerEx pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long duration = 4000;
    /** Cycling is wanted: from startAutoCycle until stopAutoCycle. */
    private boolean autoCycle;
    /** A move to the next slide is scheduled. */
    private boolean cycling;

    private final Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            moveNextPosition();
            handler.postDelayed(this, duration);
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pager = new ViewPagerEx(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addSlider(BaseSliderView slider) {
        pager.addPage(slider.getView());
    }

    public void addOnPageChangeListener(ViewPagerEx.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    public void setPresetTransformer(Transformer transformer) {
    }

    public void setPresetIndicator(PresetIndicators indicator) {
    }

    public void setCustomAnimation(DescriptionAnimation animation) {
    }

    /** Sets the time each slide stays before the cycle moves on. */
    public void setDuration(long duration) {
        this.duration = duration;
        if (cycling) {
            schedule();
        }
    }

    public void moveNextPosition() {
        pager.setCurrentItem(pager.getCurrentItem() + 1);
    }

    public void startAutoCycle() {
        autoCycle = true;
        schedule();
    }

    public void stopAutoCycle() {
        autoCycle = false;
        unschedule();
    }

    /** Holds the cycle until recoverCycle; a stopped cycle stays stopped. */
    public void pauseAutoCycle() {
        unschedule();
    }

    /** Resumes a cycle that pauseAutoCycle held. */
    public void recoverCycle() {
        if (autoCycle && !cycling) {
            schedule();
        }
    }

    private void schedule() {
        handler.removeCallbacks(cycleTask);
        handler.postDelayed(cycleTask, duration);
        cycling = true;
    }

    private void unschedule() {
        handler.removeCallbacks(cycleTask);
        cycling = false;
    }

    /** A finger on the slider holds the cycle until it lifts. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            pauseAutoCycle();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            recoverCycle();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        recoverCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        pauseAutoCycle();
        super.onDetachedFromWindow();
    }
}
