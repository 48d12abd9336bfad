// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served by Maven Central): holds the view's drawing
// callback; the stand-in view does its own drawing.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public final class DrawHandler {

    private DrawHandler() {
    }

    public interface Callback {
        /** The parser's items are loaded; the view can start. */
        void prepared();

        /** Called with the clock on every frame drawn. */
        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        /** Every item has been shown and nothing is waiting. */
        void drawingFinished();
    }
}
