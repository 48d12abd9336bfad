/*
 * Paints rounded rectangles on an Android Canvas for the owner it is given.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

class RoundRectDrawer implements RoundRectPainter {
    final RoundRectOwner host;
    
    RoundRectDrawer(final RoundRectOwner host) {
        this.host = host;
    }
    
    @Override
    public void drawRoundRect(final Canvas canvas, final RectF rectF, final float radius, final Paint paint) {
        // Passing the radius for both x and y makes every corner a circular arc.
        canvas.drawRoundRect(rectF, radius, radius, paint);
    }
}
