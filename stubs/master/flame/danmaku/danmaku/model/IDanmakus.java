// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served by Maven Central): a collection of items.
package master.flame.danmaku.danmaku.model;

public interface IDanmakus extends Iterable<BaseDanmaku> {
    boolean addItem(BaseDanmaku item);

    int size();
}
