/*
 * Animates one barrage item per message: msg.what indexes the BarrageView's item views, and that
 * view is slid horizontally by the barrage width plus its own width. FROM_RIGHT_TO_LEFT slides it
 * left and any other direction slides it right, with linear timing over a duration picked from the
 * view's list. A BarrageRemoveListener is given the same index.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;

import com.solviro.reader.widget.BarrageView;

import java.util.Random;

/**
 * 弹幕的发送
 */
public class BarrageHandler extends Handler {
    final BarrageView barrage;

    public BarrageHandler(BarrageView  barage)
    {
barrage= barage;
    }

    @Override
    public void handleMessage(Message msg) 
    {
	    super.handleMessage(msg);
	    // The index is kept so the listener attached below refers to the same item view that is
	    // animated.
	    int what = msg.what;
	    ViewPropertyAnimator  vAnimation=null;
	    if (BarrageView.getDirection(barrage) == BarrageView.XCDirection.FROM_RIGHT_TO_LEFT) 
	    {
		    // With a barrage 1080 pixels wide and an item 200 wide, the view moves by -1280
		    // pixels.
		    vAnimation = ((View) BarrageView.getItemViews(barrage).get(msg.what))
			.animate().translationXBy(-(BarrageView.getBarrageWidth(barrage)+ ((View) BarrageView.getItemViews(barrage).get(msg.what)).getWidth()));
	    } 
	    else 
	    {
		    vAnimation = ((View) BarrageView.getItemViews(barrage).get(msg.what))
			.animate().translationXBy(BarrageView.getBarrageWidth(barrage) + ((View) BarrageView.getItemViews(barrage).get(msg.what)).getWidth());
	    }
	    // picks one of the configured durations at random
	    long duration = BarrageView.getDurations(barrage)[new Random(System.currentTimeMillis()).nextInt(100) % BarrageView.getDurations(barrage).length];
	    // With three durations, nextInt(100) yields 0 to 99 and the modulo maps it to index 0 to
	    // 2.
	    vAnimation.setDuration(duration);
	    vAnimation.setInterpolator(new LinearInterpolator());
	    vAnimation.setListener(new BarrageRemoveListener(BarrageHandler.this, what));
	    vAnimation.start();
    }
}
