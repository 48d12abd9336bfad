// Stand-in for DanmakuFlameMaster's DanmakuView (master.flame.danmaku, not served by Maven Central): a
// plain view that keeps the items it is given (the parser's at prepare, then addDanmaku) on its own
// clock and draws each one from its time on, through the context's cache stuffer: scrolling items cross
// from right to left, top items stay centred, both for the scroll duration, on lines from the top.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {

    /** Time an item stays on screen, before the speed factor. */
    private static final long BASE_DURATION = 3800;

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final List<BaseDanmaku> items = new ArrayList<BaseDanmaku>();
    /** Line of each item that has appeared; -1 for an item dropped for want of a free line. */
    private final Map<BaseDanmaku, Integer> lines = new HashMap<BaseDanmaku, Integer>();
    private final Set<BaseDanmaku> preparedItems = new HashSet<BaseDanmaku>();
    /** Where each item was drawn in the last frame, in drawing order, for taps. */
    private final Map<BaseDanmaku, RectF> drawn = new LinkedHashMap<BaseDanmaku, RectF>();
    private final DanmakuTimer timer = new DanmakuTimer();
    private DrawHandler.Callback callback;
    private OnDanmakuClickListener clickListener;
    private DanmakuContext config;
    private BaseCacheStuffer stuffer;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean shown = true;
    private boolean finishedReported;
    /** Uptime at which the clock read 0, while it runs. */
    private long startUptime;
    private BaseDanmaku pressed;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        this.clickListener = listener;
    }

    /** Takes the parser's items and the settings, then reports prepared to the callback. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        config = context;
        stuffer = context.cacheStuffer != null ? context.cacheStuffer : new SpannedCacheStuffer();
        parser.setConfig(context);
        for (BaseDanmaku item : parser.getDanmakus()) {
            items.add(item);
        }
        prepared = true;
        if (callback != null) {
            callback.prepared();
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    /** No frame-rate overlay is drawn. */
    public void showFPS(boolean show) {
    }

    /** Items are always drawn directly. */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    /** Starts the clock at 0. */
    public void start() {
        started = true;
        paused = false;
        finishedReported = false;
        timer.currMillisecond = 0;
        startUptime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void pause() {
        if (started && !paused) {
            timer.currMillisecond = getCurrentTime();
            paused = true;
        }
    }

    public void resume() {
        if (started && paused) {
            startUptime = SystemClock.uptimeMillis() - timer.currMillisecond;
            paused = false;
            invalidate();
        }
    }

    public void show() {
        shown = true;
        invalidate();
    }

    /** Stops drawing; the clock runs on. */
    public void hide() {
        shown = false;
        invalidate();
    }

    public void release() {
        started = false;
        prepared = false;
        clear();
    }

    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        clear();
    }

    private void clear() {
        for (BaseDanmaku item : items) {
            if (stuffer != null) {
                stuffer.releaseResource(item);
            }
        }
        items.clear();
        lines.clear();
        preparedItems.clear();
        drawn.clear();
        invalidate();
    }

    public void addDanmaku(BaseDanmaku item) {
        items.add(item);
        finishedReported = false;
        postInvalidate();
    }

    /** Measures the item again on the next frame when remeasure is set, and redraws. */
    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
        if (remeasure) {
            item.paintWidth = -1;
            item.paintHeight = -1;
        }
        postInvalidate();
    }

    /** The clock in ms: 0 until start, held while paused. */
    public long getCurrentTime() {
        return started && !paused ? SystemClock.uptimeMillis() - startUptime : timer.currMillisecond;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawn.clear();
        if (!started || !shown || config == null) {
            return;
        }
        long now = getCurrentTime();
        timer.currMillisecond = now;
        if (callback != null) {
            callback.updateTimer(timer);
        }
        long duration = (long) (BASE_DURATION * config.scrollSpeedFactor);
        boolean waiting = false;
        List<BaseDanmaku> visible = new ArrayList<BaseDanmaku>();
        for (Iterator<BaseDanmaku> it = items.iterator(); it.hasNext();) {
            BaseDanmaku item = it.next();
            if (item.time > now) {
                waiting = true;
            } else if (now - item.time > duration) {
                it.remove();
                lines.remove(item);
                preparedItems.remove(item);
                stuffer.releaseResource(item);
            } else {
                measureIfNeeded(item);
                visible.add(item);
            }
        }
        Collections.sort(visible, new Comparator<BaseDanmaku>() {
            @Override
            public int compare(BaseDanmaku a, BaseDanmaku b) {
                return Long.compare(a.time, b.time);
            }
        });
        // A line is busy while one of its items has not fully come in (or, for top items, is shown).
        Map<Integer, Set<Integer>> busy = new HashMap<Integer, Set<Integer>>();
        for (BaseDanmaku item : visible) {
            Integer line = lines.get(item);
            if (line != null && line >= 0 && !hasEntered(item, now, duration)) {
                busyLines(busy, item).add(line);
            }
        }
        for (BaseDanmaku item : visible) {
            Integer line = lines.get(item);
            if (line == null) {
                line = freeLine(item, busyLines(busy, item));
                lines.put(item, line);
                if (line >= 0) {
                    busyLines(busy, item).add(line);
                    if (callback != null) {
                        callback.danmakuShown(item);
                    }
                }
            }
            if (line < 0) {
                continue;
            }
            float left = left(item, now, duration);
            float top = line * item.paintHeight;
            setUpPaint(item);
            stuffer.drawDanmaku(item, canvas, left, top, paint);
            drawn.put(item, new RectF(left, top, left + item.paintWidth, top + item.paintHeight));
        }
        if (waiting || !visible.isEmpty()) {
            if (!paused) {
                postInvalidateOnAnimation();
            }
        } else if (!finishedReported) {
            finishedReported = true;
            if (callback != null) {
                callback.drawingFinished();
            }
        }
    }

    private void setUpPaint(BaseDanmaku item) {
        paint.setTextSize(item.textSize * config.scaleTextSize);
        paint.setColor(item.textColor);
    }

    private void measureIfNeeded(BaseDanmaku item) {
        if (preparedItems.add(item)) {
            stuffer.prepare(item, false);
        }
        if (item.paintWidth < 0 || item.paintHeight < 0) {
            setUpPaint(item);
            stuffer.measure(item, paint, false);
        }
    }

    private float left(BaseDanmaku item, long now, long duration) {
        if (item.getType() == BaseDanmaku.TYPE_FIX_TOP) {
            return (getWidth() - item.paintWidth) / 2;
        }
        return getWidth() - (now - item.time) * (getWidth() + item.paintWidth) / duration;
    }

    private boolean hasEntered(BaseDanmaku item, long now, long duration) {
        return item.getType() != BaseDanmaku.TYPE_FIX_TOP && left(item, now, duration) + item.paintWidth <= getWidth();
    }

    private static Set<Integer> busyLines(Map<Integer, Set<Integer>> busy, BaseDanmaku item) {
        Set<Integer> set = busy.get(item.getType());
        if (set == null) {
            set = new HashSet<Integer>();
            busy.put(item.getType(), set);
        }
        return set;
    }

    /** The first free line within the type's limit; else line 0, or -1 where overlapping is prevented. */
    private int freeLine(BaseDanmaku item, Set<Integer> busy) {
        Integer max = config.maximumLines.get(item.getType());
        int limit = max != null ? max : Math.max(1, (int) (getHeight() / Math.max(1f, item.paintHeight)));
        for (int i = 0; i < limit; i++) {
            if (!busy.contains(i)) {
                return i;
            }
        }
        return Boolean.TRUE.equals(config.overlappingPrevented.get(item.getType())) ? -1 : 0;
    }

    private BaseDanmaku itemAt(float x, float y) {
        BaseDanmaku hit = null;
        for (Map.Entry<BaseDanmaku, RectF> entry : drawn.entrySet()) {
            if (entry.getValue().contains(x, y)) {
                hit = entry.getKey();
            }
        }
        return hit;
    }

    /** A tap on a drawn item goes to the click listener; other touches pass to the views below. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            pressed = clickListener != null ? itemAt(event.getX(), event.getY()) : null;
            return pressed != null;
        case MotionEvent.ACTION_UP:
            if (pressed != null && clickListener != null) {
                clickListener.onDanmakuClick(pressed);
            }
            pressed = null;
            return true;
        case MotionEvent.ACTION_CANCEL:
            pressed = null;
            return true;
        default:
            return pressed != null;
        }
    }
}
