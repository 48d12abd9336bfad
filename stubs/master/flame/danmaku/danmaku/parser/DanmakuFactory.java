// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served by Maven Central): makes the items; every
// type is a MyDanmaku, as in the app's fork.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.MyDanmaku;

public class DanmakuFactory {
    public BaseDanmaku createDanmaku(int type) {
        return new MyDanmaku(type);
    }
}
