/*
 * Eases out with f(t) = 1 + (t - 1)^5, fast at first and slow at the end: t = 0.5 gives 1 -
 * 0.03125 = 0.96875.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class QuinticEaseOutInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
          input -= 1.0F;
          return 1.0F + input * (input * input * (input * input));
        }
}
