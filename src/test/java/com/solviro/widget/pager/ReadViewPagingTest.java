/*
 * Builds a ReadView holding a ReadViewPager with two FrameLayouts: the page on screen and a spare
 * one. It feeds it a Book adapter of chapters with 3 and 2 pages and sends synthetic touch events
 * at mid-height. After each gesture, onScreen checks that the current page sits at left 0 and the
 * spare page is off screen. It then reads the "chapter:page" description the adapter drew, while
 * the shown list records every index the pager reported.
 */
package com.solviro.widget.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Page turns of the reading pager: taps by thirds, flings, drags let go, and turns across chapter
 * ends, with a book of chapters as the adapter (the way ReadFragment answers it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReadViewPagingTest {

    private int w;
    private int h;
    private ReadView readView;
    private ReadViewPager pager;
    private Book book;

    /** Chapters of the given page counts; the pager's views carry the page index as their tag. */
    static class Book implements ReadView.IReadViewAdapter {
        /**
         * Page counts per chapter, for example 3 and 2 in setUp.
         */
        final int[] chapters;
        int chapter;
        boolean animate = true;
        boolean slide;
        /**
         * Counts middle-third taps, which must open the menu instead of turning a page.
         */
        int middleTaps;
        final List<Integer> shown = new ArrayList<Integer>();

        Book(int... chapters) {
            this.chapters = chapters;
        }

        /**
         * An index outside the current chapter is drawn from the neighbouring chapter. In chapter
         * 1, index -1 draws chapter 0's last page, 3-1=2, as "0:2". In chapter 0, index 3 (>= 3
         * pages) draws "1:0".
         */
        public void drawOnView(View view, int pageIndex) {
            int page = pageIndex;
            int ch = chapter;
            if (pageIndex < 0) {
                ch--;
                page = chapters[ch] - 1;
            } else if (pageIndex >= chapters[chapter]) {
                ch++;
                page = 0;
            }
            view.setTag(page);
            view.setContentDescription(ch + ":" + page);
        }

        public void middleTap() {
            middleTaps++;
        }

        public boolean showCurAnimation() {
            return animate;
        }

        /**
         * Both slide hooks return the same flag, so one switch turns the slide effect on for the
         * current and the next view.
         */
        public boolean showNextAnimation() {
            return slide;
        }

        public boolean isSlideNextView() {
            return slide;
        }

        /**
         * Moves to the neighbouring chapter when the pager reports an index outside the current
         * one, keeping chapter in step with drawOnView.
         */
        public void pageShownAtIndex(int pageIndex) {
            shown.add(pageIndex);
            if (pageIndex >= chapters[chapter]) {
                chapter++;
            } else if (pageIndex < 0) {
                chapter--;
            }
        }

        /**
         * In chapter 1 (2 pages), index 1 gives 1<1 false and 1<1 false, so the last page of the
         * book has no next.
         */
        public boolean hasNext(int index) {
            return index < chapters[chapter] - 1 || chapter < chapters.length - 1;
        }

        public boolean hasPrev(int index) {
            return index > 0 || chapter > 0;
        }
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        readView = new ReadView(activity);
        pager = new ReadViewPager(activity);
        pager.addView(new FrameLayout(activity));
        pager.addView(new FrameLayout(activity));
        readView.addView(pager);
        // Called by hand because the views were added in code, not inflated.
        readView.onFinishInflate();
        activity.setContentView(readView);
        // The layout pass that sets the width and height read next runs while the main looper
        // idles.
        idle();
        w = readView.getWidth();
        h = readView.getHeight();
        book = new Book(3, 2);
        readView.setAdapter(book);
        // The first page report is removed so each test's shown list holds only its own turns.
        readView.initFirstPageView(0);
        idle();
        assertEquals(Integer.valueOf(0), book.shown.remove(0));
    }

    private void idle() {
        // One simulated second lets turn animations and delayed posts finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String onScreen() {
        View current = pager.getCurrentView();
        assertEquals("page on screen is in place", 0, current.getLeft());
        // The spare page must end wholly left of the screen, its right edge at 0 or less.
        assertTrue("spare page out of sight", pager.getUnUseView().getRight() <= 0);
        return String.valueOf(current.getContentDescription());
    }

    private void tap(float x) {
        long t = SystemClock.uptimeMillis();
        send(t, t, MotionEvent.ACTION_DOWN, x);
        // Down and up 50 ms apart at the same x make a tap, not a drag.
        send(t, t + 50, MotionEvent.ACTION_UP, x);
        idle();
    }

    /** A drag from fromX to toX; fast ends in a fling, slow ones rest before letting go. */
    private void drag(float fromX, float toX, boolean fast) {
        long t = SystemClock.uptimeMillis();
        // Five equal moves. Fast ones total 50 ms and end in a fling. Slow ones total 1000 ms,
        // then rest 500 ms at toX so no speed is left at the lift.
        long step = fast ? 10 : 200;
        send(t, t, MotionEvent.ACTION_DOWN, fromX);
        long time = t;
        for (int i = 1; i <= 5; i++) {
            time += step;
            send(t, time, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5);
        }
        if (!fast) {
            time += 500;
            send(t, time, MotionEvent.ACTION_MOVE, toX);
        }
        send(t, time + 10, MotionEvent.ACTION_UP, toX);
        idle();
    }

    private void send(long down, long time, int action, float x) {
        // Every event is at half height, so only x decides the gesture.
        MotionEvent event = MotionEvent.obtain(down, time, action, x, h / 2f, 0);
        readView.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void tapsTurnPagesByThirdsAndTheMiddleOpensTheMenu() {
        assertEquals("0:0", onScreen());
        // A tap 10 px from the right edge is in the right third and turns forward. One 10 px from
        // the left turns back.
        tap(w - 10);
        assertEquals("0:1", onScreen());
        assertEquals(1, pager.getCurrentIndex());
        tap(w - 10);
        assertEquals("0:2", onScreen());
        tap(10);
        assertEquals("0:1", onScreen());
        tap(w / 2f);
        assertEquals(1, book.middleTaps);
        assertEquals("0:1", onScreen());
    }

    @Test
    public void turnsRunIntoTheNextAndPreviousChapter() {
        // Three forward taps go 0:1, 0:2, then index 3, which crosses into chapter 1.
        for (int i = 0; i < 3; i++) {
            tap(w - 10);
        }
        // the turn past the last page reports an index past the chapter, then shows its first page
        assertEquals(Integer.valueOf(3), book.shown.get(book.shown.size() - 1));
        assertEquals("1:0", onScreen());
        assertEquals(1, book.chapter);
        tap(10);
        // Going back reports -1, and the pager's index then becomes 2, chapter 0's last page.
        assertEquals(Integer.valueOf(-1), book.shown.get(book.shown.size() - 1));
        assertEquals("0:2", onScreen());
        assertEquals(2, pager.getCurrentIndex());
    }

    @Test
    public void theBookEndsStopTheTurns() {
        // At 0:0, hasPrev is false, so the tap reports nothing.
        tap(10);
        assertEquals("0:0", onScreen());
        assertTrue(book.shown.isEmpty());
        for (int i = 0; i < 6; i++) {
            tap(w - 10);
        }
        assertEquals("1:1", onScreen());
        // Only 0:1, 0:2, index 3 and 1:1 were reported. The last two taps find no next page.
        assertEquals(4, book.shown.size());
    }

    @Test
    public void flingsTurnAndSlowDragsSnapBack() {
        drag(w * 0.8f, w * 0.2f, true);
        assertEquals("0:1", onScreen());
        drag(w * 0.2f, w * 0.8f, true);
        assertEquals("0:0", onScreen());
        // Two slow drags that each cover 0.4 of the width: neither turns, and shown keeps just the
        // two flings.
        drag(w * 0.8f, w * 0.4f, false);
        assertEquals("0:0", onScreen());
        drag(w * 0.2f, w * 0.6f, false);
        assertEquals("0:0", onScreen());
        assertEquals(2, book.shown.size());
    }

    @Test
    public void aDragMovesThePages() {
        long t = SystemClock.uptimeMillis();
        // The finger moves 100 px left over 600 ms.
        send(t, t, MotionEvent.ACTION_DOWN, w - 50);
        send(t, t + 300, MotionEvent.ACTION_MOVE, w - 100);
        send(t, t + 600, MotionEvent.ACTION_MOVE, w - 150);
        // Plain idle runs only what is due now, so the pages stay where the drag left them.
        shadowOf(Looper.getMainLooper()).idle();
        View current = pager.getCurrentView();
        // cover effect: the page on screen follows the finger over the next one, which waits at 0
        assertEquals(-100, current.getLeft());
        assertEquals(0, pager.getUnUseView().getLeft());
        // The moving page is the one getChildView_1 returns.
        assertSame(current, pager.getChildView_1());
        // The lift comes 900 ms after the last move at the same x, so there is no fling and the
        // page returns.
        send(t, t + 1500, MotionEvent.ACTION_UP, w - 150);
        idle();
        assertEquals("0:0", onScreen());
    }

    @Test
    public void slideAndNoAnimationEffectsTurnToo() {
        // A tap and a fling both turn with the slide effect.
        book.slide = true;
        tap(w - 10);
        assertEquals("0:1", onScreen());
        drag(w * 0.8f, w * 0.2f, true);
        assertEquals("0:2", onScreen());
        book.slide = false;
        book.animate = false;
        // With animation off, this tap crosses from 0:2 into chapter 1.
        tap(w - 10);
        // without animation the turn is done at once
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1:0", onScreen());
    }
}
