/*
 * Shows item drag and swipe motion by setting the view's translation to the offset, rather than
 * drawing it on the canvas. clearView resets the translation to zero, and onSelected and
 * onDrawOver do nothing.
 */
package unnamed;

import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchUIUtil;
import android.view.View;

public class TranslationTouchUi implements ItemTouchUIUtil {

    @Override
    public void clearView(View view) {
        ViewCompat.setTranslationX(view, 0.0f);
        ViewCompat.setTranslationY(view, 0.0f);
    }

    @Override
    public void onSelected(View view) {

    }

    @Override
    public void onDraw(Canvas c, RecyclerView recyclerView, View itemView, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        ViewCompat.setTranslationX(itemView, dX);
        ViewCompat.setTranslationY(itemView, dY);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView recyclerView, View itemView, float dX, float dY, int actionState, boolean isCurrentlyActive) {

    }
}
