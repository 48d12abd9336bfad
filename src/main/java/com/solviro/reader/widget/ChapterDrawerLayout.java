/*
 * A DrawerLayout that, while the left drawer is open, takes over a touch only after the finger has
 * moved past the touch slop and mostly sideways, and leaves other gestures to its children. An
 * IllegalArgumentException thrown by the base touch handling is caught, and the event is then
 * reported as not handled.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ChapterDrawerLayout extends DrawerLayout {

    public ChapterDrawerLayout(Context context) {
       super(context);
       touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * The system's scaled touch slop in pixels, read in both constructors.
     */
    private int touchSlop;
    public ChapterDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
    }

    private float downX;
    private float downY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(isDrawerOpen(Gravity.LEFT)){
            try{
                float x = ev.getX();
                float y = ev.getY();
                switch (ev.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        downX = x;
                        downY = y;
                    // After the start point is recorded, ACTION_DOWN still falls through to the
                    // base class, so the drawer's own drag tracking sees the gesture begin.
                    break;
                    case MotionEvent.ACTION_MOVE:
                        int moveX = (int) Math.abs(x - downX);
                        int moveY = (int) Math.abs(y - downY);
                        // Compares squared lengths to avoid a square root. With a slop of 8, a
                        // move of (40, 5) gives 1625 > 64 and 40 > 20, so the layout intercepts. A
                        // move of (20, 10) passes the slop but fails 20 > 40, so it is left to the
                        // child.
                        double length = moveX*moveX + moveY*moveY;
                        if(length > touchSlop*touchSlop){
                            if(moveX>(moveY*4)){
                                return true;
                            }else{
                                return false;
                            }
                        }
                    break;
                    default:
                    break;
                }
                return super.onInterceptTouchEvent(ev);
            }catch(IllegalArgumentException e){

            }
            return false;
        }else{
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try{
            return super.onTouchEvent(event);
        }catch (IllegalArgumentException e){

        }
        return false;
    }
}
