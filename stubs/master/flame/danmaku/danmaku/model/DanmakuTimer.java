// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served by Maven Central): the view's clock.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;
}
