// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served by Maven Central): the view's click listener.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public interface IDanmakuView {

    interface OnDanmakuClickListener {
        /** A tap hit this item as drawn in the last frame. */
        void onDanmakuClick(BaseDanmaku latest);
    }
}
