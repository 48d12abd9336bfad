/*
 * Eases in with f(t) = t^5, so motion starts slowly: t = 0.5 gives 0.03125.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class QuinticEaseInInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
          return input * input * input * input * input;
        }
}
