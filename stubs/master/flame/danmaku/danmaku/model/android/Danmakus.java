// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served by Maven Central): items in a list.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Danmakus implements IDanmakus {
    /**
     * A plain list in insertion order that keeps duplicates; the library's Danmakus keeps items
     * sorted by time by default.
     */
    private final List<BaseDanmaku> items = new ArrayList<BaseDanmaku>();

    @Override
    public boolean addItem(BaseDanmaku item) {
        return items.add(item);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Iterator<BaseDanmaku> iterator() {
        return items.iterator();
    }
}
