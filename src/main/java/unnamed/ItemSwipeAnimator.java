/*
 * Runs one item's settle animation for MyItemTouchHelper. An empty ValueAnimatorCompat targets the
 * holder's itemView, and SwipeAnimatorUpdateListener copies each frame's fraction into this
 * object. updateTranslation then turns that fraction into translationX and translationY between
 * the start and target points. start() marks the holder non-recyclable, and the first end callback
 * makes it recyclable again.
 */
package unnamed;

import android.support.v4.animation.AnimatorCompatHelper;
import android.support.v4.animation.AnimatorListenerCompat;
import android.support.v4.animation.ValueAnimatorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

import com.solviro.reader.util.MyItemTouchHelper;

public class ItemSwipeAnimator implements AnimatorListenerCompat{
    /**
     * Starts false; SwipeAfterAnimationRunner reports the swipe to the callback only while this is
     * still false.
     */
    public boolean handled ;
    public final int swipeDirection ;
    public boolean animationSettled ;
    private final int actionState ;
        public final RecyclerView.ViewHolder viewHolder ;
        public float translationX ;
        public float translationY ;
        private final ValueAnimatorCompat animator ;
        private float fraction ;
        private boolean animationEnded ;
        final float startX ;
        final float startY ;
        final float targetX ;
        final float targetY ;
       final MyItemTouchHelper helper ;
        public static int getActionState(ItemSwipeAnimator paramObject)
        {
          return paramObject.actionState;
        }

        public static boolean isAnimationEnded(ItemSwipeAnimator paramObject)
        {
          return paramObject.animationEnded;
        }

        /**
         * Arguments in order: helper, holder, action state, swipe direction, start x, start y,
         * target x, target y.
         */
        public ItemSwipeAnimator(MyItemTouchHelper p1,RecyclerView.ViewHolder p2,int p3,int p4,float p5,float p6,float p7,float p8){
            helper = p1;
            handled = false;
            animationEnded = false;
            swipeDirection = p4;
            actionState = p3;
            viewHolder = p2;
            startX = p5;
            startY = p6;
            targetX = p7;
            targetY = p8;
            animator = AnimatorCompatHelper.emptyValueAnimator();
            animator.addUpdateListener(new SwipeAnimatorUpdateListener(ItemSwipeAnimator.this, p1));
            animator.setTarget(p2.itemView);
            animator.addListener(this);
            // Starting at fraction 0 means an updateTranslation call before the first frame yields
            // the start point.
            setFraction(0.0F);
        }
        public void setDuration(long paramLong)
        {
          animator.setDuration(paramLong);
        }

        public void start()
        {
          // The holder must not be recycled while its view is moving; onAnimationEnd reverses
          // this.
          viewHolder.setIsRecyclable(false);
          animator.start();
        }

        public void cancel() {
          animator.cancel();
        }

        public void setFraction(float paramFloat)
        {
          fraction = paramFloat;
        }

        // interpolates between start and target, or keeps the view's current translation when they match
        public void updateTranslation()
        {
          // With startX 0, targetX 300 and fraction 0.5 the result is 0 + 0.5 * 300 = 150. When
          // start and target match, the view's current translation is kept so other code can move
          // it on that axis.
          if (startX == targetX)
          {
            translationX = ViewCompat.getTranslationX(viewHolder.itemView);
          }
          else
          {
            float f1 = startX;
            float f2 = fraction;
            float f3 = targetX - startX;
            translationX = (f1 + f2 * f3);
          }
          if (startY == targetY)
          {
            translationY = ViewCompat.getTranslationY(viewHolder.itemView);
          }
          else
          {
            float f1 = startY;
            float f2 = fraction;
            float f3 = targetY - startY;
            translationY = (f1 + f2 * f3);
          }
        }

        @Override
        public void onAnimationCancel(ValueAnimatorCompat paramValueAnimatorCompat)
        {
          // Cancelling jumps to fraction 1, so the next updateTranslation lands exactly on the
          // target.
          setFraction(1.0F);
        }

        @Override
        public void onAnimationEnd(ValueAnimatorCompat paramValueAnimatorCompat)
        {
          // The guard makes the holder recyclable again only on the first end callback; later
          // calls just keep the flag set.
          if (!animationEnded)
          {
            viewHolder.setIsRecyclable(true);
          }
          animationEnded = true;
        }

        @Override
        public void onAnimationRepeat(ValueAnimatorCompat paramValueAnimatorCompat)
        {
        }

        @Override
        public void onAnimationStart(ValueAnimatorCompat paramValueAnimatorCompat)
        {
        }
    
}
