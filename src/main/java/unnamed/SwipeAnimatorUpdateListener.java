/*
 * Copies each frame's animated fraction, from 0 to 1, into the ItemSwipeAnimator. It does not move
 * the view itself: in this code the translation changes only when updateTranslation next reads the
 * fraction.
 */
package unnamed;

import android.support.v4.animation.AnimatorUpdateListenerCompat;
import android.support.v4.animation.ValueAnimatorCompat;

import com.solviro.reader.util.MyItemTouchHelper;

class SwipeAnimatorUpdateListener implements AnimatorUpdateListenerCompat 
{
        final ItemSwipeAnimator swipeState ;
        final MyItemTouchHelper helper ;
        SwipeAnimatorUpdateListener(ItemSwipeAnimator SwipeAnimatorUpdateListenerthis, MyItemTouchHelper p1){
            swipeState=SwipeAnimatorUpdateListenerthis;
            helper = p1;
        }
        @Override
        public void onAnimationUpdate(ValueAnimatorCompat paramValueAnimatorCompat)
        {
          swipeState.setFraction(paramValueAnimatorCompat.getAnimatedFraction());
        }
}
